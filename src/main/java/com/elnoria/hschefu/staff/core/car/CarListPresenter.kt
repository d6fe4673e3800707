/*
 * Loads car, sell, detection, appraisal and store lists, either page by page from the server
 * through ApiService or all at once from the local database through DBManager, and hands the
 * results to a nullable CarListContract.View. A caller picks an onListChanged variant with isAdd
 * false to refresh (page goes back to 1 and progress is shown) or true to load more (checked
 * against max and page first). The chosen variant puts the page number into the shared mPost body,
 * checks the network and calls one private fetcher. That fetcher enqueues the request, sets max
 * from the response's ext, passes the list on and hides progress in onEnd. getDetailById depends
 * on the type stored by the last onListChanged call, so it must come after one.
 */
package com.elnoria.hschefu.staff.core.car

import android.util.Log
import com.cydador.dt_ext.exlib.commons.logger.DtLogger
import com.cydador.dt_ext.exlib.commons.logger.LoggerPrinter
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.bean.CarDetailBean
import com.elnoria.hschefu.staff.bean.api.CarListPostBean
import com.elnoria.hschefu.staff.bean.api.NomallPost
import com.elnoria.hschefu.staff.bean.car.CarSaveBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.db.DBManager
import com.elnoria.hschefu.staff.utils.PullManager
import retrofit2.Call

/**
 * Every callback into view uses a safe call, so a null view simply receives nothing.
 */
class CarListPresenter(val view: CarListContract.View?) : CarListContract.Presenter,DtLogger {

    /**
     * Request body reused by every server request, so a load-more keeps the filters, keywords and
     * type of the request before it; it is created lazily and never reset.
     */
    private var mPost: CarListPostBean? = null

    /**
     * Page label from the last onListChanged call that takes a type; getDetailById reads it to
     * decide whether to fetch the detail before navigating.
     */
    private var type:String? = null

    /**
     * One-based page of the last request; a refresh resets it to 1, a load-more raises it before
     * sending and lowers it again when there is no network.
     */
    private var page = 1

    /**
     * Total item count from the last response's ext; 0 until a response reports it, and a
     * load-more with max 0 sends nothing and only shows an empty message.
     */
    private var max = 0

    /**
     * 用于列表的刷新，键为type的值
     */
    @Deprecated("一期的方法")
    override fun onListChanged(post: CarListPostBean?, type: String?, isAdd: Boolean) {
        // Stored before the null check, so a null type also replaces the value getDetailById
        // reads.
        this.type = type
        if (type == null){
            AppManager.instance.TToast("没有TYPE")
            return
        }
        // The supplied post wins, then the stored body, then a new one; the choice is kept in
        // mPost for later load-more calls.
        val mPostX = if (post == null){
            if (mPost == null){
                CarListPostBean()
            }else
                mPost
        }else
            post
        mPost = mPostX
        val pageBean = NomallPost()
        if (isAdd){
            // Each type gets its own empty message here; no request is sent.
            if (max == 0){
                when (type) {
                    "我的车辆" -> view?.onMessage("暂无上传车辆")
                    "我要卖的车" -> view?.onMessage("暂无可出售车辆")
                    "车辆检测" -> view?.onMessage("暂无需要检测车辆")
                    "车辆评估" -> view?.onMessage("暂无需要评估车辆")
                }
                return
            }else{
                // Page count is (max + 9)/10, which treats ten items per page. For example, max 25
                // gives 3, so once page is 3 a further load-more stops here.
                if (((max + 9)/10) <= page){
                    view?.onMessage("已经是最后一页了")
                    return
                }
                page++
            }
        }else{
            // Progress shown here is hidden by the fetcher's onEnd, or by the network branch
            // below.
            page = 1
            view?.showProgress(null)
        }
        pageBean.page = page
        mPost?.pager = pageBean
        if (!AppManager.instance.isNetworkConnected()) {
            view?.onMessage(AppManager.instance.resources.getString(R.string.error_net))
            // Undoing page++ makes a retried load-more ask for the same page again; a refresh
            // instead hides the progress it just showed.
            if (isAdd) page-- else view?.dismiss()
            return
        }else{
            // mPost was just set to a value that is never null, so the !! calls cannot throw.
            when (type){
                "我要卖的车" -> getSellList(mPost!!,isAdd)
                "我的车辆" -> getMyCarList(mPost!!, isAdd)
                "车辆检测" -> getDetectorList(mPost!!,isAdd)
                "车辆评估" -> getAppraiserList(mPost!!,isAdd)
            }
            return
        }
    }

