/*
 * Shows a full-screen sequence of guide images, one per tap, as the background of a frame, with a
 * skip button pinned to the right edge at the top or bottom for each page. Builder takes a list of
 * GuideRes pages, and create() inflates the layout, shows the first page and wires the taps. The
 * dialog's public select field holds the index of the page on screen and is shared between
 * create() and the tap handler. The back key is ignored and taps outside do not close it, so only
 * the skip button or tapping past the last page dismisses it.
 */
package com.elnoria.hschefu.staff.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;

import java.util.ArrayList;

public class GuideDialog extends Dialog {
    /**
     * Index of the page on screen, or -1 before any page is set; create() sets it to 0 for a
     * non-empty list, and each tap on the content advances it.
     */
    public int select = -1;

    /**
     * Left empty so the back key never closes the guide.
     */
    @Override
    public void onBackPressed() {
    }

    public GuideDialog(@NonNull Context context) {
        super(context);
    }

    public GuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GuideDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class GuideRes{
        public int resId;
        public String tag;
        /**
         * Placement of the skip button for this page: 1 puts it at bottom-right, any other value
         * at top-right.
         */
        public int grative;
        public GuideRes(int resId,String tag,int grative){
            this.resId=resId;
            this.tag=tag;
            this.grative=grative;
        }
    }

    public static class Builder {
        private Context context;
        private ArrayList<GuideRes> resIds=new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's list object itself, so later changes to that list are seen by the tap
         * handler.
         */
        public Builder setResIdS(ArrayList<GuideRes> resIds) {
            this.resIds=resIds;
            return this;
        }
        public GuideDialog create() {
            LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final GuideDialog dialog = new GuideDialog(context,R.style.guide_dialog);
            View layout = inflater.inflate(R.layout.dialog_guide, null);
            dialog.setContentView(layout);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            final FrameLayout content= layout.findViewById(com.tellalix.estages.R.id.content);
            final TextView skip= layout.findViewById(R.id.skip_button);
            dialog.setCanceledOnTouchOutside(false);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            content.getLayoutParams();
            if (resIds.size()!=0){
                content.setBackgroundResource(resIds.get(0).resId);
                dialog.select=0;
                FrameLayout.LayoutParams parans= (FrameLayout.LayoutParams) skip.getLayoutParams();
                if (resIds.get(0).grative==1){
                    parans.gravity= Gravity.END|Gravity.BOTTOM;
                }else {
                    parans.gravity=Gravity.END|Gravity.TOP;
                }
                skip.setLayoutParams(parans);
            }
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.select==-1){

                    }else {
                        // Example with three pages: taps at select 0 and 1 show pages 1 and 2 and
                        // advance select to 2, and the next tap finds 2 >= 2 and dismisses. With
                        // an empty list, select starts at -1, the first tap only moves it to 0,
                        // and the second tap dismisses because 0 >= -1.
                        if (dialog.select>=resIds.size()-1){
                            dialog.dismiss();
                            return;
                        }else {
                            content.setBackgroundResource(resIds.get(dialog.select+1).resId);
                            FrameLayout.LayoutParams parans= (FrameLayout.LayoutParams) skip.getLayoutParams();
                            if (resIds.get(dialog.select+1).grative==1){
                                parans.gravity= Gravity.END|Gravity.BOTTOM;
                            }else {
                                parans.gravity=Gravity.END|Gravity.TOP;
                            }
                            skip.setLayoutParams(parans);
                        }
                    }
                    dialog.select++;
                }
            });
            return dialog;
        }
    }
}
