/*
 * Shows a city picker: a three-column grid of a hot-cities header, the nationwide entry, the hot
 * cities, then every city, with a side letter bar for jumping to sections. The current city name
 * and code start at the nationwide values and are replaced by sticky OnCityEven events received
 * through the EventBus subscriber. The activity registers with AppManager in onCreate and
 * unregisters in onDestroy. Because onStart rebuilds the title and the list each time, the latest
 * city values are used on every start. Picking a city returns its name and code as the result,
 * sets or clears the "area-city" filter, and closes the screen.
 */
package com.elnoria.hschefu.staff.core.city

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cydador.dt_ext.exlib.ui.SideBar
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.moveToPosition
import com.elnoria.hschefu.staff.bean.FilterData
import com.elnoria.hschefu.staff.bean.dict.CityBean
import com.elnoria.hschefu.staff.bean.even.OnCityEven
import com.elnoria.hschefu.staff.core.city.adapter.CityAdapter
import com.elnoria.hschefu.staff.core.user.LoginActivity
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.DictManager
import com.elnoria.hschefu.staff.utils.FilterManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.error
import retrofit2.Call

class CityActivity: BaseActivity() {
    /**
     * Start as the nationwide entry; code "0" is what the click handler treats as nationwide.
     */
    private  var strCityName:String = "全国"
    private  var strCityCode:String = "0"
    override fun getLayoutResource(): Int= R.layout.activity_city

    private var adapter:CityAdapter?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val backView=findViewById<ImageView>(R.id.toolbar_back)
        backView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        var Btnitv=findViewById<TextView>(R.id.btnRight)
        Btnitv.visibility=View.INVISIBLE
        AppManager.instance.register(this)
    }
    override fun onStart() {
        super.onStart()
        initView()
        initData()
    }
    @Subscribe(priority = 5,sticky = true,threadMode = ThreadMode.MAIN)
    fun  onMessageEvent(event:OnCityEven){
        // Both fields must be present; an event missing either leaves the previous values
        // unchanged.
        if (event.cityName!=null&&event.cityCode!=null){
            strCityName=event.cityName
            strCityCode=event.cityCode
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.instance.unregister(this)
    }
    private fun initView(){
        var locationcity=findViewById<TextView>(R.id.title_label)
        locationcity.text="当前城市-"+strCityName
        var titled=findViewById<TextView>(R.id.addrssslist_list_A_log)
        titled.visibility=View.GONE
        var cityRV=findViewById<RecyclerView>(R.id.city_list)
        // Indents the list by 20 pixels when it has layout params.
        val lParams = cityRV.layoutParams as RelativeLayout.LayoutParams?
        if (lParams!=null){
            lParams.leftMargin=20
        }
        cityRV.layoutParams=lParams
        val slideBar= findViewById<SideBar>(R.id.sidebar)
        // Maps the touched letter to a list position. Before a list has loaded there is no
        // adapter, so index is null and nothing scrolls.
        slideBar.setOnTouchingLetterChangedListener { s ->
            val index: Int? = adapter?.getPositionForSection(s)
            if (index != null) {
                findViewById<RecyclerView>(R.id.city_list).moveToPosition(index)
                // scroll again once the list has laid out
                val runnable = object : Runnable{
                    override fun run() {
                        findViewById<RecyclerView>(R.id.city_list).moveToPosition(index)
                    }
                }
                handler.postDelayed(runnable, 100)
            }

        }

    }
    private fun initData(){
        var list= DBDict.getInstance(AppManager.instance).loadAllCity()
            // A non-empty city table in the database is shown directly; a null or empty one is
            // fetched from the API instead.
            if (list!=null&&!list.isEmpty()) {
                showList(list)
            }else{
                getCity()
            }
    }
    private fun getCity(){
        var call=ApiService.getInstance().loadDictCity()
        call.enqueue(object : BaseCallBack<Resps<List<Any>>>(){

            // When BaseCallBack calls onReturn, the login screen is started on top; this activity
            // is not finished.
            override fun onReturn() {
                var intent= Intent(this@CityActivity,LoginActivity::class.java)
                startActivity(intent)
            }

            override fun onSuccess(response: Resps<List<Any>>) {
                super.onSuccess(response)
                // The response data is cast to a city list, and the list returned by
                // DictManager.saveCity is what gets displayed.
                val  list= response.data as ArrayList<CityBean>

                val cityList= DictManager.saveCity(list)
                showList(cityList)
            }

            override fun onFailure(call: Call<Resps<List<Any>>>, t: Throwable) {
                super.onFailure(call, t)
                this@CityActivity.error(t.toString())
            }
        })
    }
    /**
     * Builds the rows as [hot header, nationwide, hot cities..., all cities]. For example, two hot
     * cities and 300 cities give 304 rows, with nationwide at index 1.
     */
    private fun showList(list:List<CityBean>){
        val community=list.toMutableList()
        // The current city goes to the adapter on its own and is not added to the rows.
        var locatedCity=CityBean()
        locatedCity.name=strCityName
        locatedCity.code=strCityCode
        var bean=CityBean()
        bean.name="全国"
        bean.code="0"
        bean.pinyin="Q"
        var hotBean=CityBean()
        // The header row has no code or pinyin; only its name is set.
        hotBean.name="热门城市"
        var hotlist =DBDict.getInstance(AppManager.instance).loadHotCity()
        hotlist.add(0,hotBean)
        hotlist.add(1,bean)
        community.addAll(0,hotlist)

        adapter= CityAdapter(community,locatedCity)
        if (findViewById<RecyclerView>(R.id.city_list)!=null){
            findViewById<RecyclerView>(R.id.city_list).layoutManager=GridLayoutManager(this,3,LinearLayoutManager.VERTICAL,false)
        }
        if (findViewById<RecyclerView>(R.id.city_list)!=null){
            findViewById<RecyclerView>(R.id.city_list).adapter=adapter
        }
        adapter?.setOnItemClickListener { item ->
                Log.e(this@CityActivity.javaClass.simpleName,item.name+item.code)
                // The extras go onto this activity's own intent, which is then returned as the
                // result.
                intent.putExtra("cityname",item.name)
                intent.putExtra("citycode",item.code)
                setResult(RESULT_OK,getIntent())
                // Nationwide (code "0") removes the city filter. Any other city stores a
                // FilterData with its StrLpn as ext.
                if (item.code!="0"){
                    var data=FilterData().apply {
                        code=item.code
                        name=item.name
                        ext=item.StrLpn
                    }
                    FilterManager.addFilter("area-city",data)
                }else{
                    FilterManager.removeFilter("area-city")
                }
                finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
