/*
 * Lists letters in a RecyclerView with date, recipient, sending department, time, read state, a
 * channel tag and content folded to two lines. toggleEllipsize folds the content: it waits for
 * layout, measures the row and appends a colored 全部 tail when the text is cut. Tapping that tail
 * expands the item for good through its isExpand flag. Row taps go to OnItemClickListener, and
 * readData redraws one item after the caller changes it.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LetterVo;

import java.util.ArrayList;

/**
 * 信件列表适配器
 */
public class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.ViewHolder> {
    private ArrayList<LetterVo> list = new ArrayList<>();
    /**
     * Captured from the first created row's parent and used in onBindViewHolder for colors, so
     * binding relies on a row having been created first.
     */
    private Context context;

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(ArrayList<LetterVo> list) {
        this.list = list;
    }

    public void addList(ArrayList<LetterVo> list) {
        this.list.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        return new ViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_letter, parent, false));
    }

    /**
     * 刷新指定条目
     */
    public void readData(LetterVo vo){
        // Finds the item with the list's indexOf, which compares with equals; an item not in the
        // list is ignored.
        int index = list.indexOf(vo);
        if(index>-1)
        notifyItemChanged(index);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LetterVo vo = list.get(position);
        // Expects createTime to have at least ten characters and shows only the first ten.
        holder.time.setText(list.get(position).createTime.substring(0,10));
        holder.name.setText(list.get(position).receiverName);
        holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.department.setText(list.get(position).senderDept);
        holder.timeHour.setText(list.get(position).dataTime);


        // isRead 0 means unread and any other value means read. Messages with msgType 6 use reply
        // wording instead; for example, isRead 0 with msgType 6 shows 未回复 in color_FF6600.
        if (list.get(position).isRead==0) {
            holder.state.setText(6==list.get(position).msgType?"未回复":"未读");
            holder.state.setTextColor(context.getResources().getColor(R.color.color_FF6600));
        } else {
            holder.state.setText(6==list.get(position).msgType?"已回复":"已读");
            holder.state.setTextColor(context.getResources().getColor(R.color.c_999999));
        }

        String totalText = "全部";
        toggleEllipsize(context, holder.content, 2, list.get(position).content, totalText, R.color.app_color, list.get(position).isExpand);
        // Expands the text directly and stores isExpand on the item, so a later bind passes true
        // to toggleEllipsize and keeps the full text. Once the item is expanded, further taps do
        // nothing.
        holder.total.setOnClickListener(view -> {
            if (!list.get(position).isExpand) {
                list.get(position).isExpand = true;
                holder.content.setText(list.get(position).content);
            }
        });

        holder.itemView.setOnClickListener(view -> {
            if(listener!=null){
                listener.onItemClick(position,list.get(position));
            }
        });
        // orderType 4 and 2 each get their own tag text and colored background. Any other value
        // hides the tag, which recycled rows need so that an old tag does not linger.
        if (vo.orderType == 4) {
            holder.tvChannelTag.setText("邮储");
            holder.tvChannelTag.setVisibility(View.VISIBLE);
            holder.tvChannelTag.setBackground(ContextCompat.getDrawable(holder.tvChannelTag.getContext(), R.drawable.shape_green_rectangle));
        } else if (vo.orderType == 2) {
            holder.tvChannelTag.setText("工行");
            holder.tvChannelTag.setVisibility(View.VISIBLE);
            holder.tvChannelTag.setBackground(ContextCompat.getDrawable(holder.tvChannelTag.getContext(), R.drawable.shape_red_rectangle));
        } else {
            holder.tvChannelTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Works only after layout, since the width is 0 before that. Null or empty text is set on tv
     * directly and returns without measuring.
     */
    public void toggleEllipsize(Context context, final TextView tv, final int maxLine,
                                final String originText, final String endText, final int endColorID, final boolean isExpand) {
        if (TextUtils.isEmpty(originText)) {
            tv.setText(originText);
            return;
        }
        // The listener runs on the next layout pass, when the width is known. It removes itself
        // after one run so later layouts do not truncate the text again.
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                String text = "";
                if (isExpand) {
                    // 显示全部
                    tv.setText(originText);
                } else {
                    int paddingLeft = tv.getPaddingLeft();
                    int paddingRight = tv.getPaddingRight();
                    TextPaint paint = tv.getPaint();
                    // Room for the tail is estimated as one text size per character plus one
                    // spare, not measured with the paint.
                    float endTextLengthPx = (endText.length() + 1) * tv.getTextSize();

                    // The lines are treated as one long line. Example: width 600, padding 20 on
                    // each side, two lines and tail 全部 at text size 40 give 560 * 2 - (2 + 1) * 40
                    // = 1000 px for the text before the tail.
                    float remainderSpace = (tv.getWidth() - paddingLeft - paddingRight) * maxLine - endTextLengthPx;
                    text = TextUtils.ellipsize(originText, paint, remainderSpace, TextUtils.TruncateAt.END).toString();

                    // A shorter result means TextUtils.ellipsize cut the text and added an
                    // ellipsis. The tail is then appended, and only its last endText.length()
                    // characters are colored.
                    if (text.length() < originText.length()) {
                        text += endText;
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                        // 设置尾巴文本颜色
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().
                                        getColor(endColorID)),
                                text.length() - endText.length(),
                                text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tv.setText(spannableStringBuilder);
                    } else {
                        text = originText;
                        // 显示原始文本
                        tv.setText(text);
                    }
                }
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<LetterVo> getData() {
        return list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView time, name, state, content, total, department, timeHour,tvChannelTag;

        public ViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.tv_time);
            name = view.findViewById(R.id.tv_name);
            state = view.findViewById(R.id.tv_state);
            content = view.findViewById(R.id.tv_content);
            total = view.findViewById(R.id.tv_total_content);
            department = view.findViewById(R.id.tv_department);
            timeHour = view.findViewById(R.id.tv_time_h);
            tvChannelTag = view.findViewById(R.id.tvChannelTag);
        }
    }

    public  interface OnItemClickListener{
        void onItemClick(int position, LetterVo vo);
    }
}
