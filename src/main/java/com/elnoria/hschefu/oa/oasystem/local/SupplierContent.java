/*
 * Groups string and int constants in nested classes: network result codes, card side names, a
 * customer service phone number, a search type and keys naming which date is being set. Every
 * field is static final, so other code reads them by class name without creating an instance.
 */
package com.elnoria.hschefu.oa.oasystem.local;

public class SupplierContent {
    public static final class Network {
        public static final String BASE_URL = "";
        // 成功
        public static final String SUCCESS = "S";
        // 网络异常
        public static final String FAILURE = "F";
        // 错误
        public static final String ERROR = "E";
        // 返回
        public static final String RETURN = "R";
    }

    public static final class Card {
        public static final String CARD_FRONT = "front";
        public static final String CARD_OPPOSITE = "opposite";
        public static final String CARD_POSITIVE = "positive";
    }

    public static final class Params {
        //客服拨打电话
        public static final String CUSTOMER_SERVICE_PHONE_NUMBER = "4000000000";
    }

    public static final class SearchHistory {
        public static final int SEARCH_TYPE_CAR = 0;
    }

    //设置生日 开始日期 结束日期
    public static final class UploadDate {
        /**
         * These keys tell apart which date, birthday, start or end, is being set.
         */
        public static final String BIRTHDAY = "birthday";
        public final static String START_DAY = "start_day";
        public final static String END_DAY = "end_day";
    }
}
