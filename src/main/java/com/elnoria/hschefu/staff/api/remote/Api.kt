/*
 * Declares the HTTP endpoints of a Retrofit client. Retrofit builds the implementation from these
 * annotations, and each method stands for one request. Nearly all of them are POSTs that send a
 * RequestBody built by the caller. Each returns a Call whose reply the configured converter
 * decodes into a Resps or BaseResponse2 wrapper around the declared payload type. Nothing is sent
 * until the caller runs execute or enqueue on the returned Call, and a Call runs once, so a retry
 * needs clone. Paths starting with a slash address the server root, while paths starting with
 * {api} are relative and take their first segment from the api argument.
 */
package com.elnoria.hschefu.staff.api.remote

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.oasystem.model.vo.SelectCarBean
import com.elnoria.hschefu.oa.oasystem.model.vo.User
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.staff.bean.ApplyCountBean
import com.elnoria.hschefu.staff.bean.CarDetailBean
import com.elnoria.hschefu.staff.bean.CarResume
import com.elnoria.hschefu.staff.bean.CustomerBean
import com.elnoria.hschefu.staff.bean.EeInfo
import com.elnoria.hschefu.staff.bean.EeStaticBean
import com.elnoria.hschefu.staff.bean.ModifyCarDetailVo
import com.elnoria.hschefu.staff.bean.ModifyStoreDetailVo
import com.elnoria.hschefu.staff.bean.MsgBean
import com.elnoria.hschefu.staff.bean.StatisticsVo
import com.elnoria.hschefu.staff.bean.TradeBean
import com.elnoria.hschefu.staff.bean.UserInfoForQrCodeBean
import com.elnoria.hschefu.staff.bean.VerBean
import com.elnoria.hschefu.staff.bean.api.CarResultDto
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.bean.car.VinCarBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.bean.dict.CarBrandBean
import com.elnoria.hschefu.staff.bean.dict.CarDetailNameBean
import com.elnoria.hschefu.staff.bean.dict.CarImgModule
import com.elnoria.hschefu.staff.bean.dict.CarMakeTable
import com.elnoria.hschefu.staff.bean.dict.CarModelBean
import com.elnoria.hschefu.staff.bean.dict.CarModelTable
import com.elnoria.hschefu.staff.bean.dict.CarYearTable
import com.elnoria.hschefu.staff.bean.dict.ColorBean
import com.elnoria.hschefu.staff.bean.exam.CarExamItem
import com.elnoria.hschefu.staff.bean.message.ApplyBean
import com.elnoria.hschefu.staff.bean.message.ApplyDetailBean
import com.elnoria.hschefu.staff.bean.message.ClueDetailBean
import com.elnoria.hschefu.staff.bean.message.EeBean
import com.elnoria.hschefu.staff.bean.message.TotalClueList
import com.elnoria.hschefu.staff.bean.order.OrderBean
import com.elnoria.hschefu.staff.bean.order.OrderCountBean
import com.elnoria.hschefu.staff.bean.store.BazaarBean
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.business.dto.BuyerInfoDto
import com.elnoria.hschefu.staff.core.business.dto.OrderListDto
import com.elnoria.hschefu.staff.core.business.dto.SearchCarInfoDto
import com.elnoria.hschefu.staff.core.business.dto.SellerInfoDto
import com.elnoria.hschefu.staff.core.business.form.CreateOrderForm
import com.elnoria.hschefu.staff.core.oaneed.carname.CarSeriesBean

import java.util.ArrayList
import java.util.HashMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Without this, Kotlin may put wildcard variance into the Java signatures of generic types.
 * Suppressing it keeps types such as List<CarListBean> exact in the signatures Retrofit reads by
 * reflection to choose a converter.
 */
@JvmSuppressWildcards
interface Api {

