/*
 * Shows a contract confirmation dialog and, once the user confirms, posts an electronic signature
 * request to the signing service. The confirm button branches on the bean's sign method. "0" posts
 * at once with no picture. "1" opens HandDrawDialog; its first saved PNG is uploaded through
 * SignFileUpload, and the returned file name is then posted. httpListener receives the response.
 * On code "0" it dismisses the dialog held in exitDialog and hands the "data" string to the
 * card-select listener, so exitDialog and data are state shared across the whole flow.
 */
package com.ellezo.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellezo.sign.R;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.UploadPicBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.interf.OnCardSelectListener;
import com.ellezo.sign.interf.OnDrawSignListener;
import com.ellezo.sign.interf.OnUploadListener;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.SignFileUpload;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Urls;
import com.yolanda.nohttp.RequestMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractDialog {
    /**
     * Kept in a field so the draw callback can dismiss the sheet it came from.
     */
    HandDrawDialog handDialog;
    public Activity context;
    /**
     * Holds the dialog most recently built by showback or showMakeSign; httpListener dismisses it
     * on success, so one of those must have run before a submit succeeds.
     */
    public Dialog exitDialog;
    OnCardSelectListener cardSelectListener;
    SignFileUpload signFileUpload;
    //电子签名上传接口
    public static final int REQUST_SIGN_SUBMIT = 1;
    //电子签名上传接口
    StringRequest request;
    /**
     * Not reset between submissions: a success response without "data" reports the value from the
     * previous success, or "" if there was none.
     */
    String data = "";
    ElectronSignBean electronSignBean;
    /**
     * The bean stored here supplies the order, user and sign-method values read later at confirm
     * and submit time.
     */
    public ContractDialog(Activity activity,ElectronSignBean electronSignBean,OnCardSelectListener cardSelectListener) {
        this.context = activity;
        this.cardSelectListener=cardSelectListener;
        this.electronSignBean = electronSignBean;
    }
    public Dialog createDialog(Activity activity, int style) {
        return new Dialog(activity, style);
    }

    /**
     * 电子签名上传接口
     * @param signPic
     */
    public void signSubmit(String signPic){
        // Builds a JSON POST body from the bean and session values; the request is queued after
        // the try block whether or not the JSON building succeeded.
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject json = new JSONObject();
        try {
            json.put("serviceId","H019");
            json.put("orderNo", electronSignBean.getOrderNo());//签署平台内部系统企业编号加密数据
            json.put("uniformAuthNum", SessionUtils.getAccount());//统一授权码
            json.put("userId", electronSignBean.getUserId());//用户ID
            json.put("userType", electronSignBean.getUserType());//用户类型:ORGAN企业、PERSON个人
            json.put("dotNum", SessionUtils.getBrno());//网点编号
            json.put("areaCode", SessionUtils.getZoneno());//地区编号
            json.put("processDefKey", electronSignBean.getProductCode());//产品编号
            json.put("taskCode", electronSignBean.getTaskCode());//任务编号
            json.put("clientName", electronSignBean.getName());//客户姓名
            json.put("sceneCode", electronSignBean.getSceneCode());//场景编号
            json.put("idCard", electronSignBean.getIdcard());//客户身份证号
            json.put("reserveMobile", electronSignBean.getPhone());//手机号码
            json.put("location", electronSignBean.getImageAddr());//前景地图
            json.put("authTaskId", electronSignBean.getAuthTaskId());//认证的taskId
            json.put("assurerNo", SessionUtils.getAssureno());//担保公司编号
            json.put("signMethod", electronSignBean.getSignMethod());//签名方式，0/1 ,0为点击签名，1为手写签名
            // An empty or null signPic, as in click signing, leaves the "signPic" key out of the
            // body entirely.
            if (!TextUtils.isEmpty(signPic)){
                json.put("signPic", signPic);//签名图片路径
            }
            json.toString();
            request.setDefineRequestBodyForJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // REQUST_SIGN_SUBMIT is passed as the request id and comes back as "what" in httpListener,
        // where it selects the handling branch.
        CallServer.getInstance().add(context, REQUST_SIGN_SUBMIT, request, httpListener,true, false, true, Config.LoadWiat);
    }
    //接口回调
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String results = response.getResult();
            try {
                JSONObject json = new JSONObject(results);
                String code = json.getString("code");
                if ("0".equals(code)) {
                    // Code "0" with any other request id does nothing here.
                    if (what == REQUST_SIGN_SUBMIT) {
                        if (json.has("data")) {
                            data = json.getString("data");
                        }
                        exitDialog.dismiss();
                        cardSelectListener.onUploadSuccess("", data);
                    }
                } else {
                    // Any code other than "0" shows the server's "msg"; if "msg" is absent, the
                    // JSONException is caught and nothing is shown.
                    Toast.custom(json.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The superclass hook runs after the handling above, whatever the parse outcome.
            super.onSucceed(what, response);
        }
        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }
        @Override
        public void onFinish(int what) {
            super.onFinish(what);
        }
    };

    /**
     * 弹框
     *
     * @param message 弹框内容
     * @param submit  中间按钮的文字
     * @param isSave  是否有左右两个按钮
     */
    //点击签名和手写合同协议弹框
    public void showback(String message, String submit, boolean isSave) {
        // The dialog can be closed by the back key or an outside touch as well as by its buttons.
        exitDialog = createDialog(context, R.style.Dialog_ellezo_back);
        View view = View.inflate(exitDialog.getContext(), R.layout.ellezo_icbc_estage_contract, null);
        exitDialog.setContentView(view);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.setCancelable(true);
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
        // Width is 80% of the display width, truncated: a 1080 px wide display gives 864 px.
        lp.width = (int) (display.getWidth() * 0.8);
        exitDialog.getWindow().setAttributes(lp);
        initIsSave(exitDialog, view, message, submit, isSave);
        exitDialog.show();
    }
    /**
     * Fills in the dialog text and wires both buttons; the confirm label is replaced only when
     * submit is non-empty, otherwise the layout's own text stays.
     */
    private void initIsSave(Dialog exitDialog, View view, String content, String submit, boolean isSave) {
        TextView tv_submit = view.findViewById(R.id.tv_confrim);
        if (!TextUtils.isEmpty(submit)){
            tv_submit.setText(submit);
        }
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_content = view.findViewById(R.id.tv_content);//协议详情
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        View vertical_line = view.findViewById(R.id.vertical_line);
        tv_hint.setText("请确定对以上协议进行电子签名");
        // With isSave false, the cancel button and its divider are hidden, leaving only confirm.
        if (!isSave) {//判断是否有左右两个按钮，不显示左边按钮
            tv_cancel.setVisibility(View.GONE);
            vertical_line.setVisibility(View.GONE);
        }
        tv_content.setText(content);
        // 确定按钮监听
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before branching, so the dialog closes in all three cases, including
                // the unknown-method toast.
                exitDialog.dismiss();
                // Compares strings, so a null or unexpected sign method falls through to the hint
                // toast.
                if ("0".equals(electronSignBean.getSignMethod())) {//点击签名
                    signSubmit("");
                } else if ("1".equals(electronSignBean.getSignMethod())) {//手写
                    handDialog();
                } else {
                    Toast.custom(context.getString(R.string.ellezo_sgnmethod_hint));
                }
            }
        });
        // 退出按钮监听
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
    }
    //手写签名
    private void handDialog(){
        // The callback receives the saved image paths; only the first is uploaded.
        handDialog = new HandDrawDialog(context, new OnDrawSignListener() {
            @Override
            public void onUploadSuccess(String isneed, List<String> picList) {
                handDialog.dismiss();
                if (picList.size()!=0){
                    Submit(picList.get(0));
                }else {
                    Toast.custom("piclist size = 0");
                }
            }
            @Override
            public void onDownloadFailed() {

            }
        });
        // "0" puts HandDrawDialog in plain mode: one drawing page, no marks and no contract text,
        // so at most one path comes back.
        handDialog.setIsNeedHand("0");
        handDialog.setMarkList(null);
        handDialog.setContentHand("");
        handDialog.showUpdataSucceed();
    }

    /**
     * 上传oss签名图片
     * @param signPic
     */
    private void Submit(String signPic){
        // The upload listener receives a JSON string that is parsed into UploadPicBean; its file
        // name becomes signPic for signSubmit.
        signFileUpload = new SignFileUpload(context, new OnUploadListener() {
            @Override
            public void onUploadSuccess(String filename) {
                UploadPicBean picBean = new Gson().fromJson(filename,UploadPicBean.class);
                String signPic = picBean.getFileName();
                signSubmit(signPic);
            }

            @Override
            public void onDownloadFailed() {

            }
        });
        // Uploads the local PNG path produced by HandDrawDialog together with the current bean.
        signFileUpload.OssUpload(signPic,electronSignBean);
    }

    /**
     * Builds the same dialog and layout as showback, passing the extra arguments through to
     * initMakeSign.
     */
    public void showMakeSign(String message, String submit, boolean isSave,ElectronSignBean electronSignBean,List<String> markList,List<ContractBean> contractList) {
        exitDialog = createDialog(context, R.style.Dialog_ellezo_back);
        View view = View.inflate(exitDialog.getContext(), R.layout.ellezo_icbc_estage_contract, null);
        exitDialog.setContentView(view);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.setCancelable(true);
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        exitDialog.getWindow().setAttributes(lp);
        initMakeSign(exitDialog, view, message, submit, isSave,electronSignBean,markList,contractList);
        exitDialog.show();
    }
    /**
     * The electronSignBean parameter shadows the field here, so the sign-method check reads the
     * passed bean while signSubmit and handDialog still read the bean given to the constructor.
     */
    private void initMakeSign(Dialog exitDialog, View view, String content, String submit, boolean isSave,ElectronSignBean electronSignBean,List<String> markList,List<ContractBean> contractList) {
        TextView tv_submit = view.findViewById(R.id.tv_confrim);
        if (!TextUtils.isEmpty(submit)){
            tv_submit.setText(submit);
        }
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_content = view.findViewById(R.id.tv_content);//协议详情
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        View vertical_line = view.findViewById(R.id.vertical_line);
        tv_hint.setText("请确定对以上协议进行电子签名");
        if (!isSave) {//判断是否有左右两个按钮，不显示左边按钮
            tv_cancel.setVisibility(View.GONE);
            vertical_line.setVisibility(View.GONE);
        }
        tv_content.setText(content);
        // 确定按钮监听
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                // The passed bean decides which branch runs, but the request itself is built from
                // the field bean.
                if ("0".equals(electronSignBean.getSignMethod())) {//点击签名
                    signSubmit("");
                } else if ("1".equals(electronSignBean.getSignMethod())) {//手写
                    handDialog();
                } else {
                    Toast.custom(context.getString(R.string.ellezo_sgnmethod_hint));
                }
            }
        });
        // 退出按钮监听
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
    }
}
