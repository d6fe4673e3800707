/*
 * Binds a list of BusinessListVo records to RecyclerView rows, inflating one
 * item_total_business_rlv layout per row. onCreateViewHolder inflates the row and ViewHolder looks
 * up its child views once. onBindViewHolder then fills those views from the record at the
 * position. It derives a coloured badge from orderType and eStages and an interview label from
 * qualerexVideoStatus. Because holders are recycled, each bind sets the visibility of every
 * conditional view instead of relying on the layout default. A tap on a row hands its record to
 * the listener stored by setOnItemClickListener.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessListVo;

import java.util.List;

public class TotalBusinessAdapter extends RecyclerView.Adapter<TotalBusinessAdapter.ViewHolder> {

    /**
     * Called with the bound record when a row is tapped; the click handler calls it directly, so
     * it has to be set before rows can be tapped.
     */
    private BusinessProcessAdapter.OnItemClickListener mOnItemClickListener;
    private List<BusinessListVo> mList;

    public interface OnItemClickListener {
        void onItemClick(BusinessListVo item);
    }

    public void setOnItemClickListener(BusinessProcessAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * Keeps the caller's list object itself, so later changes to that list only show up on screen
     * after a notify call on this adapter.
     */
    public TotalBusinessAdapter(List<BusinessListVo> beans) {
        mList = beans;
    }

    @Override
    public TotalBusinessAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_total_business_rlv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TotalBusinessAdapter.ViewHolder holder, int position) {
        final BusinessListVo item = mList.get(position);
        // This adapter never shows the selection checkbox; it is hidden on every bind so a
        // recycled row never keeps it visible.
        holder.selectCheckbox.setVisibility(View.GONE);
        // Re-shown on every bind because the catch below may have hidden it while this holder
        // showed an earlier row.
        holder.tvInterviewState.setVisibility(View.VISIBLE);
        // First visibility write for the badge: any orderType other than 1 starts visible. The
        // switch may hide it, and orderType 4, 5 or 6 force it back on, so the last write wins.
        holder.tvEStages.setVisibility(1 != item.orderType ? View.VISIBLE : View.GONE);
        String eStages = "";
        // The prefix is one of two fixed labels for orderType 2 and 3 and is empty otherwise. For
        // example, orderType 2 with eStages 1 gives the orderType-2 prefix followed by the case-1
        // suffix.
        final String prefix = item.orderType == 2 ? "e分期" : item.orderType == 3 ? "e分享" : "";
        // An eStages value outside 1 to 3 hides the badge and leaves its text empty, unless
        // orderType 4, 5 or 6 below turns it on again.
        switch (item.eStages) {
            case 1:
                eStages = prefix + "查征信";
                break;
            case 2:
                eStages = "" + prefix;
                break;
            case 3:
                eStages = prefix + "待签约";
                break;
            default:
                holder.tvEStages.setVisibility(View.GONE);
                break;
        }
        // These three orderTypes replace both the text and the visibility whatever eStages holds.
        // For example, orderType 6 with eStages 0 is hidden by the default case above, then shown
        // again here with its own fixed label on the red shape.
        if (item.orderType == 6) {
            eStages = "微众";
            holder.tvEStages.setVisibility(View.VISIBLE);
            holder.tvEStages.setBackground(
                    ContextCompat.getDrawable(holder.tvEStages.getContext(),
                            R.drawable.shape_red_rectangle));
        } else if (item.orderType == 5) {
            eStages = "厦门银行";
            holder.tvEStages.setVisibility(View.VISIBLE);
            holder.tvEStages.setBackground(
                    ContextCompat.getDrawable(holder.tvEStages.getContext(),
                            R.drawable.shape_gsc_rectangle));
        } else if (item.orderType == 4) {
            eStages = "邮储";
            holder.tvEStages.setVisibility(View.VISIBLE);
            holder.tvEStages.setBackground(
                    ContextCompat.getDrawable(holder.tvEStages.getContext(),
                            R.drawable.shape_green_rectangle));
        } else if (item.orderType == 2) {
            holder.tvEStages.setBackground(
                    ContextCompat.getDrawable(holder.tvEStages.getContext(),
                            R.drawable.shape_red_rectangle));
        } else {
            // Every other orderType, including 1 and 3, gets the blue shape. For orderType 1 the
            // badge stays hidden from the first visibility write, since no branch re-shows it.
            holder.tvEStages.setBackground(
                    ContextCompat.getDrawable(holder.tvEStages.getContext(),
                            R.drawable.shape_blue_rectangle));
        }
        holder.tvEStages.setText(eStages);
        // 重要客户
        holder.tvImportant.setVisibility(item.custRating != null && item.custRating == 1 ? View.VISIBLE : View.GONE);
        // If anything in the labelling throws, such as the lookup of the current activity's
        // resources, the error is printed and this row's state view is hidden instead of failing
        // the whole bind.
        try {
            //qualerexVideoStatus:-1(尚未面签),0(可再发起),1(通过),2(不通过),3(面签中)
            switch (item.qualerexVideoStatus) {
                case -1:
                    holder.tvInterviewState.setText("尚未面签");
                    holder.tvInterviewState.setTextColor(ContextHandler.currentActivity().getResources().getColor(R.color.color_FF6600));
                    break;
                case 0:
                    holder.tvInterviewState.setText("可再发起");
                    holder.tvInterviewState.setTextColor(ContextHandler.currentActivity().getResources().getColor(R.color.color_FF6600));
                    break;
                case 1:
                    holder.tvInterviewState.setText("面签通过");
                    holder.tvInterviewState.setTextColor(ContextHandler.currentActivity().getResources().getColor(R.color.color_11C971));
                    break;
                case 2:
                    holder.tvInterviewState.setText("面签不通过");
                    holder.tvInterviewState.setTextColor(ContextHandler.currentActivity().getResources().getColor(R.color.color_FF6600));
                    break;
                case 3:
                    holder.tvInterviewState.setText("面签中");
                    holder.tvInterviewState.setTextColor(ContextHandler.currentActivity().getResources().getColor(R.color.color_FF6600));
                    break;
                default:
                    // An unknown status gives empty text but leaves whatever text colour the
                    // recycled view last had.
                    holder.tvInterviewState.setText("");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvInterviewState.setVisibility(View.GONE);
        }

        // 是否显示header布局
        if (position == 0) {
            // Only the first row shows the header, and a holder recycled to any other position
            // hides it again.
            holder.headerView.setVisibility(View.VISIBLE);
        } else {
            holder.headerView.setVisibility(View.GONE);
        }
        holder.dateText.setText(item.createTime);
        holder.tv_business_channel.setText(item.businessChannel);
        holder.cardId.setText(item.loanerCardId);
        holder.loanerName.setText(item.loanerName);
        holder.departmentName.setText(item.currentStep);//当前环节
        holder.tvBusinessNumber.setText(item.lId);
        // The tvQuickLoans tag appears only when loanType is exactly 1.
        holder.tvQuickLoans.setVisibility(1 == item.loanType ? View.VISIBLE : View.GONE);
        // 整个条目的点击事件
        holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        // The count is read from the held list on every call, so it follows the caller's changes
        // to that list.
        return mList.size();
    }

    /**
     * Caches each child view reference once per inflated row so binds avoid repeated lookups. An
     * id missing from the layout leaves its field null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View headerView;
        TextView dateText;
        TextView tv_business_channel;
        CheckBox selectCheckbox;
        View line;
        TextView loanerName;
        TextView departmentName;
        TextView cardId;
        TextView tvInterviewState, tvBusinessNumber, tvQuickLoans, tvImportant;
        TextView tvEStages;

        ViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.header_view);
            tv_business_channel = itemView.findViewById(R.id.tv_business_channel);
            dateText = itemView.findViewById(R.id.date_text);
            selectCheckbox = itemView.findViewById(R.id.select_checkbox);
            line = itemView.findViewById(R.id.line);
            loanerName = itemView.findViewById(R.id.et_loanerName);
            departmentName = itemView.findViewById(R.id.department_name);
            cardId = itemView.findViewById(R.id.card_id);
            tvInterviewState = itemView.findViewById(R.id.tv_interview_state);
            tvBusinessNumber = itemView.findViewById(R.id.tv_business_number);
            tvQuickLoans = itemView.findViewById(R.id.tv_quick_loans);
            tvEStages = itemView.findViewById(R.id.tv_e_stages);
            tvImportant = itemView.findViewById(R.id.tv_important);
        }
    }
}
