/*
 * Shows a Baidu map centred on the user's own position, draws a marker for each salesperson in a
 * list, and lets the user search for and focus on one of them. onViewInit wires the views and
 * listeners. refreshLocation centres the map, fills the info panel, stores the fix in
 * nowLocationBean and asks the presenter for the people near those coordinates. The contract
 * callbacks refreshList and refreshSearchingList rebuild the markers and the search results.
 * selectMan focuses one person, and marker clicks read nowLocationBean to show a distance, so that
 * field must be set by an earlier location update for the distance to appear.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.InjectPresenter
import com.elnoria.hschefu.oa.oasystem.module.map.adapter.ManAdapter
import com.elnoria.hschefu.oa.oasystem.module.map.contract.ManMapContract
import com.elnoria.hschefu.oa.oasystem.module.map.presenter.ManMapPresenter
import com.elnoria.hschefu.oa.oasystem.module.map.vo.ChoosedSalesmanEvent
import com.elnoria.hschefu.oa.oasystem.module.map.vo.SalesmanVo
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.LocationUtils
import com.elnoria.hschefu.oa.oasystem.widget.IOSTextDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManMapActivity : BaseActivity(), ManMapContract.View {


    @InjectPresenter
    private lateinit var mPresenter: ManMapPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_man_map
    }

    /**
     * Stays null until onViewInit reads it from the MapView, so every map call uses a safe call.
     */
    private var baiduMap: BaiduMap? = null

    /**
     * Holds the last position used to centre the map. Marker clicks measure distance from it.
     * selectMan can reset it to the cached location, which may be null.
     */
    private var nowLocationBean: BDLocation? = null

    /**
     * Shared by refreshList and selectMan. Each clears it before filling it, so it only ever holds
     * the overlays currently drawn.
     */
    private val options = ArrayList<OverlayOptions>()

    private val manAdapter = ManAdapter()

    /**
     * Runs the setup in order: GPS prompt, map and initial location, list, then the search, marker
     * and item listeners.
     */
    override fun onViewInit() {
        (application as BaseApplication).register(this)

        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title_label).text = "业务员定位"

        // When checkGPS reports false, a dialog offers to open the system location settings. The
        // result comes back through onActivityResult.
        if (!mPresenter.checkGPS(this)) {
            val spannableStringBuilder = SpannableStringBuilder("去设置")
            // The span covers indices 0 to 3, which is exactly the three characters of the confirm
            // label, so the whole label takes the app colour.
            spannableStringBuilder.setSpan(ForegroundColorSpan(resources.getColor(R.color.app_color)), 0, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            IOSTextDialog.Builder(this).setContentText("定位未开启，无法获取当前位置，点击“去设置”打开定位开关")
                    .setConfirmText(spannableStringBuilder)
                    .setCancelText("关闭")
                    .setConfirmListener {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        // Request code 4466 must match the check in onActivityResult, or the
                        // location is not refetched after returning from settings.
                        startActivityForResult(intent, 4466)
                    }.create().show()
        }

        baiduMap = findViewById<MapView>(R.id.map_view).map

        val localLocation = LocationUtils.getInstense().getLocalLocation()

        // A latitude of exactly 0.0 counts as no fix, the same as null. The error bar is shown and
        // the map is not centred.
        if (localLocation == null || localLocation.latitude == 0.toDouble()) {
            findViewById<LinearLayout>(R.id.ll_error).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_error).visibility = View.GONE
            baiduMap?.setMyLocationEnabled(true)
            refreshLocation(localLocation)
        }

        findViewById<RecyclerView>(R.id.rv_man_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_man_list).adapter = manAdapter

        // Asks for a fresh fix on demand. It applies the same null or zero-latitude test as above
        // before recentring.
        findViewById<ImageView>(R.id.iv_refresh_location).setOnClickListener {
            LocationUtils.getInstense().refreshLocation(object : LocationUtils.RefreshLocationListener {
                override fun onLocation(bdLocation: BDLocation?) {
                    if (bdLocation == null || bdLocation.latitude == 0.toDouble()) {
                        findViewById<LinearLayout>(R.id.ll_error).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_error).visibility = View.GONE
                        refreshLocation(bdLocation)
                    }
                }
            })
        }

        findViewById<ImageView>(R.id.iv_subordinate).setOnClickListener {
            startActivity(Intent(this@ManMapActivity, SubDepartmentActivity::class.java))
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Empty text hides the results overlay and restores the subordinate button. Any
            // non-empty text, including a single space, shows the overlay and sends the full
            // string to mPresenter.searching on every edit.
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    findViewById<FrameLayout>(R.id.fl_list).visibility = View.GONE
                    findViewById<View>(R.id.searching_bg).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_subordinate).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_cancel).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.searching_bg).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_list).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_subordinate).visibility = View.GONE
                    mPresenter.searching(s.toString())
                    findViewById<ImageView>(R.id.iv_cancel).visibility = View.VISIBLE
                }
            }

        })

        // Clearing the text fires afterTextChanged with empty input, which hides the results
        // panel. The keyboard is then hidden explicitly.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            findViewById<EditText>(R.id.et_search).setText("")
            val imm: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_search).windowToken, 0)
        }

        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            findViewById<EditText>(R.id.et_search).setText("")
            val imm: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_search).windowToken, 0)
        }

        // Restores the previous selection's icon, replaces the tapped marker's icon with an
        // inflated label view, then fills the info panel from the marker's extras.
        baiduMap?.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {

                // The !! throws if the map delivers a null marker. cancleSelect must run before
                // this marker's icon changes, because it resets the previously stored marker.
                mapMarker.cancleSelect(marker!!)

                val infoView = LayoutInflater.from(this@ManMapActivity).inflate(R.layout.item_map_select, null, false)
                infoView.findViewById<TextView>(R.id.tv_man_message).text = "业务员\n${marker.extraInfo.get("name")}  ${marker.extraInfo.get("phone")}"
                marker.setIcon(BitmapDescriptorFactory.fromView(infoView))

                try {
                    // If no location has been stored, the !! throws here. The catch then skips the
                    // info-panel updates, although the marker icon above has already changed.
                    val myLatLng = LatLng(nowLocationBean!!.latitude, nowLocationBean!!.longitude)
                    val distance = DistanceUtil.getDistance(marker.position, myLatLng)

                    findViewById<TextView>(R.id.tv_message).text = "业务员${marker.extraInfo.get("name")} ${marker.extraInfo.get("phone")}的位置"
                    // A missing buildingName falls back to the placeholder text. A missing address
                    // becomes the string "null" through toString.
                    findViewById<TextView>(R.id.tv_location).text = (marker.extraInfo.get("buildingName") ?: "暂无相关建筑物信息").toString()
                    findViewById<TextView>(R.id.tv_street).text = marker.extraInfo.get("address").toString()
                    findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
                    // The distance is in metres and is truncated rather than rounded. For example,
                    // 850.7 becomes "850m", and 2750.0 becomes 2750 / 1000 = 2.75, which toInt
                    // turns into "2km".
                    if (distance < 1000) {
                        findViewById<TextView>(R.id.tv_distance).text = "${distance.toInt().toString()}m"
                    } else {
                        findViewById<TextView>(R.id.tv_distance).text = "${(distance / 1000).toInt()}km"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Returning true marks the click as handled by this listener.
                return true
            }
        })


        // Picking a search result goes through selectMan directly, not through the event bus. It
        // then clears the search text, which hides the list, and closes the keyboard.
        manAdapter.setListener(object : ManAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, vo: SalesmanVo) {
                val salesman = ChoosedSalesmanEvent(vo)
                selectMan(salesman)
                findViewById<EditText>(R.id.et_search).setText("")
                val imm: InputMethodManager = this@ManMapActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_search).windowToken, 0)

            }
        })

    }

    /**
     * The location marker, mode and icon are set again on every call, so this can run for the
     * first fix as well as for any later refresh. The zoom of 16 matches the value used in
     * selectMan.
     */
    fun refreshLocation(bdLocation: BDLocation) {
        baiduMap?.setMyLocationEnabled(true)
        val locData = MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0.toFloat()).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build()
        val mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        val myLocation: BitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_map_map_local)
        baiduMap?.setMyLocationConfiguration(MyLocationConfiguration(mCurrentMode, true, myLocation))
        // 设置定位数据
        baiduMap?.setMyLocationData(locData)

        val builder = MapStatus.Builder()
        builder.target(LatLng(bdLocation.latitude, bdLocation.longitude)).zoom(16.0f)

        baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

        // The first POI name becomes the building line. A null poiList leaves the previous text in
        // place, while an empty list blanks it.
        val poiList = bdLocation.poiList
        poiList?.let {
            findViewById<TextView>(R.id.tv_location).text = it.firstOrNull()?.name ?: ""
        }
        findViewById<TextView>(R.id.tv_street).text = bdLocation.addrStr ?: ""
        findViewById<TextView>(R.id.tv_message).text = "我的位置"

        // The salesperson query is keyed on this fix's coordinates. nowLocationBean is only
        // assigned after the request has been issued.
        mPresenter.getManList(bdLocation.latitude, bdLocation.longitude)

        nowLocationBean = bdLocation

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code is ignored. Otherwise the location is refetched, and the error
        // bar is shown or hidden using the same zero-latitude rule.
        if (requestCode == 4466) {
            LocationUtils.getInstense().refreshLocation(object : LocationUtils.RefreshLocationListener {
                override fun onLocation(bdLocation: BDLocation?) {
                    if (bdLocation == null || bdLocation.latitude == 0.toDouble()) {
                        findViewById<LinearLayout>(R.id.ll_error).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_error).visibility = View.GONE
                        refreshLocation(bdLocation)
                    }
                }
            })

        }
    }

    /**
     * A null or empty result keeps the panel visible but swaps the list for the empty-state text.
     * The adapter keeps its previous data in that case.
     */
    override fun refreshSearchingList(list: ArrayList<SalesmanVo>?) {
        if (list == null || list.size == 0) {
            findViewById<RecyclerView>(R.id.rv_man_list).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_list).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_null).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.fl_list).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_null).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_man_list).visibility = View.VISIBLE
            manAdapter.setList(list)
            manAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds every marker from the list. A null list leaves options empty, so the map ends up
     * cleared with nothing drawn.
     */
    override fun refreshList(list: ArrayList<SalesmanVo>?) {
        options.clear()
        list?.let {
            var key = 0
            it.forEach {
                val ll = LatLng(it.lat, it.lng)
                val bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_map)
                val exra = Bundle()
                exra.putString("phone", it.userMobile)
                exra.putString("name", it.userName)
                exra.putString("address", it.address)
                exra.putString("buildingName", it.buildingName)
                // The index is each item's position in the list, counting from 0. Markers placed
                // by selectMan carry no index.
                exra.putInt("index", key)
                val option = MarkerOptions().position(ll).icon(bitmap).extraInfo(exra)
                options.add(option)
                key++
            }
        }
        // Clearing the map also removes any other overlays drawn on it, including a marker placed
        // by selectMan.
        baiduMap?.clear()
        baiduMap?.addOverlays(options)
    }

    /**
     * Receives ChoosedSalesmanEvent on the main thread at priority 5. The adapter listener in
     * onViewInit also calls it directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5, sticky = false)
    fun selectMan(manEvent: ChoosedSalesmanEvent) {
        // A latitude of zero or below, or a negative longitude, is treated as no position. For
        // example, lat 0.0 with lng 113.2 takes this branch, and the map falls back to the user's
        // cached location.
        if (manEvent.salesman.lat <= 0 || manEvent.salesman.lng < 0) {
            val localLocation = LocationUtils.getInstense().getLocalLocation()
            if (localLocation != null) {
            // This repeats the map-centring part of refreshLocation but skips the POI text and the
            // presenter query. The existing salesperson markers therefore stay on the map.
            baiduMap?.setMyLocationEnabled(true)
            val locData = MyLocationData.Builder()
                    .accuracy(localLocation.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0.toFloat()).latitude(localLocation.getLatitude())
                    .longitude(localLocation.getLongitude()).build()
            val mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
            val myLocation: BitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.ic_map_map_local)
            baiduMap?.setMyLocationConfiguration(MyLocationConfiguration(mCurrentMode, true, myLocation))
            // 设置定位数据
            baiduMap?.setMyLocationData(locData)

            val builder = MapStatus.Builder()
            builder.target(LatLng(localLocation.latitude, localLocation.longitude)).zoom(16.0f)

            baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
            }


            findViewById<TextView>(R.id.tv_location).text = ""
            findViewById<TextView>(R.id.tv_street).text = ""
            findViewById<TextView>(R.id.tv_message).text = "未获取到业务员${manEvent.salesman.userName} ${manEvent.salesman.userMobile} 当前位置，对方可能无网络连接或未打开定位权限！"
            // The cached location may be null here, which makes later marker clicks skip the
            // distance display through their catch block.
            nowLocationBean = localLocation
        } else {
            // Replaces all markers with a single labelled marker for the chosen person and centres
            // the map on it. The marker's extras use the same keys the click listener reads.
            try {
                val builder = MapStatus.Builder()
                builder.target(LatLng(manEvent.salesman.lat, manEvent.salesman.lng)).zoom(16.0f)

                baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

                val ll = LatLng(manEvent.salesman.lat, manEvent.salesman.lng)
                val infoView = LayoutInflater.from(this).inflate(R.layout.item_map_select, null, false)
                infoView.findViewById<TextView>(R.id.tv_man_message).text = "业务员\n${manEvent.salesman.userName}  ${manEvent.salesman.userMobile}"
                val bd = BitmapDescriptorFactory.fromView(infoView)
                val exra = Bundle()
                exra.putString("phone", manEvent.salesman.userMobile)
                exra.putString("name", manEvent.salesman.userName)
                exra.putString("address", manEvent.salesman.address)
                exra.putString("buildingName", manEvent.salesman.buildingName)
                val option = MarkerOptions().position(ll).icon(bd).extraInfo(exra)
                options.clear()
                options.add(option)
                baiduMap?.clear()
                baiduMap?.addOverlays(options)
                findViewById<TextView>(R.id.tv_message).text = "业务员${manEvent.salesman.userName} ${manEvent.salesman.userMobile}的位置"
                findViewById<TextView>(R.id.tv_location).text = manEvent.salesman.buildingName ?: "暂无相关建筑物信息"
                findViewById<TextView>(R.id.tv_street).text = manEvent.salesman.address.toString()
            } catch (e: Exception) {
                val localLocation = LocationUtils.getInstense().getLocalLocation()
                if (localLocation != null) refreshLocation(localLocation)
            }
        }

    }


    override fun onViewRefresh() {
    }

    /**
     * Records which marker currently shows the enlarged label icon, so that the next click can
     * restore it.
     */
    private var mapMarker = MapMarker()

    inner class MapMarker {

        var marker: Marker? = null

        // The first call only stores the marker, because there is nothing to restore yet. Each
        // later call resets the stored marker to the plain icon and then stores the new one, even
        // when both are the same marker.
        fun cancleSelect(marker: Marker) {
            if (this.marker != null) {
                val bigBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_map)
                this.marker?.setIcon(bigBitmap)
            }
            this.marker = marker
        }

    }

    /**
     * The location layer is switched off and the MapView destroyed before the activity's own
     * teardown. The application unregister call runs last.
     */
    override fun onDestroy() {
        baiduMap?.setMyLocationEnabled(false)
        findViewById<MapView>(R.id.map_view).onDestroy()
        super.onDestroy()
        (application as BaseApplication).unregister(this)
    }


}
