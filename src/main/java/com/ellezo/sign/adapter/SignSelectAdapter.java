/*
 * Lists signObjsBean entries in a RecyclerView, showing each entry's relationship name and
 * appending a signed marker when its sign status is "1". Each row's view holder handles taps and
 * long presses itself. It forwards them, with the row's layout position, to whichever listeners
 * the adapter holds at that moment.
 */
package com.ellezo.sign.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.entity.signObjsBean;

import java.util.List;

public class SignSelectAdapter extends RecyclerView.Adapter<SignSelectAdapter.ViewHolder> {
    private List<signObjsBean> list;

    public SignSelectAdapter(List<signObjsBean> list) {
        this.list = list;
    }

    public interface OnItemClickListener{
        public void onItemClick(View view, int posotion);
    }

    public interface OnItemLongClickListener{
        public void onItemLongClick(View view, int posotion);
    }

    OnItemClickListener mItemClickListener = null;

    OnItemLongClickListener onItemLongClickListener;

    @Override
    public SignSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ellezo_icbc_sign_loan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Calling equals on the literal means a null sign status falls through to the plain name
        // instead of throwing.
        if("1".equals(list.get(position).getSignStatus())){
            holder.tvTitle.setText(list.get(position).getUserRelationshipName()+"    (已签署)");
        }else {
            holder.tvTitle.setText(list.get(position).getUserRelationshipName());
        }
        
        
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The holder is non-static so its click handlers can read the adapter's listener fields, and
     * listeners set after rows exist still take effect.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        TextView tvTitle;
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_item);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {//单击事件回调
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // Returning true consumes the long press even when no listener is set, so it is not
            // also delivered as a tap.
            return true;
        }
    }

    /**
     * Either listener may stay null, because the holder checks for null before each call.
     */
    public void SetOnItemClickListener(OnItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }

    public void SetOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
