/*
 * Builds the Retrofit calls for the staff app's server endpoints but never runs them; the caller
 * enqueues or executes each returned Call. A lazily created single instance keeps three proxies of
 * the same Api interface: one on NetClient's default base URL, and two on the user and OA URLs
 * that EnvironmentHelper reports. All three are rebuilt whenever a ChangeEnvEvent reaches
 * resetServices. Most methods wrap their arguments in a PostModel envelope with a header from
 * HeaderUtil, serialize it with Gson and return a Resps-typed Call from the default proxy. The
 * rest send a flat map of os, token and phone from SharedPreferenceUtil to the user or OA proxy,
 * along with the server path read once at class load.
 */
package com.elnoria.hschefu.staff.api.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.elnoria.hschefu.base.net.protocol.Resps;
import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.framework.network.ChangeEnvEvent;
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil;
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil;
import com.elnoria.hschefu.oa.oasystem.model.vo.SelectCarBean;
import com.elnoria.hschefu.oa.oasystem.model.vo.User;
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper;
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2;
import com.elnoria.hschefu.oa.oasystem.utils.DeviceUtil;
import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.bean.ApplyCountBean;
import com.elnoria.hschefu.staff.bean.CarDetailBean;
import com.elnoria.hschefu.staff.bean.CarResume;
import com.elnoria.hschefu.staff.bean.CustomerBean;
import com.elnoria.hschefu.staff.bean.CustomerPostBean;
import com.elnoria.hschefu.staff.bean.EeInfo;
import com.elnoria.hschefu.staff.bean.EeStaticBean;
import com.elnoria.hschefu.staff.bean.ModifyCarDetailVo;
import com.elnoria.hschefu.staff.bean.ModifyStoreDetailVo;
import com.elnoria.hschefu.staff.bean.MsgBean;
import com.elnoria.hschefu.staff.bean.PostPageBean;
import com.elnoria.hschefu.staff.bean.PullCar;
import com.elnoria.hschefu.staff.bean.StatisticsVo;
import com.elnoria.hschefu.staff.bean.TradeBean;
import com.elnoria.hschefu.staff.bean.UserInfoForQrCodeBean;
import com.elnoria.hschefu.staff.bean.VerBean;
import com.elnoria.hschefu.staff.bean.api.ApplyPostBean;
import com.elnoria.hschefu.staff.bean.api.CarListPostBean;
import com.elnoria.hschefu.staff.bean.api.CarResultDto;
import com.elnoria.hschefu.staff.bean.api.CarTranserPostBean;
import com.elnoria.hschefu.staff.bean.api.CheckVinPostBean;
import com.elnoria.hschefu.staff.bean.api.ClueAllotPostBean;
import com.elnoria.hschefu.staff.bean.api.ClueTransferPostBean;
import com.elnoria.hschefu.staff.bean.api.CreditAuditResult;
import com.elnoria.hschefu.staff.bean.api.HandleCluePostBean;
import com.elnoria.hschefu.staff.bean.api.HurryPostBean;
import com.elnoria.hschefu.staff.bean.api.LoginBean;
import com.elnoria.hschefu.staff.bean.api.NomallPost;
import com.elnoria.hschefu.staff.bean.api.OrderLoanerPostBean;
import com.elnoria.hschefu.staff.bean.api.PostModel;
import com.elnoria.hschefu.staff.bean.api.ReserverBean;
import com.elnoria.hschefu.staff.bean.api.StoreListPostBean;
import com.elnoria.hschefu.staff.bean.api.StoreTranserPostBean;
import com.elnoria.hschefu.staff.bean.api.UnshelveBean;
import com.elnoria.hschefu.staff.bean.api.UserBean;
import com.elnoria.hschefu.staff.bean.car.Car;
import com.elnoria.hschefu.staff.bean.car.VinCarBean;
import com.elnoria.hschefu.staff.bean.carlist.CarListBean;
import com.elnoria.hschefu.staff.bean.dict.CarBrandBean;
import com.elnoria.hschefu.staff.bean.dict.CarDetailNameBean;
import com.elnoria.hschefu.staff.bean.dict.CarImgModule;
import com.elnoria.hschefu.staff.bean.dict.CarMakeTable;
import com.elnoria.hschefu.staff.bean.dict.CarModelBean;
import com.elnoria.hschefu.staff.bean.dict.CarModelTable;
import com.elnoria.hschefu.staff.bean.dict.CarYearTable;
import com.elnoria.hschefu.staff.bean.dict.ColorBean;
import com.elnoria.hschefu.staff.bean.exam.CarExamItem;
import com.elnoria.hschefu.staff.bean.exam.PullCarExam;
import com.elnoria.hschefu.staff.bean.message.ApplyBean;
import com.elnoria.hschefu.staff.bean.message.ApplyDetailBean;
import com.elnoria.hschefu.staff.bean.message.ClueDetailBean;
import com.elnoria.hschefu.staff.bean.message.ClueDetailPostBean;
import com.elnoria.hschefu.staff.bean.message.EeBean;
import com.elnoria.hschefu.staff.bean.message.TotalClueList;
import com.elnoria.hschefu.staff.bean.order.ArchiveImageBean;
import com.elnoria.hschefu.staff.bean.order.OrderArchivePostBean;
import com.elnoria.hschefu.staff.bean.order.OrderBean;
import com.elnoria.hschefu.staff.bean.order.OrderCountBean;
import com.elnoria.hschefu.staff.bean.store.BazaarBean;
import com.elnoria.hschefu.staff.bean.store.StoreListBean;
import com.elnoria.hschefu.staff.core.business.dto.BuyerInfoDto;
import com.elnoria.hschefu.staff.core.business.dto.OrderListDto;
import com.elnoria.hschefu.staff.core.business.dto.SearchCarInfoDto;
import com.elnoria.hschefu.staff.core.business.dto.SellerInfoDto;
import com.elnoria.hschefu.staff.core.business.form.CreateOrderForm;
import com.elnoria.hschefu.staff.core.business.form.OrderListQueryForm;
import com.elnoria.hschefu.staff.core.oaneed.carname.CarSeriesBean;
import com.elnoria.hschefu.staff.utils.HeaderUtil;
import com.elnoria.hschefu.staff.utils.PropertyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Callers reach it only through getInstance. Each public method builds fresh JSON and a fresh Call
 * on every invocation, so no request data is kept between calls. The only state the methods share
 * is the three proxy fields and the static server path.
 */
