/*
 * Uploads one local file as a multipart POST to the upload host's upload/fileUpload endpoint,
 * tagged with the order and assurer numbers from an ElectronSignBean. OssUpload builds the request
 * and hands it to CallServer under Config.UPFILE. The shared httpListener then decodes the JSON
 * reply and reports the outcome to the OnUploadListener given at construction. Each call replaces
 * the request and path fields.
 */
package com.ellezo.sign.util;

import android.content.Context;
import android.text.format.Formatter;

import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.interf.OnUploadListener;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SignFileUpload {

    StringRequest request;
    Context context;
    private OnUploadListener onUploadListener;
    /**
     * Success requires code "0", and the data string then goes to onUploadSuccess. A non-zero code
     * shows msg as a toast and ends in onDownloadFailed. An unparseable body also ends in
     * onDownloadFailed, the same callback used for a network failure.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String result = response.getResult();
            try {
                JSONObject obj = new JSONObject(result);
                if ("0".equals(obj.getString("code"))) {
                    onUploadListener.onUploadSuccess(obj.getString("data"));
                } else {
                    Toast.custom(obj.getString("msg"));
                    onUploadListener.onDownloadFailed();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onUploadListener.onDownloadFailed();
            }
            super.onSucceed(what, response);
        }

        @Override
        public void onFailed(int what) {
            super.onFailed(what);
            onUploadListener.onDownloadFailed();
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
        }
    };
    String path;

    public SignFileUpload(Context context, OnUploadListener onUploadListener) {
        this.context = context;
        this.onUploadListener = onUploadListener;
    }


    public void OssUpload(String path, ElectronSignBean electronSignBean) {
        // The path is wrapped as a FileBinary for the "file" part, sent alongside the two text
        // fields.
        this.path = path;
        request = new StringRequest(Urls.UPLOADHOST + "upload/fileUpload", RequestMethod.POST);
        request.add("orderNo", electronSignBean.getOrderNo());
        request.add("file", new FileBinary(new File(this.path)));
        request.add("assurerNo", electronSignBean.getAssurerNo());
        Formatter.formatFileSize(context, new File(this.path).length());
        CallServer.getInstance().add(context, Config.UPFILE, request, httpListener, true, true, true, Config.LoadWiat);
    }
}
