/*
 * Shows a list of cities to pick from and hands the chosen name and code back to the calling
 * activity. Each onStart sets up the letter sidebar and loads cities from the local database. If
 * the database has none, it fetches them from the network, saves them, and then shows them. A
 * sticky OnCityEven event can replace the default located-city name and code, which showList puts
 * in the second row under a header row. Tapping a row sets the result, may also update
 * PullManager's bean, and then finishes.
 */
package com.elnoria.hschefu.staff.core.city

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cydador.dt_ext.exlib.ui.SideBar
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.base.moveToPosition
import com.elnoria.hschefu.staff.bean.dict.CityBean
import com.elnoria.hschefu.staff.bean.even.OnCityEven
import com.elnoria.hschefu.staff.core.city.adapter.CityChangeAdapter
import com.elnoria.hschefu.staff.core.user.LoginActivity
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.DictManager
import com.elnoria.hschefu.staff.utils.PullManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

/**
 * 城市选择
 */
class CityChangeActivity : BaseActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_city
    private var adapter: CityChangeAdapter? = null

    /**
     * These are the defaults for the located-city row. onMessageEvent replaces them only when an
     * event carries both a name and a code.
     */
    private var strCityName: String? = "全国"
    private var strCityCode: String? = "0"

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).text = "城市选择"

        val toolbar: ImageView = findViewById(R.id.toolbar_back)
        toolbar.setOnClickListener { onBackPressed() }

        val toolbarRight: TextView = findViewById(R.id.btnRight)
        toolbarRight.visibility = View.INVISIBLE

        AppManager.getInstance().register(this)

        isNetworkConnected(this)

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onStart() {
        super.onStart()

        // This runs on every onStart, so the sidebar listener, adapter and list are rebuilt each
        // time the activity comes back into view.
        initView()
        initData()
    }

    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: OnCityEven) {
        // Both fields must be non-null, so a partial event leaves both defaults in place and the
        // name and code stay paired.
        if (event.cityName != null && event.cityCode != null) {
            strCityName = event.cityName
            strCityCode = event.cityCode
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().unregister(this)
    }

    private fun initView() {

        //初始化左边导航栏  定位栏
        findViewById<TextView>(R.id.addrssslist_list_A_log).visibility = View.GONE

        //初始化右边导航栏  A-Z
        val sidebar: SideBar = findViewById(R.id.sidebar)
        // A tapped letter is turned into an adapter section position. Before showList has created
        // the adapter the position is null and nothing scrolls.
        sidebar.setOnTouchingLetterChangedListener { str ->
            val position = adapter?.getPositionForSection(str)
            position?.let {
                findViewById<RecyclerView>(R.id.city_list).moveToPosition(it)
                // The same move is posted again on the base handler 100 ms after the first one.
                handler.postDelayed({ findViewById<RecyclerView>(R.id.city_list).moveToPosition(it) }, 100)
            }
        }
    }

    private fun initData() {
        val dict = DBDict.getInstance(AppManager.getInstance()).loadAllCity()
        // Cached cities are used first. Only a null or empty result from the database triggers the
        // network request.
        if (dict != null && !dict.isEmpty()) {
            showList(dict)
        } else {
            getCity()
        }
    }

    /**
     * 获取城市
     */
    private fun getCity() {
        ApiService.getInstance().loadDictCity().enqueue(object : BaseCallBack<Resps<List<Any>>>() {
            override fun onSuccess(response: Resps<List<Any>>) {
                super.onSuccess(response)
                // The response data is cast to ArrayList<CityBean> and passed to
                // DictManager.saveCity, and the list it returns is displayed.
                val list = DictManager.saveCity(response.data as ArrayList<CityBean>)
                showList(list)
            }


            // onReturn starts LoginActivity without finishing this activity.
            override fun onReturn() {
                val intent: Intent = Intent(this@CityChangeActivity, LoginActivity::class.java)
                startActivity(intent)
            }

            override fun onFailure(call: Call<Resps<List<Any>>>, t: Throwable) {
                super.onFailure(call, t)
                if (Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(loggerTag, t.toString())
                }
            }
        })
    }

    private fun showList(list: List<CityBean>) {
        // The list is copied into a mutable list so two rows can be put in front without changing
        // the caller's list. For example, 300 cities become 302 rows, with the header at index 0
        // and the located city at index 1.
        val parentList = list.toMutableList()
        val bean = CityBean()
        bean.name = "当前定位城市"

        val locatedCity = CityBean()
        locatedCity.name = strCityName
        locatedCity.code = strCityCode
        locatedCity.pinyin = "全"
        parentList.add(0, bean)
        parentList.add(1, locatedCity)


        adapter = CityChangeAdapter(parentList)
        val mgr = GridLayoutManager(this, 1)

        findViewById<RecyclerView>(R.id.city_list)?.layoutManager = mgr
        findViewById<RecyclerView>(R.id.city_list)?.adapter = adapter
        adapter?.setOnItemClickListener { bean ->
            if (bean.name=="全国"){
                return@setOnItemClickListener
            }
            // The intent that started this activity is reused as the result intent.
            intent.putExtra("cityname", bean.name)
            intent.putExtra("citycode", bean.code)
            setResult(Activity.RESULT_OK, intent)

            // Only when PullManager has a bean does the picked code also go into that bean's city
            // field.
            if (PullManager.manager()?.PullBean() != null) {
                PullManager.manager()?.PullBean()?.city = bean.code
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }
    }
}
