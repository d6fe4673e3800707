package com.elnoria.hschefu.staff.core.detetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.google.gson.internal.LinkedTreeMap;
import com.elnoria.hschefu.staff.api.remote.ApiService;
import com.elnoria.hschefu.staff.bean.CarDetailBean;
import com.elnoria.hschefu.staff.core.CarScreens;
import com.elnoria.hschefu.staff.utils.DictManager;
import com.elnoria.hschefu.staff.utils.PullManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Detector car check, as the car list's "车辆检测" opens it: the car's detail from the server goes to
 * PullManager.editDetector; a car without an exam gets the exam groups of the dictionary (car-exam).
 */
@RunWith(RobolectricTestRunner.class)
public class DetetorCarActivityTest {

    @Test
    public void aNewCheckShowsTheExamGroups() throws Exception {
        CarScreens.salesman();
        LinkedTreeMap<String, Object> dicts = new LinkedTreeMap<>();
        dicts.put("car-exam", ApiService.getInstance().getAll().execute().body().getData().get("car-exam"));
        DictManager.INSTANCE.saveMap(dicts); // the exam groups as the app keeps them from the dictionary answer
        CarDetailBean car = ApiService.getInstance().getCarById("101").execute().body().getData();
        PullManager.manager().editDetector(car, PullManager.Companion.getEXAM_TYPE_D_T());

        DetetorCarActivity screen = Robolectric.buildActivity(DetetorCarActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.to_detector).getVisibility());
        RecyclerView list = screen.findViewById(R.id.exam_list);
        CarScreens.rows(list);
        assertEquals("外观", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.exam_title_name)).getText().toString());
        assertEquals("发动机舱", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.exam_title_name)).getText().toString());
    }
}
