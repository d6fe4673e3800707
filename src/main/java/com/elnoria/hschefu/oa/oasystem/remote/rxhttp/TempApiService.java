/*
 * Declares, as a Retrofit interface, the HTTP endpoints this app calls: login, tasks, business
 * orders, materials, face and video checks, contracts, letters, locations, dictionaries and file
 * downloads. Most methods are POSTs whose first path segment is filled from the api argument and
 * whose body is a RequestBody the caller has already built. For those methods the reply is decoded
 * into BaseResponse2 around a typed payload and delivered as an RxJava Observable. The exceptions
 * are getBannerList, which uses the BaseResponse envelope instead; the two multipart uploads,
 * which return a Call and take query parameters; and the two GETs, which take a whole URL and
 * return the raw ResponseBody. The interface holds no state, and no method depends on another
 * having been called first; Retrofit.create supplies the implementation.
 */
package com.elnoria.hschefu.oa.oasystem.remote.rxhttp;

import com.elnoria.hschefu.oa.framework.annotation.RetryAnno;
import com.elnoria.hschefu.oa.oasystem.model.RelatedPersonResultBean;
import com.elnoria.hschefu.oa.oasystem.model.form.PagerForm;
import com.elnoria.hschefu.oa.oasystem.model.other.ApplyResponseBean;
import com.elnoria.hschefu.oa.oasystem.model.other.BusinessDetailBean;
import com.elnoria.hschefu.oa.oasystem.model.other.PsbcDictBean;
import com.elnoria.hschefu.oa.oasystem.model.vo.AddressVo;
import com.elnoria.hschefu.oa.oasystem.model.vo.BannerVo;
import com.elnoria.hschefu.oa.oasystem.model.vo.HomeMenuBean;
import com.elnoria.hschefu.oa.oasystem.model.vo.LoginInfoVo;
import com.elnoria.hschefu.oa.oasystem.model.vo.MessageVo;
import com.elnoria.hschefu.oa.oasystem.model.vo.PSBCPriceCostSeparationVo;
import com.elnoria.hschefu.oa.oasystem.model.vo.ReminderPsbcOrderVo;
import com.elnoria.hschefu.oa.oasystem.model.vo.User;
import com.elnoria.hschefu.oa.oasystem.module.archives.vo.ArchivesDto;
import com.elnoria.hschefu.oa.oasystem.module.business.form.RstageProductMold;
import com.elnoria.hschefu.oa.oasystem.module.business.form.SignDataForm;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.AccountVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessListVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractBean;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CustomerBookListVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.DecorBusinessVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.DriverLicenseInfoVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ErmWarrantVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FaceSignVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.IdCardInfoVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.Image;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LetterResponseVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LetterStatistics;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LoanChannel;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PSBCOrderStatusProcessVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PSBCTMPayeeResultVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PageResult;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PayeeAccountVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PeopleBean;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcImageVo;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ReconsiderBean;
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.CLDictBean;
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean;
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.FileBean;
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.FinanceData;
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.NodeFileBean;
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.UnassignedOrdersBean;
import com.elnoria.hschefu.oa.oasystem.module.common.activity.VideoPlayerActivity;
import com.elnoria.hschefu.oa.oasystem.module.evaluate.bean.EvaluateDetailVo;
import com.elnoria.hschefu.oa.oasystem.module.evaluate.bean.EvaluateHistoryVo;
import com.elnoria.hschefu.oa.oasystem.module.evaluate.bean.EvaluateResultVo;
import com.elnoria.hschefu.oa.oasystem.module.evaluate.bean.ImageVo;
import com.elnoria.hschefu.oa.oasystem.module.map.vo.DepartmentsDataVo;
import com.elnoria.hschefu.oa.oasystem.module.map.vo.SalesmanDataVo;
import com.elnoria.hschefu.oa.oasystem.module.map.vo.SalesmanVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.AccountForm;
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.TaskPagerForm;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.AuditAuth;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.CitysVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.DraftDataVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ListData;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.MobileRolesVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.NewRemoteAuditBean;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ProcessResultVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.QuickLoansVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.TaskDealVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.TaskVo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.VinVo;
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.GpsBean;
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.MyCustomerBean;
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.NoticeCommonBean;
import com.elnoria.hschefu.oa.oasystem.module.overdue.entities.Node;
import com.elnoria.hschefu.oa.oasystem.module.overdue.entities.OverdueOrders;
import com.elnoria.hschefu.oa.oasystem.module.user.vo.AliRpStatus;
import com.elnoria.hschefu.oa.oasystem.module.user.vo.AliRpToken;
import com.elnoria.hschefu.oa.oasystem.module.user.vo.IsOCR;
import com.elnoria.hschefu.oa.oasystem.module.user.vo.SecurityStatus;
import com.elnoria.hschefu.oa.oasystem.module.weizhong.bean.Payee;
import com.elnoria.hschefu.oa.oasystem.module.weizhong.bean.WzDetailBean;
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse;
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation from these annotations alone. Each path here starts without a
 * leading slash, so Retrofit resolves it under the base URL's own path, and that base URL must end
 * in "/". For example, with api set to "gw", login posts to the base URL followed by
 * "gw/v1/app/user/login". The Observable return types work only if the Retrofit instance that
 * creates this interface has an RxJava 2 call adapter registered.
 */
public interface TempApiService {

    /**
     * Like every Observable method here, this sends nothing until something subscribes, and each
     * new subscription sends the request again. A non-2xx HTTP status arrives as an HttpException
     * through onError, not as a BaseResponse2. The api value is path-encoded, so a "/" inside it
     * is sent as %2F instead of adding a segment. A null api makes Retrofit throw
     * IllegalArgumentException while building the request. The RequestBody is sent as given, with
     * its own content type, and no converter runs on it.
     */
    @POST("{api}/v1/app/user/login")
    Observable<BaseResponse2<LoginInfoVo>> login(@Body RequestBody loginBody, @Path("api") String api);