    /**
     * Key 0 filters local database data by keywords; any other key pages through the server with a
     * body whose stat depends on the key.
     */
    override fun onListChanged(key: Int, type: String?, keywords: String?, isAdd: Boolean) {
        this.type = type
        if (type == null){
            ToastUtil.showToast("来自未知页面")
            return
        }
        // This local path does no paging and no network check, and ignores isAdd.
        if (key == 0){
            when(type){
                "车商车辆" -> {
                    loadMyCarList(1,keywords)
                }
                "个人车辆" -> {
                    loadMyCarList(0,keywords)
                }
                "我的门店" -> {
                    loadStoreList(keywords)
                }
            }
        }else{
            // stat is set only when the body is first created (key 1 gives "B", 2 gives "X", 3
            // gives "P"), so a later call with another key keeps the first stat.
            if (mPost == null){
                mPost = CarListPostBean()
                when(key){
                    1 -> mPost?.stat = "B"
                    2 -> mPost?.stat = "X"
                    3-> mPost?.stat = "P"
                }
            }
            val pageBean = NomallPost()
            if (isAdd){
                if (max == 0){
                    when (key) {
                        0 -> view?.onMessage("暂无待上传车辆")
                        1 -> view?.onMessage("暂无审核中车辆")
                        2 -> view?.onMessage("暂无被驳回车辆")
                        3 -> view?.onMessage("暂无已录入车辆")
                    }
                    return
                }else{
                    if (((max + 9)/10) <= page){
                        view?.onMessage("已经是最后一页了")
                        return
                    }
                    page++
                }
            }else{
                page = 1
                view?.showProgress(null)
            }
            pageBean.page = page
            mPost?.pager = pageBean
            if (!AppManager.instance.isNetworkConnected()) {
                view?.onMessage(AppManager.instance.resources.getString(R.string.error_net))
                if (isAdd) page-- else view?.dismiss()
                return
            }else{
                // Dealer and personal cars use the same endpoint and differ only by mPost.type, 1
                // or 0; keywords are copied into the body on each request.
                when (type){
                    "车商车辆" -> {
                        mPost?.type = 1
                        mPost?.keyWords = keywords
                        getDealerOrPrivateCarList(mPost,isAdd)
                        return
                    }
                    "个人车辆" -> {
                        mPost?.type = 0
                        mPost?.keyWords = keywords
                        getDealerOrPrivateCarList(mPost,isAdd)
                        return
                    }
                    "我的门店" -> {
                        mPost?.keyWords = keywords
                        getMyStoreList(mPost,isAdd)
                        return
                    }

                    "我要卖的车" -> {
                        getSellList(mPost,isAdd)
                        return
                    }
                }
                // Reached only when type matches none of the branches above.
                view?.onMessage("来自未知页面的错误请求")
                return
            }
        }
    }

    /**
     * Sell-list variant that shares mPost, page and max with the other variants, so switching
     * variants on one presenter carries paging state over.
     */
    override fun onListChanged(isAdd: Boolean) {
        if (mPost == null) mPost = CarListPostBean()
        val pageBean = NomallPost()
        if (isAdd){
            if (max == 0){
                view?.onMessage("暂无要出售车辆")
                return
            }else{
                if (((max + 9)/10) <= page){
                    view?.onMessage("已经是最后一页了")
                    return
                }
                page++
            }
        }else{
            page = 1
            view?.showProgress(null)
        }
        pageBean.page = page
        mPost?.pager = pageBean
        if (!AppManager.instance.isNetworkConnected()) {
            view?.onMessage(AppManager.instance.resources.getString(R.string.error_net))
            if (isAdd) page-- else view?.dismiss()
            return
        }else{
            getSellList(mPost,isAdd)
            return
        }
    }

