/*
 * Wraps SharedPreferences obtained from AppManager. saveMap writes a string map to a file named by
 * type and its value-to-key inverse to type+"R", and caches both in holderMap. The read methods
 * try the cache first and fall back to the files, so lookups still work in a new process where the
 * cache is empty. The other methods keep the token, OCR string and phone in the "Type" file, the
 * user profile in "eeInfo", and free key/value strings in "config". Every write uses apply(),
 * which commits to disk asynchronously.
 */
package com.elnoria.hschefu.staff.utils

import android.content.Context

import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.bean.EeInfo

import java.util.HashMap
import java.util.HashSet

object PreUtils {
    /**
     * Keys are a type name or that name plus "R"; entries exist only after saveMap ran in this
     * process.
     */
    private val holderMap = HashMap<String, LinkedTreeMap<String, String>>()
    @Throws(ClassCastException::class)
    fun saveMap(map: LinkedTreeMap<String, String>?, type: String) {
        // A null or empty map leaves both files and the cache unchanged.
        if (map == null || map.size == 0) return
        val sp = AppManager.getInstance().getSharedPreferences(type, Context.MODE_PRIVATE)
        val spR = AppManager.getInstance().getSharedPreferences(type + "R", Context.MODE_PRIVATE)
        val edit = sp.edit()
        val editR = spR.edit()
        val keySet = map.keys
        val mapR = LinkedTreeMap<String, String>()
        holderMap[type] = map
        for (key in keySet) {
            edit.putString(key, map[key])
            // If two keys share a value, the key iterated later wins in the reverse file and map;
            // for example, {a→x, b→x} keeps x→b.
            editR.putString(map[key], key)
            mapR[map[key]!!] = key
        }
        // Neither file is cleared first, so keys from earlier saves that are absent from this map
        // remain stored.
        edit.apply()
        editR.apply()
        holderMap[type + "R"] = mapR
    }

    fun readMapByValue(type: String, value: String): String? {
        return try {
            // Without a cached map, !! throws and the catch reads the file instead; with a cached
            // map, a missing value returns null without a file lookup.
            holderMap[type + "R"]!![value]
        } catch (ex: Exception) {
            val sp = AppManager.getInstance().getSharedPreferences(type + "R", Context.MODE_PRIVATE)
            sp.getString(value, null)
        }
    }

    fun readMapByKey(type: String, key: String?): String? {
        if (key == null) return null
        return try {
            holderMap[type]!![key]
        } catch (ex: Exception) {
            val sp = AppManager.getInstance().getSharedPreferences(type, Context.MODE_PRIVATE)
            sp.getString(key, null)
        }
    }

    /**
     * Reads only the cache, so this returns null until saveMap has run in this process.
     */
    fun readMapByType(type: String): LinkedTreeMap<String, String>? {
        return holderMap[type]
    }

    fun saveToken(string: String?) {
        val sp = AppManager.getInstance().getSharedPreferences("Type", Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putString("Token", string)
        edit.apply()
    }

    fun saveOCR(string: String?) {
        val sp = AppManager.getInstance().getSharedPreferences("Type", Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putString("Ocr", string)
        edit.apply()
    }

    fun loadToken(): String {
        val sp = AppManager.getInstance().getSharedPreferences("Type", Context.MODE_PRIVATE)
        // Returns an empty string, not null, when no token was saved.
        return sp.getString("Token", "")
    }

    fun loadOcr(): String {
        val sp = AppManager.getInstance().getSharedPreferences("Type", Context.MODE_PRIVATE)
        return sp.getString("Ocr", "")
    }

    fun savePhone(string: String) {
        val sp = AppManager.getInstance().getSharedPreferences("Type", Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putString("phone", string)
        edit.apply()
    }

    fun loadPhone(): String? {
        val sp = AppManager.getInstance().getSharedPreferences("Type", Context.MODE_PRIVATE)
        return sp.getString("phone", null)
    }

    fun saveUser(eeInfo: EeInfo) {
        val sp = AppManager.getInstance().getSharedPreferences("eeInfo", Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putString("name", eeInfo.name)
        edit.putStringSet("roles", null)
        // Null roles store a null set, which the editor treats as removing the key.
        edit.putStringSet("roles", eeInfo.roles?.toSet())
        edit.putString("img", eeInfo.img)
        edit.putString("city", eeInfo.city)
        edit.putString("url", eeInfo.banSignUrl)
        edit.putInt("ban", eeInfo.banSign)
        edit.apply()
    }

    fun loadUser(): EeInfo {
        val sp = AppManager.getInstance().getSharedPreferences("eeInfo", Context.MODE_PRIVATE)
        val user = EeInfo()
        user.img = sp.getString("img", null)
        user.city = sp.getString("city", null)
        user.name = sp.getString("name", "业务员")
        // The empty-set default makes loaded roles an empty list rather than null.
        val strings = sp.getStringSet("roles", HashSet())
        user.roles = strings.toList()
        user.banSignUrl = sp.getString("url", null)
        user.banSign = sp.getInt("ban", 0)
        return user
    }

    private var CONFIG = "config"
    fun putString(key: String, value: String) {
        AppManager.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putString(
                key,
                value
        ).apply()
    }

    fun getString(key: String, defValue: String): String {
        return AppManager.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
                .getString(
                        key,
                        defValue
                )
    }
}
