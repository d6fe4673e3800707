/*
 * Shows a full-screen, non-cancelable dialog that uploads one recording file and reports its
 * progress and result. The caller sets the file path and business id when building the dialog, and
 * must call startUpload() to begin the upload. The upload runs through VideoSignApi, and its
 * progress listener and response callback update the bar and swap the stop, reupload and close
 * buttons. show() registers a meeting SDK callback, and dismissing the dialog unregisters it. That
 * callback also updates the same views, but only for events about this exact file path.
 * mUploadStopped is shared by these paths so that network results arriving after Stop leave the UI
 * alone.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshDetailEvent;
import com.elnoria.hschefu.oa.oasystem.module.videosign.network.ProgressListener;
import com.elnoria.hschefu.oa.oasystem.module.videosign.network.VideoSignApi;
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecUploadDialog extends Dialog implements DialogInterface.OnDismissListener {

    private static final String TAG = "RecUploadDialog";

    private ProgressBar mUploadPB = null;
    private String mFilePath = null;
    private String businessId = null;
    /**
     * Set by the Stop button and cleared by startUpload(); the progress listener, onResponse and
     * uploadFail() all return early while it is true.
     */
    private boolean mUploadStopped = false;
    /**
     * Replaced on every startUpload(), so Stop cancels only the most recent call.
     */
    private Call<BaseResponse2<String>> mUploadCall = null;

    private View mStopUploadBtn = null;
    private View mReuploadBtn = null;
    private View mCloseBtn = null;
    private TextView mUploadTV = null;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stop cancels the network upload and asks the meeting SDK to cancel its upload of
            // this path, then dismisses the dialog, which also unregisters the SDK callback.
            if (view.getId() == R.id.btn_stopupload) {
                mUploadStopped = true;
                if (mUploadCall != null) {
                    mUploadCall.cancel();
                }
                if (mFilePath != null) {
                    QualerexVideoMeeting.getInstance().cancelUploadRecordFile(mFilePath);
                }
                dismiss();
            } else if (view.getId() == R.id.btn_reupload) {
                startUpload();
            } else if (view.getId() == R.id.btn_close) {
                dismiss();
            }
        }
    };

    private ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(long uploaded, long total, boolean done) {
            if (TextUtils.isEmpty(mFilePath) || mUploadStopped) return;
            if (mUploadPB != null) {
                // Converts bytes to a whole percent through double division, e.g. 512 of 2048
                // bytes gives 0.25 * 100 = 25.
                mUploadPB.setProgress((int) ((double) uploaded / (double) total * 100));
            }
        }
    };

    private Callback<BaseResponse2<String>> uploadCallback = new Callback<BaseResponse2<String>>() {
        @Override
        public void onResponse(Call<BaseResponse2<String>> call,
                               Response<BaseResponse2<String>> response) {
            if (TextUtils.isEmpty(mFilePath) || mUploadStopped) return;
            try {
                // The body is passed through convertData() only when its code is empty, before the
                // success test below reads it.
                if (TextUtils.isEmpty(response.body().code))
                    response.body().convertData();
                // Success is code "0" or header.ret "S", and also needs non-null data, which is
                // used as the file URL; any exception, such as a null body, counts as failure.
                if (TextUtils.equals("0", response.body().code)
                        || response.body().header.ret.equals("S")) {
                    if (response.body().data != null) {
                        uploadSuccess(response.body().data);
                    } else {
                        uploadFail();
                    }
                } else {
                    uploadFail();
                }
            } catch (Exception e) {
                uploadFail();
            }
        }

        @Override
        public void onFailure(Call<BaseResponse2<String>> call, Throwable t) {
            // This also runs for a call cancelled by Stop, and uploadFail() then returns early
            // because mUploadStopped is set.
            uploadFail();
        }

    };

    private CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {
        @Override
        public void notifyRecordFileUploadProgress(String fileName, int percent) {
            // SDK events for any other file are ignored by comparing the whole path string.
            if (mFilePath == null || !fileName.equals(mFilePath)) return;
            if (mUploadPB != null)
                mUploadPB.setProgress(percent);
        }

        @Override
        public void uploadRecordFileErr(String fileName, int err) {
            if (mFilePath == null || !fileName.equals(mFilePath)) return;
            // After an SDK error only Close is shown, so no reupload is offered from this path.
            mStopUploadBtn.setVisibility(View.GONE);
            mReuploadBtn.setVisibility(View.GONE);
            mCloseBtn.setVisibility(View.VISIBLE);
            mUploadTV.setText(fileName + "\n" + getContext().getString(R.string.upload_fail));
        }

        @Override
        public void uploadRecordFileSuccess(String fileName, String fileUrl) {
            if (mFilePath == null || !fileName.equals(mFilePath)) return;
            mStopUploadBtn.setVisibility(View.GONE);
            if (mUploadPB != null)
                mUploadPB.setProgress(mUploadPB.getMax());
            mReuploadBtn.setVisibility(View.GONE);
            mCloseBtn.setVisibility(View.VISIBLE);
            mUploadTV.setText(fileName + "\n" + getContext().getString(R.string.upload_finished));
            Log.d(TAG, "recFileUploadSuccess fileName:" + fileName + "fileUrl:" + fileUrl);
        }

        @Override
        public void notifyRecordFileStateChanged(String fileName, RECORD_FILE_STATE record_file_state) {
            super.notifyRecordFileStateChanged(fileName, record_file_state);
        }

    };

    public RecUploadDialog(Context context, String filePath, String businessId) {
        super(context, R.style.VideoFullScreenTheme);
        mFilePath = filePath;
        this.businessId = businessId;
        // The back key cannot dismiss the dialog, so Stop and Close are the only ways out.
        setCancelable(false);
        initViews();
        // The upload is not started here, and the caller must still call startUpload().
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pairs with the registration in show(), so the SDK stops calling into a dismissed dialog.
        QualerexVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
    }

    @Override
    public void show() {
        super.show();
        QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_record_upload, null);
        setContentView(contentView);

        mUploadPB = contentView.findViewById(R.id.pb_upload);

        mStopUploadBtn = contentView.findViewById(R.id.btn_stopupload);
        mReuploadBtn = contentView.findViewById(R.id.btn_reupload);
        mCloseBtn = contentView.findViewById(R.id.btn_close);
        mStopUploadBtn.setOnClickListener(mOnClickListener);
        mReuploadBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);

        mUploadTV = contentView.findViewById(R.id.tv_upload);
        mUploadTV.setText(mFilePath + "\n" + getContext().getString(R.string.uploading));
    }

    public void startUpload() {
        if (mFilePath == null) return;
        mUploadStopped = false;
        String serverPath = "/android_sdk/" + mFilePath;

        // The remote name is the business id, an underscore, the current millisecond time and
        // ".mp4", e.g. business id "A1" at time 123 gives "A1_123.mp4".
        mUploadCall = VideoSignApi.INSTANCE.uploadVideo(new File(mFilePath)
                , businessId + "_" + System.currentTimeMillis() + ".mp4"
                , progressListener
                , uploadCallback);
        Log.d(TAG, "startUpload:" + mFilePath +
                " server:" + businessId + "_" + System.currentTimeMillis() + ".mp4");
        // While a transfer runs, only Stop is visible.
        mStopUploadBtn.setVisibility(View.VISIBLE);
        mReuploadBtn.setVisibility(View.GONE);
        mCloseBtn.setVisibility(View.GONE);
    }

    /**
     * Reached only from onResponse, which has already checked mUploadStopped; fills the bar to its
     * maximum and posts RefreshDetailEvent on the default EventBus.
     */
    private void uploadSuccess(String fileUrl) {
        mStopUploadBtn.setVisibility(View.GONE);
        if (mUploadPB != null)
            mUploadPB.setProgress(mUploadPB.getMax());
        mReuploadBtn.setVisibility(View.GONE);
        mCloseBtn.setVisibility(View.VISIBLE);
        mUploadTV.setText(mFilePath + "\n" + getContext().getString(R.string.upload_finished));
        Log.d(TAG, "recFileUploadSuccess fileName:" + mFilePath + "fileUrl:" + fileUrl);
        EventBus.getDefault().post(new RefreshDetailEvent());
    }

    private void uploadFail() {
        // Suppresses the failure UI once the user has stopped the upload, because cancellation
        // also ends here.
        if (TextUtils.isEmpty(mFilePath) || mUploadStopped) return;
        mStopUploadBtn.setVisibility(View.GONE);
        mReuploadBtn.setVisibility(View.GONE);
        mCloseBtn.setVisibility(View.VISIBLE);
        mUploadTV.setText(mFilePath + "\n" + getContext().getString(R.string.upload_fail));
    }
}
