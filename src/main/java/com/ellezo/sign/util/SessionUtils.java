/*
 * Typed accessors over PreferUtils that persist session and user values, such as name, company,
 * account, location and order number, each under a fixed key. Every getter reads the same key its
 * setter writes. String getters fall back to an empty string, and the single int value falls back
 * to 0, when nothing has been stored.
 */
package com.ellezo.sign.util;

public class SessionUtils {

    /**
     * The parameter name login appears throughout this class, but each setter simply stores its
     * argument under its own key, here "Name".
     */
    public static void putName(String login) {
        PreferUtils.put("Name", login);
    }

    public static String getName() {
        return PreferUtils.getString("Name", "");
    }

    public static void putFunction(String login) {
        PreferUtils.put("Function", login);
    }

    public static String getFunction() {
        return PreferUtils.getString("Function", "");
    }

    public static void putCompany(String Company) {
        PreferUtils.put("Company", Company);
    }

    public static String getCompany() {
        return PreferUtils.getString("Company", "");
    }

    public static void putBindPhone(String login) {
        PreferUtils.put("BindPhone", login);
    }

    public static String getBindPhone() {
        return PreferUtils.getString("BindPhone", "");
    }

    public static void putDownCode(String login) {
        PreferUtils.put("DownCode", login);
    }

    public static String getDownCode() {
        return PreferUtils.getString("DownCode", "");
    }

    /**
     * This is the only int-valued entry, so it must be read with getInt; getDownloadApk returns 0
     * until a value is written.
     */
    public static void putDownloadApk(int login) {
        PreferUtils.put("DownloadApk", login);
    }

    public static int getDownloadApk() {
        return PreferUtils.getInt("DownloadApk", 0);
    }

    public static void putDownurl(String login) {
        PreferUtils.put("Downurl", login);
    }

    public static String getDownurl() {
        return PreferUtils.getString("Downurl", "");
    }

    /**
     * Written under "InformationSize"; this class provides no matching getter.
     */
    public static void putInformationSize(String login) {
        PreferUtils.put("InformationSize", login);
    }

    public static void putAssureno(String login) {
        PreferUtils.put("Assureno", login);
    }

    public static String getAssureno() {
        return PreferUtils.getString("Assureno", "");
    }

    public static void putAccount(String login) {
        PreferUtils.put("Account", login);
    }

    public static String getAccount() {
        return PreferUtils.getString("Account", "");
    }


    /**
     * Latitude and longitude are kept as strings, so callers must parse them; an empty string
     * means no coordinate has been saved.
     */
    public static String getlatitude() {
        return PreferUtils.getString("latitude", "");
    }

    public static void putlatitude(String login) {
        PreferUtils.put("latitude", login);
    }


    public static String getlongitude() {
        return PreferUtils.getString("longitude", "");
    }

    public static void putlongitude(String login) {
        PreferUtils.put("longitude", login);
    }

    public static String getimageAddr() {
        return PreferUtils.getString("imageAddr", "");
    }

    public static void putimageAddr(String login) {
        PreferUtils.put("imageAddr", login);
    }

    /**
     * Key names do not always match method names (lowercase "picurl", "storetype", "brno",
     * "zoneno", "orderNo"). Changing a key string makes previously stored values unreadable.
     */
    public static String getPicUrl() {
        return PreferUtils.getString("picurl", "");
    }

    public static void putPicUrl(String login) {
        PreferUtils.put("picurl", login);
    }

    public static String getstoretype() {
        return PreferUtils.getString("storetype", "");
    }

    public static void putstoretype(String login) {
        PreferUtils.put("storetype", login);
    }

    public static String getBrno() {
        return PreferUtils.getString("brno", "");
    }

    public static void putBrno(String login) {
        PreferUtils.put("brno", login);
    }

    public static String getZoneno() {
        return PreferUtils.getString("zoneno", "");
    }

    public static void putZoneno(String login) {
        PreferUtils.put("zoneno", login);
    }

    public static String getOrderNo() {
        return PreferUtils.getString("orderNo", "");
    }

    public static void putOrderNo(String login) {
        PreferUtils.put("orderNo", login);
    }

}
