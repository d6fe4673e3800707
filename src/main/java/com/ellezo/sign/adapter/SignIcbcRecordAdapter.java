/*
 * Lists signing records, one card per SignRecordBean, showing the signing method, contract name,
 * signer, phone, ID number, status, update time and an avatar. Two action buttons, tv_again and
 * tv_ellezo_batch, are shown only when the record's status is not 3 and its task code matches the
 * taskCode passed to the constructor. Taps on them go to OnItemClickListener and
 * OnUpSignClickListener respectively. Both listeners must be registered before the user can tap a
 * visible button.
 */
package com.ellezo.sign.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.entity.SignRecordBean;
import com.ellezo.sign.interf.OnUpSignClickListener;
import com.ellezo.sign.util.Utils;

import java.util.List;

/**
 * 签署记录
 */
public class SignIcbcRecordAdapter extends RecyclerView.Adapter<SignIcbcRecordAdapter.ViewHolder> {

    public Context context;
    OnItemClickListener onItemClickListener;
    OnUpSignClickListener onUpSignClickListener;
    List<SignRecordBean> signRecordBeanList;
    /**
     * Compared against each record's task code to decide whether the action buttons appear; it
     * must be non-null because equals is called on it.
     */
    String taskCode;

    public SignIcbcRecordAdapter(Context context, List<SignRecordBean> signRecordList, String taskCode) {
        this.context = context;
        this.signRecordBeanList = signRecordList;
        this.taskCode = taskCode;

    }

    //点击事件接口对象
    public interface OnItemClickListener {
        /**
         * Receives taps on the tv_again button with the row position.
         */
        public void onInstallClick(View view, int position);
    }
    //注册点击回调
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnUpSignClickListener(OnUpSignClickListener onUpSignClickListener) {
        this.onUpSignClickListener = onUpSignClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ellezo_icbc_item_sign_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each bind resets every visibility it touches, because holders are reused for other
        // records.
        final SignRecordBean bean = signRecordBeanList.get(position);
        //签署方式
        holder.tv_sign.setText(bean.getSignMethodName());
        //名称
        holder.tv_contract.setText(bean.getTempName());
        //姓名-签署人
        String name =  bean.getName();
        // A missing name becomes empty; the user type name is concatenated unchecked, so a null
        // one appears as the text null.
        if (TextUtils.isEmpty(name)){
            name="";
        }
        holder.tv_name.setText(name+"("+bean.getUserTypeName()+")");
        //手机号
        if (!TextUtils.isEmpty(bean.getMobile())){
            holder.tv_phone.setText(bean.getMobile());
            holder.tv_phone.setVisibility(View.VISIBLE);
        }else {
            // The phone text is cleared before hiding so a recycled row cannot leak another
            // record's number.
            holder.tv_phone.setText("");
            holder.tv_phone.setVisibility(View.GONE);
        }
        //身份证
        if ("5".equals(bean.getUserType()) ||
                "6".equals(bean.getUserType())){
            // Records whose user type is 5 or 6 show no ID number.
            holder.tv_cardno.setText("");
        }else {
            holder.tv_cardno.setText(bean.getIdCard());
        }

        holder.tv_status.setText(bean.getStatusName());
        // These header and footer parts and the hidden arrow are forced on every bind, so no
        // earlier state carries over.
        holder.view_top_lin.setVisibility(View.VISIBLE);
        holder.lin_top.setVisibility(View.VISIBLE);
        holder.rel_buttom.setVisibility(View.VISIBLE);
        holder.central_line.setVisibility(View.VISIBLE);
        holder.iv_persion_arrow.setVisibility(View.GONE);

        //时间
        holder.tv_time.setText(Utils.getStrTime(bean.getUpdateTime()));
        //性别头像
        if (!TextUtils.isEmpty(bean.getIdCard())){
            if (bean.getIdCard().length()==18){
                // The 17th character of an 18-character ID chooses the avatar, set as a
                // background: even gives the woman icon, odd the man icon. Other lengths or an
                // empty ID give the man icon.
                int genderDigit =   Integer.valueOf(bean.getIdCard().substring(bean.getIdCard().length()-2,bean.getIdCard().length()-1));
                if (genderDigit % 2 == 0) {  //女
                    holder.iv_sex.setBackgroundResource(R.mipmap.icon_list_woman_btn);
                }else {
                    holder.iv_sex.setBackgroundResource(R.mipmap.icon_list_man_btn);
                }
            }else {
                holder.iv_sex.setBackgroundResource(R.mipmap.icon_list_man_btn);
            }
        }else {
            holder.iv_sex.setBackgroundResource(R.mipmap.icon_list_man_btn);
        }
        //再次发起
        if ("3".equals(bean.getStatus())){
            // INVISIBLE rather than GONE keeps the buttons' space, so the card layout does not
            // shift.
            holder.tv_again.setVisibility(View.INVISIBLE);
            holder.tv_ellezo_batch.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_again.setVisibility(View.VISIBLE);
            holder.tv_ellezo_batch.setVisibility(View.VISIBLE);
        }
        //任务编号不一致时隐藏操作按钮
        if (!taskCode.equals(bean.getTaskCode())){
            // This check runs after the status check, so a task-code mismatch hides the buttons
            // even when the status would show them.
            holder.tv_again.setVisibility(View.INVISIBLE);
            holder.tv_ellezo_batch.setVisibility(View.INVISIBLE);
        }


        holder.tv_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the view passed on and the bound position come from this bind; the listener
                // is not null-checked.
                onItemClickListener.onInstallClick(holder.tv_again,position);
            }
        });
        holder.tv_ellezo_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands tv_again as the view and the bound position to the up-sign listener, which
                // must have been set.
                onUpSignClickListener.onItemClick(holder.tv_again,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null record list yields no rows.
        return signRecordBeanList == null ? 0 : signRecordBeanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_sign;
        public TextView tv_contract;
        public TextView tv_name;
        public TextView tv_phone;
        public TextView tv_cardno;
        public TextView tv_status;
        public TextView tv_time;
        TextView tv_again,tv_ellezo_batch;
        ImageView iv_sex;
        View view_top_lin,central_line;
        LinearLayout lin_top;
        RelativeLayout rel_buttom;
        ImageView iv_persion_arrow;
        /**
         * All views are looked up once per inflated card.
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
            tv_ellezo_batch = view.findViewById(R.id.tv_ellezo_batch);
            iv_sex = view.findViewById(R.id.iv_sex);
            view_top_lin = view.findViewById(R.id.view_top_lin);
            central_line = view.findViewById(R.id.central_line);
            lin_top = view.findViewById(R.id.lin_top);
            rel_buttom = view.findViewById(R.id.rel_buttom);
            iv_persion_arrow = view.findViewById(R.id.iv_persion_arrow);
        }
    }


}
