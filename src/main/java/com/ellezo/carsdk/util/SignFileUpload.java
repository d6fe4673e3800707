/*
 * Uploads one local file as a multipart POST and reports the outcome to an OnUploadListener.
 * OssUpload builds the request from the order bean's host URL plus Urls.UPLOADFILEUPLOAD and hands
 * it to CallServer together with httpListener. httpListener turns a reply whose "code" is "0" into
 * onUploadSuccess with the reply's "data" string, and any other reply into onDownloadFailed. Each
 * OssUpload call replaces the request and path fields, while the listener stays as set by the
 * constructor.
 */
package com.ellezo.carsdk.util;

import android.content.Context;
import android.text.format.Formatter;

import com.ellezo.carsdk.bean.OrderInformationBean;
import com.ellezo.carsdk.config.EllezoConfig;
import com.ellezo.carsdk.http.CallServer;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.carsdk.interf.OnUploadListener;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SignFileUpload {
    StringRequest request;
    String path;
    Context context;
    private OnUploadListener onUploadListener;
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onFailed(int what) {
            super.onFailed(what);
            // A transport failure reaches the same onDownloadFailed as a rejected reply, so the
            // listener cannot tell them apart.
            onUploadListener.onDownloadFailed();
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
        }

        @Override
        public void onSucceed(int what, Result<String> response) {
            String result = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing "code" makes getString throw JSONException, which the catch below
                // reports as a failure.
                if ("0".equals(jsonObject.getString("code"))) {
                    // getString coerces a JSON object value to its text form, which
                    // MyIntentService then parses again as JSON.
                    onUploadListener.onUploadSuccess(jsonObject.getString("data"));
                } else {
                    ToastUtils.custom(jsonObject.getString("msg"));
                    onUploadListener.onDownloadFailed();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onUploadListener.onDownloadFailed();
            }
            // The base class is called only after the listener, so the listener's work runs first;
            // in MyIntentService that work starts the next upload.
            super.onSucceed(what, response);
        }
    };

    public SignFileUpload(Context context, OnUploadListener onUploadListener) {
        this.context = context;
        this.onUploadListener = onUploadListener;
    }

    public void OssUpload(final String path, OrderInformationBean orderInformationBean, String materialCode) {
        this.path = path;
          // orderInformationBean must be non-null. The host URL and the path are joined with no
          // separator added, so the host should not end in "/".
          request = new StringRequest(orderInformationBean.getHostUrl() + Urls.UPLOADFILEUPLOAD, RequestMethod.POST);

        JSONObject jsonObject = new JSONObject();
        request.add("orderNo", orderInformationBean.getOrderNo());
        // The file is attached without checking that it exists.
        request.add("fileInput", new FileBinary(new File(path)));
        request.add("assurerNo", orderInformationBean.getAssurerNo());
        request.add("materialCode", materialCode);
        Formatter.formatFileSize(context, new File(path).length());
        CallServer.getInstance().add(context, EllezoConfig.UPFILE, request, httpListener, true, true, true, EllezoConfig.LoadWiat);
    }
}