    /**
     * {api} is filled from the api argument, and because encoded is not set the value is
     * URL-encoded, so a slash inside it becomes %2F rather than a path separator. The template has
     * no leading slash, so it resolves relative to the base URL's path: with api = "x" and a base
     * path of "/svc/", the request goes to "/svc/x/v1/app/findPwd". Retrofit also treats a
     * Content-type header annotation as the body's media type, overriding the one the RequestBody
     * carries.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/findPwd")
    fun resetPwd(@Body post: RequestBody,
                 @Path("api") api: String):
            Call<Resps<Any>>


    /**
     * A leading slash makes the path absolute, so any path segments in the base URL are dropped:
     * with a base path of "/svc/", this request still goes to "/saler/putcar" on the same host.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/putcar")
    fun putCar(@Body post: RequestBody): Call<Resps<String>>

    /**
     * The payload is declared as a String, so the converter must be able to read the reply's data
     * as text.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/sellCar")
    fun addToSellCar(@Body post: RequestBody): Call<Resps<String>>

    /**
     * Resps<Any> leaves the payload untyped, so a caller that needs fields from it must inspect or
     * cast the runtime object the converter produced.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/allot")
    fun allotCar(@Body post: RequestBody): Call<Resps<Any>>

    /**
     * Distinct from modifyCarDetail, which posts to /saler/modifyDetail. This endpoint returns
     * only a String payload.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/modify")
    fun modifyCar(@Body post: RequestBody): Call<Resps<String>>

    /**
     * Unlike modifyCar, the reply is decoded into ModifyCarDetailVo, so its shape is fixed by that
     * class.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/modifyDetail")
    fun modifyCarDetail(@Body post: RequestBody): Call<Resps<ModifyCarDetailVo>>

    /**
     * Returns an untyped payload, like allotCar.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/delcar")
    fun deleteCar(@Body post: RequestBody): Call<Resps<Any>>

    /**
     * Shares /saler/getPage with getPage2. The two differ only in the element type the list is
     * decoded into, so the caller picks the model by picking the method.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/getPage")
    fun getPage(@Body post: RequestBody): Call<Resps<List<CarResume>>>

    /**
     * Same request as getPage, decoded as CarListBean. mycarList, sellCarList, getDetectList,
     * getAppraisalList and getStoreCars use the same element type, so their results share one
     * model.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/getPage")
    fun getPage2(@Body post: RequestBody): Call<Resps<List<CarListBean>>>

    /**
     * Returns a list of CarListBean from /saler/mycarList.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/mycarList")
    fun mycarList(@Body post: RequestBody): Call<Resps<List<CarListBean>>>

    /**
     * Returns a list of CarListBean from /saler/sellCarList.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/sellCarList")
    fun sellCarList(@Body post: RequestBody): Call<Resps<List<CarListBean>>>

    /**
     * Declared with an untyped payload, so the count's structure is whatever runtime object the
     * converter builds.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/count")
    fun getcount(@Body post: RequestBody): Call<Resps<Any>>

    /**
     * Returns a String payload.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/reserveCar")
    fun reserveCar(@Body post: RequestBody): Call<Resps<String>>

    /**
     * Returns the reply's data as a String.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/ee/qrCode")
    fun qrCode(@Body post: RequestBody): Call<Resps<String>>

    /**
     * Posts to /detect/exam and reads back a String.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/detect/exam")
    fun pullExam(@Body post: RequestBody): Call<Resps<String>>

    /**
     * Decodes into EeInfo inside Resps. getUserById returns the same EeInfo type, but through the
     * {api} prefix and a BaseResponse2 wrapper.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/ee/info")
    fun getEeInfo(@Body post: RequestBody): Call<Resps<EeInfo>>

    /**
     * Decodes the reply into EeStaticBean.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/ee/statistics2")
    fun getEeStatis(@Body post: RequestBody): Call<Resps<EeStaticBean>>

    /**
     * Sends the caller's body to /ee/pushToken and reads back a String.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/ee/pushToken")
    fun pushToken(@Body post: RequestBody): Call<Resps<String>>

    /**
     * Returns CarListBean items, the same model as the /saler list calls.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/detect/detectList")
    fun getDetectList(@Body post: RequestBody): Call<Resps<List<CarListBean>>>

    /**
     * Returns CarListBean items, like getDetectList.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/assess/appraisalList")
    fun getAppraisalList(@Body post: RequestBody): Call<Resps<List<CarListBean>>>

    /**
     * Returns a String payload.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/assess/evaluate")
    fun appraisalEvaluate(@Body post: RequestBody): Call<Resps<String>>

    /**
     * Posts to /saler/audit. auditApply posts to /transfer/audit instead, so the two are not
     * interchangeable.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/audit")
    fun audit(@Body post: RequestBody): Call<Resps<String>>

    /**
     * Decodes the reply into TradeBean.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/trade/tradeInfo")
    fun tradeInfo(@Body post: RequestBody): Call<Resps<TradeBean>>

    /**
     * Returns a String payload.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/unShelve")
    fun unShelve(@Body post: RequestBody): Call<Resps<String>>

    /**
     * Decodes into OrderCountBean.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/order/eeOrderCount")
    fun getOrderCount(@Body post: RequestBody): Call<Resps<OrderCountBean>>

    /**
     * Decodes the order detail into OrderBean.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/order/orderDetail")
    fun getOrderDetail(@Body post: RequestBody): Call<Resps<OrderBean>>

    /**
     * Untyped payload.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/order/creditAudit")
    fun creditAudit(@Body post: RequestBody): Call<Resps<Any>>

    /**
     * Untyped payload, like changeLoaner.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/order/confirmLoaner")
    fun confirmLoaner(@Body post: RequestBody): Call<Resps<Any>>

    /**
     * Returns Resps<Any>. queryVin, by contrast, decodes /carDetailQuery/query into a list of
     * VinCarBean.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/carDetailQuery/checkVin")
    fun checkVin(@Body post: RequestBody): Call<Resps<Any>>

    /**
     * Untyped payload.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/order/changeLoaner")
    fun changeLoaner(@Body post: RequestBody): Call<Resps<Any>>

    //归档
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/archiveCar")
    fun archiveCar(@Body post: RequestBody): Call<Resps<String>>

    //销售转店归档
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/transfer")
    fun transferStoreCar(@Body post: RequestBody): Call<Resps<Any>>

    //门店转店归档
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/store/transfer")
    fun transferStore(@Body post: RequestBody): Call<Resps<Any>>

    /**
     * The payload is read as an Int rather than a Boolean, so callers compare numeric values.
     * storeIsTransing has the same shape for stores.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/carIsTransing")
    fun carIsTransing(@Body post: RequestBody): Call<Resps<Int>>

    /**
     * Returns a list of BazaarBean.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/store/bazaarList")
    fun bazaarList(@Body post: RequestBody): Call<Resps<List<BazaarBean>>>

    /**
     * The payload is a Map keyed by String with untyped values, so each value has whatever runtime
     * type the converter produced and must be cast by the caller.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/dict/getAll")
    fun getAll(@Body post: RequestBody): Call<Resps<Map<String, Any>>>

    //根据条件查询订单
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/order/queryEeOrderList")
    fun queryEeOrderList(@Body post: RequestBody): Call<Resps<List<OrderListDto>>>

    //新增车辆意向
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/order/addThirdCar")
    fun addThirdCar(@Body post: RequestBody): Call<Resps<Map<String, Any>>>

    //催单
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/order/hurryOrder")
    fun hurryOrder(@Body post: RequestBody): Call<Resps<Int>>

    //归档订单
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/order/archiveOrder")
    fun archiveOrder(@Body post: RequestBody): Call<Resps<Any>>

    //保存转店
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/store/saveStore")
    fun saveStore(@Body post: RequestBody): Call<Resps<String>>

    //根据门店编号查询车辆
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/store/getStoreCars")
    fun getStoreCars(@Body post: RequestBody): Call<Resps<List<CarListBean>>>

    //转店申请
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/transfer/apply")
    fun transfer(@Body post: RequestBody): Call<Resps<Any>>

    //转店申请列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/transfer/queryTransList")
    fun getTransList(@Body post: RequestBody): Call<Resps<ApplyBean>>

    //转店申请数量
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/transfer/queryTransCnt")
    fun getApplyCount(@Body post: RequestBody): Call<Resps<ApplyCountBean>>

    //转店申请详情
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/transfer/applyDetail")
    fun getApplyDetail(@Body post: RequestBody): Call<Resps<ApplyDetailBean>>

    //门店管理
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/store/myStoreList")
    fun myStoreList(@Body post: RequestBody): Call<Resps<List<StoreListBean>>>

    //获取可转移车位数
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/store/storeList")
    fun storeList(@Body post: RequestBody): Call<Resps<List<StoreListBean>>>

    //获取门店详情
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/store/getStoreDetail")
    fun getStoreDetail(@Body post: RequestBody): Call<Resps<StoreListBean>>

    //修改门店详情
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/store/modifyDetail")
    fun modifySotreDetail(@Body post: RequestBody): Call<Resps<ModifyStoreDetailVo>>

    //审核转店申请
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/transfer/audit")
    fun auditApply(@Body post: RequestBody): Call<Resps<Any>>

    //删除门店
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/store/delStore")
    fun deleteStore(@Body post: RequestBody): Call<Resps<Any>>

    /**
     * Returns an Int payload, like carIsTransing.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/store/isTransing")
    fun storeIsTransing(@Body post: RequestBody): Call<Resps<Int>>

    //使用前查询线上版本
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/APPVer/GetVer")
    fun curVer(@Body post: RequestBody,
               @Path("api") api: String):
            Call<BaseResponse2<VerBean>>

    /**
     * 消息列表
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/infocenter/home/infoCenterInfoHome")
    fun msgList(@Body post: RequestBody):
            Call<Resps<List<MsgBean>>>


    //查询线索数量
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/infocenter/clue/clueCount")
    fun getClueCount(@Body post: RequestBody): Call<Resps<Int>>


    //查询线索列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/infocenter/clue/clueList")
    fun getClueList(@Body post: RequestBody): Call<Resps<TotalClueList>>

    //查询线索详情
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/infocenter/clue/clueDetail")
    fun getClueDetail(@Body post: RequestBody): Call<Resps<ClueDetailBean>>


    //查询线索客户列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/infocenter/customer/clueCustomerList")
    fun getCustomerList(@Body post: RequestBody): Call<Resps<List<CustomerBean>>>


    //查询客户数
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/infocenter/customer/customerCount ")
    fun getCustomerCount(@Body post: RequestBody): Call<Resps<Int>>

    /**
     * /dict/getDictByName is declared four times: here and in getDictColor, getDictcity and
     * getImgDictByName. The requests have the same form and only the declared element type
     * differs, so the caller must use the method whose type matches the dictionary its body asks
     * for. Otherwise the converter maps the reply onto the wrong model.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/dict/getDictByName")
    fun getDictByName(@Body post: RequestBody): Call<Resps<List<CarExamItem>>>

    //查询颜色级联列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/dict/getDictByName")
    fun getDictColor(@Body post: RequestBody): Call<Resps<List<ColorBean>>>

    //查询地区级联列表
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/dict/getDictByName")
    fun getDictcity(@Body post: RequestBody): Call<Resps<List<Any>>>

    /**
     * Untyped payload.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/infocenter/customer/handleClueCustomer")
    fun handleClueCustomer(@Body post: RequestBody): Call<Resps<Any>>

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/dict/getDictByName")
    fun getImgDictByName(@Body post: RequestBody): Call<Resps<List<CarImgModule>>>

    /**
     * 线索联系
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/infocenter/clue/contactCustomer")
    fun contactClueCustomer(@Body post: RequestBody):
            Call<Resps<Any>>

    /**
     * 线索分配
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/infocenter/clue/clueDistribute")
    fun clueAllot(@Body post: RequestBody):
            Call<Resps<Any>>


    /**
     * 线索转移
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/infocenter/clue/clueTransfer")
    fun addClueApply(@Body post: RequestBody):
            Call<Resps<Any>>


    /**
     *    车源查看
     */
    @Deprecated("一期的过时方法")
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/getCarById")
    fun getCarById(@Body post: RequestBody):
            Call<Resps<CarDetailBean>>

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/getCarById")
    fun getCarById2(@Body post: RequestBody):
            Call<Resps<Car>>

