/*
 * Shows one free-text form field: a title, an optional unit label, and an EditText set up from the
 * field info. The field info can set a length limit, a decimal number keyboard for "number"
 * fields, and caps on the integer and decimal digits. A TextWatcher tidies each edit, copies the
 * trimmed text into the field info and notifies the input listener. setInputInfo prefills a value
 * from a JSON object and then disables editing.
 */
package com.ellezo.remotesign.sign.launch.view.blockview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.SignFieldsResult;
import com.ellezo.remotesign.sign.launch.view.listener.OnInputListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TextInputView extends RelativeLayout implements BlockChild {
    private SignFieldsResult.FieldInfo fieldInfo;

    private OnInputListener inputListener;

    private EditText mTextInputEt;

    /**
     * Digit caps. The watcher enforces them only when both are non-zero, and they are set only
     * when both lengths are configured; 0 means no cap.
     */
    private int maxInteger;
    private int maxDecimal;

    public TextInputView(Context context, SignFieldsResult.FieldInfo info) {
        super(context);
        fieldInfo = info;
        initView(context);
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Everything runs inside one try. If the length or a digit cap is not a number, parsing
     * throws, and the remaining steps, including attaching the watcher, are skipped.
     */
    public void initView(Context context) {
        try {
            LayoutInflater.from(context).inflate(R.layout.launch_item_textinput, this, true);

            TextView mTitleTv = ((TextView) findViewById(R.id.tv_launch_item_textinput_title));
            TextView mUnitTv = ((TextView) findViewById(R.id.tv_launch_item_textinput_unit));
            mTextInputEt = ((EditText) findViewById(R.id.et_launch_item_textinput));
            if (fieldInfo != null) {
                if (!TextUtils.isEmpty(fieldInfo.getFieldUnit())) {
                    mUnitTv.setVisibility(View.VISIBLE);
                    mUnitTv.setText(fieldInfo.getFieldUnit());
                } else {
                    mUnitTv.setVisibility(View.GONE);
                }
                mTitleTv.setText(fieldInfo.getFieldName());
                mTextInputEt.setHint("请输入" + fieldInfo.getFieldName());
                if (!TextUtils.isEmpty(fieldInfo.getFieldLength())) {
                    // This replaces any existing filters; once digit caps are active, the watcher
                    // replaces this filter as the user types.
                    mTextInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(fieldInfo.getFieldLength())) {
                    }});
                }
                if ("number".equals(fieldInfo.getTextType())) {
                    mTextInputEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                // Both lengths must be present; with only one, both caps stay 0 and no digit
                // limiting happens.
                if (!TextUtils.isEmpty(fieldInfo.getMaxIntegralPartLength()) && !TextUtils.isEmpty(fieldInfo
                        .getMaxDecimalPartLength())) {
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
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 限制整数位与小数位的长度
                if (maxInteger != 0 && maxDecimal != 0) {
                    String editable = s.toString();
                    if (editable.contains(".")) {
                        if(maxInteger > 0){
                            mTextInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInteger + maxDecimal + 1)});
                        }
                        if (editable.length() - 1 - editable.indexOf(".") > maxDecimal) {
                            editable = editable.substring(0,
                                    editable.indexOf(".")+maxDecimal+1);
                            s.replace(0, s.length(), editable.trim());
                        }
                    } else {
                        if(maxInteger > 0){
                            mTextInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInteger+1)});
                            if (editable.length() > maxInteger) {
                                editable = editable.substring(0, maxInteger);
                                s.replace(0, s.length(), editable.trim());
                            }
                        }
                    }
                    // A lone "." becomes "0.".
                    if (editable.trim().equals(".")) {
                        editable = "0" + editable;
                        s.replace(0, s.length(), editable.trim());
                    }
                    // A leading zero followed by anything other than a dot collapses to "0"; for
                    // example "05" becomes "0", while "0.5" is kept.
                    if (editable.startsWith("0") && editable.trim().length() > 1) {
                        if (!editable.substring(1, 2).equals(".")) {
                            s.replace(0, s.length(), "0");
                        }
                    }
                }
                // Runs on every change, whether or not digit caps apply, so the field info always
                // holds the trimmed text.
                if (fieldInfo != null) {
                    fieldInfo.setInputStr(s.toString().trim());
                }
                if (inputListener != null) {
                    inputListener.onInputEnd();
                }
            }
        };
        mTextInputEt.addTextChangedListener(watcher);
    }

    @Override
    public void setOnInputListener(OnInputListener listener) {
        inputListener = listener;
    }

    @Override
    public boolean isRequired() {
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

    /**
     * Reads the EditText directly, so it returns the current trimmed text even when fieldInfo is
     * null.
     */
    @Override
    public String getInputInfo() {
        return mTextInputEt.getText().toString().trim();
    }

    /**
     * Empty values and "0" are not prefilled, so those fields stay editable. Any other value is
     * set and editing is disabled; setText also fires the watcher, which copies the value into the
     * field info.
     */
    @Override
    public void setInputInfo(String jsonStr) {
        try {
            JSONObject signInfo = new JSONObject(jsonStr);
            if (!TextUtils.isEmpty(getChildKey()) && signInfo.has(getChildKey())) {
                String value = signInfo.getString(getChildKey());
                if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
                    mTextInputEt.setText(value);
                    mTextInputEt.setEnabled(false);
                }
            } else if (!TextUtils.isEmpty(getChildKey()) && getChildKey().contains(".")) {
                String[] keys = getChildKey().split("\\.");
                if (keys.length > 1) {
                    if (signInfo.has(keys[0])) {
                        JSONObject subObj = signInfo.optJSONObject(keys[0]);
                        if (subObj != null) {
                            if (subObj.has(keys[1])) {
                                String value = subObj.getString(keys[1]);
                                if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
                                    mTextInputEt.setText(value);
                                    mTextInputEt.setEnabled(false);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
