/*
 * Binds each CheckBean to a checkbox row and writes the user's toggles straight back into that
 * bean.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.model.other.CheckBean;

import java.util.List;

public class CheckAdapter extends BaseQuickAdapter<CheckBean, BaseViewHolder> {


    public CheckAdapter(int layoutResId, @Nullable List<CheckBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder help, CheckBean item) {
        CheckBox checkBox = help.getView(R.id.cb_item);
        // Cleared before setChecked so that a recycled checkbox does not write its new item's
        // state through the previous item's listener.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.getChecked());
        checkBox.setText(item.getName());
        // A non-clickable bean shows its state but cannot be toggled by touch.
        checkBox.setClickable(item.getClickable());
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            item.setChecked(b);
        });

    }
}