public class ApiService {

    /**
     * Read from PropertyUtils once, when the class is initialized, and passed as the second
     * argument to every userService and oaService call. resetServices does not touch it, so an
     * environment switch changes the proxies' base URLs but not this value.
     */
    private static final String api = PropertyUtils.getServerPath();

    /**
     * Proxy on NetClient's default Retrofit. It serves every PostModel-style request except those
     * that go to the user service, plus the dictionary lookups and downloadFile.
     */
    private Api mComInterface;
    /**
     * Proxy bound to EnvironmentHelper's user URL. Login, password, version, device, system-value,
     * statistics and car-name requests go here together with the api path argument.
     */
    private Api userService;

    /**
     * Proxy bound to EnvironmentHelper's OA URL; in this class only getUserById sends through it.
     */
    private Api oaService;
    /**
     * The single instance, created on the first getInstance call and never cleared afterwards.
     */
    private static ApiService apiService;

    /**
     * Returns the shared instance, creating it on first use. On every call it also checks
     * connectivity and shows a Chinese toast asking the user to check the network when the device
     * is offline. The toast is only a warning: the instance is returned either way, and requests
     * built from it are still produced.
     */
    public static ApiService getInstance() {
        // Creation is guarded by the class lock, so two threads calling at once cannot build two
        // instances that would each register for environment events.
        synchronized (ApiService.class) {
            if (apiService == null) {
                apiService = new ApiService();
            }
        }

        // The check runs on every call, not only the first, so each caller that fetches the
        // instance while offline triggers the toast again.
        try {
            ConnectivityManager cm = (ConnectivityManager) AppManager.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active. Calling
            // isConnectedOrConnecting on that null throws, and the catch below shows the same
            // offline toast, so both the disconnected case and the no-network case reach the user.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (!info.isConnectedOrConnecting()) {
                ToastUtil.showToast(AppManager.getInstance(), "当前无网络连接，请检查网络后再试~");
            }

        } catch (Exception e) {
            // Any exception from the lookup, including one from the system service call, is
            // treated as being offline and produces the same message.
            e.printStackTrace();
            ToastUtil.showToast(AppManager.getInstance(), "当前无网络连接，请检查网络后再试~");
        }

