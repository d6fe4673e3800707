/*
 * Shows a contract list in which row 0 is a header that counts the contracts and every later row
 * is a selectable contract card. Each row holds a nested RecyclerView whose ChildrenAdapter lists
 * that contract's sign entries. The selection lives in each AgainSignBean's check flag. The
 * checkbox listener writes the flag and the next bind reads it back, so a choice survives
 * scrolling and view recycling. The constructor keeps the caller's list reference, so the caller
 * sees the same beans whose flags change.
 */
package com.ellezo.sign.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.entity.AgainSignBean;
import com.ellezo.sign.util.Utils;

import java.util.List;

/**
 * 合同列表
 */

public class AgainIcbcSignAdapter extends RecyclerView.Adapter<AgainIcbcSignAdapter.ViewHolder> {

    public Context context;
    ChildrenAdapter childrenAdapter;
    /**
     * Element 0 is treated as the header row, and elements from index 1 on are the contracts.
     */
    List<AgainSignBean> sections;

    private DeleteCallBack callBack;

    public interface DeleteCallBack {
        void getleteback(int groupPosition, int childPosition, View view);
    }

    public AgainIcbcSignAdapter(Context context, List<AgainSignBean> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ellezo_icbc_item_again, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AgainSignBean bean = sections.get(position);
        // Row 0 hides the checkbox and shows the total line, so it can never be selected.
        if (position == 0){
            holder.tv_total.setVisibility(View.VISIBLE);
            holder.total_line.setVisibility(View.VISIBLE);
            holder.cb_contract.setVisibility(View.GONE);
            holder.lin_ellezo_box.setBackgroundColor(context.getResources().getColor(R.color.hrfaxwhite));
            holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.hrfaxline_homepage2));
            // The header excludes itself from the count: with 5 beans in sections, num is 4 and
            // the text reads 共有 4 份, with the number in red.
            int num = sections.size()-1;
            holder.tv_total.setText(Html.fromHtml("<font color='#333333'>关联合同，共有</font>"
                    +"<font color='#CE000D''>"+num+"</font>"
                    +"<font color='#333333'>份</font>"));
        }else {
            holder.tv_total.setVisibility(View.GONE);
            holder.total_line.setVisibility(View.GONE);
            holder.cb_contract.setVisibility(View.VISIBLE);

            // Contract cards get 10dp margins on the left, top and right and 4dp at the bottom,
            // each converted to pixels for the current screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(Utils.dip2px(context,10),Utils.dip2px(context,10),Utils.dip2px(context,10),Utils.dip2px(context,4));
            holder.lin_ellezo_box.setLayoutParams(params);
            // setChecked runs while the listener from a recycled holder may still be attached, but
            // that listener returns early because the change is not a press.
            holder.cb_contract.setChecked(bean.isCheck());
            // The border and divider colour repeat the bound bean's flag, so a recycled view never
            // keeps the previous row's look.
            if (bean.isCheck()){
                holder.lin_ellezo_box.setBackgroundResource(R.drawable.ellezo_again_check_true_box);
                holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.hrfaxselect_red));
            }else {
                holder.lin_ellezo_box.setBackgroundResource(R.drawable.ellezo_again_check_false_box);
                holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.hrfaxline_homepage2));
            }
        }
        holder.tv_contract.setText(bean.getTempName());
        // A fresh layout manager and ChildrenAdapter are built on every bind, replacing whatever
        // the recycled holder showed before.
        holder.recycler_view.setLayoutManager(new LinearLayoutManager(context));//子列表
        childrenAdapter = new ChildrenAdapter(context,bean.getSignList());
        holder.recycler_view.setAdapter(childrenAdapter);
        holder.cb_contract.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user's tap passes this guard; programmatic setChecked calls during
                // binding leave the bean and the background untouched.
                if (!buttonView.isPressed()){
                    return;
                }
                // The flag is written to the bean itself, which is the state later binds and the
                // caller read.
                bean.setCheck(isChecked);
                if (isChecked){
                    holder.lin_ellezo_box.setBackgroundResource(R.drawable.ellezo_again_check_true_box);
                    holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.hrfaxselect_red));
                }else {
                    holder.lin_ellezo_box.setBackgroundResource(R.drawable.ellezo_again_check_false_box);
                    holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.hrfaxline_homepage2));
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return sections == null ? 0 : sections.size();
    }

    /**
     * Views are looked up once per inflated item and reused across binds; fields not assigned here
     * stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_contract;
        public TextView tv_change;
        public TextView tv_select_value;
        RecyclerView recycler_view;
        AppCompatCheckBox cb_contract;
        LinearLayout lin_blocks;
        View total_line,view_line;
        TextView tv_total;
        LinearLayout lin_ellezo_box;

        public ViewHolder(View view) {
            super(view);
            tv_contract = view.findViewById(R.id.tv_contract);
            recycler_view = view.findViewById(R.id.recycler_view);
            cb_contract = view.findViewById(R.id.cb_contract);
            total_line = view.findViewById(R.id.total_line);
            view_line = view.findViewById(R.id.view_line);
            tv_total = view.findViewById(R.id.tv_total);
            lin_ellezo_box = view.findViewById(R.id.lin_ellezo_box);

        }
    }

    /**
     * Lists one contract's sign entries: user type, status and a formatted sign time.
     */
    public static class ChildrenAdapter extends RecyclerView.Adapter<ChildrenAdapter.ViewHolder> {
        Context context;
        private List<AgainSignBean.SignListBean> list;

        public ChildrenAdapter(Context context, List<AgainSignBean.SignListBean> list) {
            this.list = list;
            this.context = context;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            return new ViewHolder(
                    mInflater.inflate(R.layout.ellezo_icbc_item_child, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AgainSignBean.SignListBean bean = list.get(position);
            holder.tv_userTypeName.setText(bean.getUserTypeName());
            holder.tv_statusName.setText(bean.getStatusName());
            // The raw sign time is turned into display text by Utils.getStrTime.
            holder.tv_signTime.setText(Utils.getStrTime(bean.getSignTime()));

        }

        @Override
        public int getItemCount() {
            // A null entry list shows no child rows.
            return list == null ? 0 : list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tv_userTypeName;
            public TextView tv_statusName;
            public TextView tv_signTime;
            public ViewHolder(View view) {
                super(view);
                tv_userTypeName = view.findViewById(R.id.tv_userTypeName);
                tv_statusName = view.findViewById(R.id.tv_statusName);
                tv_signTime = view.findViewById(R.id.tv_signTime);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Taps are forwarded only when a listener has been registered, using the row's
                // current layout position.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,getLayoutPosition());
                }

            }
        }

        //声明点击事件接口
        public  interface OnItemClickListener{
            void onItemClick(View v, int position);
        }



        /**
         * Stays null unless setmOnItemClickListener is called, in which case child taps do
         * nothing.
         */
        public  OnItemClickListener mOnItemClickListener ;

        //代理出set方法
        public void setmOnItemClickListener(OnItemClickListener m){
            mOnItemClickListener = m;
        }


    }


}
