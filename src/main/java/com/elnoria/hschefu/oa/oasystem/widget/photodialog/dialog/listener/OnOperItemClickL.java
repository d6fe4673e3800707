package com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * 这是ActionSheet对话框一行的点击事件的监听器接口
 */
public interface OnOperItemClickL {
    /**
     * 其中一个item项被点击了
     * @param parent 被点击的集合控件，也就是{@link AdapterView}的子类
     * @param view       被点击的view
     * @param position   被点击的索引
     * @param id  {@link AdapterView}中被点击的视图的行索引
     */
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
