package com.elnoria.hschefu.oa.oasystem.module.videosign.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;

/**
 * Shown while the user waits in the video-sign queue: the place in line (the SDK counts from 0)
 * and how long the user has waited, from the SDK's queuing info. Only its cancel button closes
 * it, and that reports to the OnCancelQueueListener.
 */
public class QueuingDialog extends Dialog {

    public interface OnCancelQueueListener {
        void onCancelQueue();
    }

    private OnCancelQueueListener mListener;

    public QueuingDialog(Context context, QueuingInfo queuingInfo) {
        super(context, R.style.VideoFullScreenTheme);
        setCancelable(false);
        setContentView(R.layout.dialog_queuing);
        TextView positionTV = findViewById(R.id.tv_queue_position);
        TextView timeTV = findViewById(R.id.tv_queue_time);
        positionTV.setText(context.getString(R.string.queuing_position, queuingInfo.position + 1));
        timeTV.setText(context.getString(R.string.queuing_time, queuingInfo.queuingTime));
        findViewById(R.id.btn_cancel_queue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancelQueue();
                }
            }
        });
    }

    public void setOnCancelQueueListener(OnCancelQueueListener listener) {
        mListener = listener;
    }
}
