/*
 * Header rows for the sectioned book list. It reuses a header view when one is passed in, or
 * otherwise inflates R.layout.header, and writes the section caption into its title text.
 */
package com.lantarel.shelf;

import android.view.View;
import android.widget.TextView;

import com.lantarel.R;

/**
 * 章节头Adapter
 */
final class SectionHeaderAdapter extends SectionedListAdapter {

    private CollectedBookList bookList;

    /**
     * 构造方法
     */
    SectionHeaderAdapter(final CollectedBookList pList) {
        super();
        bookList = pList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final View getHeaderView(final String caption, final View pConvertView) {
        View convertView = pConvertView;

        if (convertView == null) {
            // A new header is inflated only when there is no view to reuse. A reused view just
            // gets its caption replaced.
            convertView = bookList.getLayoutInflater().inflate(R.layout.header, null);
        }

        ((TextView) convertView.findViewById(R.id.tv_sectiontitle)).setText(caption);

        return convertView;
    }
}
