/*
 * Lists contracts, each with a nested list of its signing tasks. A tap on a task row travels from
 * the child ViewHolder to its ChildrenAdapter's listener. From there it goes to the anonymous
 * listener installed in onBindViewHolder, which calls DeleteCallBack with the contract's position
 * and the task's position. Each task row shows the name and user type, the phone, the ID number,
 * the status and the keep time. It also shows an avatar chosen from the ID number.
 */
package com.ellezo.sign.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.entity.SignNameBean;

import java.util.List;

/**
 *  合同及签署人列表
 */

public class EnterAdapter extends RecyclerView.Adapter<EnterAdapter.ViewHolder> {

    public Context context;
    ChildrenAdapter childrenAdapter;
    List<SignNameBean> sections;
    /**
     * Called from every task-row tap without a null check, so the constructor must be given a
     * non-null callback.
     */
    private DeleteCallBack callBack;

    public interface DeleteCallBack {
        void getleteback(int groupPosition, int childPosition, View view);
    }

    public EnterAdapter(Context context, List<SignNameBean> sections, DeleteCallBack callBack) {
        this.context = context;
        this.sections = sections;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ellezo_icbc_item_enter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SignNameBean bean = sections.get(position);

        holder.tv_contract.setText(bean.getTempName());

        // Every bind builds a new child adapter for this contract's task list and hooks its
        // clicks, so a recycled row never reports the old contract.
        holder.recycler_view.setLayoutManager(new LinearLayoutManager(context));//子列表
        childrenAdapter = new ChildrenAdapter(context,bean.getTaskList());
        holder.recycler_view.setAdapter(childrenAdapter);
        childrenAdapter.setmOnItemClickListener(new ChildrenAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int childPosition) {
                // position is the contract index captured when the row was bound; childPosition is
                // the layout position from the child holder.
                callBack.getleteback(position,childPosition,v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_contract;
        public TextView tv_change;
        public TextView tv_select_value;
        RecyclerView recycler_view;
        LinearLayout lin_change,lin_blocks;
        View view_line;

        public ViewHolder(View view) {
            super(view);
            tv_contract = view.findViewById(R.id.tv_contract);
            recycler_view = view.findViewById(R.id.recycler_view);

        }
    }

    public static class ChildrenAdapter extends RecyclerView.Adapter<ChildrenAdapter.ViewHolder> {
        Context context;
        /**
         * Tasks of one contract; null is shown as an empty list.
         */
        private List<SignNameBean.TaskList> list;

        public ChildrenAdapter(Context context, List<SignNameBean.TaskList> list) {
            this.list = list;
            this.context = context;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            return new ViewHolder(
                    mInflater.inflate(R.layout.ellezo_icbc_item_sign_record, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            SignNameBean.TaskList taskList =  list.get(position);
            holder.tv_sign.setText(taskList.getSignMethodName());

            String name =  taskList.getUserName();
            String userType =  taskList.getUserTypeName();
            // Missing parts become empty strings, so the label never shows null: a name A with no
            // user type renders as A().
            if (TextUtils.isEmpty(name)){
                name="";
            }
            if (TextUtils.isEmpty(userType)){
                userType="";
            }
            holder.tv_name.setText(name+"("+userType+")");

            //手机号
            if (!TextUtils.isEmpty(taskList.getMobile())){
                // The phone view is shown only when a mobile number exists.
                holder.tv_phone.setText(taskList.getMobile());
                holder.tv_phone.setVisibility(View.VISIBLE);
            }else {
                // The text is cleared as well as hidden so a recycled row cannot show a previous
                // task's number.
                holder.tv_phone.setText("");
                holder.tv_phone.setVisibility(View.GONE);
            }
            holder.tv_cardno.setText(taskList.getIdCard());
            holder.tv_status.setText(taskList.getStatusName());
            // Tasks with status 1 hide the arrow; every other status, including null, shows it.
            if ("1".equals(taskList.getStatus())){
                holder.iv_persion_arrow.setVisibility(View.GONE);
            }else {
                holder.iv_persion_arrow.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(taskList.getKeepTime())){
                // The keep-time value and its label are shown or hidden together.
                holder.tv_keeptime.setText(taskList.getKeepTime());
                holder.tv_keeptime.setVisibility(View.VISIBLE);
                holder.tv_keep_name.setVisibility(View.VISIBLE);
            }else {
                holder.tv_keeptime.setVisibility(View.GONE);
                holder.tv_keep_name.setVisibility(View.GONE);
            }

            //头像
            if (!TextUtils.isEmpty(taskList.getIdCard())){
                // Only an 18-character ID number is read for gender; any other length or an empty
                // value falls back to the man icon.
                if (taskList.getIdCard().length()==18){
                    // This takes the second-to-last character, the 17th of 18: if it is 4, 4 % 2
                    // is 0 and the woman icon is used. Integer.valueOf throws
                    // NumberFormatException if that character is not a digit.
                    int genderDigit =   Integer.valueOf(taskList.getIdCard().substring(taskList.getIdCard().length()-2,taskList.getIdCard().length()-1));
                    if (genderDigit % 2 == 0) {  //女
                        holder.iv_sex.setImageResource(R.mipmap.icon_list_woman_btn);
                    }else {
                        holder.iv_sex.setImageResource(R.mipmap.icon_list_man_btn);
                    }
                }else {//默认男生头像
                    holder.iv_sex.setImageResource(R.mipmap.icon_list_man_btn);
                }
            }else {//默认男生头像
                holder.iv_sex.setImageResource(R.mipmap.icon_list_man_btn);
            }


        }

        @Override
        public int getItemCount() {
            // A null task list yields no rows.
            return list == null ? 0 : list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tv_sign;
            public TextView tv_contract;
            public TextView tv_name;
            public TextView tv_phone;
            public TextView tv_cardno;
            public TextView tv_status;
            public TextView tv_time;
            TextView tv_again,tv_keeptime,tv_keep_name;
            ImageView iv_sex,iv_persion_arrow;

            /**
             * Every view is looked up once per inflation, and the whole row is made clickable.
             */
            public ViewHolder(View view) {
                super(view);
                tv_sign = view.findViewById(R.id.tv_sign);
                tv_contract = view.findViewById(R.id.tv_contract);
                tv_name = view.findViewById(R.id.tv_name);
                tv_phone = view.findViewById(R.id.tv_phone);
                tv_cardno = view.findViewById(R.id.tv_cardno);
                tv_status = view.findViewById(R.id.tv_status);
                tv_time = view.findViewById(R.id.tv_time);
                tv_again = view.findViewById(R.id.tv_again);
                tv_keeptime = view.findViewById(R.id.tv_keeptime);
                tv_keep_name = view.findViewById(R.id.tv_keep_name);
                iv_sex = view.findViewById(R.id.iv_sex);
                iv_persion_arrow = view.findViewById(R.id.iv_persion_arrow);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    // Reports the current layout position, which is the index into list for this
                    // row.
                    mOnItemClickListener.onItemClick(v,getLayoutPosition());
                }

            }
        }

        //声明点击事件接口
        public  interface OnItemClickListener{
            void onItemClick(View v, int position);
        }



        /**
         * Set by the outer adapter on each bind; until then taps are ignored.
         */
        public  ChildrenAdapter.OnItemClickListener mOnItemClickListener ;

        //代理出set方法
        public void setmOnItemClickListener(ChildrenAdapter.OnItemClickListener m){
            mOnItemClickListener = m;
        }


    }
}
