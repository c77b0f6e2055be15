package com.lantarel.shelf;

import android.view.View;
import android.widget.AdapterView;

final class ShelfGridItemClickListener implements AdapterView.OnItemClickListener {

    private ShelfFramePage page;
    
    ShelfGridItemClickListener(final ShelfFramePage page) {
        super();
        this.page = page;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid cell 4 swaps in the clean-uncollected button view. Every other position is a normal
        // menu selection.
        if (position == 4) {
            page.moreView = page.bindCleanUncollectedButton();
        } else {
            page.selectMenuItem(position);
        }

    }

}
