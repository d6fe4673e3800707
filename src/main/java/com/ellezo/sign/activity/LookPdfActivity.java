/*
 * Shows a series of contract PDFs one at a time, downloading each from its URL before rendering
 * it. initComponent starts with the first contract, and loadContract queues a NoHttp download that
 * reports back through this activity's DownloadListener methods. onFinish renders the file and
 * calls checkFinish, which switches the button label once the last index is reached. onClick
 * advances contractIndex, and the label then decides whether to load the next contract or close. A
 * single loading dialog is shown on download start and dismissed on finish, on error and in
 * onDestroy.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.dialog.WaitDialog;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Utils;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class LookPdfActivity extends BaseActivity implements DownloadListener, View.OnClickListener {
    Dialog mDialog;
    private static final int NOHTTP_STATE = 1;
    TextView mSubmitTv;
    private DownloadRequest downloadRequest;
    String pdfname, type;
    List<ContractBean> contractBeanList;
    /**
     * The button text doubles as state: onClick compares against NEXT to decide between loading
     * another contract and finishing.
     */
    public final String NEXT = "阅读下一份";
    public final String READ_COMPLETED = "已阅读完";
    /**
     * Index of the contract on screen; onClick increments it before reading the list, so it is one
     * ahead until the new load starts.
     */
    int contractIndex = 0;

    private PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_lookpdf);
    }

    public static void launch(Activity activity, String pdfname, List<ContractBean> contractBeanList) {
        Bundle bundle = new Bundle();
        bundle.putString("name", pdfname);
        // The list must be a Serializable implementation such as ArrayList, or the cast fails.
        bundle.putSerializable("data", (Serializable) contractBeanList);
        IntentUtil.start_activity(activity, LookPdfActivity.class, bundle);
    }

    @Override
    protected void findWidgets() {
        pdfname = getIntent().getStringExtra("name");
        contractBeanList = (List<ContractBean>) getIntent().getSerializableExtra("data");
        initToolbar(pdfname);
        pdfView = findView(R.id.pdfView);
        mSubmitTv = findView(R.id.tv_submit);
        mSubmitTv.setText(NEXT);
    }

    @Override
    protected void initComponent() {
        mDialog = WaitDialog.createLoadingDialog(this, Config.ContractSign);
        mDialog.setCanceledOnTouchOutside(false);

        // With no contracts nothing is loaded and the button is not made visible, leaving the user
        // only the toolbar to leave.
        if (contractBeanList == null || contractBeanList.size() == 0) return;
        mSubmitTv.setVisibility(View.VISIBLE);
        loadContract(contractBeanList.get(0).getContractPdfUrl(), contractBeanList.get(contractIndex).getTempName());

    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);
    }

    private void loadContract(String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            String nickName = url.substring(url.lastIndexOf("/") + 1);
            // A timestamp and a random 0 to 999 suffix keep repeated downloads apart; for a URL
            // ending in "/a.pdf" the file is named "a.pdf" plus the current millis plus that
            // number.
            String fileName = nickName + System.currentTimeMillis() + (int) (Math.random() * 1000);
            downloadRequest = NoHttp.createDownloadRequest(Utils.PicChange(url), getExternalCacheDir().getPath() + "/pdfFiles", fileName, true, false);
            CallServer.getDownloadInstance().add(NOHTTP_STATE, downloadRequest, this);
        } else {
            // A contract without a URL shows a bundled blank PDF instead, and checkFinish still
            // runs so the label can advance past it.
            pdfView.fromAsset("blank.pdf")
                    .defaultPage(0)
                    .scrollHandle(new DefaultScrollHandle(LookPdfActivity.this))
                    .enableAnnotationRendering(true)
                    .load();
            checkFinish();
            Toast.custom("《" + title + "》合同生成失败。无法查看。");
            checkFinish();
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        //请求错误，返回错误
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The label is left unchanged, so on a failed download the user can still tap on to the
        // next contract.
        Toast.custom("合同加载失败");
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        //大小回调；
        if (!LookPdfActivity.this.isFinishing()) {
            if (mDialog != null) {
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        }
    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {
        //下载回调。progress, fileCount与大小对应。
    }

    @Override
    public void onFinish(int what, String filePath) {
        //下载成功
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The file is opened from the path that this download's callback reports.
        String dirPath = downloadRequest.getFileDir(); // 文件保存的文件夹。
        String fileName = downloadRequest.getFileName(); // 文件保存的文件名。
        File file = new File(filePath);

        pdfView
               .fromFile(file)
               .defaultPage(0)
               .scrollHandle(new DefaultScrollHandle(LookPdfActivity.this))
               .enableAnnotationRendering(true) //渲染设置
               .load();


        // Updated only after the render starts, so the label reaches READ_COMPLETED just as the
        // last contract appears.
        checkFinish();
    }

    @Override
    public void onCancel(int what) {
    }


    private void checkFinish() {
        // True once the index reaches the last position; with 3 contracts that happens at index 2,
        // since 2 >= 3 - 1.
        if (contractIndex >= contractBeanList.size() - 1) {
            mSubmitTv.setText(READ_COMPLETED);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            contractIndex++;
            // With 2 contracts: the first tap moves the index to 1 and loads the second, and
            // checkFinish then sets READ_COMPLETED. The next tap moves it to 2, which is out of
            // range, so the activity finishes.
            if (contractIndex < contractBeanList.size()) {
                if (mSubmitTv.getText().toString().equals(NEXT)) {
                    SetToolbar(contractBeanList.get(contractIndex).getTempName());
                    loadContract(contractBeanList.get(contractIndex).getContractPdfUrl(),contractBeanList.get(contractIndex).getTempName());
                } else {
                    finishActivity();
                }
            } else {
                finishActivity();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog and cancelling the download before super stops a window leak and
        // keeps download callbacks from reaching a destroyed activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        super.onDestroy();
    }

}