    /**
     *  查询车辆的车型
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/carDetailQuery/queryCarType")
    fun queryCarType(@Body post: RequestBody):
            Call<Resps<String>>

    /**
     *   四层级联列表
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/dictcar/getAllBrand")
    fun getAllBrand(@Body post: RequestBody): Call<Resps<List<CarBrandBean>>>


    //厂商
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/dictcar/getAllMake")
    fun getAllMake(@Body post: RequestBody): Call<Resps<List<CarMakeTable>>>

    //车系名称
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/dictcar/getAllDetail")
    fun getAllDetail(@Body post: RequestBody): Call<Resps<List<CarDetailNameBean>>>

    //车型
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/dictcar/getAllModel")
    fun getAllModel(@Body post: RequestBody): Call<Resps<List<CarModelTable>>>

    //年款
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/dictcar/getAllYear")
    fun getAllYear(@Body post: RequestBody): Call<Resps<List<CarYearTable>>>


    /**
     * VIN查车型
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/carDetailQuery/query")
    fun queryVin(@Body post: RequestBody): Call<Resps<List<VinCarBean>>>

    /**
     * Uses the CarModelBean imported from staff.bean.dict, not the class of the same simple name
     * in oaneed.carname that getCarModels spells out in full.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/dictcar/getCarModel")
    fun getCarModel(@Body post: RequestBody): Call<Resps<List<CarModelBean>>>

    /**
     * Decodes into CarDetailNameBean, the same element type as getAllDetail, although the path
     * differs.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/dictcar/detailName")
    fun getDetailName(@Body post: RequestBody): Call<Resps<List<CarDetailNameBean>>>

    /**
     * getAllGrade, getJuniorGrade, getEqualGrade and getSuperiorGrade all post to /eegrade paths
     * and decode into a list of EeBean, so their results share one model.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/eegrade/queryWorkerSameCity")
    fun getAllGrade(@Body post: RequestBody): Call<Resps<List<EeBean>>>

    /**
     * Returns a list of EeBean.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/eegrade/juniorList")
    fun getJuniorGrade(@Body post: RequestBody): Call<Resps<List<EeBean>>>

    /**
     * Returns a list of EeBean.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/eegrade/equalList")
    fun getEqualGrade(@Body post: RequestBody): Call<Resps<List<EeBean>>>

    /**
     * Returns a list of EeBean, although the path is singular.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/eegrade/superior")
    fun getSuperiorGrade(@Body post: RequestBody): Call<Resps<List<EeBean>>>

    /**
     * Decodes a single SearchCarInfoDto, not a list.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/car/queryOnSaleCarByVin")
    fun queryOnSaleCarByVin(@Body post: RequestBody): Call<Resps<SearchCarInfoDto>>

    /**
     * Declared as ArrayList rather than List, so the decoded value can go where a concrete,
     * Serializable ArrayList is required, without copying.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/saler/queryUnSaleCarByStaff")
    fun queryUnSaleCarByStaff(@Body post: RequestBody): Call<Resps<ArrayList<SelectCarBean>>>

    //手机号买家信息
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/user/queryUserByMobile")
    fun queryUserByMobile(@Body post: RequestBody): Call<Resps<BuyerInfoDto>>

    //手机号卖家信息
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/seller/querySellerByMobile")
    fun querySellerByMobile(@Body post: RequestBody): Call<Resps<SellerInfoDto>>

    /**
     * Posts the order body and decodes the returned data into CreateOrderForm.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/order/createOrder")
    fun createOrder(@Body post: RequestBody): Call<Resps<CreateOrderForm>>

    //四层级联
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/car/getAllModle")
    fun getCarModels(@Body post: RequestBody,
               @Path("api") api: String):
            Call<BaseResponse2<List<com.elnoria.hschefu.staff.core.oaneed.carname.CarModelBean>>>

    /**
     * The fully qualified names here and in getCarModels are needed because the imports already
     * bind CarBrandBean and CarModelBean to the staff.bean.dict classes. These calls decode into
     * the oaneed.carname versions instead, wrapped in BaseResponse2.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/car/getAll")
    fun getCarBrand(@Body post: RequestBody,
                     @Path("api") api: String):
            Call<BaseResponse2<List<com.elnoria.hschefu.staff.core.oaneed.carname.CarBrandBean>>>
    /**
     * Decodes into CarSeriesBean, wrapped in BaseResponse2 like the other {api}/v1/app/car calls.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/car/getAllDetail")
    fun getCarSeries(@Body post: RequestBody,
                    @Path("api") api: String):
            Call<BaseResponse2<List<CarSeriesBean>>>

    /**
     * Returns a list of StatisticsVo inside BaseResponse2.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/auth/queryBusinessStatis")
    fun queryBusinessStatis(@Body post: RequestBody,
                            @Path("api") api: String):
            Call<BaseResponse2<List<StatisticsVo>>>


    /**
     * Decodes into CarResultDto.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/business/queryPhoneAuditTask")
    fun queryPhoneAuditTask(@Body post: RequestBody, @Path("api") api: String): Call<BaseResponse2<CarResultDto>>

    /**
     * The reply's data is read as a String, so any parsing into a time value is left to the
     * caller.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/system/querySystemTime")
    fun querySystemTime(@Body post: RequestBody, @Path("api") api: String): Call<BaseResponse2<String>>


    /**
     * Has no Headers annotation, so the request's media type is whatever the caller's RequestBody
     * carries, unlike the JSON-annotated methods around it. The payload is a HashMap of String to
     * String.
     */
    @POST("{api}/v1/app/business/getSysValue")
    fun getSysValue(
            @Body body: RequestBody, @Path("api") api: String
    ): Call<BaseResponse2<HashMap<String, String>>>

