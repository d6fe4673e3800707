/*
 * Shows car series names and highlights one of them: the row whose index equals secondPosition
 * gets the title color and all other rows get black. The selection lives only in secondPosition,
 * and setSecondPosition changes it without refreshing, so the caller has to notify the adapter for
 * the highlight to move. Taps and long presses on a row go to the listeners set on the adapter,
 * with the row's layout position.
 */
package com.ellezo.carsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.carsdk.R;
import com.ellezo.carsdk.bean.CarSeriesBean;

import java.util.List;

public class CarSeriesAdapter extends RecyclerView.Adapter<CarSeriesAdapter.ViewHolder> {
    private List<CarSeriesBean> list;
    OnItemClickListener mItemClickListener = null;
    OnItemLongClickListener onItemLongClickListener;
    public Context context;
    /**
     * Index of the highlighted row; a value outside 0..size-1, such as -1, highlights nothing.
     */
    int secondPosition;

    /**
     * data ：数据源
     */
    public CarSeriesAdapter(Context context, List<CarSeriesBean> list, int secondPosition) {
        this.list = list;
        this.context = context;
        this.secondPosition = secondPosition;
    }

    /**
     * Does not notify; call notifyDataSetChanged, or notifyItemChanged for the old and new rows,
     * afterwards, or the shown colors stay as before.
     */
    public void setSecondPosition(int secondPosition) {
        this.secondPosition = secondPosition;
    }

    @Override
    public CarSeriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //为ViewHolder加载布局文件
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ellezo_car_item_car_second, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //在该方法中，将数据绑定到ViewHolder的对应控件上
        holder.tv_sort.setText(list.get(position).getSerieName());
        // Both branches set the color, so a recycled holder never keeps its previous row's
        // highlight; with secondPosition 2, only the third row gets the title color.
        if (secondPosition == position) {
            holder.tv_sort.setTextColor(context.getResources().getColor(R.color.hrfaxbg_title));

        } else {
            holder.tv_sort.setTextColor(context.getResources().getColor(R.color.ellezo_black));

        }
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

        TextView tv_sort;


        /**
         * itemView 参数：对应的布局文件
         */
        public ViewHolder(View view) {
            super(view);
            //获取View的各个控件
            tv_sort = itemView.findViewById(R.id.tv_sort);

            // The position is read at tap time through getLayoutPosition, so a recycled holder
            // reports the row it now shows.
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
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Holders read this field on each tap, so a new listener applies to rows already on
        // screen.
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