    /**
     * 发送消息
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/message/send")
    Observable<BaseResponse2<Object>> sendMessage(@Body RequestBody body, @Path("api") String api);

    /**
     * 接收消息
     * @return
     */
    @POST("{api}/v1/app/message/receive")
    Observable<BaseResponse2<List<MessageVo>>> messageReceive(@Body() RequestBody body, @Path("api") String api);

    /**
     * 激活
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/activate")
    Observable<BaseResponse2<Object>> activate(@Body RequestBody body, @Path("api") String api);

    /**
     * 查询用户扩展信息
     * @param userExt
     * @return
     */
    @POST("{api}/v1/app/user/queryUserExt")
    Observable<BaseResponse2<User>> getUserInfo(@Body() RequestBody userExt, @Path("api") String api);

    /**
     * 获取任务列表
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/list")
    Observable<BaseResponse2<TaskPagerForm<TaskVo>>> getTaskList(@Body RequestBody formBody, @Path("api") String api);
    /**
     * 提额补材列表
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/material/adjustList")
    Observable<BaseResponse2<TaskPagerForm<TaskVo>>> getAdjustTaskList(@Body RequestBody formBody, @Path("api") String api);

    /**
     * 通过任务
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/pass")
    Observable<BaseResponse2<Object>> passTask(@Body RequestBody formBody, @Path("api") String api);

    /**
     * 通过更新审核
     * @param body
     * @param api {@link com.elnoria.hschefu.oa.oasystem.constant.Api}
     * @return
     */
    @POST("{api}/v1/app/updateaudit/pass")
    Observable<BaseResponse2<Object>> passUpdateAudit(@Body() RequestBody body, @Path("api")String api);
    /**
     * 驳回
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/reject")
    Observable<BaseResponse2<Object>> rejectTask(@Body RequestBody formBody, @Path("api") String api);

    /**
     * 驳回更新审核
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/updateaudit/reject")
    Observable<BaseResponse2<Object>> rejectUpdateAudit(@Body() RequestBody body, @Path("api")String api);
    /**
     * 获取系统值
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/getSysValue")
    Observable<BaseResponse2<Object>> getSysValue(@Body RequestBody formBody, @Path("api") String api);
    /**
     * 获取多个系统值
     *
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/getSysValues")
    Observable<BaseResponse2<Map<String,String>>> getSysValues(@Body RequestBody formBody, @Path("api") String api);
    /**
     * 终止
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/terminate")
    Observable<BaseResponse2<Object>> terminateTask(@Body RequestBody formBody, @Path("api") String api);

    /**
     * 发起人脸
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/initiateFaceExecution")
    Observable<BaseResponse2<Object>> initiateFaceExecution(@Body RequestBody formBody, @Path("api") String api);
    /**
     * 电话面签提交信息审核
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/commitPhoneAudit")
    Observable<BaseResponse2<Object>> commitPhoneAudit(@Body RequestBody formBody, @Path("api") String api);
    /**
     * 快速借款提交信息审核
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/commitPhoneAudit")
    Observable<BaseResponse2<QuickLoansVo>> commitQuickLoans(@Body RequestBody formBody, @Path("api") String api);



    /**
     * 电话面签提交信息审核任务信息校验
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/validatePhoneAudit")
    Observable<BaseResponse2<Object>> validatePhoneAudit(@Body RequestBody formBody, @Path("api") String api);

    /**
     * 征信后提交信息
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/commitInfoAfterCredit")
    Observable<BaseResponse2<HashMap<String,String>>> commitInfoAfterCredit(@Body RequestBody formBody, @Path("api") String api);
    /**
     * 车架号查询历史报价信息
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/carPrice/getCars")
    Observable<BaseResponse2< ArrayList<EvaluateHistoryVo>>> getCars(@Body RequestBody formBody, @Path("api") String api);
    /**
     * 车架号查询报价认证信息
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/car/jiShuCarPriceEva")
    Observable<BaseResponse2<VinVo>> getJiShuCarPriceEva(@Body RequestBody formBody, @Path("api") String api);

    /**
     * 获取指定id的车价评估详情
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/carPrice/getCarDetail")
    Observable<BaseResponse2<EvaluateDetailVo>> getCarDetail(@Body RequestBody formBody, @Path("api") String api);

    /**
     * 车价系统计算历史成交价
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/carPrice/getCarPrice")
    Observable<BaseResponse2<EvaluateResultVo>> getCarPrice(@Body RequestBody formBody, @Path("api") String api);

    /**
     * 获取车价评估图片
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/carPrice/getCarPriceMetail")
    Observable<BaseResponse2<ArrayList<ImageVo>>> getCarPriceMetail(@Body RequestBody formBody, @Path("api") String api);
    /**
     * 获取车辆信息
     * @param formBody
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/getCar")
    Observable<BaseResponse2<NewRemoteAuditBean>> getCar(@Body RequestBody formBody, @Path("api") String api);

    /**
     * 获取城市列表
     */
    @POST("{api}/v1/app/car/getCitys")
    Observable<BaseResponse2<ArrayList<CitysVo>>> getCitys(@Body RequestBody body, @Path("api") String api);


    /**
     * 新建业务
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/create")
    Observable<BaseResponse2<Map<String, String>>> createBusiness(@Body() RequestBody body, @Path("api")String api);

    /**
     * 修改信息
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/modify")
    Observable<BaseResponse2<String>> modifyBusiness(@Body() RequestBody body, @Path("api")String api);

    /**
     * 我的业务列表
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/myList")
    Observable<BaseResponse2<DecorBusinessVo>> queryMyBusinessList(@Body()RequestBody body,@Path("api") String api);

    /**
     * 进行中的业务列表
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/processes/running")
    Observable<BaseResponse2<DecorBusinessVo>> queryBusinessList(@Body()RequestBody body,@Path("api") String api);

    /**
     * 查询截屏认证信息
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/queryMsgInfo")
    Observable<BaseResponse2<ErmWarrantVo>> queryMsgInfo(@Body()RequestBody body,@Path("api") String api);


    /**
     * 查询逾期
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/overdue/page")
    Observable<BaseResponse2<OverdueOrders>> getOverdueOrders(@Body RequestBody body, @Path("api")String api);


    /**
     * 查询部门节点
     * @param
     * @return
     */
    @POST("{api}/v1/app/overdue/department")
    Observable<BaseResponse2<ArrayList<Node>>> getDepartments(@Body RequestBody body, @Path("api")String api);

