package com.android.sun.intelligence.module.addressbook.interfaces;

import android.view.View;

/**
 * Callback for a click on a main address-book entry, given the clicked view.
 */
public interface OnAddressMainItemClickListener {
    void onMainItemClick(View view);
}
