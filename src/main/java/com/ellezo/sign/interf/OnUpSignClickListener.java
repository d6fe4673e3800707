package com.ellezo.sign.interf;

import android.view.View;

/**
 * Click on the "sign again" button of a sign record row.
 */
public interface OnUpSignClickListener {

    void onItemClick(View view, int position);
}
