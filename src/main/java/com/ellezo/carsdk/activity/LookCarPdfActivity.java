/*
 * Downloads an evaluation report PDF from the URL given to launch and shows it in a scrollable
 * PDFView. findWidgets queues the download on the shared download queue with this activity as
 * listener. initComponent creates the wait dialog, which onStart shows and onDownloadError or
 * onFinish dismisses. onFinish finds the file through the stored downloadRequest rather than its
 * filePath argument, and onDestroy cancels the request.
 */
package com.ellezo.carsdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.ellezo.carsdk.R;
import com.ellezo.carsdk.base.BaseActivity;
import com.ellezo.carsdk.config.EllezoConfig;
import com.ellezo.carsdk.dialog.WaitDialog;
import com.ellezo.carsdk.http.CallServer;
import com.ellezo.carsdk.util.IntentUtil;
import com.ellezo.carsdk.util.ToastUtils;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;

/**
 * 查看评估报告PDF
 */

public class LookCarPdfActivity extends BaseActivity implements DownloadListener {

    private PDFView pdfView;
    String pdfname;
    String type;
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_car_activity_carpdf);
    }

    public static void launch(Activity activity, String pathUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("pathurl", pathUrl);
        IntentUtil.start_activity(activity, LookCarPdfActivity.class, bundle);
    }

    @Override
    protected void findWidgets() {
        initToolbar("评估报告详情");
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        String pad = getIntent().getStringExtra("pathurl");
        pdfView = (PDFView) findView(R.id.pdfView);
        loadContract(pad);
    }

    /**
     * Download id handed to the queue; the callbacks receive it as what but never branch on it.
     */
    private static final int NOHTTP_STATE = 1;
    private DownloadRequest downloadRequest;

    Dialog mDialog;

    @Override
    protected void initComponent() {
        mDialog = WaitDialog.createLoadingDialog(this, EllezoConfig.LoadWiat);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void loadContract(String pathUrl) {
        String eAPath = pathUrl;
        // With a null or empty URL no download is queued, so the dialog never appears and the view
        // stays blank.
        if (!TextUtils.isEmpty(eAPath)) {
            // The name is the URL's last path segment plus the current time in milliseconds and a
            // random number from 0 to 999, so ".../report.pdf" becomes "report.pdf" followed by
            // those digits and each opening writes a new file; a URL without "/" keeps its whole
            // text as the segment.
            String name = eAPath.substring(eAPath.lastIndexOf("/") + 1);
            String fileName = name + System.currentTimeMillis() + ((int) (Math.random() * 1000));
            downloadRequest = NoHttp.createDownloadRequest(eAPath, this.getExternalCacheDir().getPath() + "/pdfFiles", fileName, true, false);
            CallServer.getDownloadInstance().add(NOHTTP_STATE, downloadRequest, this);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        // The null and showing checks let this run whether or not the dialog was created or ever
        // shown.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        ToastUtils.custom("加载失败");
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {

    }

    @Override
    public void onFinish(int what, String filePath) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Opens the file at the request's directory and name, starting on the first page with a
        // drag handle and rendered annotations.
        String path = downloadRequest.getFileDir();
        String fileName = downloadRequest.getFileName();
        File filess = new File(path, fileName);

        pdfView.fromFile(filess)
                .defaultPage(0)
                .scrollHandle(new DefaultScrollHandle(this))
                .enableAnnotationRendering(true)
                .load();
    }


    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity,
        // and cancelling stops a running download from calling back into this destroyed screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCancel(int what) {

    }
}
