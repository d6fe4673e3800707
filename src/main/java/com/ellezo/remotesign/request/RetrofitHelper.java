/*
 * Builds one Retrofit client, created lazily and dropped by init so that the next getInstance
 * picks up the current address. The address and the login token both live in the module's shared
 * preferences. An interceptor reads the token from there on every request, so saveToken takes
 * effect without rebuilding the client. init must run before the first request, because without a
 * context neither preferences nor assets can be read and only the built-in address remains.
 */
package com.ellezo.remotesign.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ellezo.remotesign.utils.RemoteSignConstants;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the sign server. Its address is the one the host app passed for this sign
 * (kept by init under RemoteSignConstants.BASE_URL), unless the setting "ellezo.remotesign.url"
 * (system property, else the app's assets/app.properties) names another server. The saved login
 * token goes with every request as "Authorization: Bearer …".
 */
public class RetrofitHelper {

    /**
     * This is null until the first getInstance, and null again after each init.
     */
    private static RetrofitHelper instance;
    private static Context appContext;

    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitHelper(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // The token is read on every request rather than when the client is built, so
                    // a token saved later still goes with the next request.
                    String token = prefs() == null ? null : prefs().getString(RemoteSignConstants.SharedPreferenceConstants.TOKEN, null);
                    if (!TextUtils.isEmpty(token)) {
                        // The header value is the constant prefix followed by the token itself.
                        builder.header("Authorization", RemoteSignConstants.BASE_TOKEN + token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Keeps the sign server's address for the following requests; a new address makes a new
     * client.
     */
    public static synchronized void init(Context context, String url) {
        // The application context is kept, so the static field does not hold on to an activity.
        appContext = context.getApplicationContext();
        if (!TextUtils.isEmpty(url)) {
            // An empty url leaves the saved address unchanged.
            prefs().edit().putString(RemoteSignConstants.BASE_URL, url).apply();
        }
        // Dropping the client makes the next getInstance build a new one from the current address,
        // even when the address has not changed.
        instance = null;
    }

    public static synchronized RetrofitHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitHelper(currentBaseUrl());
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return appContext == null ? null
                : appContext.getSharedPreferences(RemoteSignConstants.SharedPreferenceConstants.FILE_NAME, Context.MODE_PRIVATE);
    }

    private static String currentBaseUrl() {
        // The order of precedence is the setting first, then the address saved by init, then
        // RemoteSignConstants.ESB_BASE.
        String url = setting("ellezo.remotesign.url");
        if (TextUtils.isEmpty(url) && prefs() != null) {
            url = prefs().getString(RemoteSignConstants.BASE_URL, null);
        }
        if (TextUtils.isEmpty(url)) {
            url = RemoteSignConstants.ESB_BASE;
        }
        // Retrofit requires a base URL that ends in a slash. A value ending in "api" therefore
        // becomes "api/", and paths such as "sdkLogin" are resolved under it.
        return url.endsWith("/") ? url : url + "/";
    }

    private static String setting(String key) {
        String value = System.getProperty(key);
        // A system property always wins. Before init there is no context, so the assets file
        // cannot be read.
        if (!TextUtils.isEmpty(value) || appContext == null) {
            return value;
        }
        try (InputStream in = appContext.getAssets().open("app.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves the login token sent with later requests.
     */
    public static void saveToken(String token) {
        // Before init there are no preferences, so the token is not saved.
        if (prefs() != null) {
            prefs().edit().putString(RemoteSignConstants.SharedPreferenceConstants.TOKEN, token).apply();
        }
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
