/*
 * Wraps Gson to turn JSON text into a single object, a fixed-size list backed by an array, or a
 * growable ArrayList. Each call creates its own Gson instance.
 */
package com.elnoria.hschefu.staff.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataFactory {
    public static Object getInstanceByJson(Class<?> c, String json) {
        return new Gson().fromJson(json, c);
    }

    public static <T> List<T> jsonToList(String json, Class<T[]> cls) {
        Gson gson = new Gson();
        T[] array = gson.fromJson(json, cls);
        // Arrays.asList returns a fixed-size view, so add or remove on the result throws
        // UnsupportedOperationException.
        return Arrays.asList(array);
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        Gson gson = new Gson();
        ArrayList<T> list = new ArrayList<>();
        // The JSON is parsed into plain JsonObjects first and each one is then converted with the
        // concrete class, because a bare ArrayList<T> type loses T at runtime.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = gson.fromJson(json, type);
        for (JsonObject jsonObject : jsonObjects) {
            list.add(gson.fromJson(jsonObject, cls));
        }
        return list;
    }
}
