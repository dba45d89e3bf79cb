/*
 * View holder for one quick-menu grid cell, caching the circular icon, the name label and the
 * control icon found in item_fast_menu_layout.
 */
package com.android.sun.intelligence.module.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.view.BaseRecyclerView;

public class FastMenuHolder extends BaseRecyclerView.ViewHolder {

    FastMenuImageView iconCIV;
    TextView nameTV;
    ImageView controlIV;

    /**
     * Package-private; the adapter in this package creates it and reads the three fields directly
     * in onBindHolder.
     */
    FastMenuHolder(View itemView) {
        super(itemView);
        iconCIV = (FastMenuImageView) itemView.findViewById(R.id.item_fast_menu_iconIV);
        nameTV = (TextView) itemView.findViewById(R.id.item_fast_menu_nameTV);
        controlIV = (ImageView) itemView.findViewById(R.id.item_fast_menu_controlIV);
    }
}
