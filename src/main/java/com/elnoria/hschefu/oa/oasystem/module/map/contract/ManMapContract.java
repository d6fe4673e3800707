/*
 * Defines the two sides of the salesman map screen: the presenter fetches salesmen by location or
 * by name, and it pushes the results back to the view through two separate refresh methods.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.contract;

import android.content.Context;

import com.elnoria.hschefu.oa.framework.presenter.BasePresenter;
import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.module.map.vo.SalesmanVo;

import java.util.ArrayList;

public class ManMapContract {
    public interface View extends BaseView {
        void refreshList(ArrayList<SalesmanVo> list);

        void refreshSearchingList(ArrayList<SalesmanVo> list);
    }

    public interface Presenter extends BasePresenter {

        void getManList(double lat, double lng);

        void searching(String name);

        boolean checkNetwork();

        boolean checkGPS(Context context);
    }
}
