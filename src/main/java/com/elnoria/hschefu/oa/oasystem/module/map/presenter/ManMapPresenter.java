/*
 * Backs the salesman map screen by posting queries through RxHttpPost2 and passing the returned
 * SalesmanVo lists to the bound view. bindView must run first so that results have somewhere to
 * go. recycle clears the view, and every callback checks for that, so a response that arrives
 * after recycle is dropped. Location results go to refreshList and name searches go to
 * refreshSearchingList.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.presenter;

import android.content.Context;
import android.location.LocationManager;

import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.module.map.contract.ManMapContract;
import com.elnoria.hschefu.oa.oasystem.module.map.vo.SalesmanVo;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class ManMapPresenter implements ManMapContract.Presenter {

    /**
     * Set by bindView and nulled by recycle. Callbacks read it only when the network response
     * arrives, so it may be null by then.
     */
    private ManMapContract.View mView;


    @Override
    public boolean checkGPS(Context context) {
        boolean commom = false;
        //获取系统服务
        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsLocation = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean netLocation = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Either provider is enough: with GPS off but network location on, this still returns
        // true.
        if (gpsLocation == true || netLocation == true) {
            commom = true;
        }
        return commom;
    }


    @Override
    public void searching(String name) {
        try {
            HashMap hashmap = new HashMap();
            hashmap.put("name", name);
            RxHttpPost2.getInstance().post("searchSalemen", hashmap).subscribe(new TempObserver<ArrayList<SalesmanVo>>() {
                @Override
                public void onSuccess(ArrayList<SalesmanVo> list) {
                    if (mView != null) {
                        mView.refreshSearchingList(list);
                    }
                }

                @Override
                public void onFailure(HttpException e) {
                    if (mView != null) {
                        // A failed search is shown as an empty result, so the old matches do not
                        // stay on screen.
                        mView.refreshSearchingList(new ArrayList<>());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getManList(double lat, double lng) {
        try {
            HashMap hashmap = new HashMap();
            hashmap.put("lat", lat);
            hashmap.put("lng", lng);
            RxHttpPost2.getInstance().post("queryLocations", hashmap).subscribe(new TempObserver<ArrayList<SalesmanVo>>() {
                @Override
                public void onSuccess(ArrayList<SalesmanVo> list) {
                    if (mView != null) {
                        mView.refreshList(list);
                    }
                }

                // A failed location query leaves whatever list the view already shows.
                @Override
                public void onFailure(HttpException e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindView(BaseView baseView) {
        // The cast throws ClassCastException for a view that does not implement
        // ManMapContract.View.
        mView = (ManMapContract.View) baseView;
    }

    @Override
    public void recycle() {
        mView = null;
    }

    @Override
    public boolean checkNetwork() {
        return false;
    }
}