    /**
     * Also lacks a Headers annotation, so the media type comes from the RequestBody. The reply is
     * untyped inside BaseResponse2.
     */
    @POST("{api}/v1/app/user/relaDevice")
    fun relaDevice(
            @Body body: RequestBody, @Path("api") api: String
    ): Call<BaseResponse2<Any>>


    /**
     * Sits under the {api} prefix but decodes into Resps, as do login, smsCode, modifyPwd,
     * resetPwd and uploadLocation. Many other {api} calls use BaseResponse2, so parsing code must
     * follow the wrapper each method declares.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/logout")
    fun loginOut(
            @Body post: RequestBody,
            @Path("api") api: String
    ): Call<Resps<Any>>


    //验证码
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/sendCaptcha")
    fun smsCode(
        @Body post: @JvmSuppressWildcards RequestBody, @Path("api") api: String
    ): Call<Resps<Any>>

    //登录
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/login")
    fun login(
        @Body post: @JvmSuppressWildcards RequestBody,
        @Path("api") api: String
    ): Call<Resps<User>>

    //修改密码
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/modifyPwd")
    fun modifyPwd(
            @Body post: RequestBody,
            @Path("api") api: String
    ): Call<Resps<Any>>

    /**
     * Posts to {api}/v1/app/location/refresh and expects BaseResponse2. uploadLocation posts to
     * {api}/location/refresh, without the v1/app segment, and expects Resps, so the two are not
     * interchangeable.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/location/refresh")
    fun location(
            @Body post: RequestBody,
            @Path("api") api: String
    ): Call<BaseResponse2<Any>>

    /**
     * Returns a String inside BaseResponse2.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/user/getManagerCode")
    fun getManagerCode(
            @Body post: RequestBody,
            @Path("api") api: String
    ): Call<BaseResponse2<String>>

    /**
     * Returns User wrapped in BaseResponse2, whereas login returns the same User type inside
     * Resps.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/user/queryUserExt")
    fun getUserInfo(
            @Body post: RequestBody,
            @Path("api") api: String
    ): Call<BaseResponse2<User>>

    /**
     * No Headers annotation, so the body's own media type is sent. Returns the same EeInfo type as
     * getEeInfo, but in a BaseResponse2 wrapper.
     */
    @POST("{api}/v1/app/getUserById")
    fun getUserById(
            @Body body: RequestBody,
            @Path("api")  api: String
    ): Call<BaseResponse2<EeInfo>>

    /**
     * Decodes into UserInfoForQrCodeBean inside BaseResponse2.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/v1/app/getQRCodeInfo")
    fun getQRCodeInfo(@Body post: RequestBody,
                      @Path("api") api: String):
            Call<BaseResponse2<UserInfoForQrCodeBean>>

    /**
     * The path omits the v1/app segment that location uses, and the reply is decoded into Resps
     * rather than BaseResponse2.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{api}/location/refresh")
    fun uploadLocation(@Body post: RequestBody,
                       @Path("api") api: String):
            Call<Resps<Any>>

    /**
     * 根据远程url地址下载文件，  返回stream流
     */
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>
}