    /**
     * 修改进度
     * @param
     * @return
     */
    @POST("{api}/v1/app/overdue/update")
    Observable<BaseResponse2<Object>> updateOverdueOrder(@Body RequestBody body, @Path("api")String api);

    /**
     * 查询用户OCR认证状态
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/user/isOCR")
    Observable<BaseResponse2<IsOCR>> isOCR(@Body()RequestBody body, @Path("api") String api);

    /**
     * 七牛请求统计
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/statQingniuRequest")
    Observable<BaseResponse2<Object>> statQingniuRequest(@Body()RequestBody body, @Path("api") String api);

    /**
     * 七牛取消排队
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/qiniu/cancelQueue")
    Observable<BaseResponse2<Object>> cancelQueueByQiNiu(@Body()RequestBody body, @Path("api") String api);

    /**
     * 更新视频状态
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/updateVideoStatus")
    Observable<BaseResponse2<Object>> updateVideoStatus(@Body()RequestBody body, @Path("api") String api);

    /**
     * 启动人脸
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/faceStart/startFace")
    Observable<BaseResponse2<Object>> startFace(@Body()RequestBody body, @Path("api") String api);

    /**
     * 七牛开始排队
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/qiniu/startQueue")
    Observable<BaseResponse2<Map<String,Object>>> startQueueByQiNiu(@Body()RequestBody body, @Path("api") String api);



    /**
     * 驾驶证校验
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/driverLicenseValidation")
    Observable<BaseResponse2<Object>> driverLicenseValidation(@Body()RequestBody body, @Path("api") String api);



    /**
     * Posts to business/ocrRecognition and decodes the payload into IdCardInfoVo. The recognition
     * result therefore comes back as typed fields, not as an untyped Object like the validation
     * endpoints nearby.
     */
    @POST("{api}/v1/app/business/ocrRecognition")
    Observable<BaseResponse2<IdCardInfoVo>> ocrRecognition(@Body()RequestBody body, @Path("api") String api);

    /**
     * Counterpart of driverLicenseValidation above. That method's payload is declared Object,
     * while this one decodes into DriverLicenseInfoVo, so only this reply exposes typed fields to
     * the caller.
     */
    @POST("{api}/v1/app/business/driverLicenseRecognition")
    Observable<BaseResponse2<DriverLicenseInfoVo>> driverLicenseRecognition(@Body()RequestBody body, @Path("api") String api);

    /**
     * The Java name differs from the path, which is business/queryVideoQueueWaitNum. The payload
     * is declared Object, so any caller that needs a number must convert the decoded value itself.
     */
    @POST("{api}/v1/app/business/queryVideoQueueWaitNum")
    Observable<BaseResponse2<Object>> queryQueueNumber(@Body()RequestBody body, @Path("api") String api);

    /**
     * 查询收款方账户
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/webank/getPayeeAccount")
    Observable<BaseResponse2<List<Payee>>> getWZPayeeAccount(@Body()RequestBody body, @Path("api") String api);

    /**
     * Shares its path prefix with getWZPayeeAccount, addSpInfo and addMaterial. Unlike those, it
     * returns a single WzDetailBean rather than a list or a String.
     */
    @POST("{api}/v1/app/webank/detail")
    Observable<BaseResponse2<WzDetailBean>> getWZDetail(@Body()RequestBody body, @Path("api") String api);