        return apiService;
    }

    /**
     * Private, so getInstance is the only way to obtain one. Registration happens before the first
     * resetServices, so the instance is already subscribed by the time its proxies exist.
     */
    private ApiService() {
        AppManager.getInstance().register(this);
        // Passing null is harmless because resetServices never reads its argument; it only
        // rebuilds the three proxies.
        resetServices(null);
    }

    /**
     * EventBus invokes this on the registered instance when a ChangeEnvEvent is posted. Each field
     * is replaced with a new proxy, so Calls already created keep their old Retrofit and base URL,
     * while later method calls use the new URLs. The event's content is ignored and the URLs are
     * read from EnvironmentHelper at this moment, so the helper must already hold the new
     * environment when the event is posted.
     */
    @Subscribe()
    public void resetServices(ChangeEnvEvent event) {
        // NetClient.newRetrofit() without an argument supplies the default base URL; the next two
        // lines pass an explicit URL each.
        mComInterface = NetClient.newRetrofit().create(Api.class);
        userService = NetClient.newRetrofit(EnvironmentHelper.INSTANCE.getUserUrl()).create(Api.class);
        oaService = NetClient.newRetrofit(EnvironmentHelper.INSTANCE.getOaUrl()).create(Api.class);
    }


    /**
     * Reports a position to the user service as a flat JSON object rather than a PostModel
     * envelope. lat and lng go in as doubles, so Gson writes them as JSON numbers (31.2 stays
     * 31.2). address and buildingName go in as strings.
     */
    public Call<BaseResponse2<Object>> location(double lat, double lng, String address, String buildName) {
        Map<String, Object> map = new HashMap<>();
        map.put("os", "android");
        map.put("lat", lat);
        map.put("lng", lng);
        // Token and phone are read from SharedPreferences when the method runs, so a request built
        // before login carries whatever was stored at that point. With Gson's default settings, a
        // null value is left out of the JSON instead of being sent as null.
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", SharedPreferenceUtil.loadPhone());
        map.put("address", address);
        map.put("buildingName", buildName);


        // This media type has no trailing token parameter, unlike many of the envelope requests
        // below. Keep each method's exact string when editing so its Content-Type stays as it is.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
		// The server path held in api is passed as the second argument; how the Api interface uses
		// it is declared there.
		return userService.location(body, api);
    }

    /**
     * An envelope with only a header. data is never set, and Gson omits null fields by default, so
     * the JSON carries no data key at all.
     */
    public Call<Resps<Map<String, Object>>> getAll() {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getAll(body);
    }

    /**
     * Sends the type name as the envelope's data and expects a list of exam items. The type string
     * alone selects which dictionary the getDictByName endpoint returns.
     */
    public Call<Resps<List<CarExamItem>>> getExam(String type) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getDictByName(body);
    }

    /**
     * Same envelope shape as getExam, but routed to getImgDictByName and typed as a list of image
     * modules.
     */
    public Call<Resps<List<CarImgModule>>> getImg(String type) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getImgDictByName(body);
    }

    /**
     * Paging and filter values travel inside the NomallPost bean; this method only wraps it with
     * the header.
     */
    public Call<Resps<List<MsgBean>>> msgList(NomallPost post) {
        PostModel<NomallPost> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(post);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.msgList(body);
    }

    /**
     * Header-only request for employee info. Nothing but the HeaderUtil header is sent, so
     * whatever selects the employee must come from that header.
     */
    public Call<Resps<EeInfo>> getEeInfo() {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getEeInfo(body);
    }

    /**
     * Unlike getEeInfo, this goes to the OA service as a flat map and reads a BaseResponse2. Only
     * user.getId() is taken from the argument, so a null user throws before any request is built.
     */
    public Call<BaseResponse2<EeInfo>> getUserById(User user) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user.getId());
        map.put("os", "android");
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", SharedPreferenceUtil.loadPhone());
        // Joins brand and release with two dashes; for example, brand B on release 9 gives "B--9".
        map.put("osAndVersion", Build.BRAND + "--" + Build.VERSION.RELEASE);
        map.put("phoneModel", Build.MODEL);
        map.put("appVersion", DeviceUtil.getVerName(BaseApplication.getInstance()));
        map.put("network", DeviceUtil.getCurrentNetTypeName(BaseApplication.getInstance()));
        // Flight mode is sent as the Chinese word for yes or no, not as a JSON boolean.
        map.put("flightMode", DeviceUtil.isAirplaneModeOn(BaseApplication.getInstance()) ? "是" : "否");

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        return oaService.getUserById(body, api);
    }

    /**
     * Uses the envelope style with the scanned code as data, but sends it to the user service
     * along with the api argument.
     */
    public Call<BaseResponse2<UserInfoForQrCodeBean>> getQRCodeInfo(String code) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return userService.getQRCodeInfo(body, api);
    }

    /**
     * Same device block as getUserById, but the user id arrives as a plain string and the target
     * is the user service's manager-code endpoint.
     */
    public Call<BaseResponse2<String>> getManagerCode(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("os", "android");
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", SharedPreferenceUtil.loadPhone());
        map.put("osAndVersion", Build.BRAND + "--" + Build.VERSION.RELEASE);
        map.put("phoneModel", Build.MODEL);
        map.put("appVersion", DeviceUtil.getVerName(BaseApplication.getInstance()));
        map.put("network", DeviceUtil.getCurrentNetTypeName(BaseApplication.getInstance()));
        map.put("flightMode", DeviceUtil.isAirplaneModeOn(BaseApplication.getInstance()) ? "是" : "否");

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        return userService.getManagerCode(body, api);
    }

    /**
     * A flat map holding only os, token and phone; the body contains nothing else that names the
     * user.
     */
    public Call<BaseResponse2<User>> getUserInfo() {

        Map<String, Object> map = new HashMap<>();
        map.put("os", "android");
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", SharedPreferenceUtil.loadPhone());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        return userService.getUserInfo(body, api);
    }

    /**
     * Header-only envelope sent to the getEeStatis endpoint; the reply is typed as an
     * EeStaticBean.
     */
    public Call<Resps<EeStaticBean>> getEeStatic() {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getEeStatis(body);
    }

    /**
     * The push token goes in as the envelope's data string.
     */
    public Call<Resps<String>> pushToken(String token) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(token);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.pushToken(body);
    }

    /**
     * Passes the CarListPostBean filter through unchanged. getStoreCars, myStoreList, getSellList,
     * getAppraisalList and getDetectList take the same bean type against different endpoints, so
     * one filter object can drive several lists.
     */
    public Call<Resps<List<CarListBean>>> getMyCar(CarListPostBean bodyBean) {
        PostModel<CarListPostBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bodyBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.mycarList(body);
    }

    public Call<Resps<List<CarListBean>>> getStoreCars(CarListPostBean bodyBean) {
        PostModel<CarListPostBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bodyBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getStoreCars(body);
    }

    /**
     * Returns stores, although it takes the car-list filter bean.
     */
    public Call<Resps<List<StoreListBean>>> myStoreList(CarListPostBean bodyBean) {
        PostModel<CarListPostBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bodyBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.myStoreList(body);
    }

    /**
     * Store search uses its own StoreListPostBean rather than the car-list filter.
     */
    public Call<Resps<List<StoreListBean>>> storeList(StoreListPostBean bodyBean) {
        PostModel<StoreListPostBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bodyBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.storeList(body);
    }

    /**
     * Requests page 1 with a size of 1000 in a single call. The result therefore holds at most the
     * first 1000 markets the server pages out, and later pages are never requested.
     */
    public Call<Resps<List<BazaarBean>>> bazaarList() {
        PostModel<NomallPost> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        NomallPost nomallPost = new NomallPost();
        nomallPost.setPage(1);
        nomallPost.setSize(1000);
        model.setData(nomallPost);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.bazaarList(body);
    }

    /**
     * Sends the whole store bean as data and returns the server's string reply.
     */
    public Call<Resps<String>> saveStore(StoreListBean bean) {

        PostModel<StoreListBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.saveStore(body);
    }

    /**
     * Takes a car off sale without a reason. The bean's reason is null, which Gson's default
     * settings leave out of the JSON.
     */
    public Call<Resps<String>> unShelve(String carId) {
        PostModel<UnshelveBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(new UnshelveBean(carId, null));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.unShelve(body);
    }

    /**
     * Same endpoint as the one-argument form, with the reason filled in.
     */
    public Call<Resps<String>> unShelve(String carId, String reason) {
        PostModel<UnshelveBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(new UnshelveBean(carId, reason));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.unShelve(body);
    }

    public Call<Resps<List<CarListBean>>> getSellList(CarListPostBean bean) {
        PostModel<CarListPostBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.sellCarList(body);
    }

    /**
     * The car id goes as bare string data, not inside a bean.
     */
    public Call<Resps<String>> addToSellCar(String carId) {

        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(carId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.addToSellCar(body);
    }

    /**
     * reserveCar and archiveCar send the same ReserverBean type to different endpoints; only the
     * endpoint decides which action is taken.
     */
    public Call<Resps<String>> reserveCar(ReserverBean bean) {
        PostModel<ReserverBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.reserveCar(body);
    }

    public Call<Resps<String>> archiveCar(ReserverBean bean) {
        PostModel<ReserverBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.archiveCar(body);
    }

    public Call<Resps<List<CarListBean>>> getAppraisalList(CarListPostBean carListPostBean) {
        PostModel<CarListPostBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(carListPostBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getAppraisalList(body);
    }

    /**
     * Sends a PullCar bean to the appraisal endpoint. The same bean type also feeds putCAR,
     * putModify and audit, so changes to PullCar affect all of them.
     */
    public Call<Resps<String>> appraisalEvaluate(PullCar pullCar) {

        PostModel<PullCar> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(pullCar);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.appraisalEvaluate(body);
    }

    public Call<Resps<List<CarListBean>>> getDetectList(CarListPostBean carListPostBean) {
        PostModel<CarListPostBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(carListPostBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getDetectList(body);
    }


    /**
     * 废弃
     */
    @Deprecated
    public Call<Resps<CarDetailBean>> getCarById(String carId) {
        // Marked deprecated. getCarById2 below calls a separate endpoint and returns the Car model
        // instead of a CarDetailBean.
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(carId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getCarById(body);
    }

    /**
     * Car lookup by id, with the reply typed to the Car model.
     */
    public Call<Resps<Car>> getCarById2(String carId) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(carId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getCarById2(body);
    }

    /**
     * Sends the store id as a bare data string; the reply is a single store bean.
     */
    public Call<Resps<StoreListBean>> getStoreDetailById(String id) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getStoreDetail(body);
    }

    /**
     * Sends a VIN and gets back a list of vehicle candidates. checkVin below sends a bean instead
     * of a bare string.
     */
    public Call<Resps<List<VinCarBean>>> queryVin(String vin) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(vin);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.queryVin(body);
    }

    /**
     * The result is typed Object, so callers must inspect the payload themselves.
     */
    public Call<Resps<Object>> checkVin(CheckVinPostBean bean) {
        PostModel<CheckVinPostBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.checkVin(body);
    }

    /**
     * The id is sent unchanged as the data string, and the reply is a list of models.
     */
    public Call<Resps<List<CarModelBean>>> getCarModel(String modleId) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(modleId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getCarModel(body);
    }

    /**
     * getAllMake, getAllModel, getAllDetail, getAllYear and getAllBrand are header-only requests.
     * They differ only in endpoint and list type, and each pulls a whole dictionary table in one
     * call.
     */
    public Call<Resps<List<CarMakeTable>>> getAllMake() {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getAllMake(body);
    }

    public Call<Resps<List<CarModelTable>>> getAllModel() {

        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getAllModel(body);
    }


    public Call<Resps<List<CarDetailNameBean>>> getAllDetail() {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getAllDetail(body);
    }

    public Call<Resps<List<CarYearTable>>> getAllYear() {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getAllYear(body);
    }

    public Call<Resps<List<CarBrandBean>>> getAllBrand() {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getAllBrand(body);
    }

    /**
     * Filters detail names by make id, unlike getAllDetail, which returns every entry.
     */
    public Call<Resps<List<CarDetailNameBean>>> getCarDetail(String makeId) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(makeId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getDetailName(body);
    }

    /**
     * Count for the same PostPageBean filter used by getPage and getPage2. The result is typed
     * Object, so the caller must read the number out of it.
     */
    public Call<Resps<Object>> getCount(@NonNull PostPageBean pageBean) {
        PostModel<PostPageBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(pageBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getcount(body);
    }

    /**
     * getPage and getPage2 share one filter bean but return different row types: CarResume here
     * and CarListBean in getPage2.
     */
    public Call<Resps<List<CarResume>>> getPage(@NonNull PostPageBean pageBean) {
        PostModel<PostPageBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(pageBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getPage(body);
    }

    public Call<Resps<List<CarListBean>>> getPage2(@NonNull PostPageBean pageBean) {
        PostModel<PostPageBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(pageBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getPage2(body);
    }

    /**
     * putCAR is overloaded: this version takes a PullCar and the next takes a Car. Both reach the
     * same putCar endpoint, so the server receives whatever fields Gson writes for the bean passed
     * in.
     */
    public Call<Resps<String>> putCAR(@NonNull PullCar car) {
        PostModel<PullCar> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(car);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.putCar(body);
    }


    public Call<Resps<String>> putCAR(@NonNull Car pullCar) {
        PostModel<Car> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(pullCar);
        // The JSON is held in a local variable first; the bytes sent are the same as the inline
        // form used elsewhere.
        String entity = new Gson().toJson(model);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), entity);
        return mComInterface.putCar(body);
    }

    /**
     * Edits an existing car through modifyCar, using the same PullCar type that putCAR uses to
     * create one.
     */
    public Call<Resps<String>> putModify(@NonNull PullCar pullCar) {
        PostModel<PullCar> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(pullCar);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.modifyCar(body);
    }

    /**
     * Exam results travel in their own PullCarExam bean.
     */
    public Call<Resps<String>> pullExam(@NonNull PullCarExam pullCar) {
        PostModel<PullCarExam> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(pullCar);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.pullExam(body);
    }

    /**
     * Audit reuses PullCar, so any fields set on the bean are serialized even if the audit
     * endpoint does not need them.
     */
    public Call<Resps<String>> audit(@NonNull PullCar pullCar) {
        PostModel<PullCar> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(pullCar);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.audit(body);
    }

    /**
     * The dictionary name area-city selects the city table. Elements are typed Object, so Gson
     * hands back generic maps or primitives for the caller to read.
     */
    public Call<Resps<List<Object>>> loadDictCity() {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData("area-city");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getDictcity(body);
    }


    /**
     * Same dictionary mechanism with car-color, typed to ColorBean.
     */
    public Call<Resps<List<ColorBean>>> loadDictColor() {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData("car-color");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return mComInterface.getDictColor(body);
    }

    /**
     * Login goes to the user service with the api argument, but in PostModel form, and its reply
     * is typed Resps rather than BaseResponse2.
     */
    public Call<Resps<User>> toLogin(LoginBean bean) {
        PostModel<LoginBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bean);
        // From here on, many requests use the media type ending in ;token; keep whichever string a
        // method already has.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
		return userService.login(body, api);
    }

    /**
     * Sends only the header envelope to the loginOut endpoint on the user service.
     */
    public Call<Resps<Object>> toLoginOut() {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
		return userService.loginOut(body, api);
    }

    /**
     * Header-only envelope with no coordinates; unlike location above, it sends nothing but the
     * header.
     */
    public Call<Resps<Object>> uploadLocation() {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(model));
        return userService.uploadLocation(body, api);
    }

    /**
     * The phone number is the only data, and the reply is untyped Object.
     */
    public Call<Resps<Object>> smsCode(String phone) {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(phone);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
		return userService.smsCode(body, api);
    }

    /**
     * resetPwd and modifyPwd send the same UserBean type to separate endpoints. Which fields each
     * endpoint reads is not decided here.
     */
    public Call<Resps<Object>> resetPwd(UserBean bean) {
        PostModel<UserBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
		return userService.resetPwd(body, api);
    }

    public Call<Resps<Object>> modifyPwd(UserBean bean) {
        PostModel<UserBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
		return userService.modifyPwd(body, api);
    }

    /**
     * Back on the default proxy: a header-only request whose reply is a string.
     */
    public Call<Resps<String>> qrCode() {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.qrCode(body);
    }

    /**
     * The code is sent as data, and the answer is typed TradeBean.
     */
    public Call<Resps<TradeBean>> tradeInfo(String code) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.tradeInfo(body);
    }

    /**
     * Version check with a fixed verId of "2", sent as a JSON string rather than a number, plus
     * the common os, token and phone fields.
     */
    public Call<BaseResponse2<VerBean>> curVer() {
        Map<String, Object> map = new HashMap<>();
        map.put("os", "android");
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", SharedPreferenceUtil.loadPhone());

        map.put("verId", "2");

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        return userService.curVer(body, api);
    }


    /**
     * getTransList and getClueList are header-only fetches that return aggregate beans rather than
     * plain lists.
     */
    public Call<Resps<ApplyBean>> getTransList() {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getTransList(body);
    }

    public Call<Resps<TotalClueList>> getClueList() {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getClueList(body);
    }

    /**
     * The clue id is wrapped in a one-key map, so data becomes {"clueId": id}. contactClueCustomer
     * sends its id through ClueDetailPostBean instead.
     */
    public Call<Resps<ClueDetailBean>> getClueDetail(String clueId) {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        HashMap<String, String> param = new HashMap<>();
        param.put("clueId", clueId);
        model.setData(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getClueDetail(body);
    }

    /**
     * The four grade queries are identical apart from the endpoint: each sends only the header and
     * gets back a list of EeBean.
     */
    public Call<Resps<List<EeBean>>> getEqualGrade() {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getEqualGrade(body);
    }

    public Call<Resps<List<EeBean>>> getJuniorGrade() {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getJuniorGrade(body);
    }

    public Call<Resps<List<EeBean>>> getSuperiorGrade() {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getSuperiorGrade(body);
    }

    public Call<Resps<List<EeBean>>> getAllGrade() {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getAllGrade(body);
    }

    /**
     * data is set before header here. The order does not matter, because both are just fields
     * serialized together at the toJson call.
     */
    public Call<Resps<Object>> clueAllot(List<String> clueIds, String userId) {
        PostModel<ClueAllotPostBean> model = new PostModel<>();
        model.setData(new ClueAllotPostBean(clueIds, userId));
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.clueAllot(body);
    }

    /**
     * Packs car id, remark, clue ids and target user into ClueTransferPostBean in that order.
     */
    public Call<Resps<Object>> addClueApply(String carId, String remark, List<String> clueIds, String userId) {
        PostModel<ClueTransferPostBean> model = new PostModel<>();
        model.setData(new ClueTransferPostBean(carId, remark, clueIds, userId));
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.addClueApply(body);
    }

    public Call<Resps<Object>> contactClueCustomer(String clueId) {
        PostModel<ClueDetailPostBean> model = new PostModel<>();
        model.setData(new ClueDetailPostBean(clueId));
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.contactClueCustomer(body);
    }

    /**
     * A null filter is replaced with CustomerPostBean(0, 0, 1, 5), so callers may pass null and
     * get the request built from those fixed values.
     */
    public Call<Resps<List<CustomerBean>>> getCustomerList(CustomerPostBean bean) {
        PostModel<CustomerPostBean> model = new PostModel<>();
        if (bean == null) {
            bean = new CustomerPostBean(0, 0, 1, 5);
        }
        model.setHeader(HeaderUtil.getHeader());
        model.setData(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getCustomerList(body);
    }

    /**
     * status is an int passed straight through with the clue id and reason, and it stays a JSON
     * number.
     */
    public Call<Resps<Object>> handleClueCustomer(String clueId, String reason, int status) {
        PostModel<HandleCluePostBean> model = new PostModel<>();
        model.setData(new HandleCluePostBean(clueId, reason, status));
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.handleClueCustomer(body);
    }

    /**
     * getApplyDetail and auditApply share ApplyPostBean. This call uses the two-argument
     * constructor, while auditApply uses the three-argument one that adds the status.
     */
    public Call<Resps<ApplyDetailBean>> getApplyDetail(String applyId, int type) {
        PostModel<ApplyPostBean> model = new PostModel<>();
        model.setData(new ApplyPostBean(applyId, type));
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getApplyDetail(body);
    }

    public Call<Resps<Object>> auditApply(String applyId, int type, int status) {
        PostModel<ApplyPostBean> model = new PostModel<>();
        model.setData(new ApplyPostBean(applyId, type, status));
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.auditApply(body);
    }

    /**
     * The argument order differs from the bean's: the method takes storeId, remark, userId but
     * builds StoreTranserPostBean(storeId, userId, remark). Swapping these in a refactor would
     * send the remark as the user id.
     */
    public Call<Resps<Object>> transferStore(String storeId, String remark, String userId) {
        PostModel<StoreTranserPostBean> model = new PostModel<>();
        model.setData(new StoreTranserPostBean(storeId, userId, remark));
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.transferStore(body);
    }

    /**
     * Same reordering as transferStore, but into CarTranserPostBean. The first argument is named
     * storeId, yet it fills the slot that allotCar fills with a car id.
     */
    public Call<Resps<Object>> transferStoreCar(String storeId, String remark, String userId) {
        PostModel<CarTranserPostBean> model = new PostModel<>();
        model.setData(new CarTranserPostBean(storeId, userId, remark));
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.transferStoreCar(body);
    }

    /**
     * A generic transfer request built as a map. applyType is an int and stays a JSON number,
     * while the other four values are strings; any null one is omitted under Gson's defaults.
     */
    public Call<Resps<Object>> transfer(String applyContent, String applyReason, int applyType, String relaId, String toId) {
        PostModel<Object> model = new PostModel<>();
        HashMap<String, Object> param = new HashMap<>();
        param.put("applyContent", applyContent);
        param.put("applyReason", applyReason);
        param.put("applyType", applyType);
        param.put("relaId", relaId);
        param.put("toId", toId);
        model.setData(param);
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.transfer(body);
    }

    /**
     * Reuses CarTranserPostBean with the string "1" in the slot that transferStoreCar fills with
     * its remark.
     */
    public Call<Resps<Object>> allotCar(String carId, String userId) {
        PostModel<CarTranserPostBean> model = new PostModel<>();
        model.setData(new CarTranserPostBean(carId, userId, "1"));
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.allotCar(body);
    }

    /**
     * Deletes a store by id, sent as bare data; deleteCar below does the same for cars.
     */
    public Call<Resps<Object>> deleteStore(String storeId) {
        PostModel<String> model = new PostModel<>();
        model.setData(storeId);
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.deleteStore(body);
    }

    public Call<Resps<Object>> deleteCar(String carId) {
        PostModel<String> model = new PostModel<>();
        model.setData(carId);
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.deleteCar(body);
    }

    /**
     * Wraps the car id as {"id": carId}. modifyStoreDetail does the same with a store id and calls
     * modifySotreDetail.
     */
    public Call<Resps<ModifyCarDetailVo>> modifyCarDetail(String carId) {
        PostModel<Object> model = new PostModel<>();
        HashMap<String, String> param = new HashMap<>();
        param.put("id", carId);
        model.setData(param);
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.modifyCarDetail(body);
    }

    public Call<Resps<ModifyStoreDetailVo>> modifyStoreDetail(String storeId) {
        PostModel<Object> model = new PostModel<>();
        HashMap<String, String> param = new HashMap<>();
        param.put("id", storeId);
        model.setData(param);
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.modifySotreDetail(body);
    }

    /**
     * The three count queries are header-only. Customer and clue counts come back as Integer, and
     * apply counts as a bean.
     */
    public Call<Resps<Integer>> getCustomerCount() {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getCustomerCount(body);
    }

    public Call<Resps<Integer>> getClueCount() {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getClueCount(body);
    }

    public Call<Resps<ApplyCountBean>> getApplyCount() {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getApplyCount(body);
    }

    /**
     * Asks whether a car has a transfer under way, answered as an Integer; storeIsTransing does
     * the same for stores.
     */
    public Call<Resps<Integer>> carIsTransing(String carId) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(carId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.carIsTransing(body);
    }

    public Call<Resps<Integer>> storeIsTransing(String storeId) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(storeId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.storeIsTransing(body);
    }

    /**
     * orderId is a boxed Integer, so the data is a JSON number, and a null id leaves data out of
     * the JSON.
     */
    public Call<Resps<OrderBean>> getOrderDetail(Integer orderId) {
        PostModel<Integer> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(orderId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getOrderDetail(body);
    }

    /**
     * Passes the URL straight to the proxy with no envelope, header or JSON body, and returns the
     * raw ResponseBody for the caller to stream.
     */
    public Call<ResponseBody> downloadFile(String fileUrl) {
        return mComInterface.downloadFile(fileUrl);
    }

    /**
     * The order list filter is the form object itself, wrapped without changes.
     */
    public Call<Resps<List<OrderListDto>>> queryEeOrderList(OrderListQueryForm form) {
        PostModel<OrderListQueryForm> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(form);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.queryEeOrderList(body);
    }

    public Call<Resps<OrderCountBean>> getOrderCount() {
        PostModel<Object> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.getOrderCount(body);
    }

    /**
     * Packs order id, success flag, sale info and image list into OrderArchivePostBean in that
     * order; isSuccess is an int.
     */
    public Call<Resps<Object>> archiveOrder(String orderId, int isSuccess, String saleInfo,
                                            ArrayList<ArchiveImageBean> archiveRelaImageList) {
        PostModel<OrderArchivePostBean> model = new PostModel<>();
        OrderArchivePostBean archivePostBean = new OrderArchivePostBean(orderId, isSuccess, saleInfo,
                archiveRelaImageList);
        model.setHeader(HeaderUtil.getHeader());
        model.setData(archivePostBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.archiveOrder(body);
    }

    /**
     * The order id is set on a new HurryPostBean through its setter before being wrapped.
     */
    public Call<Resps<Integer>> hurryOrder(@NonNull int id) {
        PostModel<HurryPostBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        HurryPostBean hurryPostBean = new HurryPostBean();
        hurryPostBean.setOrderId(id);
        model.setData(hurryPostBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.hurryOrder(body);
    }

    /**
     * queryUserByMobile resolves a buyer and querySellerByMobile resolves a seller; both send the
     * phone as bare data.
     */
    public Call<Resps<BuyerInfoDto>> queryUserByMobile(String phone) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(phone);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.queryUserByMobile(body);
    }

    /**
     * Sends the stored phone of the signed-in staff member as data, not an argument, so it depends
     * on SharedPreferenceUtil already holding it.
     */
    public Call<Resps<ArrayList<SelectCarBean>>> queryUnSaleCarByStaff() {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(SharedPreferenceUtil.loadPhone());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.queryUnSaleCarByStaff(body);
    }

    public Call<Resps<SellerInfoDto>> querySellerByMobile(String phone) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(phone);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.querySellerByMobile(body);
    }

    /**
     * Looks up an on-sale car by VIN and expects a single result.
     */
    public Call<Resps<SearchCarInfoDto>> queryOnSaleCarByVin(String vin) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(vin);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.queryOnSaleCarByVin(body);
    }

    /**
     * The car id goes as bare data, and the answer is a single string.
     */
    public Call<Resps<String>> queryCarType(String carId) {
        PostModel<String> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(carId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.queryCarType(body);
    }

    /**
     * The caller-built map is sent as data unchanged, so its keys are exactly the JSON keys the
     * server receives.
     */
    public Call<Resps<Map<String, Object>>> addThirdCar(Map<String, Object> map) {
        PostModel<Map<String, Object>> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.addThirdCar(body);
    }

    /**
     * The form is flattened by its own toMap before wrapping, so only entries that toMap produces
     * are sent. The reply is typed as a CreateOrderForm.
     */
    public Call<Resps<CreateOrderForm>> createOrder(CreateOrderForm createOrderForm) {
        PostModel<Map<String, Object>> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(createOrderForm.toMap());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.createOrder(body);
    }

    /**
     * changeLoaner and confirmLoaner share OrderLoanerPostBean and differ only by endpoint.
     */
    public Call<Resps<Object>> changeLoaner(@NonNull OrderLoanerPostBean result) {
        PostModel<OrderLoanerPostBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(result);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.changeLoaner(body);
    }

    public Call<Resps<Object>> confirmLoaner(@NonNull OrderLoanerPostBean result) {
        PostModel<OrderLoanerPostBean> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(result);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.confirmLoaner(body);
    }

    /**
     * The credit audit result is wrapped as data without changes.
     */
    public Call<Resps<Object>> creditAudit(CreditAuditResult result) {
        PostModel<CreditAuditResult> model = new PostModel<>();
        model.setHeader(HeaderUtil.getHeader());
        model.setData(result);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        return mComInterface.creditAudit(body);
    }

    /**
     * Links the device push token to the user on the user service. deviceToken is read from
     * SharedPreferenceUtil under the key DeviceToken, so it must be stored before this call, or
     * the field is left out of the JSON.
     */
    public Call<BaseResponse2<Object>> relaDevice() {
        Map<String, Object> map = new HashMap<>();

        map.put("os", "android");
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", SharedPreferenceUtil.loadPhone());
        map.put("deviceToken", SharedPreferenceUtil.getValue("DeviceToken"));
        map.put("deviceOs", "android");
        map.put("deviceOsVersion", Build.VERSION.RELEASE);

        return userService.relaDevice(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), api);
    }

    /**
     * Asks the user service for the single system value under the key RESOURCE_COMPRESS; the reply
     * is typed as a string-to-string map.
     */
    public Call<BaseResponse2<HashMap<String, String>>> getSysValue() {
        Map<String, Object> map = new HashMap<>();
        map.put("sysKey", "RESOURCE_COMPRESS");
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", SharedPreferenceUtil.loadPhone());
        map.put("os", "android");

        return userService.getSysValue(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), api);
    }


    /**
     * Generic envelope builder. With non-null data it sets data and header; with null it builds an
     * envelope that carries only the header. Both branches use the media type ending in ;token.
     */
    private <T> RequestBody createBody(T data) {
        if (data != null) {
            PostModel<T> model = new PostModel<>();
            model.setData(data);
            model.setHeader(HeaderUtil.getHeader());
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        } else {
            PostModel<Object> model = new PostModel<>();
            model.setHeader(HeaderUtil.getHeader());
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8;token"), new Gson().toJson(model));
        }
    }

    /**
     * Car-name lookup on the user service, flat-map style: brands for a given useType.
     * getCarSeries and getCarModels narrow the choice step by step, passing the chosen id under
     * args.
     */
    public Call<BaseResponse2<List<com.elnoria.hschefu.staff.core.oaneed.carname.CarBrandBean>>> getCarBrand(String useType) {
        Map<String, Object> map = new HashMap<>();

        map.put("os", "android");
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", SharedPreferenceUtil.loadPhone());
        map.put("deviceOs", "android");

        map.put("useType", useType);
        map.put("deviceOsVersion", Build.VERSION.RELEASE);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));

        return userService.getCarBrand(body, api);
    }

    /**
     * @param brandId 品牌ID
     */
    public Call<BaseResponse2<List<CarSeriesBean>>> getCarSeries(String brandId, String useType) {
        Map<String, Object> map = new HashMap<>();

        map.put("os", "android");
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", SharedPreferenceUtil.loadPhone());
        map.put("deviceOs", "android");

        // The brand id travels under the generic key args, not brandId.
        map.put("args", brandId);
        map.put("useType", useType);
        map.put("deviceOsVersion", Build.VERSION.RELEASE);

        return userService.getCarSeries(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), api);
    }

    /***
     * @param seriesId 车系ID
     */
    public Call<BaseResponse2<List<com.elnoria.hschefu.staff.core.oaneed.carname.CarModelBean>>> getCarModels(String seriesId, String useType) {
        Map<String, Object> map = new HashMap<>();

        map.put("os", "android");
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", SharedPreferenceUtil.loadPhone());
        map.put("deviceOs", "android");

        // The series id also goes under args, so the key alone does not tell the server which
        // level is being asked for; the endpoint does.
        map.put("args", seriesId);
        map.put("useType", useType);
        map.put("deviceOsVersion", Build.VERSION.RELEASE);

        return userService.getCarModels(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), api);

    }

    /**
     * 业务统计
     */
    public Call<BaseResponse2<List<StatisticsVo>>> queryBusinessStatis() {
        // Sends only the common os, token, phone and device fields, with no filter; the reply is a
        // list of StatisticsVo.
        Map<String, Object> map = new HashMap<>();

        map.put("os", "android");
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", SharedPreferenceUtil.loadPhone());
        map.put("deviceOs", "android");

        map.put("deviceOsVersion", Build.VERSION.RELEASE);

        return userService.queryBusinessStatis(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), api);
    }


    /**
     * 系统时间
     */
    public Call<BaseResponse2<String>> querySystemTime() {
        // Same common fields; the server time comes back as a string inside BaseResponse2.
        Map<String, Object> map = new HashMap<>();

        map.put("os", "android");
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", SharedPreferenceUtil.loadPhone());
        map.put("deviceOs", "android");

        map.put("deviceOsVersion", Build.VERSION.RELEASE);

        return userService.querySystemTime(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), api);
    }

    /**
     * 查询验车任务
     */
    public Call<BaseResponse2<CarResultDto>> queryPhoneAuditTask(String phone) {
        // Uses the phone argument instead of the stored phone, so the query can target a number
        // other than the signed-in one. It also adds enterFrom set to the integer 1.
        Map<String, Object> map = new HashMap<>();

        map.put("os", "android");
        map.put("token", SharedPreferenceUtil.loadToken());
        map.put("phone", phone);
        map.put("deviceOs", "android");

        map.put("deviceOsVersion", Build.VERSION.RELEASE);

        map.put("enterFrom", 1);

        return userService.queryPhoneAuditTask(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), api);
    }


}
