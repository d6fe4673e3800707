package com.ellezo.remotesign.sign.cars.view;

/**
 * Click on a row of a list.
 */
public interface OnAdapterClickListener {

    void onItemClick(int position);
}
