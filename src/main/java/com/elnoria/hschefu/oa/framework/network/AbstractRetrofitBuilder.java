/*
 * Hands out Retrofit instances that share the OkHttpFactory client, Gson conversion and RxJava2
 * calls subscribed on the io scheduler, with the base URL from the subclass's getBaseUrl. One
 * Retrofit is cached statically across all subclasses, another per builder object, and
 * createRetrofit builds an uncached one for any URL. A ChangeEnvEvent clears the static cache so
 * the next getRetrofitInstance call rebuilds with the URL getBaseUrl then returns.
 */
package com.elnoria.hschefu.oa.framework.network;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * retrofit的抽象构建类
 *
 */

public abstract class AbstractRetrofitBuilder {

    protected static AbstractRetrofitBuilder mInstance;
    /**
     * Static, so one instance serves every subclass: whichever getBaseUrl runs first fixes the URL
     * until onEvent clears it.
     */
    private static Retrofit mRetrofit;

    private Retrofit interViewRetrofit;


    /**
     * Every builder object registers itself with the default EventBus, which is what lets onEvent
     * receive ChangeEnvEvent.
     */
    protected AbstractRetrofitBuilder() {
        EventBus.getDefault().register(this);
    }

    /**
     * 获取retrofit实例
     */
    public Retrofit getRetrofitInstance() {
        synchronized (AbstractRetrofitBuilder.class) {
            if (null == mRetrofit) {
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(getBaseUrl()) //调用的是抽象方法
                        .client(OkHttpFactory.getInstance())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                        .build();
            }

            return mRetrofit;
        }
    }

    /**
     * Each call builds a new Retrofit, still sharing the single OkHttp client.
     */
    public Retrofit createRetrofit(String baseUrl){
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpFactory.getInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    @Subscribe
    public void onEvent(ChangeEnvEvent eventBlock) {
        mRetrofit = null;
        mInstance = null;
    }

    /**
     * 按当前baseUrl构建并缓存一个单独的retrofit实例
     */
    public Retrofit getInterViewRetrofit() {
        // Locks on the class even though this cache belongs to one object, so it also serializes
        // with getRetrofitInstance.
        synchronized (AbstractRetrofitBuilder.class) {
            if (null == interViewRetrofit) {
                String baseurl = getBaseUrl();
                interViewRetrofit = new Retrofit.Builder()
                        .baseUrl(baseurl)
                        .client(OkHttpFactory.getInstance())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                        .build();

            }

            return interViewRetrofit;
        }
    }

    /**
     * 抽象出该接口给实现的子类实现
     * getBaseUrl()
     */
    protected abstract String getBaseUrl();
}
