/*
 * A sectioned list adapter for image sections. Header rows show a condition name, two hints and a
 * yes/no radio pair bound to the header bean's value. Item rows hand the section's payload to a
 * CustomImageItem widget. Four optional listeners, set through the setters, are called from the
 * click, long click, operate click and radio change handlers. Each handler reads its listener
 * field and the holder's layout position when the event fires, so a listener set after binding
 * still takes effect.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection;
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem;

import java.util.List;

public class QuickLoansAdapter extends BaseSectionQuickAdapter<ImageSection, BaseViewHolder> {
    private OnRecyclerViewItemClickListener onItemClickListener = null;
    private OnRecyclerViewLongItemClickListener onLongItemClickListener = null;
    private OnOperateClickListener onOperateClickListener = null;
    private OnCheckedChangeListener onCheckedChangeListener = null;

    public QuickLoansAdapter(int layoutResId, int sectionHeadResId, @Nullable List<ImageSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnOperateClickListener(OnOperateClickListener onOperateClickListener) {
        this.onOperateClickListener = onOperateClickListener;
    }

    public void setOnLongItemClickListener(OnRecyclerViewLongItemClickListener onItemClickListener) {
        this.onLongItemClickListener = onItemClickListener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.onCheckedChangeListener = checkedChangeListener;
    }

    @Override
    protected void convertHead(final BaseViewHolder helper, final ImageSection item) {
        // Header rows without a bean get no binding at all; their views are left as they are.
        if (item.headerBean == null) {
            return;
        }
        final RadioGroup rg_check = helper.getView(R.id.rg_check);
        // The old listener is detached first because the setChecked calls below would otherwise
        // fire it on a recycled holder, writing a value into the bean of the row it last showed.
        rg_check.setOnCheckedChangeListener(null);
        helper.setText(R.id.tv_condition_name, item.header);
        // A null or empty hint is shown as "" so the TextView is cleared rather than keeping text
        // from an earlier row.
        helper.setText(R.id.tv_condition_hint1, TextUtils.isEmpty(item.headerBean.getHint1()) ? "" : item.headerBean.getHint1());
        helper.setText(R.id.tv_condition_hint2, TextUtils.isEmpty(item.headerBean.getHint2()) ? "" : item.headerBean.getHint2());
        // Only value 1 checks "yes"; any other value checks "no", e.g. 0 or 2 both check
        // rd_check_no.
        helper.setChecked(R.id.rd_check_yes, 1 == item.headerBean.getValue());
        helper.setChecked(R.id.rd_check_no, 1 != item.headerBean.getValue());
        rg_check.setOnCheckedChangeListener((group, checkedId) -> {
            // Storing 1 or 0 back into the bean keeps the choice when the row is bound again after
            // scrolling.
            item.headerBean.setValue(checkedId == R.id.rd_check_yes ? 1 : 0);
            if (onCheckedChangeListener != null) {
                // The position is the adapter-wide layout position, which counts header rows as
                // well as image items.
                onCheckedChangeListener.onCheckedChanged(checkedId == R.id.rd_check_yes ? true : false, helper.getLayoutPosition(), item.headerBean.getName());
            }
        });
    }

    @Override
    protected void convert(final BaseViewHolder helper, ImageSection item) {
        CustomImageItem customImageItem = helper.getView(R.id.iv_upload);
        // The widget renders the section's payload t.
        customImageItem.setData(item.t);
        // Handlers are attached on every bind, replacing those from the holder's previous row.
        helper.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, helper.getLayoutPosition());
            }
        });
        helper.itemView.setOnLongClickListener(v -> {
            if (onLongItemClickListener != null) {
                onLongItemClickListener.onLongItemClick(v, helper.getLayoutPosition());
            }
            // Returning true consumes the long press even with no listener set, so a long press
            // never also counts as a click.
            return true;
        });
        customImageItem.setOperateClickListner(v -> {
            if (onOperateClickListener != null) {
                onOperateClickListener.onOperateClick(v, helper.getLayoutPosition());
            }
        });
    }

    /**
     * Receives the tapped item view and its layout position.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewLongItemClickListener {
        void onLongItemClick(View view, int position);
    }

    /**
     * Called when the image widget's own operate control is tapped.
     */
    public interface OnOperateClickListener {
        void onOperateClick(View view, int position);
    }

    /**
     * isChecked is true when "yes" was picked; title is the header bean's name.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked, int position, String title);
    }
}
