/*
 * Runs as an IntentService. launch packs the material list and order bean into an Intent, and
 * onHandleIntent reads them back into fields. ossUpload then hands the file of the list's head to
 * a new SignFileUpload. Each upload callback removes the head and calls ossUpload again, so the
 * list is walked by callback chaining rather than by a loop. listdatas, currentCode and
 * orderInformationBean are the state those callbacks share, and the chain ends when the list is
 * empty or its head has no file URL.
 */
package com.ellezo.carsdk.tools;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ellezo.carsdk.bean.MaterialListBean;
import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.carsdk.interf.OnUploadListener;
import com.ellezo.carsdk.util.SignFileUpload;
import com.ellezo.carsdk.util.ToastUtils;
import com.yolanda.nohttp.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the material files in listdatas one at a time, always working on the head of the list.
 * Progress goes out as ELLEZO_CAR_MESSAGE_UPLOAD_PIC broadcasts: status "2" when an upload starts,
 * "3" when it fails and "4" when it succeeds.
 */
public class MyIntentService extends IntentService {
    private final int UPLOADDATA = 0;
    StringRequest request;
    List<MaterialListBean.MaterialsList> listdatas;
    OrderInformationBean orderInformationBean;
    /**
     * Set in ossUpload before each upload and read by that upload's callbacks to tag their
     * broadcast; the next upload starts only from a callback, so the value stays valid until it is
     * used.
     */
    String currentCode;
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            try {
                String result = response.getResult();
                Logger.i("\u8bf7\u6c42\u6210\u529f\uff1a" + result);
                JSONObject jsonObject = new JSONObject(result);
                if ("0".equals(jsonObject.getString("code"))) {
                    // The local file is deleted only after the server answered with code "0".
                    if (!TextUtils.isEmpty(listdatas.get(0).getFileUrl())) {
                        if ((new File(listdatas.get(0).getFileUrl())).exists()) {
                            (new File(listdatas.get(0).getFileUrl())).delete();
                        }
                    }
                    // The head is removed before recursing so that ossUpload sees the next item.
                    listdatas.remove(0);
                    ossUpload();
                } else {
                    // A non-zero code shows the server's msg, sends sendThreadStatus(..., true)
                    // (status "4") for the head, and still advances to the next item.
                    ToastUtils.custom(jsonObject.getString("msg"));
                    sendThreadStatus(listdatas.get(0).getFileUrl(), currentCode, true);
                    listdatas.remove(0);
                    ossUpload();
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
    private LocalBroadcastManager mLocalBroadcastManager;

    public MyIntentService() {
        super("MyIntentService");
    }

    public static void launch(Activity context, List<MaterialListBean.MaterialsList> listdatas, OrderInformationBean orderInformationBean) {
        Intent intent = new Intent(context, MyIntentService.class);
        // The cast needs the passed list object to be Serializable (an ArrayList is), otherwise it
        // throws ClassCastException here.
        intent.putExtra("listdatas", (Serializable) listdatas);
        // onHandleIntent reads this back with getSerializableExtra, so OrderInformationBean has to
        // be Serializable.
        intent.putExtra("OrderBean", orderInformationBean);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // IntentService calls onCreate before onHandleIntent, so the manager exists before
        // ossUpload's first broadcast.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        sendServiceStatus("\u670d\u52a1\u542f\u52a8");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // listdatas must arrive non-null, since ossUpload calls size() on it straight away.
        listdatas = (List<MaterialListBean.MaterialsList>) intent.getSerializableExtra("listdatas");
        orderInformationBean = (OrderInformationBean) intent.getSerializableExtra("OrderBean");
        ossUpload();
    }

    private void ossUpload() {
        // An empty list ends the chain. A head without a file URL also ends it, because nothing is
        // removed and no callback follows.
        if (listdatas.size() > 0) {
            currentCode = listdatas.get(0).getMaterialsCode();
            if (!TextUtils.isEmpty(listdatas.get(0).getFileUrl())) {
                Intent intent = new Intent("ELLEZO_CAR_MESSAGE_UPLOAD_PIC");
                intent.putExtra("upload_status", 2 + "");
                intent.putExtra("pathurl", listdatas.get(0).getFileUrl());
                intent.putExtra("currentCode", currentCode);
                // Sent within the app (LocalBroadcastManager) before the upload starts, whose
                // answer ("4" or "3") must not be overtaken by it.
                mLocalBroadcastManager.sendBroadcast(intent);
                uploadPic(listdatas.get(0).getFileUrl());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendServiceStatus("\u670d\u52a1\u7ed3\u675f");
    }

    private void sendServiceStatus(String msg) {
    }

    /**
     * boo false sends status "3" and true sends "4"; pathUrl is the local path or the server's
     * picture value, depending on the caller.
     */
    private void sendThreadStatus(String pathUrl, String currentCode, boolean boo) {
        Intent intent = new Intent("ELLEZO_CAR_MESSAGE_UPLOAD_PIC");
        if (!boo) {
            intent.putExtra("upload_status", 3 + "");
        } else {
            intent.putExtra("upload_status", 4 + "");
        }
        intent.putExtra("pathurl", pathUrl);
        intent.putExtra("currentCode", currentCode);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * A new SignFileUpload is made for each file. pathurl is final so the failure callback can
     * still report the local path.
     */
    private void uploadPic(final String pathurl) {
        new SignFileUpload(this, new OnUploadListener() {
            @Override
            public void onUploadSuccess(String downloadUrl) {
                try {
                    // The success string is parsed as JSON, and its "materialsPic" value replaces
                    // the local path in the status "4" broadcast.
                    JSONObject jsonObject = new JSONObject(downloadUrl);
                    // If the key is missing, no broadcast is sent, but the item is still removed
                    // below.
                    if (jsonObject.has("materialsPic")) {
                        sendThreadStatus(jsonObject.getString("materialsPic"), currentCode, true);
                    }
                } catch (JSONException e) {
                    // A reply that does not parse is reported with status "3", and the raw string
                    // is sent as pathurl.
                    e.printStackTrace();
                    sendThreadStatus(downloadUrl, currentCode, false);
                }
                // Removal runs after either parse outcome, so one bad reply does not stall the
                // chain.
                listdatas.remove(0);
                ossUpload();
            }

            @Override
            public void onDownloadFailed() {
                // A failure reports the local path with status "3" and then advances, like a
                // success does.
                sendThreadStatus(pathurl, currentCode, false);
                listdatas.remove(0);
                ossUpload();
            }
        }).OssUpload(pathurl, orderInformationBean, currentCode);
    }
}
