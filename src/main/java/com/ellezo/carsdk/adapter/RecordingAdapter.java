/*
 * Binds the replenish-material records to rows inflated from ellezo_car_item_recording. Each row
 * shows the record's material name and reason. The list is stored as passed, so a caller that
 * changes it must notify the adapter for the change to show.
 */
package com.ellezo.carsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.carsdk.R;
import com.ellezo.carsdk.bean.EstimateResultBean;

import java.util.List;

/**
 * 补充材料记录: one row per material to hand in again, with the reason.
 */
public class RecordingAdapter extends RecyclerView.Adapter<RecordingAdapter.ViewHolder> {

    private final Context context;
    private final List<EstimateResultBean.Detail.ReplenishMetarialData> list;

    public RecordingAdapter(Context context, List<EstimateResultBean.Detail.ReplenishMetarialData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes parent with attachToRoot false, so the row gets its layout params from the
        // RecyclerView without being added to it here.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ellezo_car_item_recording, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Runs only for positions below getItemCount, so the list is non-null here.
        EstimateResultBean.Detail.ReplenishMetarialData data = list.get(position);
        holder.tv_materialsName.setText(data.getMaterialsName());
        holder.tv_reason.setText(data.getReason());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before the data arrives.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up both TextViews once per row view, so binding does not search the tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_materialsName;
        final TextView tv_reason;

        ViewHolder(View itemView) {
            super(itemView);
            tv_materialsName = itemView.findViewById(R.id.tv_materialsName);
            tv_reason = itemView.findViewById(R.id.tv_reason);
        }
    }
}
