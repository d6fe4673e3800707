package com.elnoria.hschefu.staff.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnoria.hschefu.oa.oasystem.model.vo.MenuBean;

import java.util.ArrayList;

public class MenuUtil {
    private final static String MENU_KEY = "menu";
    private final static String SPF_NAME = "home_menu";

    public static void save(Context context, ArrayList<MenuBean> menuBeans) {
        if (menuBeans.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        String voStr = gson.toJson(menuBeans);
        SharedPreferences share = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        // The key has the loadPhone() value appended, so each value of it keeps its own menu. An empty
        // list is never saved, which keeps the menu stored before.
        share.edit().putString(MENU_KEY + PreUtils.INSTANCE.loadPhone(), voStr).apply();
    }

    @Nullable
    public static ArrayList<MenuBean> reStore(Context context) {
        SharedPreferences share = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        String voStr = share.getString(MENU_KEY + PreUtils.INSTANCE.loadPhone(), null);
        Gson gson = new Gson();
        try {
            return gson.fromJson(voStr, new TypeToken<ArrayList<MenuBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
