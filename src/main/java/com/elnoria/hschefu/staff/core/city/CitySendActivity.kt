/*
 * Lets the user pick a city and returns its name and code to the caller as the activity result. A
 * sticky OnCityEven event supplies the starting city, builds a RecyclerView from two stacked
 * adapters (a header grid and the full city list), and loads the city dictionary from the server.
 * The header list always begins with the current city. Outside search mode it is followed by a
 * "搜索历史" label row and up to five saved picks. Searching the local dictionary swaps the main list
 * and removes the header, and re-locating replaces the current city and reloads.
 */
package com.elnoria.hschefu.staff.core.city

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.baidu.location.BDLocation
import com.google.gson.Gson
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.utils.LocationUtils
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.moveToPosition
import com.elnoria.hschefu.staff.bean.SearchBean
import com.elnoria.hschefu.staff.bean.dict.CityBean
import com.elnoria.hschefu.staff.bean.even.OnCityEven
import com.elnoria.hschefu.staff.core.city.adapter.CitySendAdapter
import com.elnoria.hschefu.staff.core.city.adapter.CitySendSearchAdapter
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.db.DBManager
import com.elnoria.hschefu.staff.utils.DictManager
import kotlinx.android.synthetic.main.act_citysend.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 城市列表
 */
class CitySendActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title_label.text = "城市选择"
        toolbar_back.setOnClickListener { onBackPressed() }
        btnRight.visibility = View.INVISIBLE

        // Paired with the unregister in onDestroy, so this activity receives events only between
        // those two calls.
        AppManager.getInstance().register(this)
        AppManager.getInstance().initBaiDu()

    }


    /**
     * These defaults fill the first header entry until an event or a location result replaces
     * them.
     */
    var strCityName: String = "全国"
    var strCityCode: String = "0"

    /**
     * 调用城市列表的界面数据回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5, sticky = true)
    fun onMessageEvent(messageEvent: OnCityEven) {
        val cityName = messageEvent.cityName
        val cityCode = messageEvent.cityCode
        // Both values must be non-null to replace the defaults; either way, every event rebuilds
        // the adapters and reloads the list.
        if (cityName != null && cityCode != null) {
            strCityName = cityName
            strCityCode = cityCode
        }
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().unregister(this)
    }

    private fun initView() {
        addrssslist_list_A_log.visibility = View.GONE
        sidebar.setOnTouchingLetterChangedListener { letter ->
            //该字母首次出现的位置
            val position = sendAdapter?.getPositionForSection(letter)

            // A position of -1 means no city starts with that letter. The index is shifted by the
            // header's row count because the header adapter's rows come before the city list in
            // the combined adapter.
            if (position != null && position != -1) {
                city_list.moveToPosition(position + mSearchList!!.size)

                // The same scroll is posted again 100 ms later so it is applied once more after
                // the first scroll has taken effect.
                handler.postDelayed(Runnable {
                    city_list.moveToPosition(position + mSearchList!!.size)
                }, 100)
            }
        }

        val viewPool = RecyclerView.RecycledViewPool()
        viewPool.setMaxRecycledViews(0, 20)
        viewPool.setMaxRecycledViews(1000, 5)
        viewPool.setMaxRecycledViews(1500, 10)
        viewPool.setMaxRecycledViews(1800, 10)
        viewPool.setMaxRecycledViews(2500, 5)

        val layoutManager = VirtualLayoutManager(this)
        city_list.layoutManager = layoutManager

        delegateAdapter = DelegateAdapter(layoutManager, true)
        city_list.adapter = delegateAdapter

        // Five columns; positions 0 and 1 (the current city and the history label) span the full
        // row. For example, with three history entries, rows are: current city, label, then
        // positions 2–4 side by side.
        val mSearchHelper = GridLayoutHelper(5)
        mSearchHelper.setSpanSizeLookup(object : GridLayoutHelper.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position <= 1) {
                    return 5
                } else return 1
            }
        })

        searchAdapter = CitySendSearchAdapter(mSearchList, mSearchHelper)

        val linearLayoutHelper = LinearLayoutHelper(0)
        sendAdapter = CitySendAdapter(mList, linearLayoutHelper)

        delegateAdapter?.addAdapter(searchAdapter)
        delegateAdapter?.addAdapter(sendAdapter)

        // A "全国" entry is ignored. Any other pick is saved as JSON under type "city", the same
        // type and format getSearchList reads back, before the result is returned.
        sendAdapter?.setOnItemClickListener { cityBean ->
            if (cityBean.name == "全国") {
                return@setOnItemClickListener
            }
            DBManager.getInstance(AppManager.getInstance()).saveSearch(
                cityBean.name,
                Gson().toJson(cityBean),
                "city"
            )

            intent.putExtra("cityname", cityBean.name)
            intent.putExtra("citycode", cityBean.code)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Picks from the header return directly without being saved again to the history.
        searchAdapter?.setOnItemClickListener { cityBean ->
            if (cityBean.name == "全国") {
                return@setOnItemClickListener
            }
            intent.putExtra("cityname", cityBean.name)
            intent.putExtra("citycode", cityBean.code)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        searchAdapter?.setOnRepositionListener(View.OnClickListener {
            // This flag blocks a second location request while one is running; it is cleared once
            // the location answers (on success when the data reload starts on the UI thread).
            if (!getMIsPositioning()) {
                setMIsPositioning(true)
                startLocation()
            }
        })

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Closes the soft keyboard for the search field when the view is set up.
        imm.hideSoftInputFromWindow(search_city.windowToken, 0)

        search_city.imeOptions = EditorInfo.IME_ACTION_SEARCH

        search_city.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = v.text.toString()
                search(key)
            }
            // Returning false leaves the editor action unconsumed, so the default handling still
            // runs after the search.
            return@OnEditorActionListener false
        })

    }


    //是否正在定位
    private var mIsPositioning: Boolean = false

    //搜索列表
    private val mSearchList = ArrayList<CityBean>()

    //城市列表数据
    var sendAdapter: CitySendAdapter? = null
    private var searchAdapter: CitySendSearchAdapter? = null

    private val mList = ArrayList<CityBean>()

    private var delegateAdapter: DelegateAdapter? = null

    private val mSaveList = ArrayList<CityBean>()


    /**
     * 重新开始定位
     */
    private fun startLocation() {
        val refreshLocationListener = object : LocationUtils.RefreshLocationListener {
            override fun onLocation(bdLocation: BDLocation?) {
                // A null location or a server-error type counts as a failure. Missing city code or
                // name fall back to "0" and "全国".
                if (bdLocation != null && bdLocation.locType != BDLocation.TypeServerError) {
                    strCityCode = bdLocation.cityCode ?: "0"
                    strCityName = bdLocation.city ?: "全国"
                    // The list reload and the clearing of the positioning flag are posted together
                    // to the UI thread.
                    runOnUiThread {
                        initData()
                        setMIsPositioning(false)
                    }
                } else {
                    ToastUtil.showToast("定位失败")
                    setMIsPositioning(false)
                }
            }
        }
        LocationUtils.getInstense().refreshLocation(refreshLocationListener)
    }

    fun getMIsPositioning(): Boolean {
        return mIsPositioning
    }

    fun setMIsPositioning(mIsPositioning: Boolean) {
        this.mIsPositioning = mIsPositioning
    }

    private fun search(key: String) {
        // The query reads search_city's current text. A null result only shows a toast and leaves
        // the lists unchanged.
        val list = DBDict.getInstance(AppManager.getInstance()).searchCity(search_city.text.toString())
        if (list == null) {
            ToastUtil.showToast("没有查询到城市")
        } else {
            showList(list, true)
        }
    }

    fun initData() {
        getCity()
    }

    /**
     * 获取城市列表
     */
    private fun getCity() {
        ApiService.getInstance().loadDictCity().enqueue(object : BaseCallBack<Resps<List<Any>>>() {
            override fun onSuccess(response: Resps<List<Any>>) {
                super.onSuccess(response)
                // The raw response list is cast and handed to DictManager.saveCity, which produces
                // the CityBean list. Each successful load appends to mSaveList.
                val list =  response.data as ArrayList<Any>
                val cityBeans = DictManager.saveCity(list)
                mSaveList.addAll(cityBeans)
                showList(cityBeans)
            }
        })
    }

    /**
     * Replaces the main list and resets the header to the single current-city entry. Search
     * results remove the header adapter. A normal load puts the header back at index 0 when only
     * the city list adapter remains, then appends the history.
     */
    private fun showList(cityBeans: List<CityBean>, isSearch: Boolean = false) {

        mList.clear()
        mList.addAll(cityBeans)
        sendAdapter?.notifyDataSetChanged()

        var temp = CityBean()
        temp.name = strCityName
        temp.code = strCityCode
        temp.pinyin = "全"
        mSearchList!!.clear()
        mSearchList!!.add(temp)

        if (isSearch) {
            delegateAdapter?.removeAdapter(searchAdapter)
        } else {
            // After a search, only the city list adapter remains, so the count is 1 and the header
            // is re-inserted ahead of it.
            if (delegateAdapter?.adaptersCount == 1) {
                delegateAdapter?.addAdapter(0, searchAdapter)
            }
            getSearchList()
        }
    }

    private fun getSearchList() {
        // Reads at most five saved entries of type "city", matching what the city list click
        // handler stores.
        val list: List<SearchBean?> =
            DBManager.getInstance(AppManager.getInstance()).loadSearch(
                "city",
                5
            )
        // The history size is logged only when the tag is loggable at error level.
        if (Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, list.size.toString())
        }
        // With no history, the header keeps only the current-city row and no label is added.
        if (list.isNotEmpty()) {
            val temp = CityBean()
            temp.name = "搜索历史"
            mSearchList!!.add(temp)
            for (item in list) {
                val cityBean =
                    Gson().fromJson<CityBean>(item!!.searchContent, CityBean::class.java)
                mSearchList!!.add(cityBean)
            }
        }
        searchAdapter?.notifyDataSetChanged()
    }

    /**
     * The toolbar's up action behaves the same as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Supplies the layout whose views the synthetic imports refer to, such as city_list, sidebar
     * and search_city.
     */
    override fun getLayoutResource(): Int {
        return R.layout.act_citysend
    }
}
