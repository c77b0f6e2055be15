/*
 * Greys a shelf cover while it is touched and restores its colour afterwards. It applies a
 * saturation color filter to the ImageView, chosen by the touch action, and leaves the event to
 * the view's other handlers.
 */
package com.lantarel.shelf;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

final class GrayscaleTouchListener implements View.OnTouchListener {
    /**
     * Indexes adapter.items for the row's "isNULL" flag, and slot 2 gets special handling when
     * showMore is set.
     */
    private final int position;

    private ShelfAdapter adapter;

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        boolean consumed;
        // Until ShelfFrontPage.resumed is true, every touch is consumed, so the cover gets no
        // click or filter change.
        if (!ShelfFrontPage.resumed) {
            consumed = true;
        } else {
            final int action = motionEvent.getAction();
            // grey the cover while pressed or moved, restore its colours otherwise
            if (action == 0 || action == 2) {
                // Only rows whose "isNULL" is false change colour, plus position 2 when showMore
                // is set.
                if (!(boolean) ((Map) this.adapter.items.get(this.position)).get(
                        "isNULL") || (this.adapter.showMore && this.position == 2)) {
                    final ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0.0f);
                    ((ImageView) view).setColorFilter(new ColorMatrixColorFilter(
                            colorMatrix));
                }
            } else if (!(boolean) ((Map) this.adapter.items.get(this.position)).get(
                    "isNULL") || (this.adapter.showMore && this.position == 2)) {
                final ColorMatrix colorMatrix2 = new ColorMatrix();
                colorMatrix2.setSaturation(1.0f);
                ((ImageView) view).setColorFilter(new ColorMatrixColorFilter(
                        colorMatrix2));
            }
            // Returning false lets the view's click handling still see the touch.
            consumed = false;
        }
        return consumed;
    }

    GrayscaleTouchListener(final ShelfAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
