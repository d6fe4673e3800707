/*
 * Static helpers for a contract-signing app: masking names, phone and card numbers for display,
 * building cache paths and saving or scaling bitmaps, MD5 hex digests, time formatting, filling
 * and updating sign beans, and choosing server base addresses. The four host strings are shared
 * static state that stays empty until setHost assigns a whole set. The protocol-view methods turn
 * a list of ContractBean into TextView text and place a clickable span and a coloring Clickable
 * span over each contract name. Their start offsets are fixed numbers that have to match the
 * length of a string resource placed before the names.
 */
package com.ellezo.sign.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.activity.LookPdfActivity;
import com.ellezo.sign.activity.WebViewActivity;
import com.ellezo.sign.dialog.ContractDialog;
import com.ellezo.sign.dialog.SignCompleteDialog;
import com.ellezo.sign.entity.AgainSignBean;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.IcbcStatusMessage;
import com.ellezo.sign.entity.SignNameBean;
import com.ellezo.sign.interf.OnCardSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * 获取当前App的包名
     */
    public static String getpackagename(Context context){
        // Only the package name from the Context is returned; the package manager result is not
        // kept.
        context.getPackageManager();
        return context.getPackageName();
    }

    /**
     * 姓名脱敏
     *
     * @param Name
     * @return
     */
    public static String InitName(String Name) {
        // Null and empty input both give "".
        if (TextUtils.isEmpty(Name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(Name);
        // One character is returned unchanged. Two characters hide the first ("AB" -> "*B"), and
        // three hide the middle ("ABC" -> "A*C"). Longer names keep the first two characters and
        // replace the rest with exactly two stars, so "ABCDE" becomes "AB**".
        if (Name.length() == 1) {
        } else if (Name.length() == 2) {
            sb.replace(0, 1, "*");
            Name = sb.toString();
        } else if (Name.length() == 3) {
            sb.replace(1, 2, "*");
            Name = sb.toString();
        } else {
            sb.replace(2, Name.length(), "**");
            Name = sb.toString();
        }
        return Name;
    }

    /**
     * 手机号脱敏
     *
     * @param phone
     * @return
     */
    public static String InitPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(phone);
        // Only strings longer than 7 characters are masked: indices 3 to 6 become four stars, for
        // example "12345678901" -> "123****8901". Shorter input comes back unchanged.
        if (phone.length() > 7) {
            sb.replace(3, 7, "****");
            phone = sb.toString();
        }
        return phone;
    }

    /**
     * 银行卡脱敏
     *
     * @param card
     * @return
     */
    public static String InitCard(String card) {
        if (TextUtils.isEmpty(card)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(card);
        // Indices 4 to 11 (eight characters) are replaced by only four stars, so the result is
        // four characters shorter: "1234567890123456" -> "1234****3456". Input of 12 or fewer
        // characters is not masked.
        if (card.length() > 12) {
            sb.replace(4, 12, "****");
            card = sb.toString();
        }
        return card;
    }

    public static String PicChange(String fengmian) {
        // The picture base URL and a slash are prefixed only when the store type from SessionUtils
        // is "0"; for any other type the value is returned unchanged.
        if ("0".equals(SessionUtils.getstoretype())) {
            fengmian = SessionUtils.getPicUrl() + "/" + fengmian;
        }
        return fengmian;

    }

    /**
     * Builds a unique path only; no file is created. The name joins a millisecond timestamp with
     * the MD5 of a random UUID, and the cache directory is created first if it is missing.
     */
    public static String randomJPGPath(Context context) {
        File f = context.getExternalCacheDir();
        if (!f.exists()) {
            f.mkdirs();
        }
        String dir = f.getAbsolutePath();
        String idString = UUID.randomUUID().toString();
        String hash = getMD5ForString(idString);
        String dt = getNowDateTime("yyyyMMdd_HHmmssSSS");
        String fileName = dt + "_" + hash + ".jpg";
        return new File(dir, fileName).getAbsolutePath();
    }

    @NonNull
    public static String getNowDateTime(@NonNull String pattern) {
        Date date = new Date(System.currentTimeMillis());
        // Locale.ENGLISH keeps digits and month text the same on every device locale, which
        // matters because the result is used in file names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return simpleDateFormat.format(date);
    }

    /**
     * 获取字符串的 MD5 值
     * @param input
     * @return String
     */
    public static String getMD5ForString(String input) {
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that encoding.
            final byte[] hash = md5.digest(input.getBytes());
            for (int i = 0; i < hash.length; i++) {
                int l = hash[i];
                // Java bytes are signed, so negatives are shifted into 0 to 255 and values below
                // 16 get a leading zero. For example, byte -1 becomes 255 -> "ff" and byte 10
                // becomes "0a", which gives a 32-character result.
                if (l < 0) {
                    l += 0x100;
                }
                if (l < 0x10) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(l));
            }
        } catch (Exception e) {
            // If MD5 cannot be obtained, the decimal String.hashCode of the input is returned
            // instead, so the result format differs.
            return Integer.toString(input.hashCode());
        }
        return hexString.toString();
    }


    /**
     * 毫秒转日期
     *
     * @param time
     * @return
     */
    public static String getStrTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // The format uses the device's default time zone and locale. A string that is not a number
        // makes Long.valueOf throw NumberFormatException.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc = Long.valueOf(time);
        String times = sdr.format(new Date(lcc));
        return times;
    }

    /**
     * Each result produces one object that pairs its contract number under "econtractBatchno" with
     * its sign objects under "userTypes", in list order.
     */
    public static JSONArray getparamJson(ElectronSignBean electronSignBean) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        List<ElectronSignBean.ResultBean> result = electronSignBean.getResult();
        for (ElectronSignBean.ResultBean resultBean : result) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("econtractBatchno", resultBean.getContractNo());
            jsonObject.put("userTypes", resultBean.getSignObjs());
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * The bean passed in is changed in place; nothing new is created or returned.
     */
    public static void AddSignBean(ElectronSignBean electronSignBean, String userName, String
            identityCardNo, String mobile, String accountNo, String userId, String userType) {

        electronSignBean.setName(userName);
        electronSignBean.setIdcard(identityCardNo);
        electronSignBean.setPhone(mobile);
        electronSignBean.setBankcard(accountNo);
        electronSignBean.setUserId(userId);
        electronSignBean.setUserType(userType);
    }

    public static void EnterDataUpdate(List<SignNameBean> resultBean, String
            econtractBatchno, String success) {
        // Every task in every group whose batch number matches is updated, and the scan does not
        // stop at the first hit. success "1" sets status "1"; any other value, including null,
        // sets status "0" with the pending label. econtractBatchno must not be null because equals
        // is called on it.
        for (int i = 0; i < resultBean.size(); i++) {
            for (int j = 0; j < resultBean.get(i).getTaskList().size(); j++) {
                if (econtractBatchno.equals(resultBean.get(i).getTaskList().get(j).getEcontractBatchno
                        ())) {
                    if ("1".equals(success)) {
                        resultBean.get(i).getTaskList().get(j).setStatusName("已签约");
                        resultBean.get(i).getTaskList().get(j).setStatus("1");
                    } else {
                        resultBean.get(i).getTaskList().get(j).setStatusName("待签约");
                        resultBean.get(i).getTaskList().get(j).setStatus("0");
                    }

                }
            }

        }
    }

    /**
     * 按比例压缩图片大小
     * @param bgimage
     * @return
     */
    public static Bitmap ReduceBitmap(Bitmap bgimage) {
        // 得到图片的宽，高
        int width = bgimage.getWidth();
        int height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        // 比例压缩
        matrix.postScale(0.3f, 0.3f);
        // Both axes are scaled to 30% with filtering, so a 1000x500 bitmap becomes 300x150. The
        // source bitmap is left as it is.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height, matrix,
                true);
        return bitmap;
    }

    public static String saveImage(Context context,Bitmap bitmap) {
        File temp = null;
        FileOutputStream out = null;
        try {
            // The file name is the current milliseconds followed directly by a random number from
            // 0 to 999.
            String times = (System.currentTimeMillis() +
                    "" + (int) (Math.random() * 1000));
            // The luban_disk_cache folder is created if it is missing. Because temp is set before the
            // stream opens, a write failure is only logged and the path is still returned.
            temp = new File(context.getExternalCacheDir().getPath() + "/luban_disk_cache", times + ".jpg");
            temp.getParentFile().mkdirs();
            out = new FileOutputStream(temp);
            // The image is written as JPEG at quality 90, and the finally block closes the stream
            // whether or not compression succeeded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return temp.getAbsolutePath();
    }

    /**
     * These base addresses hold "" until setHost runs, so requests built before that call have no
     * host.
     */
    public static String HOST = "";

    public static String HOSTREPORT = "";

    public static String SIGNHOST = "";

    public static String UPLOADHOST = "";

    //环境切换
    public static void setHost(int i) {
        // 2, 3, 4 and 5 each select a fixed set of four addresses, and any other value selects the
        // last set. Urls.update() is called only after all four fields are assigned.
        if (i == 2) {
            HOST = "http://test-server.example:18887/api/";
            SIGNHOST = "http://192.168.0.204:6161/service/";
            UPLOADHOST = "http://test-server.example:16161/";
            HOSTREPORT = "http://test-server.example:18887/bank/";
        }else if (i == 3){
            HOST = "https://staging.example/ghol/efq/api/";
            HOSTREPORT = "https://staging.example/ghol/efq/";
            SIGNHOST = "https://staging.example/ghol/efq/sign/api/service/";
            UPLOADHOST = "https://staging.example/ghol/efq/sign/api/";
        }else if (i == 4){
            HOST = "http://test-server.example:60080/ghol/efq/api/";
            SIGNHOST = "http://test-server.example:60080/ghol/efq/sign/service/";
            UPLOADHOST = "http://test-server.example:60080/ghol/efq/sign/";
            HOSTREPORT = "http://test-server.example:60080/ghol/efq/bank/";
        }else if (i==5) {
            HOST = "http://192.168.0.193:19081/api/";
            SIGNHOST = "http://192.168.0.194:8080/service/";
            UPLOADHOST = "http://192.168.0.194:8080/";
            HOSTREPORT = "http://192.168.0.193:9080/";
        }else {
            HOST = "https://prod.example/efq/api/";
            HOSTREPORT = "https://prod.example/efq/";
            SIGNHOST = "https://prod.example/efq/sign/service/";
            UPLOADHOST = "https://prod.example/efq/sign/";
        }
        Urls.update();
    }


    /**
     * 跳转签约合同界面
     *
     * @param activity
     * @param name
     */
    public static void signContract(final Activity activity, String name, final int
            total, final ElectronSignBean electronSignBean) {

        // The dialog reports upload progress through the listener. A download failure does nothing
        // here.
        ContractDialog contractDialog = new ContractDialog(activity, electronSignBean, new
                OnCardSelectListener() {
            @Override
            public void onDownloadFailed() {

            }

            @Override
            public void onUploadSuccess(String partId, String currentNum) {
                // currentNum is compared as a string with total, so the status event is posted
                // only when the uploaded count equals the total, for example "3" with total 3. The
                // completion dialog is shown after every upload either way.
                if (currentNum.equals("" + total)) {
                    SendSignStatus(activity);
                }
                SignCompleteDialog completeDialog = new SignCompleteDialog(activity);
                completeDialog.showback("" + total, currentNum);
            }
        });
        contractDialog.showback(name, "确定", false);
    }

    public static void SendSignStatus(Activity activity) {
        // Any subscriber registered on the default EventBus for IcbcStatusMessage receives this.
        EventBus.getDefault().post(new IcbcStatusMessage());
    }

    /**
     * 处理协议
     * @param context
     * @param tv_contract_pdf
     * @param contractBeanList
     */
    public static void deelWithProtocolView(final Context context, TextView tv_contract_pdf, final List<ContractBean> contractBeanList){
        //《合同1》,《合同2》
        StringBuilder contract = new StringBuilder();
        // Each name is wrapped in 《》 and followed by a comma. The final comma is then cut off, and
        // an empty list leaves contract_str empty.
        for(ContractBean c :  contractBeanList){
            contract.append("《" + c.getTempName());contract.append("》" + ",");
        }
        String contract_str = "";
        if(contract.length() > 1){
            contract_str = contract.substring(0, contract.length()-1);
        }
        tv_contract_pdf.setText(context.getString(R.string.ellezo_estage_pass_button)+ contract_str);
        // LinkMovementMethod is what routes touches to the ClickableSpans. Spans are added only
        // when the displayed text is Spannable, and otherwise the names show without links.
        tv_contract_pdf.setMovementMethod(LinkMovementMethod.getInstance());
        if(tv_contract_pdf.getText() instanceof Spannable){
            // The first span starts at 12, which must equal the length of the
            // ellezo_estage_pass_button text placed before the names. If that string's length
            // changes, every span shifts.
            int index_start = 12;
            int index_end = 0;
            // Each name occupies its length plus 3. For names "A" and "BC" the first span is
            // [12,16) and covers "《A》,". The last span drops the comma: 16 + 5 - 1 = 20, which
            // covers "《BC》".
            for(int i = 0; i < contractBeanList.size(); i++){
                //名称加上《》和“,”
                int length = contractBeanList.get(i).getTempName().length() + 3;
                //最后一个协议名称后面没有逗号
                if(i == contractBeanList.size()-1){
                    index_end = index_start + length - 1;
                }else{
                    index_end = index_start + length;
                }


                Spannable sp = (Spannable) tv_contract_pdf.getText();
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Every name opens LookPdfActivity with the first contract's name and the
                        // full list. context must be an Activity, or the cast throws when the span
                        // is clicked.
                        LookPdfActivity.launch((Activity) context, contractBeanList.get(0).getTempName(), contractBeanList);
                    }
                }, index_start, index_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A second span over the same range sets only the color: type "3" when the
                // contract has no PDF URL and "0" when it has one.
                if(TextUtils.isEmpty(contractBeanList.get(i).getContractPdfUrl())){
                    sp.setSpan(new Clickable(context,contractBeanList,"3"), index_start, index_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    sp.setSpan(new Clickable(context,contractBeanList,"0"), index_start, index_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The next name starts right after this one's comma.
                index_start = index_start + length;
            }
        }
    }

    /**
     * 协议查看
     * @param context
     * @param tv_contract_pdf
     * @param contractBeanList
     */
    public static void localityJumpProtocolView(final Context context, TextView tv_contract_pdf, final List<ContractBean> contractBeanList){
        //合同1,合同2
        StringBuilder contract = new StringBuilder();
        // These are plain names joined by commas, without brackets. The trailing comma is removed
        // just as in deelWithProtocolView.
        for(ContractBean c :  contractBeanList){
            contract.append(c.getTempName() + ",");
        }
        String contract_str = "";
        if(contract.length() > 1){
            contract_str = contract.substring(0, contract.length()-1);
        }
        tv_contract_pdf.setText(context.getString(R.string.ellezo_estage_look)+ contract_str);
        tv_contract_pdf.setMovementMethod(LinkMovementMethod.getInstance());
        if(tv_contract_pdf.getText() instanceof Spannable){
            // The offset 3 must equal the length of the ellezo_estage_look prefix. Each name here
            // takes its length plus 1 for the comma, and there are no brackets.
            int index_start = 3;
            int index_end = 0;
            // For names "A" and "BC" starting at 3, the first span is [3,5) and covers "A,". The
            // last is 5 + 3 - 1 = 7 and covers "BC".
            for(int i = 0; i < contractBeanList.size(); i++){
                //名称加上“,”
                int length = contractBeanList.get(i).getTempName().length() + 1;
                //最后一个协议名称后面没有逗号
                if(i == contractBeanList.size()-1){
                    index_end = index_start + length - 1;
                }else{
                    index_end = index_start + length;
                }

                // The index is copied into a final local so each span's click opens the WebView
                // for its own contract id rather than the last one.
                final int finalI = i;
                Spannable sp = (Spannable) tv_contract_pdf.getText();
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        WebViewActivity.launch((Activity) context,"",contractBeanList.get(finalI).getId());
                    }
                }, index_start, index_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Type "1" colors every name in the fixed blue.
                sp.setSpan(new Clickable(context,contractBeanList,"1"), index_start, index_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index_start = index_start + length;
            }
        }
    }

    /**
     * Used only for its look: onClick is empty, so clicks are handled by the other span placed
     * over the same range.
     */
    public static class Clickable extends ClickableSpan implements View.OnClickListener{
        Context context;
        List<ContractBean> contractBeanList;
        String type = "";
        public Clickable(Context context, List<ContractBean> contractBeanList, String type){
            this.context = context;
            this.contractBeanList = contractBeanList;
            this.type = type;
        }
        @Override
        public void onClick(View v) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //按类型 "0" "1" "3" 设置不同颜色
            if("1".equals(type)) {
                ds.setColor(Color.parseColor("#001DF5"));
            }else if("3".equals(type)){
                // The colors for "3" and for every other type come from the app's color resources,
                // so a null context fails at draw time.
                ds.setColor(context.getResources().getColor(R.color.hrfaxcolorline2));
            }else{
                ds.setColor(context.getResources().getColor(R.color.title_bg));
            }

            //去除下划线
            ds.setUnderlineText(false);
        }
    }

    /**
     * 新增pdf协议中的文字显示
     * @param contractBeanList
     * @return
     */
    public static String addContractText(List<ContractBean> contractBeanList){
        // This builds the same bracketed, comma-separated text as deelWithProtocolView without the
        // prefix, for example "《A》,《BC》". An empty list gives "".
        StringBuilder contract = new StringBuilder();
        for(ContractBean ct : contractBeanList){
            contract.append("《" + ct.getTempName());
            contract.append("》" + ",");
        }
        if(contract.length() > 1){
            return contract.substring(0, contract.length()-1);
        }else{
            return "";
        }
    }

    /**
     * 是否有合同里面有没有url
     * @param contractBeanList
     * @return
     */
    public static boolean checkListUrl(List<ContractBean> contractBeanList){
        // Returns true when the list is null or any contract has an empty PDF URL. It returns
        // false when every contract has a URL, and also for an empty list.
        if(contractBeanList != null){
            boolean is = false;
            for(ContractBean contractBean : contractBeanList){
                //地址为空
                if(TextUtils.isEmpty(contractBean.getContractPdfUrl())){
                    is = true;
                    break;
                }else{
                    is = false;
                }
            }
            return is;
        }
        return true;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: density 1.5 and
        // 3dp gives 4.5 + 0.5 -> 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getTaskIds(List<AgainSignBean> dataBeanList){
        StringBuilder taskIds = new StringBuilder();
        // Null and empty lists both give "".
        if(dataBeanList == null || dataBeanList.size() == 0){
            return "";
        }
        for(AgainSignBean againSignBean : dataBeanList){
            if(againSignBean.isCheck()){
                // The break takes only the first task id of each checked bean, and a checked bean
                // with no sign entries adds nothing. Checked beans whose first ids are 7 and 9
                // give "7,9".
                for(AgainSignBean.SignListBean signListBean : againSignBean.getSignList()){
                    taskIds.append(signListBean.getTaskId() + ",");
                    break;
                }
            }
        }
        String taskId= taskIds.toString();
        // The trailing comma is removed only when at least one id was appended.
        if(taskId.length() != 0){
            taskId = taskId.substring(0, taskId.length()-1);
        }
        return taskId;
    }

}
