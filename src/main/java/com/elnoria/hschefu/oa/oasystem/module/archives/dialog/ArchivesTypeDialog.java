/*
 * Builds a bottom dialog for choosing the archive type. The Builder inflates the layout, wires the
 * cancel icon and the two type options, and returns a dialog the caller must show. Picking an
 * option reports a status code to TypeListener and then dismisses the dialog. The electronic
 * option is hidden, so only the paper choice and cancel are reachable on screen.
 */
package com.elnoria.hschefu.oa.oasystem.module.archives.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;

/**
 * 选择档案类型 Dialog
 */
public class ArchivesTypeDialog extends Dialog {
    public ArchivesTypeDialog(@NonNull Context context) {
        super(context);
    }

    public ArchivesTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ArchivesTypeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public interface TypeListener {
        void onTypeSelect(String status);
    }

    public static class Builder {
        private Context context;
        private TypeListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(TypeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The handlers below read the builder's listener field at click time, so a listener set
         * after create() is still used.
         */
        public ArchivesTypeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only the theme is applied here; width, height and gravity are set on the window
            // afterwards.
            ArchivesTypeDialog dialog = new ArchivesTypeDialog(context, R.style.ios_dialog_bottom);

            // 获取布局文件
            View view = inflater.inflate(R.layout.dialog_archives_type, null);
            // 添加布局文件
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView cancelIv = view.findViewById(R.id.iv_cancel);
            TextView paperTv = view.findViewById(R.id.tv_paper);
            TextView electronicsTv = view.findViewById(R.id.tv_electronics);

            cancelIv.setOnClickListener(v -> dialog.dismiss());
            // Paper reports status "1", and the dialog closes whether or not a listener is set.
            paperTv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTypeSelect("1");
                }
                dialog.dismiss();
            });
            // Electronic reports status "2"; this handler runs only if the view is made visible
            // again.
            electronicsTv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTypeSelect("2");
                }
                dialog.dismiss();
            });

            // 隐藏电子版
            electronicsTv.setVisibility(View.GONE);

            // Edits the window's attribute object in place so the dialog spans the full width,
            // wraps its height and sits at the bottom edge.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width =  WindowManager.LayoutParams.MATCH_PARENT;
            lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;

            return dialog;
        }
    }
}
