/*
 * Shows which signing tasks will be signed again together with the current one, and resubmits
 * them. findWidgets reads the sign record and task id from the intent, and initListener calls
 * loadData, which posts service S075. The returned task groups are reordered so groups holding the
 * current task come first, then shown in the RecyclerView. Tapping continue joins those groups'
 * task ids with the current one and asks for confirmation in AgainDialog; submit then posts S076
 * with the ids, order number and assurer number. Both requests share httpListener, which picks its
 * branch by the what code.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.sign.R;
import com.ellezo.sign.adapter.AgainIcbcSignAdapter;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.dialog.AgainDialog;
import com.ellezo.sign.entity.AgainSignBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.carsdk.http.Result;
import com.ellezo.carsdk.http.SimpleHttpListener;
import com.ellezo.carsdk.http.StringRequest;
import com.ellezo.sign.interf.OnUploadListener;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Urls;
import com.ellezo.sign.util.Utils;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgainSignICBCActivity extends BaseActivity {


    /**
     * The shared httpListener switches on these what codes to tell the load response from the
     * submit response.
     */
    private final static int REQUST_LOAD = 1;
    private final static int REQUST_SUBMIT = 2;
    /**
     * Left empty; views are bound in findWidgets and listeners in initListener.
     */
    @Override
    protected void initComponent() {

    }
    /**
     * Groups shown in the list, with those containing the current task first; it is also the
     * source of the task ids sent on resubmit.
     */
    List<AgainSignBean> topSignList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_again_sign);
    }

    AgainIcbcSignAdapter adapter;

    /**
     * Starts this screen for a result with request code 124, passing the sign record under "data"
     * and the current task id under "taskId", the keys findWidgets reads back.
     */
    public static void launch(Activity activity, ElectronSignBean bean, String taskId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bean);
        bundle.putString("taskId", taskId);
        IntentUtil.startActivtyForResult(activity, AgainSignICBCActivity.class, bundle, 124);
    }

    TextView mCancelTv,mGoonSignTv;
    LinearLayout mButtomLin;
    RecyclerView mRecyclerView;
    ElectronSignBean electronSignBean;
    String taskId;
    @Override
    protected void findWidgets() {
        initToolbar("重签提示");

        // submit later reads orderNo and assurerNo from this bean, so launch must pass a non-null
        // one.
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        taskId = getIntent().getStringExtra("taskId");

        mCancelTv = (TextView) findView(R.id.tv_ellezo_cancel);
        mGoonSignTv = (TextView) findView(R.id.tv_ellezo_goon_sign);

        mButtomLin = (LinearLayout) findView(R.id.lin_bottom);
        mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void initListener() {
        // loadData builds its body from taskId, which findWidgets reads from the intent, so it
        // relies on findWidgets having run first.
        loadData();

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        mGoonSignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are treated as a comma-separated list, e.g. tasks "11,12" and taskId
                // "15" give "11,12,15"; with no group ids only taskId is used.
                String tasks = Utils.getTaskIds(topSignList);
                String taskIds;
                if (TextUtils.isEmpty(tasks)){
                    taskIds = taskId;
                }else {
                    taskIds = tasks + "," + taskId;
                }

                // Each id must parse as an integer, because Integer.valueOf throws
                // NumberFormatException otherwise; "11,12,15" becomes [11, 12, 15].
                List<Integer> list = new ArrayList<>();
                if (!TextUtils.isEmpty(taskIds)) {
                    String[] split = taskIds.split(",");
                        for (int i = 0; i < split.length; i++) {
                        list.add(Integer.valueOf(split[i]));
                    }

                    // Gson turns the list into JSON text, which is parsed back into an org.json
                    // JSONArray so submit can nest it as a real array under "taskIds" rather than
                    // a quoted string.
                    Gson gson = new Gson();
                    String json = gson.toJson(list);
                    try {
                        final JSONArray jsonArray = new JSONArray(json);
                        // Nothing is sent until the dialog calls onUploadSuccess; onDownloadFailed
                        // is empty, so that path leaves the screen unchanged.
                        new AgainDialog(AgainSignICBCActivity.this, new OnUploadListener() {
                            @Override
                            public void onUploadSuccess(String json) {
                               submit(jsonArray);
                            }

                            @Override
                            public void onDownloadFailed() {

                            }
                        }).showback();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private StringRequest request;

    @Override
    public void loadData() {
        // Both calls post to the same host and are told apart by serviceId, S075 here and S076 in
        // submit; the request field is replaced on each call.
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "S075");
            jsonObject.put("taskId", taskId);

            request.setDefineRequestBodyForJson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_LOAD,request, httpListener, true, true, true, Config.LoadWiat);

    }

    public void submit(JSONArray taskIds){
        request = new StringRequest(Urls.SIGNHOST, RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "S076");
            jsonObject.put("taskIds", taskIds);
            // electronSignBean comes from the "data" extra and must be non-null here.
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            String request_script = jsonObject.toString();
            request.setDefineRequestBodyForJson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SUBMIT,request, httpListener, true, true, true, Config.LoadWiat);
    }

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {

        @Override
        public void onSucceed(int what, Result<String> result) {
            String response = result.getResult();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when "code" is missing; the catch below only
                // prints the trace, so the screen stays as it is.
                String code = jsonObject.getString("code");
                if ("0".equals(code)){
                    switch (what){
                        case REQUST_LOAD:
                            // The bottom bar appears on any successful load, even when data is
                            // empty.
                            mButtomLin.setVisibility(View.VISIBLE);

                            List<AgainSignBean> dataList = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<AgainSignBean>>() {
                            }.getType());
                            if (dataList != null && dataList.size() != 0){
                                // Groups containing the current task are moved to the top of the list
                                for (int i = 0; i < dataList.size(); i++) {
                                    // Example: groups [A(5,6), B(7), C(9)] and taskId "7": B
                                    // matches, moves to topSignList and is removed; i-- keeps C,
                                    // which shifted into B's index, from being skipped, and break
                                    // stops scanning B's remaining tasks.
                                    for (int j = 0; j < dataList.get(i).getSignList().size(); j++) {
                                        if (taskId.equals(dataList.get(i).getSignList().get(j).getTaskId())){
                                            topSignList.add(dataList.get(i));
                                            dataList.remove(i);
                                            i--;
                                            break;
                                        }
                                    }
                                }
                                // The groups that did not match follow in server order, e.g. [B,
                                // A, C].
                                topSignList.addAll(dataList);
                                // With a null or empty data list no adapter is set, and continuing
                                // then sends only the current taskId.
                                adapter = new AgainIcbcSignAdapter(AgainSignICBCActivity.this, topSignList);

                                mRecyclerView.setAdapter(adapter);
                            }
                            break;
                        case REQUST_SUBMIT:
                            Toast.custom("重签成功");
                            // The launcher, which used request code 124, gets
                            // RESULT_BATCH_AGAGIN_SUCCESS before the screen closes.
                            setResult(Config.RESULT_BATCH_AGAGIN_SUCCESS);
                            finishActivity();
                            break;
                    }

                } else {
                    Toast.custom(jsonObject.getString("msg"));
                    // Code 301030 shows the server message and is then handled like a success: the
                    // same result is set and the screen closes. Any other non-zero code only shows
                    // msg.
                    if ("301030".equals(code)){
                        setResult(Config.RESULT_BATCH_AGAGIN_SUCCESS);
                        finishActivity();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Failures are left to the base listener; nothing is changed on screen here.
        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }
    };

}
