/*
 * Runs a contract-signing screen. The launch bundle supplies a signing bean and a contract list.
 * From that list it picks the contracts that need hand-written transcription and are not done yet,
 * then downloads and shows each one's PDF in turn. Tapping submit opens a hand-draw dialog. The
 * drawn images are uploaded one after another, and their returned file names are paired with the
 * contract's mark list and posted. Each successful reply moves `currentpos` on to the next
 * contract. After the last one, the bean's sign method decides whether to call
 * `Utils.signContract` directly or first switch the screen to whole-list signing mode.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.gson.Gson;
import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.dialog.BackDialog;
import com.ellezo.sign.dialog.HandDrawDialog;
import com.ellezo.sign.dialog.WaitDialog;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.UploadPicBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.interf.OnDrawSignListener;
import com.ellezo.sign.interf.OnUploadListener;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SignFileUpload;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Tool;
import com.ellezo.sign.util.Urls;
import com.ellezo.sign.util.Utils;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeSignActivity extends BaseActivity implements View.OnClickListener, DownloadListener {
    /**
     * Request id for the H018 post; `httpListener` uses it to recognise the reply.
     */
    private static final int REQUST_MAKE_SIGN = 4;
    String contractBatchNo;
    TextView mSubmitTv;
    private PDFView pdfView;
    private DownloadRequest downloadRequest;
    Dialog mDialog;
    public final int REQUST_SAVEINFO = 239;
    List<ContractBean> contractBeanList;
    ElectronSignBean electronSignBean;
    /**
     * Keys for the `markPic` object in `SubmitSign`, matched by index with `netpic`.
     */
    private List<String> markList;
    private String contentHand;
    private int total = 0;
    private int signed = 0;
    /**
     * Added to `currentpos` when the listener checks whether every pending transcription has been
     * submitted.
     */
    private int tempsigned = 0;
    private StringRequest request;
    /**
     * Fixed at "1" here; it is passed to the draw dialog, and `onClick` checks it before opening
     * that dialog.
     */
    private String isNeedHand = "1";
    String tempcontractBatchNo;
    TextView mCountTv;
    TextView mContractNameTv;
    int makeCount;
    /**
     * Index into `makeContractList` of the contract on screen; it only advances after a successful
     * H018 reply.
     */
    int currentpos = 0;
    public BottomSheetDialog mBottomSheetDialog;
    /**
     * Local paths of drawn images still to upload, consumed from the front; `netpic` collects the
     * returned file names in upload order.
     */
    List<String> listpic = new ArrayList<>();
    List<String> netpic = new ArrayList<>();
    private boolean isfirstcount;
    private boolean isfirstsign;
    /**
     * The submit button's text also acts as state: `onClick` only opens the draw dialog while the
     * text equals `MAKE_SIGN`, so switching to `MAKE_HAND` disables transcription.
     */
    public String MAKE_SIGN = "已阅读并摘抄";
    public String MAKE_HAND = "已阅读并签名";
    int totalSize;
    List<ContractBean> makeContractList = new ArrayList<>();
    /**
     * "0" means transcription mode; the listener sets it to "1" before calling `initData` to show
     * the full contract list.
     */
    String signmodle = "0";

    /**
     * Stores the bean under "data" and the list under "contract_data", the keys `findWidgets`
     * reads back, and starts this screen for a result with request code 124.
     */
    public static void launch(Activity mainResultDisplay, ElectronSignBean electronSignBean, List<ContractBean> contractBeanList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putSerializable("contract_data", (Serializable) contractBeanList);
        IntentUtil.startActivtyForResult(mainResultDisplay, MakeSignActivity.class, bundle, 124);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_contractsign);
    }

    @Override
    protected void findWidgets() {
        initToolbar("内容摘抄");
        mSubmitTv= (TextView) findView(R.id.tv_submit);
        mCountTv = (TextView) findView(R.id.tv_count);
        mContractNameTv= (TextView) findView(R.id.tv_contract_name);
        pdfView= (PDFView) findView(R.id.pdfView);
        electronSignBean= (ElectronSignBean) getIntent().getSerializableExtra("data");
        // The activity must be started through `launch`, because `contractBeanList.size()` is
        // called right away.
        contractBeanList= (List<ContractBean>) getIntent().getSerializableExtra("contract_data");
        total=contractBeanList.size();
        // Keeps only contracts whose `isNeedHand` is "1" and whose `abstractStatus` is not "1".
        // Example: flags ("1","0"), ("1","1"), ("0",anything) keep only the first, so `makeCount`
        // is 1.
        for(ContractBean contractBean:contractBeanList){
            if("1".equals(contractBean.getIsNeedHand())){
                if(!"1".equals(contractBean.getAbstractStatus())){
                    makeContractList.add(contractBean);
                }
            }
        }
        makeCount=makeContractList.size();
    }

    /**
     * In mode "0" it refills the pending list and shows the first pending contract. In mode "1" it
     * retitles the toolbar, sets the button to `MAKE_HAND`, shows the signed counter and loads the
     * first contract of the full list, or shows a toast when the list is empty.
     */
    private void initData() {
        mSubmitTv.setVisibility(View.VISIBLE);
        total=contractBeanList.size();
        if("0".equals(signmodle)){
            for(ContractBean contractBean:contractBeanList){
                if("1".equals(contractBean.getIsNeedHand())){
                    if(!"1".equals(contractBean.getAbstractStatus())){
                        makeContractList.add(contractBean);
                    }
                }
            }
            makeCount=makeContractList.size();
            if(makeContractList.size()!=0) {
                LoadPdf(makeContractList.get(0).getContractPdfUrl(), makeContractList.get(0).getTempName());
                mSubmitTv.setText(MAKE_SIGN);
            }
        }else{
            if(contractBeanList.size()!=0) {
                SetToolbar("客户签约");
                mSubmitTv.setText(MAKE_HAND);
                mCountTv.setVisibility(View.VISIBLE);
                LoadPdf(contractBeanList.get(0).getContractPdfUrl(), contractBeanList.get(0).getTempName());
                ContractCount();
            }else{
                Toast.custom("暂无合同");
            }
        }
    }

    private void ContractCount() {
        // Builds coloured HTML with `total` and `signed` in red; for example, with total 3 and
        // signed 0 both numbers appear in red between the grey text.
        mCountTv.setText(Html.fromHtml("<font color='#282828'>本次签约，需要签署</font><font color='#FF0000'>" + total + "</font><font color='#282828'>份协议,已签署</font><font color='#FF0000'>" + signed + "</font><font color='#282828'>份</font>"));
    }

    @Override
    protected void initComponent() {
        // This loading dialog wraps each PDF download; touching outside it does not close it.
        mDialog = WaitDialog.createLoadingDialog(this, Config.ContractSign);
        mDialog.setCanceledOnTouchOutside(false);
        // Opens the first pending contract. With no pending contract, nothing is loaded and the
        // button text is left as the layout set it.
        if(makeContractList.size()!=0){
            LoadPdf(makeContractList.get(0).getContractPdfUrl(),makeContractList.get(0).getTempName());
            mSubmitTv.setText(MAKE_SIGN);
            mSubmitTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
       mSubmitTv.setOnClickListener(this);
        // Empties the external cache folder on start, so earlier PDFs saved under its `pdfFiles`
        // subfolder do not build up.
        if(new File(getExternalCacheDir().getPath()).exists()) {
            Tool.delAllFile(getExternalCacheDir().getPath());
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Handles the H018 reply. Only code "0" counts as success; any other code shows the server's
     * `msg`. A JSON parse error is only printed, so the screen stays on the current contract.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String result = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if ("0".equals(jsonObject.getString("code"))) {
                    if (what == REQUST_MAKE_SIGN) {
                        currentpos++;
                        // Example with `makeCount` 2: the first success makes `currentpos` 1, and
                        // 1 < 2 loads `makeContractList.get(1)`; the second success makes it 2,
                        // and 2 >= 2 hides the button and moves on to signing.
                        if(currentpos+tempsigned>=makeCount) {
                            mSubmitTv.setVisibility(View.GONE);
                            // Sign method "0" goes straight to `Utils.signContract`. Method "1"
                            // first resets the index and switches to mode "1" so the full list is
                            // shown. Any other value only shows a hint and hands nothing off.
                            if ("0".equals(electronSignBean.getSignMethod())) {
                                Utils.signContract(MakeSignActivity.this, Utils.addContractText(contractBeanList), total, electronSignBean);
                            } else if ("1".equals(electronSignBean.getSignMethod())) {
                                currentpos=0;
                                signmodle="1";
                                initData();
                                Utils.signContract(MakeSignActivity.this, Utils.addContractText(contractBeanList), total, electronSignBean);
                            } else {
                                Toast.custom(getString(R.string.ellezo_sgnmethod_hint));
                            }
                        }else{
                            LoadPdf(makeContractList.get(currentpos).getContractPdfUrl(),makeContractList.get(currentpos).getTempName());
                        }
                    }
                } else {
                    Toast.custom(jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailed(int what) {
            super.onFailed(what);

        }
    };
    /**
     * Posts H018 for the current contract, using its id as `signUserId`. `markPic` maps
     * `markList.get(i)` to `netpic.get(i)` for each uploaded name, so `markList` needs at least as
     * many entries as `netpic`.
     */
    private void SubmitSign() {
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("serviceId", "H018");
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("taskCode", electronSignBean.getTaskCode());
            object.put("processDefKey", electronSignBean.getProductCode());
            object.put("signUserId", makeContractList.get(currentpos).getId());
            JSONObject jsonObject=new JSONObject();
            if(netpic.size()!=0){
                for(int i=0;i<netpic.size();i++){
                    jsonObject.put(markList.get(i),netpic.get(i));
                }
            }
            object.put("markPic", jsonObject);
            request.setDefineRequestBodyForJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_MAKE_SIGN, request, httpListener, true, false, true, Config.LoadWiat);
    }
    SignFileUpload signFileUpload;
    /**
     * Uploads images one at a time. Each success drops the head of `listpic` and appends the
     * returned name to `netpic`. Example with images A and B: upload A leaves [B] and [nameA];
     * upload B leaves [] and [nameA, nameB]; then `SubmitSign` runs.
     */
    private void Submit() {
        signFileUpload = new SignFileUpload(this, new OnUploadListener() {

            @Override
            public void onUploadSuccess(String result) {
                Gson gson = new Gson();
                UploadPicBean original = gson.fromJson(result, UploadPicBean.class);
                String fileName = original.getFileName();
                // Ignores an upload reply that arrives after `listpic` has already emptied.
                if(listpic.isEmpty()){
                    return;
                }
                listpic.remove(0);
                netpic.add(fileName);
                if(listpic.size()==0){
                    SubmitSign();
                }else{
                    ossUpload();
                }
            }

            @Override
            public void onDownloadFailed() {

            }
        });
        ossUpload();
    }
    /**
     * Always uploads the head of the list; with an empty list it shows a toast and nothing is
     * posted.
     */
    private void ossUpload() {
        if(listpic.size()>0) {
            signFileUpload.OssUpload(listpic.get(0),electronSignBean);
        }else{
            Toast.custom("无图片上传");
        }
    }
    /**
     * The contract name is set even when the URL is empty, though then nothing downloads. The file
     * name is the URL's last segment plus the current millis and a random 0–999, so repeated loads
     * of one URL get different files. The download uses id 1 and reports to this activity.
     */
    private void LoadPdf(String url,String contractName) {
        mContractNameTv.setText(contractName);
        if (!TextUtils.isEmpty(url)) {
            String fileName = url.substring(url.lastIndexOf("/") + 1) + System.currentTimeMillis() + (int) (Math.random() * 1000);
            downloadRequest = NoHttp.createDownloadRequest(Utils.PicChange(url), getExternalCacheDir().getPath() + "/pdfFiles", fileName, true, false);
            CallServer.getDownloadInstance().add(1, downloadRequest, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both lists are cleared before a new round, so names from an earlier attempt cannot leak
        // into the next H018 body.
        if (v.getId() == R.id.tv_submit) {
            //图片批量上传
            listpic.clear();
            netpic.clear();
            if(mSubmitTv.getText().toString().equals(MAKE_SIGN)){
                if("1".equals(isNeedHand)) {
                    SignDialog();
                }
            }
        }

    }
    HandDrawDialog signDialog;
    /**
     * Takes the mark list and hand-written content from the contract at `currentpos` and hands
     * them to the dialog. The dialog's callback delivers the drawn image paths, which are appended
     * after the clears below, and then starts `Submit`.
     */
    private void SignDialog() {
        signDialog = new HandDrawDialog(this, new OnDrawSignListener() {
            @Override
            public void onUploadSuccess(String result,List<String> listpic) {
                signDialog.dismiss();
                MakeSignActivity.this.listpic.addAll(listpic);
                Submit();
            }

            @Override
            public void onDownloadFailed() {

            }
        });
        listpic.clear();
        netpic.clear();
        markList=makeContractList.get(currentpos).getMarkList();
        contentHand=makeContractList.get(currentpos).getContentHand();
        signDialog.setIsNeedHand(isNeedHand);
        signDialog.setContentHand(contentHand);
        signDialog.setMarkList(markList);
        signDialog.showUpdataSucceed();
    }
/********************************************** 下载  **************************************************/

    @Override
    public void onDownloadError(int what, Exception exception) {
        // On a failed download, the loading dialog is closed and a toast is shown; the viewer
        // keeps whatever it showed before.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        Toast.custom("合同加载失败");
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        // Shows the loading dialog only if it is not already showing.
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
        // Opens the file from the folder and name stored on `downloadRequest`, the request created
        // by the latest `LoadPdf` call.
        String fileFolder = downloadRequest.getFileDir();
        String fileName = downloadRequest.getFileName();
        File pdfFile = new File(fileFolder, fileName);

        // Shows the PDF from its first page, with a scroll handle and annotations rendered.
        pdfView.fromFile(pdfFile).defaultPage(0).scrollHandle(new DefaultScrollHandle(this)).enableAnnotationRendering(true).load();
    }

    @Override
    public void onCancel(int what) {

    }
    @Override
    public void onBackPressed() {
        // Back opens `BackDialog` instead of closing the screen directly.
        new BackDialog(this).showback();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the activity is destroyed, so its window does not
        // outlive the activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
