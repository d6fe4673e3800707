/*
 * Builds one text field for the ID-card block from a FieldInfo, choosing its icon, hint, allowed
 * characters and maximum length from the field's key and length settings. A TextWatcher cuts the
 * text to the configured integer and decimal lengths, copies it into the FieldInfo and notifies
 * the OnInputListener after every edit. Through BlockChild the view reports its key, whether it is
 * required and its trimmed text, and setInputInfo prefills and locks it. Only the FieldInfo
 * constructor configures the field; the two layout constructors leave fieldInfo null and produce a
 * plain field.
 */
package com.ellezo.remotesign.sign.launch.view.blockview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.SignFieldsResult.FieldInfo;
import com.ellezo.remotesign.sign.launch.view.listener.OnInputListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证区块--输入项
 */
public class IdInputView extends LinearLayout implements BlockChild {

    private EditText mIdInputEt;
    /**
     * Maximum digits before and after the decimal point. Both stay 0 unless the FieldInfo supplies
     * both lengths, and a 0 turns the numeric trimming off.
     */
    private int maxInteger;
    private int maxDecimal;
    private OnInputListener inputListener;
    private FieldInfo fieldInfo;

    /**
     * fieldInfo is assigned before initView because initView reads it for the hint, icon and
     * limits.
     */
    public IdInputView(Context context, FieldInfo fieldInfo) {
        super(context);
        this.fieldInfo = fieldInfo;
        initView(context);
    }

    public IdInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IdInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        try {
            LayoutInflater.from(context).inflate(R.layout.launch_item_idinput, this, true);
            ImageView mIdInputIv = findViewById(R.id.iv_launch_item_idinput_icon);
            mIdInputEt = findViewById(R.id.et_launch_item_idinput);
            if (fieldInfo != null) {
                mIdInputEt.setHint("请输入" + fieldInfo.getFieldName());
                switch (fieldInfo.getFieldKey()) {
                    case "clientName"://姓名
                        mIdInputIv.setImageResource(R.mipmap.allimage_idcardname);
                        break;
                    case "clientIdCard"://身份证号
                        mIdInputIv.setImageResource(R.mipmap.allimage_idcardnumber);
                        // Only digits and X or x can be typed into the ID number field.
                        mIdInputEt.setKeyListener(DigitsKeyListener.getInstance("1234567890Xx"));
                        break;
                    default:
                        break;
                }
                // An absent or empty length leaves the field unlimited. A non-numeric length
                // throws, and the catch below swallows it; because initListener is later in the
                // same try, no watcher is attached in that case.
                if (!TextUtils.isEmpty(fieldInfo.getFieldLength())) {
                    mIdInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(fieldInfo.getFieldLength()))});
                }
                // Both lengths must be present before either is stored, so a single configured
                // length has no effect.
                if (!TextUtils.isEmpty(fieldInfo.getMaxIntegralPartLength()) && !TextUtils.isEmpty(fieldInfo.getMaxDecimalPartLength())) {
                    maxInteger = Integer.parseInt(fieldInfo.getMaxIntegralPartLength());
                    maxDecimal = Integer.parseInt(fieldInfo.getMaxDecimalPartLength());
                }

            }
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        final TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limit integer and decimal lengths only when both are configured
                if (maxInteger != 0 && maxDecimal != 0) {
                    String temp = s.toString();
                    if (temp.toString().contains(".")) {
                        if (maxInteger > 0) {
                            // Once a point is present, the limit covers the integer digits, the
                            // point and the decimal digits; with maxInteger 5 and maxDecimal 2
                            // that is 5 + 2 + 1 = 8 characters.
                            mIdInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInteger + maxDecimal + 1)});
                        }
                        // Counts the characters after the first point: for "123.456" that is 7 - 1
                        // - 3 = 3, which is more than 2, so the text is cut to its first 3 + 2 + 1
                        // = 6 characters, "123.45".
                        if (temp.length() - 1 - temp.indexOf(".") > maxDecimal) {
                            temp = temp.substring(0, temp.indexOf(".") + maxDecimal + 1);
                            // Replacing the Editable runs this watcher again with the shortened
                            // text, which then passes these checks.
                            s.replace(0, s.length(), temp.trim());
                        }
                    } else {
                        if (maxInteger > 0) {
                            // Without a point, the filter allows one character more than the
                            // integer limit (6 for a limit of 5), so a point can still be typed
                            // after the last digit.
                            mIdInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInteger + 1)});
                            // A sixth digit is removed here, so "123456" becomes "12345".
                            if (temp.length() > maxInteger) {
                                temp = temp.substring(0, maxInteger);
                                s.replace(0, s.length(), temp.trim());
                            }
                        }
                    }
                    // A lone point gets a leading zero, so "." becomes "0.".
                    if (temp.trim().equals(".")) {
                        temp = 0 + temp;
                        s.replace(0, s.length(), temp.trim());
                    }
                    // A leading zero followed by anything but a point is replaced by "0", so "05"
                    // becomes "0" while "0.5" stays.
                    if (temp.startsWith("0") && temp.trim().length() > 1) {
                        if (!temp.substring(1, 2).equals(".")) {
                            s.replace(0, s.length(), "0");
                        }
                    }
                }

                // This runs on every edit, including setText from setInputInfo, so fieldInfo, when
                // set, holds the trimmed text and the listener hears of each change.
                if (fieldInfo != null) {
                    fieldInfo.setInputStr(s.toString().trim());
                }
                if (inputListener != null) {
                    inputListener.onInputEnd();
                }
            }
        };
        mIdInputEt.addTextChangedListener(watcher);

    }

    @Override
    public void setOnInputListener(OnInputListener listener) {
        this.inputListener = listener;
    }

    @Override
    public boolean isRequired() {
        // Without a FieldInfo the field is reported as optional and its key as empty.
        if (fieldInfo != null) {
            return fieldInfo.isFieldRequired();
        }
        return false;
    }

    @Override
    public String getChildKey() {
        if (fieldInfo != null) {
            return fieldInfo.getFieldKey();
        }
        return "";
    }

    @Override
    public String getInputInfo() {
        // Reads the current text rather than fieldInfo, so it also works on views built without a
        // FieldInfo.
        return mIdInputEt.getText().toString().trim();
    }

    @Override
    public void setInputInfo(String signInfo) {
        // A nonempty value under this field's key fills the field and disables it, so prefilled
        // data cannot be edited. A missing key or an empty value leaves the field editable and
        // unchanged, and invalid JSON is printed and ignored.
        try {
            JSONObject jsonObject = new JSONObject(signInfo);
            if (!TextUtils.isEmpty(getChildKey()) && jsonObject.has(getChildKey())) {
                String text = jsonObject.getString(getChildKey());
                if (!TextUtils.isEmpty(text)){
                    mIdInputEt.setText(text);
                    mIdInputEt.setEnabled(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
