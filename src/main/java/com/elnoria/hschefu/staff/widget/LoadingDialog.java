/*
 * Full-screen loading overlay that switches between an animated loading view and a reload view,
 * and records which phase it is in. Builder.create inflates the layout, wires the views and sizes
 * the window. The OnLoadingController callbacks then set state to LOAD_START, LOAD_COMPLETE or
 * LOAD_FAILED, showing or dismissing the dialog as needed. They also set the static
 * MyAnimationDrawable.isReload flag, which every instance shares.
 */
package com.elnoria.hschefu.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.base.BaseActivity;
import com.elnoria.hschefu.staff.interfaces.OnLoadingController;

public class LoadingDialog extends Dialog implements OnLoadingController {
    private ImageView animImage;
    private View loadingView;
    private View reloadingView;
    private OnLoadingController controller;
    /**
     * Starts at 0, which matches none of the three constants, so getState can tell a dialog that
     * was never started apart from one in any load phase.
     */
    private int state = 0;
    public static final int LOAD_START = 8801;
    public static final int LOAD_COMPLETE = 8802;
    public static final int LOAD_FAILED = 8803;
    private View reloadButton;
    private View.OnClickListener backListener;
    private View.OnClickListener reloadListener;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Package-private, so outside callers go through Builder, the only place that fills the view
     * fields the load callbacks use.
     */
    LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public int getState() {
        return state;
    }

    public void setController(OnLoadingController controller) {
        this.controller = controller;
    }


    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The parent handler runs first. Then a registered back listener runs, given a null View;
        // without one, the dialog dismisses itself.
        super.onBackPressed();
        if (backListener != null)
            backListener.onClick(null);
        else
            this.dismiss();
    }

    public void setReloadListener(View.OnClickListener reloadListener){
        // reloadButton is assigned only in Builder.create, so this must be called on a dialog made
        // by the builder.
        this.reloadListener = reloadListener;
        reloadButton.setOnClickListener(reloadListener);
    }
    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final LoadingDialog dialog = new LoadingDialog(context, R.style.loading_dialog);
            View layout = inflater.inflate(R.layout.dialog_waiting, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            //初始化控件
            dialog.animImage = layout.findViewById(R.id.loading_image);
            dialog.loadingView = layout.findViewById(R.id.loading_zone);
            dialog.reloadingView = layout.findViewById(R.id.reloading_zone);
            dialog.reloadButton = layout.findViewById(R.id.reload_button);

            // set the dialog size
            Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Both sides are set to the display's pixel size, so the dialog window covers the
            // screen while the wrap-content layout sits inside it.
            layoutParams.height = d.getHeight();
            layoutParams.width = d.getWidth();
            dialog.getWindow().setAttributes(layoutParams);

            return dialog;
        }
    }

    @Override
    public void loadingComplete() {
        state = LOAD_COMPLETE;
        // The shared flag is cleared. Dismiss is skipped when the dialog is hidden, so a repeat
        // call only re-records the state.
        MyAnimationDrawable.isReload = false;
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void loadingFailed() {
        state = LOAD_FAILED;
        MyAnimationDrawable.isReload = false;
        // Swaps to the reload zone and shows the dialog if it is hidden, so a failure reported
        // after loadingComplete brings the dialog back.
        reloadingView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        if (!this.isShowing()) {
            this.show();
        }
    }

    @Override
    public void loadingStart() {
        state = LOAD_START;
        reloadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The shared flag goes true before the animation is started. loadingComplete and
        // loadingFailed set it back to false.
        MyAnimationDrawable.isReload = true;
        MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.loading, animImage, null, null);
        if (!this.isShowing()) {
            this.show();
        }
    }
}
