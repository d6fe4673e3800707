/*
 * Shows one form field whose value is picked from a list: a title, a tappable text that displays
 * the chosen value, and an icon that opens the picker. A tap on either one does one of two things.
 * For the key "carType" it opens a separate car activity, and the result comes back as an EventBus
 * message while the view is attached. For other keys it fetches the options once over Retrofit,
 * caches them, and lists them in a bottom popup that dims the window. setInputInfo must run before
 * a fetch can happen, because it builds the request parameters; every pick writes the value into
 * the field info and notifies the input listener.
 */
package com.ellezo.remotesign.sign.launch.view.blockview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.SelectInputResult;
import com.ellezo.remotesign.bean.result.SignFieldsResult;
import com.ellezo.remotesign.message.SelectCarMessage;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.ellezo.remotesign.sign.cars.SelectCarActivity;
import com.ellezo.remotesign.sign.cars.view.OnAdapterClickListener;
import com.ellezo.remotesign.sign.launch.view.listener.OnInputListener;
import com.netease.nim.avchatkit.common.util.ScreenUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择类型的输入控件
 */

public class SelectInputView extends RelativeLayout implements BlockChild {
    /**
     * Set only by the two-argument constructor; the attribute-based constructors leave it null,
     * which is why several methods check it first.
     */
    private SignFieldsResult.FieldInfo fieldInfo;

    private OnInputListener inputListener;

    /**
     * Rebuilt on every showSelectDialog call, so each opening uses a new popup and adapter over
     * the current cached list.
     */
    private PopupWindow mSelectDataPop = null;
    private TextView mSelectInputTv;

    private RecyclerView mSelectDataRv;
    private SelectDataAdapter mSelectDataAdapter;
    private Dialog mLoadingDialog;
    /**
     * Cached after the first non-empty response; while it is non-empty, later taps reopen the
     * popup without sending a new request.
     */
    private List<SelectInputResult.SelectData> mSelectList;
    /**
     * Built once inside setInputInfo and null until then; while it is null, getSelectData returns
     * without sending a request.
     */
    private JSONObject parameterJson;//请求选择数据的参数

    /**
     * fieldInfo is assigned before initView, because initView reads it to fill in the title and
     * the prompt text.
     */
    public SelectInputView(Context context, SignFieldsResult.FieldInfo info) {
        super(context);
        fieldInfo = info;
        initView(context);
    }

    public SelectInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Registering here and unregistering on detach means onCarSelect only receives messages while
     * the view is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //註冊事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When fieldInfo is null, both text views keep whatever text the layout gives them.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.launch_item_selectinput, this, true);

        TextView mSelectTitleTv = ((TextView) findViewById(R.id.tv_launch_item_selectinput_title));
        mSelectInputTv = ((TextView) findViewById(R.id.tv_launch_item_selectinput));

        if (fieldInfo != null) {
            mSelectTitleTv.setText(fieldInfo.getFieldName());
            mSelectInputTv.setText("请选择" + fieldInfo.getFieldName());
        }

