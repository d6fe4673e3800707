/*
 * Shows a list of LoanBean items in a RecyclerView, with one inflated row per item holding its
 * name, value and unit in three text views. The caller owns the list. The adapter keeps the
 * reference it was given and reads it on every bind and count, so changes to the list show up
 * after the usual RecyclerView notify calls.
 */
package com.ellezo.sign.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.entity.LoanBean;

import java.util.List;

public class SignLoanAdapter extends RecyclerView.Adapter<SignLoanAdapter.ViewHolder> {

    public Context context;
    List<LoanBean> list;

    public SignLoanAdapter(Context context, List<LoanBean> list) {
        this.context = context;
        this.list = list;
    }


    public interface OnItemClickListener {
        void onInstallClick(View view, final int position);
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ellezo_icbc_item_loan_look, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LoanBean loanBean = list.get(position);
        holder.tv_name.setText(loanBean.getName());
        holder.tv_value.setText(loanBean.getValue());
        holder.tv_unit.setText(loanBean.getUnit());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and onBindViewHolder never reads it.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_value,tv_name,tv_unit;
        /**
         * Looks up the three text views once per inflated row, so each rebind only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_value = itemView.findViewById(R.id.tv_value);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_name = itemView.findViewById(R.id.tv_name);

        }
    }
}
