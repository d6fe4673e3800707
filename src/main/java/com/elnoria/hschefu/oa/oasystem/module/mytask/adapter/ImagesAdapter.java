/*
 * Fills a list of upload image cells. Each row's CustomImageItem receives its data item, and
 * clicks, long clicks and the cell's operate button are forwarded to listeners set from outside.
 * Each listener is optional, and events are dropped while it is unset.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem;

import java.util.List;

public class ImagesAdapter extends BaseQuickAdapter<CustomImageItem.Data, BaseViewHolder> {

    /**
     * All three stay null until their setters run. Setting one later still works, because convert
     * reads the field at click time.
     */
    private OnRecyclerViewItemClickListener onItemClickListener = null;
    private OnRecyclerViewLongItemClickListener onLongItemClickListener = null;
    private OnOperateClickListener onOperateClickListener = null;

    public ImagesAdapter(int layoutResId, @Nullable List<CustomImageItem.Data> data) {
        super(layoutResId, data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnOperateClickListener(OnOperateClickListener onOperateClickListener) {
        this.onOperateClickListener = onOperateClickListener;
    }

    public void setOnLongItemClickListener(OnRecyclerViewLongItemClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, CustomImageItem.Data data) {

        CustomImageItem customImageItem = baseViewHolder.getView(R.id.iv_upload);
        customImageItem.setData(data);
        baseViewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getLayoutPosition is read when the click happens, so the reported index follows
                // rows that moved after binding.
                onItemClickListener.onItemClick(v, baseViewHolder.getLayoutPosition());
            }
        });

        baseViewHolder.itemView.setOnLongClickListener(v -> {
            if (onLongItemClickListener != null) {
                onLongItemClickListener.onLongItemClick(v, baseViewHolder.getLayoutPosition());
            }
            // Returning true consumes the long press even with no listener set, so no ordinary
            // click follows it.
            return true;
        });

        // Operate clicks from the cell's own control carry the same row position as item clicks.
        customImageItem.setOperateClickListner(v -> {
            if (onOperateClickListener != null) {
                onOperateClickListener.onOperateClick(v, baseViewHolder.getLayoutPosition());
            }
        });

    }



    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewLongItemClickListener {
        void onLongItemClick(View view, int position);
    }

    public interface OnOperateClickListener {
        void onOperateClick(View view, int position);
    }

}