        initListener();
    }

    /**
     * The icon and the value text share one handler, so either one opens the picker.
     */
    private void initListener() {
        findViewById(R.id.iv_launch_item_selectinput_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doSelectClick();
            }
        });
        mSelectInputTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doSelectClick();
            }
        });
    }

    /**
     * The carType branch does not wait for an activity result; the chosen car arrives later
     * through onCarSelect.
     */
    private void doSelectClick() {
        if (fieldInfo == null) {
            return;
        }
        if ("carType".equals(fieldInfo.getFieldKey())) {
            /*车型字段跳转到车型选择页面*/
            Intent intent = new Intent();
            intent.setClass(getContext(), SelectCarActivity.class);
            getContext().startActivity(intent);
        } else {
            getSelectData();
        }
    }

    // 获取选择数据并显示弹出框
    private void getSelectData() {
        // Cache hit: the stored list is shown again straight away.
        if (mSelectList != null && !mSelectList.isEmpty()) {
            showSelectDialog();
            return;
        }
        // 请求选择数据

        if (parameterJson == null) {
            return;
        }

        // The loading dialog is shown before the call is queued, and both callbacks hide it, so it
        // closes on success and on failure alike.
        showLoadingDialog(true);

        RequestService service = RetrofitHelper.getInstance().create(RequestService.class);
        Call<SelectInputResult> call = service.getSelectList(parameterJson);
        call.enqueue(new Callback<SelectInputResult>() {
            @Override
            public void onResponse(Call<SelectInputResult> call, Response<SelectInputResult> response) {
                showLoadingDialog(false);
                if (response == null) {
                    return;
                }
                SelectInputResult result = response.body();
                // Success needs three things: an HTTP success status, a body, and the code "0". A
                // success with empty data leaves the cache empty, so the next tap asks the server
                // again.
                if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                    if (result.getData() == null || result.getData().isEmpty()) {
                        Toast.makeText(getContext(), "获取数据为空", Toast.LENGTH_SHORT).show();
                    } else {
                        mSelectList = result.getData();
                        showSelectDialog();
                    }
                } else {
                    // Uses the server's message when there is a body; otherwise it shows the
                    // generic empty-data text.
                    Toast.makeText(getContext(), result != null ? result.getMsg() : "获取数据为空", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SelectInputResult> call, Throwable t) {
                showLoadingDialog(false);
                Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 初始化选择弹出框
     */
    private void initSelectDataPop() {
        // Inflated with no parent, because the PopupWindow supplies its own window.
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_show_select, null);
        mSelectDataPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置点击非弹出区域消失
        mSelectDataPop.setOutsideTouchable(true);
        // A focusable popup takes key and touch focus from the activity while it is open.
        mSelectDataPop.setFocusable(true);

        // Runs however the popup closes, whether by an item tap or an outside touch, so the
        // window's full opacity always comes back.
        mSelectDataPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
            }
        });

        mSelectDataRv = popView.findViewById(R.id.rv_selectbank_banks);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mSelectDataRv.setLayoutManager(manager);
        // The adapter and the click handler below both use the same mSelectList, so a click
        // position maps directly to an entry in that list.
        mSelectDataAdapter = new SelectDataAdapter(mSelectList, getContext());
        mSelectDataAdapter.setOnItemClickListener(new OnAdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                // The value goes to three places: the text, its tag, and fieldInfo's input string.
                // The last one is what getInputInfo returns.
                mSelectInputTv.setText(mSelectList.get(position).getDataValue());
                mSelectInputTv.setTag(mSelectList.get(position).getDataValue());
                fieldInfo.setInputStr(mSelectList.get(position).getDataValue());
                if (inputListener != null) {
                    inputListener.onInputEnd();
                }
                mSelectDataPop.dismiss();
            }
        });
        mSelectDataRv.setAdapter(mSelectDataAdapter);
        mSelectDataRv.setItemAnimator(new DefaultItemAnimator());
    }

    private void showSelectDialog() {
        initSelectDataPop();

        // The context must be an Activity whose layout contains rl_sign_launch_main, because the
        // popup is anchored to that view at the bottom of the screen.
        mSelectDataPop.showAtLocation((View) ((Activity) getContext())
                .findViewById(R.id.rl_sign_launch_main), Gravity.BOTTOM, 0, 0);
        // Dims the window to 0.4 alpha; the dismiss listener puts it back to 1.
        darkenBackground(0.4f);
    }

    /**
     * Creates the dialog once and reuses it. Showing also sets the window to a 50 dp square each
     * time; hiding only dismisses a dialog that is actually on screen.
     */
    private void showLoadingDialog(boolean isShow) {
        if (null == mLoadingDialog) {
            mLoadingDialog = new Dialog(getContext());
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (null != mLoadingDialog.getWindow()) {
                mLoadingDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
            }
            mLoadingDialog.setContentView(R.layout.dialog_loading);
        }
        if (isShow) {
            mLoadingDialog.show();
            if (null != mLoadingDialog.getWindow()) {
                WindowManager.LayoutParams params = mLoadingDialog.getWindow()
                        .getAttributes();
                params.height = ScreenUtil.dip2px(50f);
                params.width = ScreenUtil.dip2px(50f);
                mLoadingDialog.getWindow().setAttributes(params);
            }
        } else {
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void setOnInputListener(OnInputListener listener) {
        inputListener = listener;
    }

    /**
     * Without field info, the field counts as optional.
     */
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
     * Returns the value stored in the field info by a pick, a car message or a prefill, not the
     * text view's text, which starts out as the prompt.
     */
    @Override
    public String getInputInfo() {
        return fieldInfo.getInputStr();
    }

    /**
     * Parses the sign info JSON. It builds the request parameters once, then prefills and locks
     * the value if the JSON holds this field's key.
     */
    @Override
    public void setInputInfo(String jsonStr) {
        try {
            org.json.JSONObject signInfo = new org.json.JSONObject(jsonStr);
            // fieldUrlParames is read as a JSON array of SelectData entries. Each dataKey takes
            // the sign info's value when present, otherwise the entry's dataValue. For example,
            // the entries [{dataKey:"k", dataValue:"d"}] with sign info {"k":"v"} give the
            // parameters {"k":"v"}.
            if (parameterJson == null && fieldInfo != null && !TextUtils.isEmpty(fieldInfo.getFieldUrlParames())) {
                parameterJson = new JSONObject();
                List<SelectInputResult.SelectData> selectDatas = JSONObject.parseArray(fieldInfo.getFieldUrlParames(), SelectInputResult.SelectData.class);
                if (selectDatas != null && !selectDatas.isEmpty()) {
                    for (SelectInputResult.SelectData data : selectDatas) {
                        if (signInfo.has(data.getDataKey())) {
                            parameterJson.put(data.getDataKey(), signInfo.get(data.getDataKey()));
                        } else {
                            parameterJson.put(data.getDataKey(), data.getDataValue());
                        }
                    }
                }
            }
            // A direct key match fills in the value and stops clicks on the text view; the icon
            // keeps its own listener.
            if (!TextUtils.isEmpty(getChildKey()) && signInfo.has(getChildKey())) {
                String value = signInfo.getString(getChildKey());
                if (!TextUtils.isEmpty(value)) {
                    mSelectInputTv.setText(value);
                    mSelectInputTv.setTag(value);
                    fieldInfo.setInputStr(value);
                    mSelectInputTv.setClickable(false);
                }
            } else if (!TextUtils.isEmpty(getChildKey()) && getChildKey().contains(".")) {
                String[] keys = getChildKey().split("\\.");
                if (keys.length > 1) {
                    if (signInfo.has(keys[0])) {
                        org.json.JSONObject subObj = signInfo.optJSONObject(keys[0]);
                        if (subObj != null) {
                            if (subObj.has(keys[1])) {
                                String value = subObj.getString(keys[1]);
                                if (!TextUtils.isEmpty(value)) {
                                    mSelectInputTv.setText(value);
                                    mSelectInputTv.setTag(value);
                                    fieldInfo.setInputStr(value);
                                    mSelectInputTv.setClickable(false);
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

    /**
     * Every attached SelectInputView receives the message, but only a carType field takes the car
     * name.
     */
    @Subscribe
    public void onCarSelect(SelectCarMessage message) {
        if (message == null) {
            return;
        }
        if (!"carType".equals(fieldInfo.getFieldKey())) {
            return;
        }
        mSelectInputTv.setText(message.getCarName());
        mSelectInputTv.setTag(message.getCarName());
        fieldInfo.setInputStr(message.getCarName());

        if (inputListener != null) {
            inputListener.onInputEnd();
        }
    }

    /**
     * 设置屏幕的背景透明度
     *
     * @param bgAlpha 背景透明度
     */
    private void darkenBackground(Float bgAlpha) {
        // Alpha 1f is full opacity and 0.4f dims the window; FLAG_DIM_BEHIND is added on every
        // call and never cleared here.
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }
}
