/*
 * Shows step names as a row of labels, joining them with the 、 separator. Every label except the
 * last gets it appended, so [A, B, C] reads A、 B、 C.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;

import java.util.List;

/**
 * 信件步骤节点适配器
 */
public class StepAdapter extends RecyclerView.Adapter<StepAdapter.ViewHolder>{
    private Context context;
    /**
     * May be null until setSteps is called; getItemCount then reports zero rows.
     */
    public List<String> steps;

    /**
     * Keeps the caller's list by reference; the caller must redraw the adapter after setting it.
     */
    public void setSteps(List<String> list) {
        this.steps = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(context==null){
            context = parent.getContext();
        }
        return new ViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_step, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Exceptions from binding are printed, and the row keeps its previous text.
        try {
            if(position==steps.size()-1){
                holder.stepText.setText(steps.get(position));
            }else {
                holder.stepText.setText(steps.get(position)+"、");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return steps == null ? 0 : steps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView stepText;

        public ViewHolder(View view) {
            super(view);
            stepText = view.findViewById(R.id.tv_step);
        }
    }
}
