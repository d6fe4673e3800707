/*
 * Drives a customer through signing a batch of electronic contracts: it registers the signing task
 * with the server, fetches the list of unsigned contracts, shows each one as a downloaded PDF,
 * collects hand-drawn images, uploads them and submits the signature. Every server call posts a
 * JSON body to one host with a serviceId, and the shared httpListener answers it; its switch on
 * the request id chains the next step, so the order is credittask, then loadData, then NextStep
 * and LookSign for each contract. The fields currentpos, tempsigned, signed and total, together
 * with the submit button's text, hold the progress state. onClick reads that state to decide
 * whether to open the next contract, sign the current one or show completion. PDF downloads report
 * back through the DownloadListener methods, which open only the newest file.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.LocalBroadcastManager;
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
import com.ellezo.sign.dialog.SignCompleteDialog;
import com.ellezo.sign.dialog.WaitDialog;
import com.ellezo.sign.entity.ContractSignBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.LookSignBean;
import com.ellezo.sign.entity.UploadPicBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.interf.OnDrawSignListener;
import com.ellezo.sign.interf.OnUploadListener;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同签约页
 */
public class ContractSignActivity extends BaseActivity implements View.OnClickListener,DownloadListener {
    /**
     * NOHTTP_STATE is the what value given to the download queue; the REQUST_ ids are the what
     * values that httpListener switches on to pick the next step.
     */
    private static final int NOHTTP_STATE = 1;
    private static final int REQUST_CHECK_SIGN = 2;
    private static final int REQUST_CREDITTASK = 3;
    private static final int REQUST_LOOKSIGN = 4;
    private static final int REQUST_SUBMIT_SIGN = 5;
    private static final int REQUST_NEWPDF = 6;
    private static final int REQUST_Auth = 94;
    public final int REQUST_SAVEINFO = 239;
    /**
     * Input passed in by launch; every request body reads order, user and bank fields from it, so
     * it has to be set once findWidgets has run.
     */
    ElectronSignBean electronSignBean;

    /**
     * Batch number of the contract now shown. NextStep sets it, and LookSign, SubmitSign and
     * getNewSignPDF send it.
     */
    String contractBatchNo;
    String tempcontractBatchNo;
    ContractSignBean contractSignBean;

    /**
     * Remote address of the PDF to show next; LoadPdf does nothing while it is empty.
     */
    String pdfUrl = "";

    /**
     * total and signed feed the counter text. tempsigned keeps the signed count from the server's
     * first list, so currentpos + tempsigned measures how far the whole batch has got; signed also
     * grows by one per successful submit.
     */
    private int total = 0;
    private int signed = 0;
    private int tempsigned = 0;
    /**
     * "1" means a hand-draw step with marks comes before the signature. LookSign's reply replaces
     * this value, and NextStep sets "0" for user types other than "0".
     */
    private String isNeedHand = "1";
    private String contentHand;
    /**
     * Keys for the mark images in SubmitSign's markPic, matched by position to the uploaded images
     * that come before the last one.
     */
    private List<String> markList;


    private StringRequest request;
    private DownloadRequest downloadRequest;

    TextView mSubmitTv;
    TextView mCountTv;
    TextView mContractNameTv;

    HandDrawDialog drawDialog;


