/*
 * Renders archive query results as rows in a RecyclerView. Callers fill the list through setList
 * or addList. onBindViewHolder then writes the archive number and the salesman name in bold, plus
 * three status labels per row. Each of homeRecord, guarantee and mortgage maps "1" to available,
 * "2" to lent out and any other value to none.
 */
package com.elnoria.hschefu.oa.oasystem.module.archives.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.archives.vo.ArchivesVo;

import java.util.ArrayList;

/**
 * 档案查询结果适配器
 */
public class ArchivesResultAdapter extends RecyclerView.Adapter<ArchivesResultAdapter.ViewHolder> {
    /**
     * Taken from the parent of the first created row and reused for every later inflation.
     */
    private Context context;
    private ArrayList<ArchivesVo> list = new ArrayList<>();

    /**
     * Replaces the backing list with the caller's own instance, so later changes to that list show
     * after a redraw, which the caller must trigger.
     */
    public void setList(ArrayList<ArchivesVo> list) {
        this.list = list;
    }

    /**
     * Appends to whatever list is current. After setList that is the caller's instance, so that
     * instance grows too.
     */
    public void addList(ArrayList<ArchivesVo> list) {
        this.list.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_archives, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.id.setText("档案号：" + list.get(position).archivesId);
        holder.name.setText("启单业务员：" + list.get(position).salesmanName);
        holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The three switches share one mapping: for example homeRecord "2" shows 已借出 (lent out),
        // while an empty or unknown code shows 无.
        switch (list.get(position).homeRecord) {
            case "1":
                holder.state.setText("可借");
                break;

            case "2":
                holder.state.setText("已借出");
                break;

            default:
                holder.state.setText("无");
                break;
        }

        switch (list.get(position).guarantee) {
            case "1":
                holder.guarantee.setText("可借");
                break;

            case "2":
                holder.guarantee.setText("已借出");
                break;

            default:
                holder.guarantee.setText("无");
                break;
        }

        switch (list.get(position).mortgage) {
            case "1":
                holder.mortgage.setText("可借");
                break;

            case "2":
                holder.mortgage.setText("已借出");
                break;

            default:
                holder.mortgage.setText("无");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView id, name, state, guarantee, mortgage;

        public ViewHolder(View view) {
            super(view);
            id = view.findViewById(R.id.tv_archives_id);
            name = view.findViewById(R.id.tv_name);
            state = view.findViewById(R.id.tv_state);
            guarantee = view.findViewById(R.id.tv_guarantee);
            mortgage = view.findViewById(R.id.tv_mortgage);
        }
    }
}
