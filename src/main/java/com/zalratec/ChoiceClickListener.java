/*
 * Dialog button handler that, when built with mode 0, retries through
 * EkdBookReader.retryOnlineRight with the stored value and keeps the result on the reader; any
 * other mode ignores clicks.
 */
package com.zalratec;

import android.content.DialogInterface;

final class ChoiceClickListener
        implements android.content.DialogInterface.OnClickListener {
	private EkdBookReader reader;
    private final int value;
    private final int mode;

    ChoiceClickListener(EkdBookReader bookReader, int i, int j)
    {
        reader = bookReader;
        mode = i;
        value = j;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        if(mode == 0)
            reader.networkRetryResult = EkdBookReader.retryOnlineRight(reader, value);
    }
}
