/*
 * Shows a list of areas as single-choice filter items. The one whose isSelected flag is set is
 * highlighted, and a newly chosen area is reported to OnItemClickListener.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.AreaVo;

import java.util.List;

public class BusinessProcessAreaAdapter extends RecyclerView.Adapter<BusinessProcessAreaAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private List<AreaVo> mList;

    public BusinessProcessAreaAdapter(List<AreaVo> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BusinessProcessAreaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_process_filter_area_rlv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessProcessAreaAdapter.ViewHolder holder, int position) {
        AreaVo vo = mList.get(position);
        holder.tvArea.setText(vo.name);

        // The isSelected flag drives the highlight through the view's selected state, so rebinding
        // after a change repaints it.
        holder.tvArea.setSelected(vo.isSelected);
        // Tapping the current choice does nothing. Otherwise every flag is cleared, the tapped
        // item is set, all rows are redrawn and the listener is told. For example, with A
        // selected, tapping B leaves only B flagged and calls onItemClick(B); tapping B again
        // calls nothing.
        holder.tvArea.setOnClickListener((view) -> {
            if (vo.isSelected) {
                return;
            }
            for (AreaVo sub : mList) {
                sub.isSelected = false;
            }
            vo.isSelected = true;
            notifyDataSetChanged();
            // The listener is called without a check, so it must be set before any area can be
            // tapped.
            mOnItemClickListener.onItemClick(vo);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvArea;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvArea = itemView.findViewById(R.id.tv_area);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AreaVo vo);
    }
}
