/*
 * Holds one section of a sectioned list: its caption, the adapter for its rows, and the
 * SectionedListAdapter it belongs to.
 */
package com.lantarel.shelf;

import android.widget.Adapter;

final class SectionItem {

    String title;

    Adapter adapter;

    private SectionedListAdapter sectionAdapterHolder;

    SectionItem(final SectionedListAdapter sectionAdapterHolder, final String title, final Adapter adapter) {
        this.sectionAdapterHolder = sectionAdapterHolder;

        this.title = title;
        this.adapter = adapter;
    }
}
