/*
 * Shows upload images grouped under section headers, with one special header that turns into an
 * editable notes field. convertHead checks each header's text. For the special header it hides the
 * title row, shows the notes box and keeps the typed text in otherDesc; for other headers it shows
 * the title row. convert binds the image cells and forwards clicks, long clicks and operate
 * clicks, with the row's position, to optional listeners.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection;
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem;

import java.util.List;

public class NewImagesAdapter extends BaseSectionQuickAdapter<ImageSection, BaseViewHolder> {
    private OnRecyclerViewItemClickListener onItemClickListener = null;
    private OnRecyclerViewLongItemClickListener onLongItemClickListener = null;
    private OnOperateClickListener onOperateClickListener = null;
    /**
     * Holds the latest notes text. It is preset from the header when a special header is bound and
     * updated after every edit. It stays null until then.
     */
    public String otherDesc=null;


    public NewImagesAdapter(int layoutResId, int sectionHeadResId, @Nullable List<ImageSection> data) {
        super(layoutResId, sectionHeadResId, data);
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
    protected void convertHead(BaseViewHolder baseViewHolder, ImageSection item) {
        // A header that passes this check must be at least 7 characters long, because the status
        // flag is read with substring(6,7) and a shorter string throws.
        if(item.header.contains("其他资料说明")){
            baseViewHolder.getView(R.id.ll_header_title).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.ll_other).setVisibility(View.VISIBLE);
            EditText editText = baseViewHolder.getView(R.id.et_other_desc);
            // 第7个字符为状态标记，"2" 时不可编辑，其后为说明文字
            editText.setEnabled(!"2".equals(item.header.substring(6,7)));
            // The text after the flag fills both the box and otherDesc; e.g. a header of length 12
            // gives a 5-character note. With exactly 7 characters, both are left as they were.
            if(item.header.length() >7){
                editText.setText(item.header.substring(7));
                otherDesc = item.header.substring(7);
            }
            // The previous watcher is kept in the view's tag. Removing it first stops a recycled
            // box from stacking watchers.
            Object oldWatcher = editText.getTag(R.id.et_other_desc);
            if (oldWatcher instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    otherDesc = editText.getText().toString();
                }
            };
            editText.addTextChangedListener(watcher);
            editText.setTag(R.id.et_other_desc, watcher);
        }else {
            baseViewHolder.getView(R.id.ll_header_title).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.ll_other).setVisibility(View.GONE);
        }
        // Runs for both kinds of header, so the full header text is always set on tv_group_name.
        baseViewHolder.setText(R.id.tv_group_name,item.header);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ImageSection item) {

        CustomImageItem customImageItem = baseViewHolder.getView(R.id.iv_upload);
        // item.t is the image data of a non-header entry.
        customImageItem.setData(item.t);
        baseViewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Positions are layout positions in the mixed list, so header rows are counted
                // too.
                onItemClickListener.onItemClick(v, baseViewHolder.getLayoutPosition());
            }
        });

        baseViewHolder.itemView.setOnLongClickListener(v -> {
            if (onLongItemClickListener != null) {
                onLongItemClickListener.onLongItemClick(v, baseViewHolder.getLayoutPosition());
            }
            return true;
        });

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