    override fun getDetailById(listBean: CarListBean) {
        if (!AppManager.instance.isNetworkConnected()) {
            view?.onMessage(AppManager.instance.resources.getString(R.string.error_net))
            return
        }else{
            // Progress is shown before either branch below and is hidden either by skipTO or by
            // onFailed.
            view?.showProgress("正在加载中..")
            // These two types open the detail directly from the list item without fetching. The
            // view's skipTO dismisses the progress shown above once the next screen is started.
            if (type == "我要卖的车" ||"车辆评估" == type){
                view?.skipTO(listBean)
            }else{
                val call = ApiService.getInstance().getCarById(listBean.car_id)
                call.enqueue(object : BaseCallBack<Resps<CarDetailBean>>() {
                    override fun onSuccess(response: Resps<CarDetailBean>) {
                        // Other types only navigate; these two first load the fetched detail into
                        // PullManager so the next screen can use it.
                        when (type) {
                            "我的车辆" -> PullManager.manager()?.editPull(response.data)
                            "车辆检测" -> {
                                // A car_stat of "X" selects EXAM_TYPE_D_T and any other value
                                // EXAM_TYPE_S; this local type shadows the field of the same name.
                                val type = if (listBean.car_stat == "X") PullManager.EXAM_TYPE_D_T else PullManager.EXAM_TYPE_S
                                PullManager.manager()?.editDetector(response.data,type)
                            }
                        }
                        view?.skipTO(listBean)
                    }

                    // skipTO dismisses the progress after a success; without one nothing else does.
                    override fun onFailed() {
                        super.onFailed()
                        view?.dismiss()
                    }
                })
            }

            return
        }
    }

    @Deprecated("一期的过时")
    private fun getMyCarList(pageBean: CarListPostBean, isAdd: Boolean){
        // Uses the same getMyCar endpoint as getDealerOrPrivateCarList, but without setting type
        // or keywords.
        val myCall = ApiService.getInstance().getMyCar(pageBean)
        myCall.enqueue(object : BaseCallBack<Resps<List<CarListBean>>>(){
            override fun onSuccess(response: Resps<List<CarListBean>>) {
                super.onSuccess(response)
                // When ext is absent, max keeps its value from the previous response, and
                // loadingClose and loadingEmpty are not called.
                response.ext?.let {
                    max = it.toInt()
                    view?.loadingClose()
                    if (max == 0){
                        view?.onMessage("暂无上传车辆")
                        view?.loadingEmpty()
                    }
                }
                // The list is forwarded even when max is 0, together with isAdd unchanged.
                view?.onListChanged(response.data,isAdd)
            }

            override fun onEnd() {
                super.onEnd()
                // Progress is hidden from onEnd rather than from onSuccess.
                view?.dismiss()
            }
        })
    }

    private fun getMyStoreList(pageBean: CarListPostBean?, isAdd: Boolean){
        // City is cleared on the shared body itself, so it stays null for any later request that
        // reuses mPost.
        pageBean?.city = null
        val call = ApiService.getInstance().myStoreList(pageBean)
        call.enqueue(object : BaseCallBack<Resps<List<StoreListBean>>>(){
            override fun onSuccess(response: Resps<List<StoreListBean>>) {
                response.ext?.let {
                    max = it.toInt()
                    view?.loadingClose()
                    if (max == 0){
                        view?.onMessage("暂无上传门店")
                        view?.loadingEmpty()
                    }
                }
                view?.onListStoreChange(response.data,isAdd)
            }

            override fun onFailure(call: Call<Resps<List<StoreListBean>>>, t: Throwable) {
                // After the base handling, the throwable is also logged at error level.
                super.onFailure(call, t)
                LoggerPrinter.log(Log.ERROR, null, t.toString())
            }

            override fun onEnd() {
                super.onEnd()
                view?.dismiss()
            }
        })
    }

    /**
     * Reached from both onListChanged variants and from the sell-only variant, always with the
     * shared mPost.
     */
    private fun getSellList(pageBean: CarListPostBean?, isAdd: Boolean){
        val call = ApiService.getInstance().getSellList(pageBean)
        call.enqueue(object : BaseCallBack<Resps<List<CarListBean>>>(){
            override fun onSuccess(response: Resps<List<CarListBean>>) {
                super.onSuccess(response)
                // For example, an ext of 25 sets max to 25, which allows three pages of load-more.
                response.ext?.let {
                    max = it.toInt()
                    view?.loadingClose()
                    if (max == 0){
                        view?.onMessage("暂无可出售车辆")
                        view?.loadingEmpty()
                    }
                }
                view?.onListChanged(response.data,isAdd)
            }

            override fun onEnd() {
                super.onEnd()
                view?.dismiss()
            }
        })
    }

