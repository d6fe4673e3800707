/*
 * Keeps app settings in private SharedPreferences files: "CONFIG_FILE" holds free-form string keys
 * and the video-sign set, "Type" holds token, phone, environment and the security failure count,
 * and "eeInfo" is only read for the city. Every write ends in apply, so new values show up in
 * memory at once and reach disk in the background, with no result returned. Most methods reach
 * preferences through ContextHandler.getApplication(), so that must return a live application
 * before any call. fill copies stored values into an object's fields by reflection.
 */
package com.elnoria.hschefu.oa.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.elnoria.hschefu.oa.framework.context.ContextHandler;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SharedPreferenceUtil {

    private static SharedPreferences open() {
        return ContextHandler.getApplication().getSharedPreferences("CONFIG_FILE", Context.MODE_PRIVATE);
    }

    private static void commit(SharedPreferences.Editor editor) {
        // apply returns nothing, so a failed disk write is never reported to the caller.
        editor.apply();
    }

    @SuppressLint("CommitPrefEdits")
    public static void push(String key, String value) {
        commit(open().edit().putString(key, value));
    }

    @SuppressLint("CommitPrefEdits")
    public static void remove(String key) {
        commit(open().edit().remove(key));
    }

    @SuppressLint("CommitPrefEdits")
    public static void removeAll() {
        commit(open().edit().clear());
    }

    public static String getValue(String key) {
        // Returns null when the key is absent; a stored non-string value under the key makes
        // getString throw ClassCastException.
        return open().getString(key, null);
    }

    public static Map<String, ?> getAll() {
        return open().getAll();
    }

    /**
     * Only fields declared on the object's own class are seen, not inherited ones; a stored
     * "name"="Ann" sets a field named name to "Ann".
     */
    public static Object fill(Object object) {
        Map<String, ?> values = getAll();
        try {
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (values.containsKey(field.getName())) {
                    field.setAccessible(true);
                    field.set(object, values.get(field.getName()));
                }
            }
        } catch (Exception e) {
        }
        return object;
    }

    public static void saveToken(String token) {
        // The token is kept in "Type", not "CONFIG_FILE", so removeAll does not clear it.
        SharedPreferences.Editor sharedata = ContextHandler.getApplication().getSharedPreferences("Type", Context.MODE_PRIVATE).edit();
        sharedata.putString("Token", token);

        sharedata.apply();
    }

    public static String loadToken() {
        // Returns "" rather than null when no token is stored.
        return ContextHandler.getApplication().getSharedPreferences("Type", Context.MODE_PRIVATE).getString("Token", "");
    }

    public static void savePhone(String phone) {
        SharedPreferences.Editor sharedata = ContextHandler.getApplication().getSharedPreferences("Type", Context.MODE_PRIVATE).edit();
        sharedata.putString("phone", phone);

        sharedata.apply();
    }

    public static String loadPhone() {
        return ContextHandler.getApplication().getSharedPreferences("Type", Context.MODE_PRIVATE).getString("phone", "");
    }

    public static String loadCity() {
        // Reads the "eeInfo" file, which no method here writes.
        return ContextHandler.getApplication().getSharedPreferences("eeInfo", Context.MODE_PRIVATE).getString("city", "");
    }

    /**
     * 视频签到的时候已经进行过视频认证提示了就不进行了。
     */
    public static boolean isOrderVideoSignTiped(String sign) {
        // "VideoSign" lives in CONFIG_FILE, so removeAll also forgets every recorded sign.
        Set<String> signs = open().getStringSet("VideoSign", null);
        if (signs == null) return false;
        else return signs.contains(sign);
    }

    public static void orderVideoSignTiped(String sign) {
        Set<String> sp = open().getStringSet("VideoSign", null);
        // 不能直接修改 getStringSet 返回的集合，需复制后再保存
        if (sp == null) sp = new HashSet<>();
        else sp = new HashSet<>(sp);
        sp.add(sign);
        open().edit().putStringSet("VideoSign", sp).apply();
    }

    /**
     * 安全校验失败次数加一
     */
    public static void securityFailCountIncrease() {
        // Reads the current count and writes count + 1, e.g. 2 becomes 3; a missing count counts
        // as 0.
        int count = getSecurityFailCount();
        SharedPreferences.Editor sharedata = ContextHandler.getApplication().getSharedPreferences("Type", Context.MODE_PRIVATE).edit();
        sharedata.putInt("security_fail_count", count + 1);
        sharedata.apply();
    }

    public static void resetSecurityFailCount() {
        SharedPreferences.Editor sharedata = ContextHandler.getApplication().getSharedPreferences("Type", Context.MODE_PRIVATE).edit();
        sharedata.putInt("security_fail_count", 0);
        sharedata.apply();
    }

    public static int getSecurityFailCount() {
        return ContextHandler.getApplication().getSharedPreferences("Type", Context.MODE_PRIVATE)
                .getInt("security_fail_count", 0);
    }

    public static void saveEnv(String env, Context context) {
        // Uses the caller's Context instead of ContextHandler, but writes the same "Type" file.
        SharedPreferences.Editor sharedata = context.getSharedPreferences("Type", Context.MODE_PRIVATE).edit();
        sharedata.putString("environment", env);
        sharedata.apply();
    }

    public static String loadEnv(Context context) {
        return context.getSharedPreferences("Type", Context.MODE_PRIVATE).getString("environment", "");
    }
}
