/*
 * Builds a plain list in code and fills it from the server's select list for "carType". The
 * entries are kept so that a tapped position maps back to its entry. A tap posts that entry's
 * value on the default EventBus and closes the screen. A failed load only shows a toast and leaves
 * the list empty.
 */
package com.ellezo.remotesign.sign.cars;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.bean.result.SelectInputResult;
import com.ellezo.remotesign.message.SelectCarMessage;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车型选择: the car types the sign server offers (the select list of "carType"); a tap posts the
 * chosen type as a SelectCarMessage and closes the screen.
 */
public class SelectCarActivity extends Activity {

    /**
     * The list is kept in step with the adapter so that a tapped position indexes the same entry.
     */
    private final List<SelectInputResult.SelectData> cars = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择车型");
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The posted car name is the entry's data value, the same text shown in the row.
            EventBus.getDefault().post(new SelectCarMessage(cars.get(position).getDataValue()));
            finish();
        });
        JSONObject parms = new JSONObject();
        // This key selects which select list the server returns.
        parms.put("dataKey", "carType");
        RetrofitHelper.getInstance().create(RequestService.class).getSelectList(parms).enqueue(new Callback<SelectInputResult>() {
            @Override
            public void onResponse(Call<SelectInputResult> call, Response<SelectInputResult> response) {
                SelectInputResult result = response.body();
                // Only an HTTP success with code "0" and non-null data fills the list.
                if (response.isSuccessful() && result != null && "0".equals(result.getCode()) && result.getData() != null) {
                    show(result.getData());
                } else {
                    // The server's message is shown when a body exists; otherwise a fixed failure
                    // text is shown.
                    Toast.makeText(SelectCarActivity.this, result != null ? result.getMsg() : "获取车型失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SelectInputResult> call, Throwable t) {
                Toast.makeText(SelectCarActivity.this, "获取车型失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void show(List<SelectInputResult.SelectData> data) {
        // Clearing before adding keeps positions aligned with the new adapter if the list is ever
        // loaded again.
        cars.clear();
        cars.addAll(data);
        List<String> names = new ArrayList<>();
        for (SelectInputResult.SelectData car : cars) {
            names.add(car.getDataValue());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
