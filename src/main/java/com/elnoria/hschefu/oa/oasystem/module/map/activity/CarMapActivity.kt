/*
 * Shows a vehicle's position on a map next to the user's own location. onViewInit reads lat, lng
 * and lpn from the extras that start sets, and checks that both the current fix from LocationUtils
 * and the vehicle coordinates are positive. It then turns on the my-location layer and converts
 * the vehicle's GPS coordinates into the map's system. A marker is drawn from the item_car_map
 * layout showing lpn, and the map is centred on it at zoom 16. The MapView lifecycle is forwarded
 * from onResume, onPause and onDestroy.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.CoordinateConverter
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.LocationUtils

class CarMapActivity : BaseActivity() {
    /**
     * Nullable so that onDestroy can drop the references; the ?. calls then do nothing if reached
     * afterwards.
     */
    private var baiduMap: BaiduMap? = null
    private var mapView: MapView? = null

    /**
     * Stay 0.0 when the extra is missing, which the check in onViewInit reports as a device error.
     */
    private var lat: Double = 0.toDouble()
    private var lng: Double = 0.toDouble()
    private var lpn = ""

    override fun onViewInit() {
        val toolbarBack = findViewById<ImageView>(R.id.toolbar_back)
        toolbarBack.setOnClickListener { finish() }
        val titleLabel = findViewById<TextView>(R.id.title_label)
        titleLabel.text = "GPS查看"

        val intent = this.intent
        lat = intent.getDoubleExtra("lat", 0.0)
        lng = intent.getDoubleExtra("lng", 0.0)
        // Throws when "lpn" is absent; start always supplies it.
        lpn = intent.getStringExtra("lpn")!!
        val mapView = findViewById<MapView>(R.id.car_map)
        this.mapView = mapView
        baiduMap = mapView.map
        val latLng = LocationUtils.getInstense().localLocation
        // No fix yet, or zero or negative coordinates, count as a failed fix, which also rejects
        // real southern or western positions. Returning here leaves the map without a location or
        // marker.
        if (latLng == null || latLng.latitude <= 0 || latLng.longitude <= 0) {
            ToastUtil.showToast("网络出现异常")
            return
        }
        // Checked after the user's fix, so when both are invalid only the network toast appears.
        if (lat <= 0 || lng <= 0) {
            ToastUtil.showToast("设备出现异常")
            return
        }
        // The user's own point is given to the map as is, while the vehicle point below goes
        // through the GPS conversion; the fix's radius is used as the accuracy circle.
        baiduMap?.isMyLocationEnabled = true
        val locData = MyLocationData.Builder()
                .accuracy(latLng.radius) // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0f)
                .latitude(latLng.latitude)
                .longitude(latLng.longitude).build()
        baiduMap?.setMyLocationConfiguration(MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true,BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_map_local)))
        baiduMap?.setMyLocationData(locData)
        //设置中心点
        val centerLatLng = LatLng(lat, lng)

        //设置坐标类型，没设置则默认为百度坐标，也可以转换其他坐标
        val converter = CoordinateConverter()
        // The extras are treated as raw GPS coordinates, and convert returns the point the marker
        // and the camera use.
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(centerLatLng)
        val baiduLatLng = converter.convert()
        //构建Marker图标
        val view = LayoutInflater.from(this).inflate(R.layout.item_car_map,null,false)
        val tvCarLpn = view.findViewById<TextView>(R.id.tv_car_lpn)
        tvCarLpn.text = lpn
        val option = BitmapDescriptorFactory.fromView(view)
        //构建MarkerOption，用于在地图上添加Marker
        val bundle = Bundle()
        // Removes existing overlays, so this vehicle marker is the only one added.
        baiduMap?.clear()
        //在地图上添加Marker，并显示
        baiduMap?.addOverlay(MarkerOptions().position(baiduLatLng).icon(option).extraInfo(bundle))
        // 设置中心点
        val builder = MapStatus.Builder()
        // The centre is the converted vehicle point, not the user's location.
        builder.target(baiduLatLng).zoom(16f)
        //改变地图状态
        baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_map
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The location layer is switched off before the MapView is destroyed, and both references
        // are then cleared.
        baiduMap?.isMyLocationEnabled = false
        mapView?.onDestroy()
        mapView = null
        baiduMap = null
        super.onDestroy()
    }

    companion object {

        /**
         * Key names must match the ones onViewInit reads.
         */
        fun start(context: Context, lat: Double, lng: Double,lpn:String) {
            val intent = Intent(context, CarMapActivity::class.java)
            intent.putExtra("lat", lat)
            intent.putExtra("lng", lng)
            intent.putExtra("lpn", lpn)
            context.startActivity(intent)
        }
    }

    override fun onViewRefresh() {

    }
}
