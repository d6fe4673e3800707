package com.elnoria.hschefu.oa.oasystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;

/**
 * Two-button message dialog built through its Builder, whose confirm button needs network
 * connectivity.
 */
public class IOSTextDialog extends Dialog{

    public IOSTextDialog(@NonNull Context context) {
        super(context);
    }

    IOSTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSTextDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Every setter is optional; a text left null keeps the text from the layout.
     */
    /** A confirm listener (setConfirmListener takes any View.OnClickListener). */
    public interface onConfirmListeners extends View.OnClickListener {
    }

    public static class Builder{
        private Context context;
        private CharSequence confirmText;
        private CharSequence cancelText;

        private View.OnClickListener mConfirmListener;
        private View.OnClickListener mCancelListener;

        private CharSequence contentText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            this.mConfirmListener = listener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            this.mCancelListener = listener;
            return this;
        }

        public Builder setConfirmText(CharSequence text) {
            confirmText = text;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            contentText = text;
            return this;
        }

        public Builder setCancelText(CharSequence text) {
            cancelText = text;
            return this;
        }

        public IOSTextDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final IOSTextDialog dialog = new IOSTextDialog(context, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.dialog_ios_text, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView mTextView = layout.findViewById(R.id.text_view);
            TextView cancelTextView = layout.findViewById(R.id.cancel_button);
            TextView mOkButton = layout.findViewById(R.id.ok_button);
            // the layout also holds the staff dialog's pair of buttons
            layout.findViewById(R.id.cancelTv).setVisibility(View.GONE);
            layout.findViewById(R.id.confirmTv).setVisibility(View.GONE);

            // Back and outside touches do nothing, so only the two buttons can close it.
            dialog.setCancelable(false);

            // confirming only goes through while a network connection is available
            mOkButton.setOnClickListener(v -> {
                boolean isConnected;
                // With no active network getActiveNetworkInfo returns null, so the call below
                // throws and the click is ignored.
                try {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    isConnected = activeNetwork.isConnectedOrConnecting();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading connectivity leaves the dialog open and skips the
                    // confirm listener.
                    return;
                }
                // While offline, tapping confirm does nothing; the user has to cancel or try
                // again.
                if (!isConnected) {
                    return;
                }
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(v);
                }
                dialog.dismiss();
            });
            if(confirmText != null)
                mOkButton.setText(confirmText);
            if(cancelText != null)
                cancelTextView.setText(cancelText);

            if(contentText != null)
                mTextView.setText(contentText);

            // Cancel always runs its listener and dismisses, whatever the network state.
            cancelTextView.setOnClickListener(v -> {
                if(mCancelListener != null)
                    mCancelListener.onClick(v);
                dialog.dismiss();
            });
            return dialog;
        }
    }
}
