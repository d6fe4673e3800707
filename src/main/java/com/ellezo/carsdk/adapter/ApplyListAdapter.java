/*
 * Shows a two-level list of materials. Each outer row whose distinction is 0 shows a section title
 * and a nested RecyclerView of that section's materials, and any other row becomes a submit
 * footer. getItemViewType picks the row kind from the bean, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then either fills the section through ListDispose or wires the
 * footer's submit button. Footer taps and child preview or camera taps all go to the one
 * DeleteCallBack passed in, with an outer index, an inner index and the clicked view, and the
 * isChecking string is handed unchanged to each child adapter.
 */
package com.ellezo.carsdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.carsdk.R;
import com.ellezo.carsdk.bean.MaterialListBean;

import java.util.List;

/**
 * 资料列表适配器
 */
public class ApplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder; only
     * distinction 0 maps to LIST_SHOW.
     */
    public static final int LIST_SHOW = 0;  // 显示item
    public static final int BUTTOM = 1; // 提交

    public Context context;

    /**
     * Holds the ChildrenAdapter made by the latest ListDispose call; every section bind replaces
     * it, so it refers to whichever section was bound last.
     */
    public ChildrenAdapter childrenAdapter;
    /**
     * item数据源
     */
    List<MaterialListBean> sections;
    /**
     * Shared by the footer and every child adapter; the click handlers call it without a null
     * check, so it must be set before any tap.
     */
    private DeleteCallBack callBack;
    /**
     * Only compared against "1002" inside ChildrenAdapter, where it decides how the recording icon
     * is hidden.
     */
    String isChecking;

    /**
     * The list is stored by reference, so later changes to the caller's list show after the caller
     * notifies the adapter.
     */
    public ApplyListAdapter(Context mcontext, List<MaterialListBean> strings, String isChecking, DeleteCallBack callBack) {
        this.context = mcontext;
        this.sections = strings;
        this.callBack = callBack;
        this.isChecking = isChecking;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == LIST_SHOW) {
            View v = inflater.inflate(R.layout.ellezo_car_item_applylist, parent, false);
            return new ViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.ellezo_car_item_buttom, parent, false);
            return new BottomViewHolder(v);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // onCreateViewHolder makes only ViewHolder or BottomViewHolder, so any holder that is not
        // a section row here is the footer and the cast below holds.
        if (holder instanceof ViewHolder) {
            ListDispose((ViewHolder) holder, position);
        } else {
            //提交申请
            ((BottomViewHolder)holder).lin_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer passes its own position as both the outer and the inner index,
                    // and lin_submit as the view, so the receiver can tell a submit from a preview
                    // or camera tap by the view it gets.
                    callBack.getleteback(position,position,((BottomViewHolder)holder).lin_submit);
                }
            });
        }


    }

    /**
     * list展示数据赋值
     *
     * @param holder
     * @param position
     */
    private void ListDispose(final ViewHolder holder, final int position) {
        // A blank name gives an empty title rather than bare dashes; for example the name "ID
        // card" shows as "- ID card -".
        MaterialListBean data = sections.get(position);
        if (!TextUtils.isEmpty(data.getName())) {
            holder.tv_name.setText("- " + data.getName() + " -");
        } else {
            holder.tv_name.setText("");
        }

        // A new layout manager and ChildrenAdapter are made on every bind, so a recycled holder
        // never keeps the previous section's items; position goes in as exteriorpos for the child
        // callbacks.
        holder.recycler_view.setLayoutManager(new LinearLayoutManager(context));
        childrenAdapter = new ChildrenAdapter(context, data.getMaterialsList(), callBack, position, isChecking);
        holder.recycler_view.setAdapter(childrenAdapter);

    }

    @Override
    public int getItemViewType(int position) {

        // Distinction 0 marks a material section; any other value, for example 1, marks the submit
        // footer row.
        if (sections.get(position).getDistinction() == 0) {
            return LIST_SHOW;
        } else {
            return BUTTOM;
        }
    }

    /**
     * 获取item的数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return sections == null ? 0 : sections.size();
    }

    /**
     * Holder for section rows: the title text and the nested list of that section's materials.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;
        RecyclerView recycler_view;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            recycler_view = view.findViewById(R.id.recycler_view);
        }
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lin_submit;

        public BottomViewHolder(View view) {
            super(view);
            lin_submit = view.findViewById(R.id.lin_submit);

        }
    }




    /**
     * One callback for every tap in both adapters; the view argument is the control that was
     * pressed: the submit container, the preview text or the camera icon.
     */
    public interface DeleteCallBack {
        /**
         * @param cpasitonid 外部列表索引
         * @param positon    内部列表索引
         * @param view
         */
         void getleteback(int cpasitonid, int positon, View view);
    }


    /**
     * Inner adapter for one section. It shows each material's name and status, sets up the preview
     * and camera controls, and forwards their taps to the outer callback with exteriorpos as the
     * first index.
     */
    public static class ChildrenAdapter extends RecyclerView.Adapter<ChildrenAdapter.ViewHolder> {
        private List<MaterialListBean.MaterialsList> list;
        Context context;
        DeleteCallBack callBack;
        // 外部索引
        int exteriorpos;
        String isChecking;

        /**
         * item点击监听事件
         */
        public OnItemClickListener mOnItemClickListener;

        /**
         * Optional; whole-row taps are ignored while no listener is set.
         */
        public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        /**
         * item点击监听执行接口
         */
        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }


        public ChildrenAdapter(Context context, List<MaterialListBean.MaterialsList> list, DeleteCallBack callBack, int exteriorpos, String isChecking) {
            this.list = list;
            this.context = context;
            this.callBack = callBack;
            this.exteriorpos = exteriorpos;
            this.isChecking = isChecking;

        }

        @Override
        public ChildrenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.ellezo_car_item_child, parent, false);
            return new ChildrenAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            MaterialListBean.MaterialsList data = list.get(position);
            holder.tv_materialsName.setText(data.getMaterialsName());


            //状态 2.上传中 3.上传失败 4.已上传
            if (TextUtils.isEmpty(data.getStatus())) {
                if (TextUtils.isEmpty(data.getFileUrl())){
                    holder.tv_status.setText("未拍摄");
                    holder.tv_status.setTextColor(Color.parseColor("#BF0008"));
                }else {
                    holder.tv_status.setText("已上传");
                    holder.tv_status.setTextColor(Color.parseColor("#80C26A"));
                }


            } else if ("2".equals(data.getStatus())) {
                holder.tv_status.setText("上传中");
                holder.tv_status.setTextColor(Color.parseColor("#BF0008"));

            } else if ("3".equals(data.getStatus())) {
                holder.tv_status.setText("上传失败");
                holder.tv_status.setTextColor(Color.parseColor("#BF0008"));

            } else if ("4".equals(data.getStatus())) {
                holder.tv_status.setText("已上传");
                holder.tv_status.setTextColor(Color.parseColor("#80C26A"));

            }


            // Status 3 turns the preview control into a retry action in the title color, status 2
            // hides it, and every other status shows the preview label in gray.
            if ("3".equals(data.getStatus())) {
                //上传失败
                holder.tv_preview.setText(context.getString(R.string.ellezo_apply_again));
                holder.tv_preview.setTextColor(context.getResources().getColor(com.ellezo.carsdk.R.color.hrfaxbg_title));
                holder.tv_preview.setVisibility(View.VISIBLE);

            } else if ("2".equals(data.getStatus())) {
                // 上传中
                holder.tv_preview.setVisibility(View.INVISIBLE);

            } else {
                // 其他状态
                holder.tv_preview.setText(context.getString(R.string.ellezo_apply_preview));
                holder.tv_preview.setTextColor(context.getResources().getColor(com.ellezo.carsdk.R.color.hrfaxgray));
                holder.tv_preview.setVisibility(View.VISIBLE);
            }

            // 有地址才能预览
            if (!TextUtils.isEmpty(data.getFileUrl())) {
                holder.tv_preview.setVisibility(View.VISIBLE);
            } else {
                holder.tv_preview.setVisibility(View.INVISIBLE);
            }


            // 0不能编辑
            if ("0".equals(data.getIsEdit())) {
                holder.iv_camera.setVisibility(View.GONE); //不显示摄像头

            } else {
                holder.iv_camera.setVisibility(View.VISIBLE); // 显示摄像头
            }


            // 可编辑时显示图标，审核中("1002")时占位隐藏
            if ("1".equals(data.getIsEdit())) {
                holder.iv_recording.setVisibility(View.VISIBLE);

            } else if ("1002".equals(isChecking)) {
                holder.iv_recording.setVisibility(View.INVISIBLE);

            }else {
                holder.iv_recording.setVisibility(View.GONE);
            }


            // position is captured at bind time, so the callback gets the index this row was bound
            // with, together with the section's exteriorpos.
            holder.tv_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.getleteback(exteriorpos, position, holder.tv_preview);

                }
            });

            //摄像头拍照
            holder.iv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.getleteback(exteriorpos, position, holder.iv_camera);

                }
            });

        }

        /**
         * 获取item的数量
         *
         * @return
         */
        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView tv_materialsName, tv_preview;
            ImageView iv_camera;
            public TextView tv_status;
            ImageView iv_recording;


            public ViewHolder(View view) {
                super(view);
                tv_materialsName = view.findViewById(R.id.tv_materialsName);   //资料名称
                tv_preview = view.findViewById(R.id.tv_preview);               //去上传预览
                iv_camera = view.findViewById(R.id.iv_camera);                //摄像头拍照
                tv_status = view.findViewById(R.id.tv_status);                 //当前状态
                iv_recording = view.findViewById(R.id.iv_recording);


                // Whole-row taps go to mOnItemClickListener with getLayoutPosition, apart from the
                // preview and camera taps, which go to the callback.
                itemView.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getLayoutPosition());
                }
            }
        }


    }
}
