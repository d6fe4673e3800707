package com.elnoria.hschefu.oa.oasystem.module.facesign.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.facesign.common.model.QueuingInfo;

/**
 * Shown while the user waits in the RTC face-sign queue. While it is up it follows the queue's
 * web socket (RtcWebSocket) and shows the place in line it reports. Only its cancel button closes it, and
 * that reports to the OnCancelQueueListener.
 */
public class RtcQueuingDialog extends Dialog {

    public interface OnCancelQueueListener {
        void onCancelQueue();
    }

    private OnCancelQueueListener mListener;
    private final TextView mPositionTV;
    private final TextView mTimeTV;

    private final RtcQueueCallback mQueueCallback = new RtcQueueCallback() {
        @Override
        public void queuingInfoChanged(QueuingInfo info) {
            // The socket reports from its own thread.
            mPositionTV.post(new Runnable() {
                @Override
                public void run() {
                    showInfo(info);
                }
            });
        }
    };

    public RtcQueuingDialog(Context context) {
        super(context, R.style.VideoFullScreenTheme);
        setCancelable(false);
        setContentView(R.layout.dialog_queuing);
        mPositionTV = findViewById(R.id.tv_queue_position);
        mTimeTV = findViewById(R.id.tv_queue_time);
        mPositionTV.setText(R.string.queuing);
        mTimeTV.setVisibility(View.GONE);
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

    @Override
    protected void onStart() {
        super.onStart();
        RtcWebSocket.getInstance().registerCallback(mQueueCallback);
    }

    @Override
    protected void onStop() {
        RtcWebSocket.getInstance().unregisterCallback(mQueueCallback);
        super.onStop();
    }

    private void showInfo(QueuingInfo info) {
        mPositionTV.setText(getContext().getString(R.string.queuing_position, info.getPosition()));
    }
}
