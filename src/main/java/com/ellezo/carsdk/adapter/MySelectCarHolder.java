/*
 * Lists car brand names, coloring each row by its bean's isCheck flag and hiding the divider under
 * the last row. setmDatas, addDatas and removeData replace, extend or shorten the list, and each
 * notifies the RecyclerView itself. Taps and long presses go to optional listeners with the row's
 * layout position.
 */
package com.ellezo.carsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.carsdk.R;
import com.ellezo.carsdk.bean.CarBrandListBean;

import java.util.List;

public class MySelectCarHolder extends RecyclerView.Adapter<MySelectCarHolder.ViewHolder> {
    private Context context;

    /**
     * 数据源
     */
    List<CarBrandListBean> datas;
    OnItemClickListener mItemClickListener = null;
    OnItemLongClickListener onItemLongClickListener;


    public MySelectCarHolder(Context context, List<CarBrandListBean> strings) {

        this.context = context;
        this.datas = strings;
    }


    /**
     * 添加数据
     */
    public void addDatas(List<CarBrandListBean> addlist) {

        // Appends to the current list object itself, so datas must be non-null and modifiable, and
        // the list the caller passed in earlier grows too.
        datas.addAll(addlist);
        notifyDataSetChanged();

    }

    /**
     * 设置数据
     */
    public void setmDatas(List<CarBrandListBean> mdatas) {

        // Keeps the given list by reference and redraws every row.
        this.datas = mdatas;
        notifyDataSetChanged();

    }

    /**
     * 删除指定位置数据
     */
    public void removeData(int position) {

        // position must lie in 0..size-1; the item-level notify lets RecyclerView animate just the
        // removed row.
        datas.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public MySelectCarHolder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //为ViewHolder加载布局文件
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ellezo_car_item_carchild, parent, false);
        return new MySelectCarHolder.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MySelectCarHolder.ViewHolder holder, int position) {
        //在该方法中，将数据绑定到ViewHolder的对应控件上
        holder.tv_name.setText(datas.get(position).getCarBrandName());

        // Highlighting comes from each bean's own isCheck flag, so several rows can be highlighted
        // at once, and a changed flag shows only after a notify.
        if (datas.get(position).isCheck()){
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.hrfaxbg_title));

        }else {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.ellezo_black));

        }
        // 最后一项不显示分割线
        if (datas.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A null list counts as zero rows.
     */
    @Override
    public int getItemCount() {
        //RecyclerView中Item的总数
        return datas == null ? 0 : datas.size();
    }

    //定义一个ViewHolder类，继承自RecyclerView.ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView tv_name;
        View line;


        /**
         * itemView 参数：对应的布局文件
         */
        public ViewHolder(View view) {
            super(view);
            //获取View的各个控件
            tv_name = view.findViewById(R.id.tv_sort);
            line = view.findViewById(R.id.line);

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
    public void SetOnItemClickListener(OnItemClickListener listener) {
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

    public interface DeleteCallBack {
        public void getleteback(int position, View view);
    }
}
