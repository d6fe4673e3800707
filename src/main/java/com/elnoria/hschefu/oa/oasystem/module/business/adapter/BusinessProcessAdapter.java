/*
 * Lists business process items in a RecyclerView, one row per BusinessListVo in the list passed to
 * the constructor. Each bind fills in the date, card id, loaner name, current step and business
 * number. It also toggles the important and quick loan tags and forwards row taps to
 * OnItemClickListener. The selection checkbox and the channel layout are hidden on every row, and
 * the header view shows only on the first row.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessListVo;

import java.util.List;

public class  BusinessProcessAdapter extends RecyclerView.Adapter<BusinessProcessAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * Held by reference, so changes the caller makes to this list appear once the caller redraws
     * the adapter.
     */
    private List<BusinessListVo> mList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public BusinessProcessAdapter(List<BusinessListVo> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        // Inflates with the context from ContextHandler.currentActivity() instead of the parent's
        // context.
        View view = LayoutInflater.from(ContextHandler.currentActivity()).inflate(R.layout.item_business_process_rlv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BusinessListVo vo = mList.get(position);
        holder.selectCheckbox.setVisibility(View.GONE);
        // The header is set both ways because recycled rows keep their old visibility. Without
        // this, a row moved from position 0 to position 5 would keep showing the header.
        if (position == 0) {
            holder.headerView.setVisibility(View.VISIBLE);
        } else {
            holder.headerView.setVisibility(View.GONE);
        }
        // custRating is null-checked before the comparison, so a missing rating hides the tag,
        // just like any value other than 1.
        holder.tvImportant.setVisibility(vo.custRating != null && 1 == vo.custRating ? View.VISIBLE : View.GONE);
        holder.dateText.setText(vo.createTime);
        holder.cardId.setText(vo.loanerCardId);
        holder.loanerName.setText(vo.loanerName);
        holder.departmentName.setText(vo.currentStep);
        holder.tvBusinessNumber.setText(vo.lId);
        holder.tvQuickLoans.setVisibility(1 == vo.loanType ? View.VISIBLE : View.GONE);
        // The listener is called without a check, so setOnItemClickListener must run before any
        // row can be tapped.
        holder.itemView.setOnClickListener((View view) -> mOnItemClickListener.onItemClick(vo));
        holder.ll_business_channel.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View headerView;
        TextView dateText;
        CheckBox selectCheckbox;
        View line;
        TextView loanerName;
        TextView departmentName;
        TextView cardId;
        TextView tvBusinessNumber;
        TextView tvQuickLoans;
        LinearLayout ll_business_channel;
        TextView tvImportant;

        ViewHolder(View view) {
            super(view);
            headerView = view.findViewById(R.id.header_view);
            ll_business_channel = view.findViewById(R.id.ll_business_channel);
            dateText = view.findViewById(R.id.date_text);
            selectCheckbox = view.findViewById(R.id.select_checkbox);
            line = view.findViewById(R.id.line);
            loanerName = view.findViewById(R.id.et_loanerName);
            departmentName = view.findViewById(R.id.department_name);
            cardId = view.findViewById(R.id.card_id);
            tvBusinessNumber = view.findViewById(R.id.tv_business_number);
            tvQuickLoans = view.findViewById(R.id.tv_quick_loans);
            tvImportant = view.findViewById(R.id.tv_important);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BusinessListVo listVo);
    }
}