    private boolean isfirstcount;
    private boolean isfirstsign;
    public BottomSheetDialog mBottomSheetDialog;
    private PDFView pdfView;
    Dialog mDialog;
    SignFileUpload signFileUpload;
    /**
     * Index into the unsigned contract list of the next contract to open; it goes up after a
     * contract is opened, not after it is signed.
     */
    int currentpos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_contractsign);
    }

    /**
     * Puts the bean under the key "data", which findWidgets reads back, and starts this screen for
     * a result with request code 124.
     */
    public static void launch(Activity from, ElectronSignBean mElectronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mElectronSignBean);
        IntentUtil.startActivtyForResult(from, ContractSignActivity.class, bundle, 124);
    }

    @Override
    protected void findWidgets() {

        initToolbar("客户签名");
        mSubmitTv = (TextView)findView(R.id.tv_submit);
        mCountTv = (TextView) findView(R.id.tv_count);
        mContractNameTv = (TextView) findView(R.id.tv_contract_name);
        pdfView = (PDFView)findView(R.id.pdfView);

        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initComponent() {
        // onStart shows this loading dialog for each PDF download, and onFinish or onDownloadError
        // dismisses it; the first server call, credittask, starts here.
        mDialog = WaitDialog.createLoadingDialog(this, Config.ContractSign);
        mDialog.setCanceledOnTouchOutside(false);
        credittask();
    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);
        // Tool.delAllFile is given the external cache path, which is where LoadPdf stores its
        // downloads under pdfFiles.
        File fileTemp = new File(getExternalCacheDir().getPath());
        if (fileTemp.exists()) {
            Tool.delAllFile(getExternalCacheDir().getPath());
        }

    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
        // Shows the wait dialog while a PDF download runs; onFinish or onDownloadError closes it.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {
    }

    @Override
    public void onFinish(int what, String filePath) {
        // The file path is rebuilt from the last created download request. The file that opens is
        // the one from the most recent LoadPdf call; completions of earlier requests are ignored.
        String fileDir = downloadRequest.getFileDir();
        String fileName = downloadRequest.getFileName();
        File pdfFile = new File(fileDir,fileName);
        if (filePath != null && !pdfFile.getAbsolutePath().equals(new File(filePath).getAbsolutePath())) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        pdfView.fromFile(pdfFile)
                                        .defaultPage(0)     //设置默认显示第0页
                                        .scrollHandle(new DefaultScrollHandle(this))
                                        .enableAnnotationRendering(true)
                                        .load();        //开始绘制

    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        Toast.custom("合同加载失败");
    }

    @Override
    public void onCancel(int what) {
    }


    /**
     * Posts the U001 service call; a reply code of "0" makes httpListener go on to credittask.
     */
    private void checkSign() {
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("serviceId", "U001");
            jsonObject.put("processDefKey",electronSignBean.getProductCode());
            jsonObject.put("taskCode",electronSignBean.getTaskCode());
            jsonObject.put("assurerNo",electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECK_SIGN, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Registers the signing task. With an empty bank code it only shows a message and sends
     * nothing. Because every later step is chained from this reply, the screen then gets no
     * contract list.
     */
    private void credittask() {
        if (TextUtils.isEmpty(electronSignBean.getBankCode())) {
            Toast.custom("bankcode为空");
            return;
        }
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("bankCode", electronSignBean.getBankCode());
            jsonObject.put("sceneCode",electronSignBean.getSceneCode());
            jsonObject.put("processDefKey",electronSignBean.getProductCode());
            jsonObject.put("taskCode",electronSignBean.getTaskCode());
            jsonObject.put("userType",electronSignBean.getUserType());
            jsonObject.put("userId",electronSignBean.getUserId());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum",SessionUtils.getBrno());
            jsonObject.put("areaCode",SessionUtils.getZoneno());
            jsonObject.put("serviceId", "U002");
            jsonObject.put("clientName", electronSignBean.getName());
            jsonObject.put("credentialType","0");
            jsonObject.put("credentialNumber",electronSignBean.getIdcard());
            jsonObject.put("phoneNumber",electronSignBean.getPhone());
            jsonObject.put("location",electronSignBean.getImageAddr());

            // One entry per contract in the input bean, each with its batch number and signer
            // types; an empty result list sends an empty array.
            JSONArray jsonArray = new JSONArray();
            for ( ElectronSignBean.ResultBean resultBean: electronSignBean.getResult()){
                JSONObject contractJson = new JSONObject();
                contractJson.put("econtractBatchno",resultBean.getContractNo());
                contractJson.put("userTypes",resultBean.getSignObjs());
                jsonArray.put(contractJson);
            }
            jsonObject.put("paramJson",jsonArray);
            jsonObject.put("assurerNo",electronSignBean.getAssurerNo());

            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CREDITTASK, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Requests the contract list for this order and user; the REQUST_Auth branch of httpListener
     * parses the reply into contractSignBean and opens the first unsigned contract.
     */
    @Override
        public void loadData() {
            request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("operator", electronSignBean.getUserId());
                jsonObject.put("userType", electronSignBean.getUserType());
                jsonObject.put("orderNo", electronSignBean.getOrderNo());
                jsonObject.put("serviceId", "U003");
                jsonObject.put("processDefKey",electronSignBean.getProductCode());
                jsonObject.put("taskCode",electronSignBean.getTaskCode());
                jsonObject.put("assurerNo",electronSignBean.getAssurerNo());
                request.setDefineRequestBodyForJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request(REQUST_Auth, request, httpListener, true, true, true, Config.LoadWiat);
        }

    /**
     * Asks the server for the current contract's signing details; the reply sets isNeedHand,
     * contentHand and markList and moves currentpos on.
     */
    private void LookSign() {
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "S017");
            jsonObject.put("contractBatchNo", contractBatchNo);
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("assurerNo",electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_LOOKSIGN, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Sends the signature for the current contract once all images are uploaded, when netpic holds
     * one server file name per drawn image in upload order.
     */
    private void SubmitSign() {

        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "S018");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());

            jsonObject.put("uniformAuthNum",SessionUtils.getAccount());
            jsonObject.put("dotNum",SessionUtils.getBrno());
            jsonObject.put("areaCode",SessionUtils.getZoneno());


            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("bankCode", electronSignBean.getBankCode());
            jsonObject.put("sceneCode", electronSignBean.getSceneCode());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("userId", electronSignBean.getUserId());

            jsonObject.put("uniformAuthNum",SessionUtils.getAccount());
            jsonObject.put("dotNum",SessionUtils.getBrno());
            jsonObject.put("areaCode",SessionUtils.getZoneno());


            jsonObject.put("name", electronSignBean.getName());
            jsonObject.put("idCard", electronSignBean.getIdcard());
            jsonObject.put("reserveMobile", electronSignBean.getPhone());
            jsonObject.put("location", electronSignBean.getImageAddr());
            jsonObject.put("sceneCode",electronSignBean.getSceneCode());

            jsonObject.put("econtractBatchno",contractBatchNo);
            jsonObject.put("isBack",electronSignBean.getIsBack());

            JSONArray jsonArray = new JSONArray();
            for ( ElectronSignBean.ResultBean resultBean: electronSignBean.getResult()){
                JSONObject contractJson = new JSONObject();
                contractJson.put("econtractBatchno",resultBean.getContractNo());
                contractJson.put("userTypes",resultBean.getSignObjs());
                jsonArray.put(contractJson);
            }
            jsonObject.put("paramJson",jsonArray);
            jsonObject.put("assurerNo",electronSignBean.getAssurerNo());


            JSONObject picJson = new JSONObject();

            // The last uploaded image is the signature from SignDialog and goes under
            // clientSignImg; earlier images are mark images keyed by markList at the same index.
            // With markList [A, B] and netpic [u1, u2, u3] this gives A=u1, B=u2 and
            // clientSignImg=u3. With a single image only clientSignImg is set, and markList is not
            // read.
            if (netpic.size()!=0) {
                for (int i = 0; i < netpic.size(); i++) {
                    if (netpic.size() - 1 == i) {
                        picJson.put("clientSignImg", netpic.get(i));
                    } else {
                        picJson.put(markList.get(i), netpic.get(i));
                    }
                }
            }

            jsonObject.put("markPic",picJson);
               request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            request(REQUST_SUBMIT_SIGN, request, httpListener, true, false, true, Config.LoadWiat);
        }

    /**
     * listpic holds local image paths still to upload, consumed from the front; netpic collects
     * the file names the server returned for them. onClick clears both before each sign attempt.
     */
    List<String> listpic  = new ArrayList<>();
    List<String> netpic = new ArrayList<>();


    /**
     * Uploads the queued images one at a time. Each success drops the first path, stores the
     * returned file name, and then either uploads the next image or, once the queue is empty,
     * calls SubmitSign. onDownloadFailed has no body, so if it is called the chain stops without a
     * submit.
     */
    private void Submit() {
        signFileUpload = new SignFileUpload(this ,new OnUploadListener() {
            @Override
            public void onUploadSuccess(String s) {
                    UploadPicBean uploadPicBean = new Gson().fromJson(s,UploadPicBean.class);
                    String picurl =  uploadPicBean.getFileName();
                    listpic.remove(0);
                    netpic.add(picurl);
                    if (listpic.size()==0){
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
     * Uploads only the head of listpic; an empty queue shows a message instead.
     */
    private void ossUpload(){
        if (listpic.size()<=0)
            Toast.custom("无图片上传");
        else
        signFileUpload.OssUpload(listpic.get(0),electronSignBean);
    }

    /**
     * Asks for the PDF of the contract just signed; the REQUST_NEWPDF branch takes the reply's
     * data as the new pdfUrl and downloads it.
     */
    private void getNewSignPDF(){
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("serviceId", "U004");
                jsonObject.put("orderNo", electronSignBean.getOrderNo());
                jsonObject.put("processDefKey", electronSignBean.getProductCode());
                jsonObject.put("taskCode", electronSignBean.getTaskCode());
                jsonObject.put("userType", electronSignBean.getUserType());
                jsonObject.put("econtractBatchno", contractBatchNo);
                jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
                request.setDefineRequestBodyForJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request(REQUST_NEWPDF, request, httpListener, true, false, true, Config.LoadWiat);
    }

    /**
     * Each download gets a unique name: the last segment of the URL, then the current time in
     * milliseconds, then a random number from 0 to 999. A URL ending in /c.pdf at time 1700 with
     * random 42 becomes c.pdf170042. The URL goes through Utils.PicChange before download, and the
     * file is stored in pdfFiles under the external cache.
     */
    private void LoadPdf(){
        if (!TextUtils.isEmpty(pdfUrl)) {
            int lastLineSeparator = pdfUrl.lastIndexOf("/");
            String fileName = pdfUrl.substring(lastLineSeparator + 1) + System.currentTimeMillis()+ (int) (Math.random() * 1000);
            downloadRequest = NoHttp.createDownloadRequest(Utils.PicChange(pdfUrl), getExternalCacheDir().getPath() + "/pdfFiles", fileName, true, false);
            CallServer.getDownloadInstance().add(NOHTTP_STATE, downloadRequest, this);
        }
    }

    /**
     * Shows the total and signed counts in red inside gray text.
     */
    private void ContractCount(){
        mCountTv.setText(Html.fromHtml("<font color='#282828'>本次签约，需要签署</font>" +
                "<font color='#FF0000'>" + total + "</font>"
                + "<font color='#282828'>份协议,已签署</font>" +
                "<font color=" + "'#FF0000'" + ">" + signed + "</font><font color='#282828'>份</font>"));
    }

    /**
     * Shows the unsigned contract at currentpos. For user type "0", the button text and currentpos
     * change only when LookSign replies; for other types no mark step is needed, so they change
     * here. A null or empty list leaves everything as it is.
     */
    private void NextStep(){
        if (contractSignBean.getNotSignList() == null||contractSignBean.getNotSignList().size()==0)
            return;
        else {
            pdfUrl = contractSignBean.getNotSignList().get(currentpos).getContractPdfUrl();
            contractBatchNo = contractSignBean.getNotSignList().get(currentpos).getEcontractBatchno();
            mContractNameTv.setText(contractSignBean.getNotSignList().get(currentpos).getTempName());
            ContractCount();
            if ("0".equals(electronSignBean.getUserType())) {
                LookSign();
                } else {
                    isNeedHand = "0";
                    mSubmitTv.setText(getString(R.string.ellezo_estage_read_sign));
                    currentpos += 1;
                    isfirstcount = true;
                }
            }
        }


    @Override
    public void onClick(View v) {

        // The button's text is the state: the next-step label means the current contract is
        // signed, and any other label means it still needs signing.
        if (v.getId() == R.id.tv_submit) {
            //下一步
            listpic.clear();
            netpic.clear();
            if (mSubmitTv.getText().toString().equals(getString(R.string.ellezo_estage_next_step_sign))) {
                // currentpos counts contracts opened in this session and tempsigned those signed
                // before it. With total 3 and tempsigned 1, the completion dialog appears once two
                // contracts have been opened here.
                if (currentpos + tempsigned >= total) {
                    SignCompleteDialog completeDialog = new SignCompleteDialog(this);
                    completeDialog.showback(total + "", total + "");
                } else {
                    NextStep();
                    LoadPdf();
                }
                //已读并签名
            } else {
                drawDialog = new HandDrawDialog(this, new OnDrawSignListener() {
                    @Override
                    public void onUploadSuccess(String code, List<String> s) {
                        drawDialog.dismiss();
                        listpic.addAll(s);
                        SignDialog();
                        if ("0".equals(code)){
                        }
                    }

                    @Override
                    public void onDownloadFailed() {

                    }
                });
                // With isNeedHand "1", the first dialog collects the mark images using contentHand
                // and markList, and its success opens SignDialog for the signature, so mark images
                // are queued in listpic before the signature.
                if ("1".equals(isNeedHand)) {
                    listpic.clear();
                    netpic.clear();
                    drawDialog.setIsNeedHand(isNeedHand);
                    drawDialog.setContentHand(contentHand);
                    drawDialog.setMarkList(markList);
                    drawDialog.showUpdataSucceed();
                } else {
                    SignDialog();
                }
            }
        }
    }

    HandDrawDialog signDialog;
    /**
     * Collects only the signature, with no marks and no hand text, appends it to listpic and
     * starts the uploads; every sign attempt ends with this dialog.
     */
    private void SignDialog() {
        signDialog = new HandDrawDialog(this, new OnDrawSignListener() {
            @Override
            public void onUploadSuccess(String code, List<String> s) {
                signDialog.dismiss();
                listpic.addAll(s);
                Submit();
            }

            @Override
            public void onDownloadFailed() {
            }
        });
        signDialog.setIsNeedHand("0");
        signDialog.setMarkList(null);
        signDialog.setContentHand("");
        signDialog.showUpdataSucceed();
    }

    /**
     * Sends a local MESSAGE_UPLOAD_PIC broadcast once the whole batch is signed.
     */
    private void SendSignStatus(){
        Intent intent = new Intent();
        intent.setAction("MESSAGE_UPLOAD_PIC");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Back shows BackDialog instead of closing the screen, since super is not called.
     */
    @Override
    public void onBackPressed() {
        BackDialog mBackDialog  = new BackDialog(this);
        mBackDialog.showback();
    }


    /**
     * Handles every server reply. Only a code of "0" runs the branch for the request id, any other
     * code shows the reply's msg, and a reply that is not the expected JSON is only printed.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String mResult = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(mResult);
                if ("0".equals(jsonObject.getString("code"))) {
                    switch (what) {
                        case REQUST_CHECK_SIGN:
                            credittask();
                            break;
                        case REQUST_CREDITTASK:
                            loadData();
                            break;
                        case REQUST_Auth:
                            //签署合同列表
                            contractSignBean = new Gson().fromJson(jsonObject.getString("data"), ContractSignBean.class);
                            if (contractSignBean != null) {
                                // total, signed and tempsigned come from this first list. An empty
                                // list skips NextStep and leaves the submit button's visibility
                                // unchanged, but LoadPdf still runs with whatever pdfUrl holds.
                                total = contractSignBean.getTotal();
                                signed = contractSignBean.getSigned();
                                tempsigned = contractSignBean.getSigned();
                                if (contractSignBean.getNotSignList() == null || contractSignBean.getNotSignList().size()==0){
                                }else {
                                    tempcontractBatchNo = contractSignBean.getNotSignList().get(currentpos).getEcontractBatchno();
                                    ContractCount();
                                    NextStep();
                                    mSubmitTv.setVisibility(View.VISIBLE);
                                }
                            }
                            LoadPdf();
                            break;
                        case REQUST_LOOKSIGN:
                            //预览合同
                            LookSignBean lookSignBean = new Gson().fromJson(jsonObject.getString("data"), LookSignBean.class);
                            isNeedHand = lookSignBean.getIsNeedHand();
                            contentHand = lookSignBean.getContentHand();
                            markList = lookSignBean.getMarkList();
                            mSubmitTv.setText(getString(R.string.ellezo_estage_read_sign));
                            currentpos += 1;
                            isfirstcount = true;
                            break;
                        case REQUST_SUBMIT_SIGN:
                            //提交签名
                            JSONObject esignObj = new JSONObject(jsonObject.getString("data"));
                            if (esignObj.has("busiCode")) {
                                String busiCode = esignObj.getString("busiCode");
                                if ("0".equals(busiCode)) {
                                    mSubmitTv.setText(getString(R.string.ellezo_estage_next_step_sign));
                                        if (!isfirstsign) {
                                            isfirstsign = true;
                                    }
                                    getNewSignPDF();
                                    if (esignObj.has("contractPdfUrl")){
                                        pdfUrl = esignObj.getString("contractPdfUrl");
                                        LoadPdf();
                                    }
                                    signed += 1;
                                    ContractCount();
                                        // Reaching total here means the last contract of the batch
                                        // was just signed, so the broadcast goes out.
                                        if (currentpos + tempsigned >= total){
                                            SendSignStatus();
                                        }
                                    }
                                Toast.custom(esignObj.getString("busiMsg"));
                            }
                            break;
                        case REQUST_NEWPDF:
                            pdfUrl = jsonObject.getString("data");
                            LoadPdf();
                            break;
                    }
                } else {
                    Toast.custom(jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Defers to SimpleHttpListener's own onFailed; no later step of the chain runs after a
        // failed request.
        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }
    };
}