    private fun getDetectorList(pageBean: CarListPostBean, isAdd: Boolean){
        val call = ApiService.getInstance().getDetectList(pageBean)
        call.enqueue(object : BaseCallBack<Resps<List<CarListBean>>>(){
            override fun onSuccess(response: Resps<List<CarListBean>>) {
                super.onSuccess(response)
                response.ext?.let {
                    max = it.toInt()
                    view?.loadingClose()
                    if (max == 0){
                        view?.onMessage("暂无需要检测车辆")
                        view?.loadingEmpty()
                    }
                }
                view?.onListChanged(response.data,isAdd)
            }

            override fun onEnd() {
                super.onEnd()
                view?.dismiss()
            }
        })
    }

    private fun getAppraiserList(pageBean: CarListPostBean, isAdd: Boolean){
        val call = ApiService.getInstance().getAppraisalList(pageBean)
        call.enqueue(object : BaseCallBack<Resps<List<CarListBean>>>(){
            override fun onSuccess(response: Resps<List<CarListBean>>) {
                super.onSuccess(response)
                response.ext?.let {
                    max = it.toInt()
                    view?.loadingClose()
                    if (max == 0){
                        view?.onMessage("暂无需要评估车辆")
                        view?.loadingEmpty()
                    }
                }
                view?.onListChanged(response.data,isAdd)
            }

            override fun onEnd() {
                super.onEnd()
                view?.dismiss()
            }
        })
    }

    private fun getDealerOrPrivateCarList(pageBean: CarListPostBean?, isAdd: Boolean){
        val call = ApiService.getInstance().getMyCar(pageBean)
        call.enqueue(object : BaseCallBack<Resps<List<CarListBean>>>(){
            override fun onSuccess(response: Resps<List<CarListBean>>) {
                super.onSuccess(response)
                response.ext?.let {
                    max = it.toInt()
                    view?.loadingClose()
                    if (max == 0){
                        view?.onMessage("暂无车辆")
                        view?.loadingEmpty()
                    }
                }
                view?.onListChanged(response.data,isAdd)
            }

            // Without a call to super, this failure handler only logs; the progress is still
            // hidden by onEnd below.
            override fun onFailure(call: Call<Resps<List<CarListBean>>>, t: Throwable) {
                LoggerPrinter.log(Log.ERROR, null, t.toString())
            }

            override fun onEnd() {
                super.onEnd()
                view?.dismiss()
            }
        })
    }

    /**
     * type 1 loads dealer cars and 0 personal cars, matching the calls in onListChanged.
     */
    private fun loadMyCarList(type:Int,keywords:String? = null){
        var list = DBManager.getInstance(AppManager.instance).loadCarList(type)
        // If the database returns null, the view is not called at all.
        list?.let {data->
            keywords?.let {
                val newLsit = mutableListOf<CarSaveBean>()
                data.forEach {
                    // contains is case-sensitive; with keywords "A" a name "BMW A4" is kept and
                    // "audi" is dropped, and a null name is always dropped.
                    if (it.car_detail_name?.contains(keywords) == true) {
                        newLsit.add(it)
                    }
                }
                list = newLsit
            }
            // list is either the non-null database result or the filtered copy, so the !! cannot
            // throw.
            view?.onLocalListCanged(list!!)
        }

    }

    /**
     * Reads the whole list from the database in one go, so isAdd is only passed through; a null
     * result leaves the view untouched.
     */
    private fun loadAppraiserList(isAdd: Boolean){
        val list = DBManager.getInstance(AppManager.instance).loadCarListByA()
        list?.let {
            view?.onListChanged(list,isAdd)
        }
    }

    /**
     * Same as loadAppraiserList, but reads through loadCarListByD.
     */
    private fun loadDetectorList(isAdd: Boolean){
        val list = DBManager.getInstance(AppManager.instance).loadCarListByD()
        list?.let {
            view?.onListChanged(list,isAdd)
        }
    }

    private fun loadMySellList(add: Boolean) {

    }

    /**
     * Filters stores by name with the same case-sensitive contains rule as loadMyCarList.
     */
    private fun loadStoreList(keywords: String? = null){
        var list = DBManager.getInstance(AppManager.instance).loadStore()
        list?.let {data->
            keywords?.let {
                val newLsit = mutableListOf<StoreListBean>()
                data.forEach {
                    if (it.name?.contains(keywords) == true) {
                        newLsit.add(it)
                    }
                }
                list = newLsit
            }
            // The local store list always goes to the view as a refresh, with isAdd false.
            view?.onListStoreChange(list!!,false)
        }
    }
}
