/*
 * Shows a dialog listing images whose upload failed, one row per CarImgBean, each row with a
 * re-choose action that reports its index through FailedChooseListener. The Builder collects the
 * list, that listener and an optional confirm listener. create() inflates dialog_image_failed at
 * wrap-content width and 400dp height and wires a confirm button and an image close button. It
 * then attaches a FailedAdapter with a vertical LinearLayoutManager and c_dddddd dividers of size
 * 1. Unlike the other dialogs here it never calls setCancelable(false), so the back key keeps its
 * default behavior.
 */
package com.elnoria.hschefu.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.bean.CarImgBean;
import com.elnoria.hschefu.staff.utils.DensityUtils;
import com.elnoria.hschefu.staff.widget.decoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class ImageFailedDialog  extends Dialog {
    public ImageFailedDialog(@NonNull Context context) {
        super(context);
    }

    public ImageFailedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ImageFailedDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public interface FailedChooseListener{
        void onChoose(int position);
    }


    public static class Builder {

        private Context context;
        /**
         * Defaults to an empty list, so without setList the dialog shows no rows. setList stores
         * the caller's list itself, not a copy.
         */
        private ArrayList<CarImgBean> list=new ArrayList<>();
        private View.OnClickListener okTextListener;
        private FailedChooseListener listener;
        public Builder setFailedChooseListener(FailedChooseListener listener) {
            this.listener = listener;
            return this;
        }
        public Builder setList(ArrayList<CarImgBean> list) {
            this.list = list;
            return this;
        }
        public Builder setOkListener(View.OnClickListener listener) {
            this.okTextListener = listener;
            return this;
        }
        public Builder(Context context) {
            this.context = context;
        }
        public ImageFailedDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // DensityUtils.dip2px turns 400dp into pixels for the screen density, which fixes the
            // content height whatever the row count.
            final ImageFailedDialog dialog = new ImageFailedDialog(context, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.dialog_image_failed, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dip2px(context,400)));

            Button okButton=((Button)layout.findViewById(R.id.confirmTv));
            // Without okTextListener, confirm gets no handler and tapping it does nothing; with
            // one, the listener runs before dismiss.
            if(okTextListener!=null){
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        okTextListener.onClick(view);
                        dialog.dismiss();
                    }
                });
            }
            // The close control is an ImageView that only dismisses and has no callback.
            ImageView cancelBtn=layout.findViewById(R.id.cancelTv);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            RecyclerView failedImageRv=layout.findViewById(R.id.failed_recycler);
            // The adapter holds the same list and choose listener the Builder has when create()
            // runs.
            FailedAdapter failedAdapter=new FailedAdapter(list,listener);
            failedImageRv.setAdapter(failedAdapter);
            failedImageRv.setLayoutManager(new LinearLayoutManager(context));
            failedImageRv.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(context)
                    .size(1).color(context.getResources().getColor(R.color.c_dddddd)).build());
            return dialog;
        }
        /**
         * Non-static inner class of Builder, so each adapter keeps a reference to the Builder that
         * made it.
         */
        private class FailedAdapter extends RecyclerView.Adapter<ViewHolder>{
            private ArrayList<CarImgBean> list=new ArrayList<>();
            private Context act=null;
            private FailedChooseListener listener;

            public FailedAdapter(ArrayList<CarImgBean> list, FailedChooseListener listener) {
                this.list = list;
                this.listener = listener;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                // Caches the context of the first parent it inflates into and reuses it for later
                // rows.
                if(act==null){
                    act=viewGroup.getContext();
                }
                View view= LayoutInflater.from(act).inflate(R.layout.item_image_failed,viewGroup,false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, final int i) {
                // For example, a bean whose getName() is "Front" shows "Front上传失败".
                viewHolder.failedText.setText(list.get(i).getName()+"上传失败");
                viewHolder.rechooseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the index i captured when this row was bound. The dialog stays
                        // open, so the caller decides whether to dismiss it.
                        listener.onChoose(i);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        }
        /**
         * Looks up the two row TextViews once per inflated row, so binding does no view lookups.
         */
        private class ViewHolder extends RecyclerView.ViewHolder{
            private TextView failedText;
            private TextView rechooseText;
            public ViewHolder(View view) {
                super(view);
                failedText=view.findViewById(R.id.failed_text);
                rechooseText=view.findViewById(R.id.rechoose_text);
            }
        }
    }
}
