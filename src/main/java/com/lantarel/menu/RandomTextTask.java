/*
 * Puts a random tip from ReaderSettings.tips into the activity's title. The index runs from 0 to
 * itemCount - 1, so itemCount must not exceed the number of tips.
 */
package com.lantarel.menu;

import com.zalratec.ReaderSettings;

final class RandomTextTask implements Runnable {
    private final int itemCount;
    private CountdownTask textHolder;

    RandomTextTask(CountdownTask countdownTask, int i) {
        textHolder = countdownTask;
        itemCount = i;
    }

    public final void run() {
        int ran = (int) (Math.random() * itemCount);
        (textHolder).activity.title_tv.setText(ReaderSettings.tips[ran]);
    }
}
