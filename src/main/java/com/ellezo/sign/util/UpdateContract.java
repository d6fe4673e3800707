/*
 * Submits a signing step to the sign host and renders a contract list as clickable text.
 * signSubmit posts a JSON body with service id H020 and the order, user, product, task, assurer
 * and user-type fields of the ElectronSignBean. On a code "0" reply, the data array is parsed into
 * ContractBean objects, its size is kept in total, and the OnCardSelectListener is called.
 * deelWithProtocolView writes a prefix string followed by each template name in 《》 brackets, then
 * lays span ranges over the names by counting characters. Clickable only recolors its range.
 */
package com.ellezo.sign.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.sign.R;
import com.ellezo.sign.activity.LookPdfActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.interf.OnCardSelectListener;
import com.yolanda.nohttp.RequestMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateContract {

    /**
     * Used both as the CallServer what value and to route the reply in onSucceed.
     */
    public static final int REQUST_SIGN_SUBMIT = 1;

    StringRequest request;
    public Activity context;
    ElectronSignBean electronSignBean;
    /**
     * Set from the parsed contract count; stays 0 if data parses to null.
     */
    int total;
    OnCardSelectListener cardSelectListener;
    String data = "";

    public UpdateContract(Activity context,ElectronSignBean electronSignBean,OnCardSelectListener cardSelectListener) {
        this.context = context;
        this.cardSelectListener=cardSelectListener;
        this.electronSignBean=electronSignBean;
    }

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String result = response.getResult();
            try {
                JSONObject obj = new JSONObject(result);
                if ("0".equals(obj.getString("code"))) {
                    if (what == REQUST_SIGN_SUBMIT) {
                        List<ContractBean> contractBeanList=new Gson().fromJson(obj.getString("data"),new TypeToken<List<ContractBean>>() {}.getType());
                        if(contractBeanList!=null){
                            total=contractBeanList.size();
                        }
                        // The listener is called with two empty strings; the parsed list itself is
                        // not passed on.
                        cardSelectListener.onUploadSuccess("","");
                    }
                } else {
                    // Any code other than "0" only shows msg; the listener is not notified.
                    Toast.custom(obj.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.custom("数据解析失败");
            }
            super.onSucceed(what, response);
        }

        @Override
        public void onFailed(int what) {
            // A network failure goes only to the base listener; cardSelectListener is not called.
            super.onFailed(what);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
        }
    };

    public void signSubmit() {
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonobje = new JSONObject();
        try {
            jsonobje.put("serviceId", "H020");
            jsonobje.put("orderNo", electronSignBean.getOrderNo());
            jsonobje.put("userId", electronSignBean.getUserId());
            jsonobje.put("processDefKey", electronSignBean.getProductCode());
            jsonobje.put("taskCode", electronSignBean.getTaskCode());
            jsonobje.put("assurerNo", electronSignBean.getAssurerNo());
            jsonobje.put("userType", electronSignBean.getUserType());
            jsonobje.toString();
            // The fields travel as a JSON request body rather than as form parameters.
            request.setDefineRequestBodyForJson(jsonobje);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallServer.getInstance().add(context, REQUST_SIGN_SUBMIT, request, httpListener, true, false, true, Config.LoadWiat);
    }


    public void deelWithProtocolView(Context context, TextView tv_contract_pdf,List<ContractBean> contractBeanList) {
        String data = "";
        StringBuilder stringBuilder = new StringBuilder();
        for (ContractBean bean : contractBeanList) {
            stringBuilder.append("《" + bean.getTempName());
            stringBuilder.append("》,");
        }
        // Drops the trailing comma: names A and BC give "《A》,《BC》," and then "《A》,《BC》". An empty
        // list yields an empty string.
        String showText = stringBuilder.length() > 1 ? stringBuilder.substring(0, stringBuilder.length() - 1) : data;
        tv_contract_pdf.setText(context.getString(R.string.ellezo_estage_pass_button) + showText);
        tv_contract_pdf.setMovementMethod(LinkMovementMethod.getInstance());
        // Spans can only be attached when the TextView holds Spannable text, which the cast below
        // relies on.
        if (tv_contract_pdf.getText() instanceof Spannable) {
            // Assumes the ellezo_estage_pass_button text is exactly 12 characters. Changing that
            // string shifts every span.
            int end_text = 12;
            for (int i = 0; i < contractBeanList.size(); i++) {
                int startnoPos = end_text;
                // Each entry occupies its name plus three characters: 《, 》 and the comma. With
                // names AB and CDE, the first range is 12 to 17 and the second is 17 to 23,
                // trimmed to 22 below.
                int signLength = contractBeanList.get(i).getTempName().length() + 3;
                int endnoPos = end_text + signLength;
                if (i == contractBeanList.size() - 1) {
                    // The last name has no comma after the trim above, so without this the range
                    // would pass the end of the text and setSpan would throw.
                    endnoPos -= 1;
                }
                Spannable sp = (Spannable) tv_contract_pdf.getText();
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Checks the whole list, not just this entry. If any contract lacks a PDF
                        // URL, the listener is called; otherwise LookPdfActivity opens on the
                        // first template name with the full list. The cast requires context to be
                        // an Activity.
                        boolean isUploadContract = false;
                        for (ContractBean bean : contractBeanList) {
                            if (TextUtils.isEmpty(bean.getContractPdfUrl())) {
                                isUploadContract = true;
                                break;
                            }
                        }
                        if (isUploadContract) {
                            cardSelectListener.onUploadSuccess("","");
                        } else {
                            LookPdfActivity.launch((Activity) context,
                                    contractBeanList.get(0).getTempName(),contractBeanList);
                        }
                    }
                }, end_text, endnoPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                // Adds a second span over the same range, typed "3" when this entry has no PDF URL
                // and "0" otherwise.
                if (TextUtils.isEmpty(contractBeanList.get(i).getContractPdfUrl())) {
                    sp.setSpan(new Utils.Clickable(context, contractBeanList, "3"), end_text, endnoPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    sp.setSpan(new Utils.Clickable(context, contractBeanList, "0"), end_text, endnoPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The next range starts where this one ended before trimming.
                end_text = startnoPos + signLength;
            }
        }

    }


    /**
     * A span that only changes drawing: type "1" uses a fixed blue, "3" uses the hrfaxcolorline2
     * color, and any other value uses title_bg, always without underline. onClick does nothing.
     */
    public static class Clickable extends ClickableSpan implements View.OnClickListener {
        List<ContractBean> contractBeanList;
        Context context;
        String type;

        public Clickable(Context context, List<ContractBean> contractBeanList, String type) {
            this.context = context;
            this.contractBeanList = contractBeanList;
            this.type = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if ("1".equals(type))
                ds.setColor(Color.parseColor("#001DF5"));
            else if ("3".equals(type)) {
                ds.setColor(context.getResources().getColor(R.color.hrfaxcolorline2));
            } else {
                ds.setColor(context.getResources().getColor(R.color.title_bg));
            }
            //去掉下划线
            ds.setUnderlineText(false);

        }

        @Override
        public void onClick(View widget) {
        }
    }

}
