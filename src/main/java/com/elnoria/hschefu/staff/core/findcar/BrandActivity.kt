/*
 * Lets the user pick a car brand and then one of its series, storing each choice as a filter in
 * FilterManager under "car_brand" and "car_model". Brands come from the local dictionary database,
 * or from the network when that is empty, and are shown in a five-column grid with a letter
 * sidebar. Choosing a brand slides in a panel listing its series, which are loaded the same way,
 * and a rightward swipe on the grid hides that panel again. The brand filter present at onStart is
 * kept in oldData and written back on back navigation.
 */
package com.elnoria.hschefu.staff.core.findcar

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cydador.dt_ext.exlib.ui.SideBar
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.adapter.BrandListAdapter
import com.elnoria.hschefu.staff.adapter.CarModelAdapter
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.base.moveToPosition
import com.elnoria.hschefu.staff.bean.FilterData
import com.elnoria.hschefu.staff.bean.dict.CarBrandBean
import com.elnoria.hschefu.staff.bean.dict.CarModelBean
import com.elnoria.hschefu.staff.core.user.LoginActivity
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.DensityUtils
import com.elnoria.hschefu.staff.utils.FilterManager
import com.elnoria.hschefu.staff.utils.SortUtils

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call

class BrandActivity : BaseActivity() {

    /**
     * Full brand list, filled from the database or from the sorted network response; refreshList
     * places it after the fixed header entries.
     */
    var list: MutableList<CarBrandBean> = mutableListOf()
    /**
     * True while the series panel is visible; it stops modelListIn from replaying the slide-in
     * animation and modelListOut from hiding a panel that is already hidden.
     */
    private var isModeIsShow = false

    /**
     * Snapshot of the car_brand filter taken in onStart; null if no brand filter existed then.
     */
    private var oldData:FilterData? = null

