package com.elnoria.hschefu.staff.widget.dialog.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/** Click of a row of an action sheet. */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
