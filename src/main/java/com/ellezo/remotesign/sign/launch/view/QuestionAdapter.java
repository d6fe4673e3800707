/*
 * Builds each row in code as a centered, padded text showing a question type's name, and reports
 * the clicked row's position to the listener set on the adapter. The list passed in is kept by
 * reference, not copied.
 */
package com.ellezo.remotesign.sign.launch.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellezo.remotesign.bean.result.QuestionResult;
import com.ellezo.remotesign.sign.cars.view.OnAdapterClickListener;

import java.util.List;

/**
 * The question types to choose from, one row each.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.Holder> {

    private final List<QuestionResult.Question> list;
    private final Context context;
    private OnAdapterClickListener listener;

    public QuestionAdapter(List<QuestionResult.Question> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        // 14 dp converted to pixels; for example, at density 2.0 each side gets 28 px.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.text.setText(list.get(position).getTypeName());
        // The position is read at click time, so a row moved after binding reports its current
        // index. A click before any listener is set does nothing.
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