    /**
     * 截图认证提交
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/create2")
    Observable<BaseResponse2<Object>> createEOrder(@Body()RequestBody body, @Path("api") String api);



    /**
     * 保存活体视频信息
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/videoFace/saveLiveViedo")
    Observable<BaseResponse2<Object>> saveLiveVideoInfo(@Body()RequestBody body, @Path("api") String api);

    /**
     *人脸比对的日志
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/videoFace/compareFaclLog")
    Observable<BaseResponse2<String>> compareFaclLog(@Body()RequestBody body, @Path("api") String api);

    /**
     * 查询人脸信息
     */
    @POST("{api}/v1/app/videoFace/getFaceInfo")
    Observable<BaseResponse2<List<FacePeople>>> getFaceInfo(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询授权结果
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/elec/audit/queryQueryAuthResult")
    Observable<BaseResponse2<PeopleBean>> queryAuthResult(@Body() RequestBody body, @Path("api") String api);

    /**
     * 申请授权
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/elec/audit/applyAuth")
    Observable<BaseResponse2<ArrayList<PeopleBean>>> applyAuth(@Body() RequestBody body, @Path("api") String api);


    /**
     * 查询业务的详情
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/detail")
    Observable<BaseResponse2<BusinessDetailVo>> getBusinessDetail(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询业务的处理过程
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/business/process")
    Observable<BaseResponse2<ProcessResultVo>> getTaskProcess(@Body() RequestBody body, @Path("api") String api);


    /**
     * 查询指定订单的所有影像资料
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/psbc/queryAllMeterials")
    Observable<BaseResponse2<Map<String, PsbcImageVo>>> queryAllMeterials(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询待上传的影像资料
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/psbc/queryUploadMeterials")
    Observable<BaseResponse2<Map<String, PsbcImageVo>>> queryUploadMeterials(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询被驳回材料的信息
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/psbc/rejectedMaterials")
    Observable<BaseResponse2<List<Image>>> rejectedMaterials(@Body() RequestBody body, @Path("api") String api);

    /**
     * 提交提额补材资料
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/material/adjustMater")
    Observable<BaseResponse2<Object>> commitAdjustInfo(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询指定资产方的收款方账户
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/psbc/getPayeeAccount")
    Observable<BaseResponse2<List<PayeeAccountVo>>> getPayeeAccount(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询指定订单进度
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/psbc/process")
    Observable<BaseResponse2<PSBCOrderStatusProcessVo>> psbcProcess(@Body() RequestBody body, @Path("api") String api);


    /**
     * 草稿信息查询
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/queryReqMeterial")
    Observable<BaseResponse2<ArrayList<DraftDataVo>>> queryReqMeterial(@Body() RequestBody body, @Path("api") String api);


    /**
     * 查询发回订单数据
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/queryReqMeterialEdit")
    Observable<BaseResponse2<ArrayList<DraftDataVo>>> queryReqMeterialEdit(@Body() RequestBody body, @Path("api") String api);


    /**
     * 提交草稿
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/mytask/taskUploadDraft")
    Observable<BaseResponse2<Object>> taskUploadDraft(@Body() RequestBody body, @Path("api") String api);

    /**
     * 上传征信报告
     */
    @POST("{api}/v1/app/mytask/uploadCreditReport")
    Observable<BaseResponse2<Object>> uploadCreditReport(@Body() RequestBody body, @Path("api") String api);

    /**
     * 保存影像资料
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/psbc/saveMaterials")
    Observable<BaseResponse2<String>> saveMaterials(@Body() RequestBody body, @Path("api") String api);

    /**
     * 更新被驳回的影像资料
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/psbc/updateRejectedMaterials")
    Observable<BaseResponse2<Object>> updateRejectedMaterials(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询指定订单
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/psbc/detail")
    Observable<BaseResponse2<BusinessDetailBean>> getPsBusinessDetail(@Body() RequestBody body, @Path("api") String api);

    /**
     * 发送验证码
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/user/sendUserBanCaptcha")
    Observable<BaseResponse2<String>> sendUserBanCaptcha(@Body() RequestBody body, @Path("api") String api);

    /**
     * 验证码校验
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/user/userBanCaptchaConfirm")
    Observable<BaseResponse2<String>> userBanCaptchaConfirm(@Body() RequestBody body, @Path("api") String api);

    /**
     * 审核申请
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/psbc/commitAudit")
    Observable<BaseResponse2<String>> commitAudit(@Body() RequestBody body, @Path("api") String api);

    /**
     * 虚拟登录
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/virtualLogin")
    Observable<BaseResponse2<Object>> virtualLogin(@Body() RequestBody body, @Path("api") String api);

    /**
     *  领取任务
     */
    @POST("{api}/v1/app/gsc/receiveTask")
    Observable<BaseResponse2<String>> receiveTask(@Body() RequestBody body, @Path("api") String api);

    /**
     *  获取车验报告
     */
    @POST("{api}/v1/app/business/queryChaboshiReport")
    Observable<BaseResponse2<Map<String ,String >>> queryCbsReport(@Body() RequestBody body, @Path("api") String api);

    /**
     *  获取车辆核验报告
     */
    @POST("{api}/v1/app/business/queryCarVerificationReport")
    Observable<BaseResponse2<Map<String, String>>> queryCarVerificationReport(@Body() RequestBody body, @Path("api") String api);

    /**
     *  获取风控报告
     */
    @POST("{api}/v1/app/business/queryTmRiskControlReport")
    Observable<BaseResponse2<Map<String, String>>> queryTmRiskControlReport(@Body() RequestBody body, @Path("api") String api);

    /**
     *  担保函申请
     */
    @POST("{api}/v1/app/gsc/insuranceCoverage")
    Observable<BaseResponse2<String>> insuranceCoverage(@Body() RequestBody body, @Path("api") String api);

    /**
     *  大数据预审
     */
    @POST("{api}/v1/app/gsc/bigDataPreAuditApply")
    Observable<BaseResponse2<String>> bigDataPreAuditApply(@Body() RequestBody body, @Path("api") String api);

    /**
     *  已签署合同列表
     */
    @POST("{api}/v1/app/elec/contract/querySignedList")
    Observable<BaseResponse2<ArrayList<ContractBean>>> querySignedList(@Body() RequestBody body, @Path("api") String api);

    /**
     *  操作者签署通知
     */
    @POST("{api}/v1/app/webank/addSpInfo")
    Observable<BaseResponse2<String>> addSpInfo(@Body() RequestBody body, @Path("api") String api);

    /**
     *  操作者材料上传通知
     */
    @POST("{api}/v1/app/webank/addMaterial")
    Observable<BaseResponse2<String>> addMaterial(@Body() RequestBody body, @Path("api") String api);

    /**
     *  影像资料中转上传
     */
    @POST("{api}/v1/app/psbc/uploadTMMaterials")
    Observable<BaseResponse2<Object>> uploadTMMaterials(@Body() RequestBody body, @Path("api") String api);

    /**
     *  草稿材料
     */
    @POST("{api}/v1/app/psbc/draftMaterials")
    Observable<BaseResponse2<PSBCTMPayeeResultVo>> draftMaterials(@Body() RequestBody body, @Path("api") String api);

    /**
     *  申请
     */
    @POST("{api}/v1/app/psbc/applyV3")
    Observable<BaseResponse2<ApplyResponseBean>> applyNezha(@Body() RequestBody body, @Path("api") String api);

    /**
     *  申请
     */
    @POST("{api}/v1/app/psbc/apply")
    Observable<BaseResponse2<ApplyResponseBean>> applyPsbc(@Body() RequestBody body, @Path("api") String api);

    /**
     *  获取支付宝链接
     */
    @POST("{api}/v1/app/psbc/getAlipayUrl")
    Observable<BaseResponse2<ApplyResponseBean>> getAlipayUrl(@Body() RequestBody body, @Path("api") String api);

    /**
     *  获取业务详情
     */
    @POST("{api}/v1/app/gsc/detail")
    Observable<BaseResponse2<ChinaLifeDetailBean>> getCLDetail(@Body() RequestBody body, @Path("api") String api);

    /**
     *  地址解析
     */
    @POST("{api}/v1/app/index/addressAnalysis")
    Observable<BaseResponse2<Object>> addressAnalysis(@Body() RequestBody body, @Path("api") String api);

    /**
     * 关闭psbc申请
     */
    @POST("{api}/v1/app/psbc/closeOrder")
    Observable<BaseResponse2<String>> closeOrder(@Body() RequestBody body, @Path("api") String api);

    /**
     *  提交信息审核
     */
    @POST("{api}/v1/app/mytask/commitAfterFinish")
    Observable<BaseResponse2<HashMap<String , String>>> commitAfterFinish(@Body() RequestBody body, @Path("api") String api);

    /**
     *  提交申请资料
     */
    @POST("{api}/v1/app/psbc/commitMaterials")
    Observable<BaseResponse2<String>> commitMaterials(@Body() RequestBody body, @Path("api") String api);

    /**
     *  申诉
     */
    @POST("{api}/v1/app/reconsideration/apply")
    Observable<BaseResponse2<Object>> apply(@Body() RequestBody body, @Path("api") String api);

    /**
     *  申诉信息查询
     */
    @POST("{api}/v1/app/reconsideration/info")
    Observable<BaseResponse2<ReconsiderBean>> info(@Body() RequestBody body, @Path("api") String api);

    /**
     *  查询全部材料
     */
    @POST("{api}/v1/app/gsc/queryAllMaterials")
    Observable<BaseResponse2<FileBean>> gscQueryAllMaterials(@Body() RequestBody body, @Path("api") String api);

    /**
     *  稍后回复
     */
    @POST("{api}/v1/app/business/LaterReply")
    Observable<BaseResponse2<Object>> LaterReply(@Body() RequestBody body, @Path("api") String api);

    /**
     * 价费分离计算
     */
    @POST("{api}/v1/app/psbc/priceCostSeparationCalcV2")
    Observable<BaseResponse2<PSBCPriceCostSeparationVo>> calculationPrice(@Body() RequestBody body, @Path("api") String api);

    /**
     * 人脸比对结果
     */
    @POST("{api}/v1/app/videoFace/faceValid")
    Observable<BaseResponse2<Boolean>> faceValid(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询人脸比对视频
     */
    @POST("{api}/v1/app/videoFace/getFaceVideo")
    Observable<BaseResponse2<ArrayList<VideoPlayerActivity.VideoResult>>> getFaceVideo(@Body() RequestBody body, @Path("api") String api);

    /**
     * 提醒订单
     */
    @POST("{api}/v1/app/psbc/remindPsbcOrder")
    Observable<BaseResponse2<ReminderPsbcOrderVo>> remindPsbcOrder(@Body() RequestBody body, @Path("api") String api);

    /**
     * First of the appLetter group, which also includes getDispatchMessageList, updateAppLetter,
     * getWebLetterStatistics and getCarLoanBookList. This method is the only one in that group
     * that decodes into LetterResponseVo.
     */
    @POST("{api}/v1/app/appLetter/getAppLetterList")
    Observable<BaseResponse2<LetterResponseVo>> getAppLetterList(@Body() RequestBody body, @Path("api") String api);

    /**
     * Decodes into CustomerBookListVo, the same type as getCarLoanBookList. Code that renders that
     * type can therefore take the reply from either endpoint without changes.
     */
    @POST("{api}/v1/app/appLetter/getDispatchMessageList")
    Observable<BaseResponse2<CustomerBookListVo>> getDispatchMessageList(@Body() RequestBody body, @Path("api") String api);

    /**
     * 更新信件已读状态
     */
    @POST("{api}/v1/app/appLetter/updateAppLetter")
    Observable<BaseResponse2<Object>> updateAppLetter(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询信件各个类别的未读信件数量
     */
    @POST("{api}/v1/app/appLetter/getWebLetterStatistics")
    Observable<BaseResponse2<LetterStatistics>> getWebLetterStatistics(@Body() RequestBody body, @Path("api") String api);

    /**
     * Shares its payload type, CustomerBookListVo, with getDispatchMessageList. The two differ
     * only in the appLetter path they post to.
     */
    @POST("{api}/v1/app/appLetter/getCarLoanBookList")
    Observable<BaseResponse2<CustomerBookListVo>> getCarLoanBookList(@Body() RequestBody body, @Path("api") String api);

    /**
     * 上传转账凭证
     */
    @POST("{api}/v1/app/gsc/uploadTransferVoucher")
    Observable<BaseResponse2<String>> uploadTransferVoucher(@Body() RequestBody body, @Path("api") String api);

    /**
     * 金融数据计算
     */
    @POST("{api}/v1/app/gsc/financeDataCalculate")
    Observable<BaseResponse2<FinanceData>> financeDataCalculate(@Body() RequestBody body, @Path("api") String api);


    /**
     * Belongs to the same cfca path group as cfcaVerifyCaptcha and cfcaSendCaptcha. Its payload is
     * declared String, while those two return an untyped Object.
     */
    @POST("{api}/v1/app/cfca/synthesizeCreditAuthorizingLetter")
    Observable<BaseResponse2<String>> synthesizeCreditAuthorizingLetter(@Body() RequestBody body, @Path("api") String api);

    /**
     * Both this method and querySecurityStatus post under index/ and decode into SecurityStatus.
     * They differ only in the last path segment, so the body each server endpoint expects decides
     * which one to call.
     */
    @POST("{api}/v1/app/index/queryOrderSecurityStatus")
    Observable<BaseResponse2<SecurityStatus>> queryOrderSecurityStatus(@Body() RequestBody body, @Path("api") String api);

    /**
     * Returns the whole payload as one List of AddressVo. Any nesting in the area tree has to be
     * carried inside AddressVo itself, because the envelope has no extra levels.
     */
    @POST("{api}/v1/app/index/queryAreaTrees")
    Observable<BaseResponse2<List<AddressVo>>> queryAreaTrees(@Body() RequestBody body, @Path("api") String api);

    /**
     * 获取用户偏好设置
     */
    @POST("{api}/v1/app/user/getUserPreference")
    Observable<BaseResponse2<HomeMenuBean>> getUserPreference(@Body() RequestBody body, @Path("api") String api);

    /**
     * Write side of getUserPreference. That method decodes a HomeMenuBean, while this save only
     * returns a String payload, so a caller that wants the stored preference afterwards has to
     * fetch it again.
     */
    @POST("{api}/v1/app/user/saveUserPreference")
    Observable<BaseResponse2<String>> saveUserPreference(@Body() RequestBody body, @Path("api") String api);

    /**
     * Same SecurityStatus payload as queryOrderSecurityStatus, posted to index/querySecurityStatus
     * instead.
     */
    @POST("{api}/v1/app/index/querySecurityStatus")
    Observable<BaseResponse2<SecurityStatus>> querySecurityStatus(@Body() RequestBody body, @Path("api") String api);

    /**
     * Part of the updateaudit group with passUpdateAudit, rejectUpdateAudit and
     * queryUpdateAuditList. The payload uses the ListData envelope, here holding AuditAuth items.
     */
    @POST("{api}/v1/app/updateaudit/queryAuths")
    Observable<BaseResponse2<ListData<AuditAuth>>> queryUpdateAuditAuths(@Body() RequestBody body, @Path("api") String api);

    /**
     * Returns TaskVo items wrapped in ListData. getTaskList and getAdjustTaskList return the same
     * item type wrapped in TaskPagerForm, so list code that handles both must unwrap two different
     * envelopes.
     */
    @POST("{api}/v1/app/updateaudit/queryList")
    Observable<BaseResponse2<ListData<TaskVo>>> queryUpdateAuditList(@Body() RequestBody body, @Path("api") String api);

    /**
     * The payload is a plain List of LoanChannel, with no paging envelope around it.
     */
    @POST("{api}/v1/app/business/queryLoanChannels")
    Observable<BaseResponse2<List<LoanChannel>>> queryLoanChannels(@Body() RequestBody body, @Path("api") String api);

    /**
     * The reply type RstageProductMold comes from the business.form package. That one class
     * therefore serves both as a decoded reply and as a form model.
     */
    @POST("{api}/v1/app/business/queryBocRstageProductMolds")
    Observable<BaseResponse2<List<RstageProductMold>>> queryBocRstageProductMolds(@Body() RequestBody body, @Path("api") String api);

    /**
     * First of the two rstage endpoints. It decodes a single RelatedPersonResultBean.
     */
    @POST("{api}/v1/app/rstage/relatedPersonInfo")
    Observable<BaseResponse2<RelatedPersonResultBean>> relatedPersonInfo(@Body() RequestBody body, @Path("api") String api);

    /**
     * Posts to rstage/addRelatedPersons. The reply decodes into FaceSignVo, not into the person
     * types used by relatedPersonInfo.
     */
    @POST("{api}/v1/app/rstage/addRelatedPersons")
    Observable<BaseResponse2<FaceSignVo>> addRelatedPersons(@Body() RequestBody body, @Path("api") String api);

    /**
     * 获取轮播图
     */
    @POST("{api}/v1/app/indexBanner/list")
    Observable<BaseResponse<List<BannerVo>>> getBannerList(@Body() RequestBody body, @Path("api") String api);

    /**
     * Lists notices as NoticeCommonBean. updateDialogCount posts under the same notice/ prefix.
     */
    @POST("{api}/v1/app/notice/queryNotices")
    Observable<BaseResponse2<List<NoticeCommonBean>>> getNoticeList(@Body() RequestBody body, @Path("api") String api);

    /**
     * List endpoint of the tm group. details, signUpdate and queryTotal below post under the same
     * tm/ prefix, and details returns a single MyCustomerBean of the same type as these list
     * items.
     */
    @POST("{api}/v1/app/tm/customers")
    Observable<BaseResponse2<List<MyCustomerBean>>> customers(@Body() RequestBody body, @Path("api") String api);

    /**
     * Single-record counterpart of customers: the same MyCustomerBean type, returned unwrapped
     * instead of in a List.
     */
    @POST("{api}/v1/app/tm/details")
    Observable<BaseResponse2<MyCustomerBean>> details(@Body() RequestBody body, @Path("api") String api);

    /**
     * 更新客户标记
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/tm/signUpdate")
    Observable<BaseResponse2<Object>> signUpdate(@Body() RequestBody body, @Path("api") String api);


    /**
     * The reply decodes into AccountForm from the mytask.form package, one entry per list element.
     */
    @POST("{api}/v1/app/business/queryFinanceAccount")
    Observable<BaseResponse2<List<AccountForm>>> queryFinanceAccount(@Body() RequestBody body, @Path("api") String api);

    /**
     * The payload is a boxed Integer. A caller that unboxes it into an int must first handle a
     * null payload, or it will get a NullPointerException.
     */
    @POST("{api}/v1/app/user/saveOCRInfo")
    Observable<BaseResponse2<Integer>> saveOCRInfo(@Body() RequestBody body, @Path("api") String api);

    /**
     * Paired by path group with cfcaSendCaptcha below. Both declare an Object payload, so success
     * shows only through the envelope, not through typed data.
     */
    @POST("{api}/v1/app/cfca/verifyCaptcha")
    Observable<BaseResponse2<Object>> cfcaVerifyCaptcha(@Body() RequestBody body, @Path("api") String api);

    /**
     * Send side of the cfca captcha pair. Like cfcaVerifyCaptcha, it decodes into an untyped
     * Object.
     */
    @POST("{api}/v1/app/cfca/sendCaptcha")
    Observable<BaseResponse2<Object>> cfcaSendCaptcha(@Body() RequestBody body, @Path("api") String api);

    /**
     * Decodes into ArrayList of ContractBean, the same shape as querySignedList and
     * queryUnSignList. One list adapter can therefore show the result of signing, the signed list
     * and the unsigned list.
     */
    @POST("{api}/v1/app/elec/contract/sign")
    Observable<BaseResponse2<ArrayList<ContractBean>>> sign(@Body() RequestBody body, @Path("api") String api);

    /**
     * Returns ArrayList of PeopleBean, the same shape as applyAuth, so per-person status from both
     * endpoints can be handled the same way.
     */
    @POST("{api}/v1/app/elec/contract/querySignStatus")
    Observable<BaseResponse2<ArrayList<PeopleBean>>> querySignStatus(@Body() RequestBody body, @Path("api") String api);
    /**
     * Unsigned counterpart of querySignedList, with the same ArrayList of ContractBean payload.
     */
    @POST("{api}/v1/app/elec/contract/queryUnSignList")
    Observable<BaseResponse2<ArrayList<ContractBean>>> queryUnSignList(@Body() RequestBody body, @Path("api") String api);

    /**
     * Returns one ContractBean, not a list, though it uses the same type as the items in
     * queryUnSignList.
     */
    @POST("{api}/v1/app/elec/contract/queryUnSignDetails")
    Observable<BaseResponse2<ContractBean>> queryUnSignDetails(@Body() RequestBody body, @Path("api") String api);

    /**
     * Declares a concrete HashMap of String to String, as commitInfoAfterCredit and
     * commitAfterFinish also do. The converter must therefore produce a HashMap instance, not just
     * any Map.
     */
    @POST("{api}/v1/app/mytask/commitInfoAfterAudit")
    Observable<BaseResponse2<HashMap<String,String>>> commitInfoAfterAudit(@Body() RequestBody body, @Path("api") String api);

    /**
     * The only method in this interface marked with RetryAnno. It is also the only one whose
     * payload uses the PagerForm envelope, here holding MobileRolesVo items.
     */
    @RetryAnno
    @POST("{api}/v1/app/mytask/mobilePhoneRoles")
    Observable<BaseResponse2<PagerForm<MobileRolesVo>>> getMobilePhoneRoles(@Body() RequestBody body, @Path("api") String api);

    /**
     * Posts to the same mytask/terminate path, with the same Object payload, as terminateTask
     * above. The two differ only in name, so a change to that endpoint has to be checked against
     * callers of both.
     */
    @POST("{api}/v1/app/mytask/terminate")
    Observable<BaseResponse2<Object>> terminate(@Body() RequestBody body, @Path("api") String api);

    /**
     * First of the location group. It returns only an untyped Object, while the query methods that
     * follow decode SalesmanDataVo, SalesmanVo lists or DepartmentsDataVo.
     */
    @POST("{api}/v1/app/location/refresh")
    Observable<BaseResponse2<Object>> refreshLocation(@Body() RequestBody body, @Path("api") String api);

    /**
     * Shares SalesmanDataVo with queryOfflineSalesman. The two differ only in path, so one screen
     * model can show either result.
     */
    @POST("{api}/v1/app/location/queryOnlineSalesman")
    Observable<BaseResponse2<SalesmanDataVo>> queryOnlineSalesman(@Body() RequestBody body, @Path("api") String api);

    /**
     * Offline counterpart of queryOnlineSalesman, with the same SalesmanDataVo payload.
     */
    @POST("{api}/v1/app/location/queryOfflineSalesman")
    Observable<BaseResponse2<SalesmanDataVo>> queryOfflineSalesman(@Body() RequestBody body, @Path("api") String api);

    /**
     * Returns ArrayList of SalesmanVo, the same shape as queryLocations, rather than the
     * SalesmanDataVo wrapper used by the online and offline queries.
     */
    @POST("{api}/v1/app/location/search")
    Observable<BaseResponse2<ArrayList<SalesmanVo>>> searchSalemen(@Body() RequestBody body, @Path("api") String api);

    /**
     * Decodes into ArrayList of DraftDataVo, the same shape as queryReqMeterial and
     * queryReqMeterialEdit, so the same material-list code can process it.
     */
    @POST("{api}/v1/app/material/queryProblemMater")
    Observable<BaseResponse2<ArrayList<DraftDataVo>>> queryProblemMater(@Body() RequestBody body, @Path("api") String api);


    /**
     * Same ArrayList of SalesmanVo payload as searchSalemen, posted to location/queryLocations.
     */
    @POST("{api}/v1/app/location/queryLocations")
    Observable<BaseResponse2<ArrayList<SalesmanVo>>> queryLocations(@Body() RequestBody body, @Path("api") String api);

    /**
     * The only location endpoint that decodes into DepartmentsDataVo.
     */
    @POST("{api}/v1/app/location/queryDeptTrees")
    Observable<BaseResponse2<DepartmentsDataVo>> queryDeptTrees(@Body() RequestBody body, @Path("api") String api);//查询组织树

    /**
     * Posts to dict/queryNDicts; the Java name does not match the path. The reply decodes into
     * CLDictBean.
     */
    @POST("{api}/v1/app/dict/queryNDicts")
    Observable<BaseResponse2<CLDictBean>> getChinaLifeDict(@Body() RequestBody body, @Path("api") String api);

    /**
     * Dictionary endpoint alongside getChinaLifeDict, but decoded into PsbcDictBean. Each
     * dictionary has its own bean type.
     */
    @POST("{api}/v1/app/dict/queryPsbcDicts")
    Observable<BaseResponse2<PsbcDictBean>> queryPsbcDicts(@Body() RequestBody body, @Path("api") String api);

    /**
     * 获取未分配订单
     *
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/gsc/unassignedOrders")
    Observable<BaseResponse2<UnassignedOrdersBean>> unassignedOrders(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询节点材料
     */
    @POST("{api}/v1/app/gsc/segmentMaterials")
    Observable<BaseResponse2<NodeFileBean>> segmentMaterials(@Body() RequestBody body, @Path("api") String api);

    /**
     * The Java name is just delete, but the path is carPrice/delete, in the same group as getCars,
     * getCarDetail and getCarPrice. Only the envelope tells the caller whether it succeeded,
     * because the payload is Object.
     */
    @POST("{api}/v1/app/carPrice/delete")
    Observable<BaseResponse2<Object>> delete(@Body() RequestBody body, @Path("api") String api);

    /**
     * 审核申请
     */
    @POST("{api}/v1/app/gsc/auditApply")
    Observable<BaseResponse2<String>> auditApply(@Body() RequestBody body, @Path("api") String api);

    /**
     * 合同申请
     */
    @POST("{api}/v1/app/gsc/contractApply")
    Observable<BaseResponse2<String>> contractApply(@Body() RequestBody body, @Path("api") String api);

    /**
     * 保险核保
     */
    @POST("{api}/v1/app/gsc/insuranceUnderwriting")
    Observable<BaseResponse2<String>> insuranceUnderwriting(@Body() RequestBody body, @Path("api") String api);

    /**
     *gps数据上传
     *
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/carGps/handle")
    Observable<BaseResponse2<String>> gpsHandle(@Body() RequestBody body, @Path("api") String api);

    /**
     *gps查询
     *
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/carGps/list")
    Observable<BaseResponse2<GpsBean>> gpsList(@Body() RequestBody body, @Path("api") String api);

    /**
     *gps是否提示
     *
     * @param body
     * @param api
     * @return
     */
    @POST("{api}/v1/app/carGps/popup")
    Observable<BaseResponse2<Boolean>> gpsPoup(@Body() RequestBody body, @Path("api") String api);

    /**
     * Read side of the special video check. It decodes an AccountVo, while the save call below it
     * returns a SignDataForm.
     */
    @POST("{api}/v1/app/videoFace/getSpecialVideoCheckAccountInfo")
    Observable<BaseResponse2<AccountVo>> getSpecialVideoCheckAccountInfo(@Body() RequestBody body, @Path("api") String api);

    /**
     * The reply is decoded into SignDataForm, a class from the business.form package, so the
     * caller gets a form object back from this save.
     */
    @POST("{api}/v1/app/videoFace/saveSpecialVideoCheckLiveVideoAndUserInfo")
    Observable<BaseResponse2<SignDataForm>> saveSpecialVideoCheckLiveVideoAndUserInfo(@Body() RequestBody body, @Path("api") String api);

    /**
     * Wraps BusinessListVo items in PageResult. That is one more paging envelope, next to
     * TaskPagerForm, ListData and PagerForm used elsewhere here.
     */
    @POST("{api}/v1/app/business/videoList")
    Observable<BaseResponse2<PageResult<BusinessListVo>>> getVideoSignList(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询总数
     */
    @POST("{api}/v1/app/tm/queryTotal")
    Observable<BaseResponse2<Integer>> queryTotal(@Body() RequestBody body, @Path("api") String api);


    /**
     * The Java name differs from the path, which is notice/popCount. The payload is an untyped
     * Object.
     */
    @POST("{api}/v1/app/notice/popCount")
    Observable<BaseResponse2<Object>> updateDialogCount(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询任务进度
     */
    @POST("{api}/v1/app/mytask/queryTaskStepProgress")
    Observable<BaseResponse2<List<TaskDealVo>>> queryTaskStepProgress(@Body() RequestBody body, @Path("api") String api);

    /**
     * 保存云屋状态
     */
    @POST("{api}/videoCheck/saveQualerexStatus")
    Observable<BaseResponse2<Object>> saveQualerexStatus(@Body() RequestBody body, @Path("api") String api);

    /**
     * 云屋请求统计
     */
    @POST("{api}/videoCheck/statQualerexRequest")
    Observable<BaseResponse2<Object>> statQualerexRequest(@Body() RequestBody body, @Path("api") String api);

    /**
     * 开始视频认证
     */
    @POST("{api}/videoCheck/startVideoVerify")
    Observable<BaseResponse2<Object>> startVideoVerify(@Body() RequestBody body, @Path("api") String api);

    /**
     * 网络日志
     */
    @POST("{api}/videoCheck/logNet")
    Observable<BaseResponse2<Object>> logNet(@Body() RequestBody body, @Path("api") String api);

    /**
     * 视频通知
     */
    @POST("{api}/videoCheck/videoNotice")
    Observable<BaseResponse2<Object>> videoNotice(@Body() RequestBody body, @Path("api") String api);

    /**
     * 回调
     */
    @POST("{api}/videoCheck/estageCallback")
    Observable<BaseResponse2<Object>> estageCallback(@Body() RequestBody body, @Path("api") String api);

    @Multipart
    @POST("{api}/videoCheck/uploadQualerexVideo/")
    Call<BaseResponse2<String>> uploadQualerexVideo(@Part MultipartBody.Part file,@Path("api") String api, @QueryMap Map<String, Object> param);

    /**
     * Same shape as uploadQualerexVideo: one file part plus query parameters, returned as a Call.
     * There is no trailing "/" in this path.
     */
    @Multipart
    @POST("{api}/v1/app/videoFace/uploadLiveVideo")
    Call<BaseResponse2<String>> uploadLiveVideo(@Part MultipartBody.Part file, @Path("api") String api, @QueryMap Map<String, Object> param);

    /**
     * 二维码签署
     */
    @POST("{api}/v1/app/mytask/qRCodeSign")
    Observable<BaseResponse2<String>> qRCodeSign(@Body()RequestBody body, @Path("api")String api);

    /**
     * 更新认证原因
     */
    @POST("{api}/v1/app/business/updateCertifyReason")
    Observable<BaseResponse2<Object>> updateCertifyReason(@Body() RequestBody body, @Path("api") String api);

    /**
     * 上报崩溃信息
     */
    @POST("{api}/v1/app/crash/create")
    Observable<BaseResponse2<Object>> createCrash(@Body() RequestBody body, @Path("api") String api);

    /**
     * 查询借阅档案列表
     */
    @POST("{api}/v1/app/borrowArchives/queryList")
    Observable<BaseResponse2<ArchivesDto>> queryArchivesList(@Body() RequestBody body, @Path("api") String api);

    @POST("{api}/v1/app/aliyun/rp/getStatus")
    Observable<BaseResponse2<AliRpStatus>> getAliRpStatus(@Body() RequestBody body, @Path("api") String api);

    @POST("{api}/v1/app/aliyun/rp/getStatus2")
    Observable<BaseResponse2<AliRpStatus>> getAliRpStatus2(@Body() RequestBody body, @Path("api") String api);

    @POST("{api}/v1/app/aliyun/rp/getToken")
    Observable<BaseResponse2<AliRpToken>> getAliRpToken(@Body() RequestBody body, @Path("api") String api);

    @GET
    Call<ResponseBody> download(@Url String url);

    /**
     * 流式下载文件
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);
}
