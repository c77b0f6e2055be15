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
        // Grid cell 4 opens the "more" menu. Every other position switches to its page.
        if (position == 4) {
            page.menuDialog = page.showMenu();
        } else {
            page.gotoMain(position);
        }

    }

}