    override fun getLayoutResource(): Int {
        return R.layout.act_brand
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).text = "品牌"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.btnRight).visibility =View.INVISIBLE

        showProgressDialog("正在加载数据")
        initData()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the snapshot is taken again after returning from another screen.
        initOld()


    }

    /**
     * Builds a new FilterData from the stored filter's fields instead of keeping the returned
     * object itself.
     */
    private fun initOld(){
        val findFilter = FilterManager.findFilter("car_brand")
        if (findFilter!=null){
            oldData =FilterData()
            oldData?.name =findFilter.name
            oldData?.code = findFilter.code
            oldData?.max = findFilter.max
            oldData?.min = findFilter.min
            oldData?.map = findFilter.map
            oldData?.ext = findFilter.ext
        }
    }

    private fun initData() {

        // The database is tried first; only an empty result falls through to the network request.
        list.addAll(DBDict.getInstance(AppManager.instance).loadAllCarBrand())

        if (list.isNotEmpty()) {
            proDialogDismiss()
            refreshList()
        } else {
            // Without a connection there is nothing to show, so the screen closes.
            if (!isNetworkConnected(this)) {
                TToast(this, "没有网络连接")
                proDialogDismiss()
                finish()
                return
            }

            ApiService.getInstance().getAllBrand().enqueue(object : BaseCallBack<Resps<List<CarBrandBean>>>() {
                // Sends the user to the login screen and closes this one.
                override fun onReturn() {
                    startActivity(Intent(this@BrandActivity, LoginActivity::class.java))
                    finish()
                }

                override fun onSuccess(response: Resps<List<CarBrandBean>>) {
                    super.onSuccess(response)
                    proDialogDismiss()
                    // Sorting and saving run off the main thread; refreshList must wait for
                    // uiThread because it touches views.
                    doAsync {
                        list.addAll(SortUtils.sortBrandList(response.data))
                        DBDict.getInstance(AppManager.instance).saveAllCarBrand(list)
                        uiThread {
                            refreshList()
                        }
                    }
                }

                // Dismisses the dialog again when the call ends, which also covers the failure
                // path that onSuccess does not reach.
                override fun onEnd() {
                    super.onEnd()
                    proDialogDismiss()
                }

                override fun onFailure(call: Call<Resps<List<CarBrandBean>>>, t: Throwable) {
                    super.onFailure(call, t)
                    val tag = loggerTag
                    if (Log.isLoggable(tag, Log.ERROR)) {
                        Log.e(tag, t.toString())
                    }
                }
            })
        }

    }

    /**
     * Builds the brand grid and wires its click, swipe and sidebar handling; with an empty list no
     * adapter is set and the sidebar does nothing.
     */
    internal fun refreshList() {

        val brand_list = findViewById<RecyclerView>(R.id.brand_list)
        // Five columns per row, scrolling vertically.
        brand_list.layoutManager = GridLayoutManager(this, 5, LinearLayout.VERTICAL, false)
        var adapter: BrandListAdapter? = null

        if (list.isNotEmpty()) {
            val data = mutableListOf<CarBrandBean>()
            val hot = CarBrandBean()
            hot.car_brand_name_cn = "热门品牌"
            data.add(hot)
            data.addAll(DBDict.getInstance(AppManager.instance).loadHotBrand())
            // sidePosition is the index of the "*" entry. With the header plus 8 hot brands it is
            // 9, so "*" sits at 9, "不限品牌" at 10 and the full list starts at 11.
            val sidePosition = data.size
            val starEntry = CarBrandBean()
            starEntry.car_brand_name_cn = "*"
            val anyBrandEntry = CarBrandBean()
            anyBrandEntry.car_brand_name_cn = "不限品牌"
            anyBrandEntry.car_brand_name_pinyin  = "*"
            data.add(starEntry)
            data.add(anyBrandEntry)
            data.addAll(list)
            adapter = BrandListAdapter(data, sidePosition, requstManager)
            findViewById<RecyclerView>(R.id.brand_list).adapter = adapter
            adapter!!.setOnItemClickListener { model: CarBrandBean ->
                if (model.car_brand_name_cn == "不限品牌") {
                    FilterManager.removeFilter("car_brand")
                    FilterManager.removeFilter("car_model")
                    finish()
                } else {
                    val data = FilterData()
                    data.code = model.car_brand_id
                    data.name = model.car_brand_name_cn
                    data.ext = model.car_brand_img
                    FilterManager.addFilter("car_brand",data)
                    modelListIn(model)
                }
            }
            findViewById<RecyclerView>(R.id.brand_list).setOnTouchListener(object : View.OnTouchListener
            {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // x1 is the shared field at the bottom; a release more than 30 px to the right
                    // of the press counts as a swipe, hides the series panel and consumes the
                    // event.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        //当手指按下的时候
                        x1 = event.x
                    }
                    if (event.action == MotionEvent.ACTION_UP) {
                        var x2 = event.x
                        val delaX = x2 - x1
                        if (delaX > 30)
                        {
                            modelListOut()
                            return true

                        }
                    }

                    return false
                }
            })

            // Reopens the series panel for a brand already chosen, rebuilding a CarBrandBean from
            // the filter's code, name and ext.
            val model = FilterManager.findFilter("car_brand")
            if (model != null) {
                val car_brand = CarBrandBean()
                car_brand.car_brand_id = model.code
                car_brand.car_brand_name_cn = model.name
                car_brand.car_brand_img = model.ext
                modelListIn(car_brand)
            }

        }

        val sidebar = findViewById<SideBar>(R.id.sidebar)
        val showText = findViewById<TextView>(R.id.show_text)

        // Null when the brand list was empty, in which case a sidebar touch finds no position.
        val finalAdapter = adapter
        sidebar.setTextView ( showText)

        findViewById<SideBar>(R.id.sidebar).setOnTouchingLetterChangedListener { s ->
            val position = finalAdapter?.getPositionForSection(s)
            if (position != null) {
                brand_list.moveToPosition(position)

                // The same scroll is repeated 100 ms later through handler.
                handler.postDelayed({
                    brand_list.moveToPosition(position)
                }, 100)
            }
        }

    }

    /**
     * 车型动画
     */
    private fun modelListIn(model: CarBrandBean) {
        // The panel is shown and animated only on the first call; later calls just reload its
        // contents for the new brand.
        if (!isModeIsShow) {
            findViewById<LinearLayout>(R.id.sliding).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.sliding)?.animation = AnimationUtils.loadAnimation(this@BrandActivity, R.anim.list_in)
        }


        findViewById<RecyclerView>(R.id.model_list).layoutManager = LinearLayoutManager(this)

        isModeIsShow = true

        // Series are gathered in two steps: the make rows for the brand, then each make's models,
        // concatenated in make order. Only an empty result triggers the network request.
        val localDBList = DBDict.getInstance(AppManager.instance).loadModelByBrandId(model.car_brand_id)

        val datas = mutableListOf<CarModelBean>()
        for (table in localDBList) {
            val list = DBDict.getInstance(AppManager.instance).loadModelByMakeId(table.car_make_id, table.car_make_name_cn)
            datas.addAll(list)
        }

        if (datas.size != 0) {
            refreshModelList(datas, model)
        } else {
            ApiService.getInstance().getCarModel(model.car_brand_id).enqueue(object : BaseCallBack<Resps<List<CarModelBean>>>() {
                override fun onReturn() {
                    // Unlike the brand request, this opens login without finishing the screen.
                    startActivity(Intent(this@BrandActivity, LoginActivity::class.java))
                }

                override fun onSuccess(response: Resps<List<CarModelBean>>) {
                    super.onSuccess(response)
                    refreshModelList(response.data, model)
                }
            })
        }
    }

    /**
     * 车型收回
     */
    private fun modelListOut() {
        // Hides the panel with the slide-out animation and clears the flag so the next modelListIn
        // animates it in again.
        if (isModeIsShow) {

            isModeIsShow = false
            findViewById<LinearLayout>(R.id.sliding).visibility = View.GONE
            findViewById<LinearLayout>(R.id.sliding)?.animation = AnimationUtils.loadAnimation(this@BrandActivity, R.anim.list_out)
        }
    }

    private fun refreshModelList(datas: List<CarModelBean>?, model: CarBrandBean) {
        // A null list leaves the panel unchanged.
        if (datas != null) {
            val data = datas.toMutableList()
            val filer = CarModelBean()
            filer.car_model_name = "不限车系"
            // The "不限车系" entry is put at index 0, ahead of every series; no id is set on it here.
            data.add(0, filer)
            val adapter = CarModelAdapter(data, model, requstManager)
            val model_list = findViewById<RecyclerView>(R.id.model_list)
            model_list.adapter = adapter
            // Choosing any entry, including "不限车系", stores a car_model filter from its id and name
            // and closes the screen, leaving the brand filter in place.
            adapter.setOnItemClickListener { model: CarModelBean ->
                val data = FilterData()
                data.code = model.car_model_id
                data.name = model.car_model_name
                FilterManager.addFilter("car_model",data)
                finish()
            }
            // Records the press in x2 and y2. On release it logs the positions and consumes the
            // event when the press began less than 80 px from the list's left edge and moved more
            // than 50 px right.
            findViewById<RecyclerView>(R.id.model_list).setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    //当手指按下的时候
                    x2 = event.x
                    y2 = event.y
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    val tag = loggerTag
                    if (Log.isLoggable(tag, Log.ERROR)) {
                        Log.e(tag, "x1 " + x1 + "  ==\nx2 " + event.x + "==\n=" + model_list.left + " \n " + DensityUtils.dip2px(this@BrandActivity, 30f))
                    }

                    if (x2 - model_list.left <80)
                    {
                        if (event.x - x2 > 50) {
                            return@setOnTouchListener true
                        }
                    }
                }
                false
            }
        }
    }

    override fun onBackPressed() {
        // Writes the snapshot back as the car_brand filter, so a brand picked here and left
        // without a series gives way to the earlier choice; with no snapshot the new brand stays
        // stored.
        oldData?.let { FilterManager.addFilter("car_brand",it)}

        super.onBackPressed()
    }

    /**
     * x1 is written by the brand grid's listener; x2 and y2 are written by the series list's
     * listener.
     */
    private var x1 = 0f
    private var x2 = 0f
    private var y2 = 0f

    override fun onSupportNavigateUp(): Boolean {
        // Routes toolbar up navigation through onBackPressed so the snapshot is restored there
        // too.
        onBackPressed()
        return true
    }

}
