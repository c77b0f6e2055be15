/*
 * Multi-choice listener for a category dialog that holds a DomainChoiceHandler reference; toggling
 * an item runs no code here.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;

final class CategoryChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    private DomainChoiceHandler domainChoiceHandler;
    CategoryChoiceListener(DomainChoiceHandler domainChoiceHandler) {
        this.domainChoiceHandler=domainChoiceHandler;
    }
    
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
    }
}
