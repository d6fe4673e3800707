/*
 * Shows car search results as one text row per CarSearchListBean, using its name. Each holder
 * listens for taps and long presses on the whole item and forwards them, with the row's layout
 * position, to the listeners set through SetOnItemClickListener and SetOnItemLongClickListener.
 * With no listener set, a tap does nothing.
 */
package com.ellezo.carsdk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.carsdk.R;
import com.ellezo.carsdk.bean.CarSearchListBean;

import java.util.List;

public class CarSearchAdapter extends RecyclerView.Adapter<CarSearchAdapter.ViewHolder> {
    /**
     * Stored by reference; changes to the caller's list show after the caller notifies the
     * adapter.
     */
    private List<CarSearchListBean> list;
    OnItemClickListener mItemClickListener = null;
    OnItemLongClickListener onItemLongClickListener;

    /**
     * data ：数据源
     */
    public CarSearchAdapter(List<CarSearchListBean> list) {
        this.list = list;
    }

    @Override
    public CarSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //为ViewHolder加载布局文件
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ellezo_car_item_loan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //在该方法中，将数据绑定到ViewHolder的对应控件上
        holder.tvTitle.setText(list.get(position).getName());

    }

    /**
     * A null list counts as zero rows.
     */
    @Override
    public int getItemCount() {
        //RecyclerView中Item的总数
        return list == null ? 0 : list.size();
    }

    //定义一个ViewHolder类，继承自RecyclerView.ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView tvTitle;


        /**
         * itemView 参数：对应的布局文件
         */
        public ViewHolder(View view) {
            super(view);
            //获取View的各个控件
            tvTitle = itemView.findViewById(R.id.tv_item);

            // Listeners are attached once per holder, and the position is read at tap time through
            // getLayoutPosition, so a recycled holder reports the row it now shows.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {

                mItemClickListener.onItemClick(v, getLayoutPosition());

            }
        }

        @Override
        public boolean onLongClick(View v) {

            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // A long press is consumed only when a listener takes it; else it still counts as a
            // click.
            return onItemLongClickListener != null;
        }

    }

    /**
     * 设置Item点击监听
     */
    public void SetOnItemClickListener(OnItemClickListener listener) {
        // Holders read this field on each tap, so setting or replacing it also applies to rows
        // already on screen.
        this.mItemClickListener = listener;
    }


    /**
     * 设置item长按监听
     */
    public void SetOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }


    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
