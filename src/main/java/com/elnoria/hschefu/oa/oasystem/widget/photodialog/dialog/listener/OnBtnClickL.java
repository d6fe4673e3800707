package com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener;

/**
 * 这是Dialog按钮的点击事件监听器接口
 */
public interface OnBtnClickL {
    /** 按钮被点击了 */
    void onBtnClick();
}
