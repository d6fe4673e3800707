package com.elnoria.hschefu.staff.widget.dialog.dialog.listener;

/** Click of a dialog button. */
public interface OnBtnClickL {
    void onBtnClick();
}
