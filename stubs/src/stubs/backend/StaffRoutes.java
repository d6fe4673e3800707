/*
 * Stand-in for the app's backend server: the routes of staff/api/remote/Api.kt (through ApiService).
 * "/..." routes answer in the Resps envelope; the "{api}/v1/app/..." ones in BaseResponse2 or Resps,
 * each as Api.kt declares it. Routes whose ApiService method no code calls are left out.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Random;

import static stubs.backend.Backend.Env.BR2;
import static stubs.backend.Backend.Env.RESPS;

final class StaffRoutes {

    private StaffRoutes() {}

    private static final String[] RESPS_TABLE = {
            "/saler/sellCar set car car_ss_stat 1",
            "/saler/allot save allot",
            "/saler/delcar del car",
            "/detect/exam save exam",
            "/detect/detectList list car",
            "/assess/appraisalList list car",
            "/assess/evaluate save evaluate",
            "/saler/audit save carAudit",
            "/saler/unShelve set car car_stat 3",
            "/order/orderDetail get order",
            "/order/creditAudit save creditAudit",
            "/order/confirmLoaner save loaner",
            "/store/bazaarList list bazaar",
            "/store/getStoreCars list car",
            "/transfer/applyDetail get transfer",
            "/store/myStoreList mine store",
            "/store/storeList list store",
            "/store/getStoreDetail get store",
            "/store/delStore del store",
            "/infocenter/home/infoCenterInfoHome mine message",
            "/infocenter/clue/clueCount mycount clue",
            "/infocenter/clue/clueDetail get clue",
            "/infocenter/clue/contactCustomer save clueContact",
            "/infocenter/clue/clueDistribute save clueAllot",
            "/dictcar/getAllBrand dict brand",
            "/dictcar/getAllMake dict make",
            "/dictcar/getAllDetail dict detail",
            "/dictcar/getAllModel dict model",
            "/dictcar/getAllYear dict year",
    };

    private static final String[] BR2_TABLE = {
            "{api}/v1/app/car/getAll dict brand",
            "{api}/v1/app/user/relaDevice save device",
    };

    /** The entries of dict whose parent (an entry of middle) has the parent id. */
    static JsonArray under(Store st, String dict, String middle, String id) {
        List<String> mids = new java.util.ArrayList<>();
        for (JsonElement m : st.dict(middle)) {
            if (id.equals(Store.s(m.getAsJsonObject(), "parentId"))) mids.add(Store.s(m.getAsJsonObject(), "id"));
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : st.dict(dict)) {
            if (mids.contains(Store.s(e.getAsJsonObject(), "parentId"))) out.add(e);
        }
        return out;
    }

    /** Cars the vehicle source's filter (PostPageBean) matches: its price (yuan) and mileage (km)
     *  ranges, the age range in years since registration (the sliders' tops, 5 years and 15万 km,
     *  are open), the colour by its dictionary code, the release day (上架时间) within the calendar's
     *  stime/etime; other fields as the stored ones; in its order. */
    static List<JsonObject> findCars(Store st, Backend.Req r) {
        JsonObject q = r.obj();
        String color = null;
        for (JsonElement c : st.dict("car-color")) {
            if (q.has("color") && Store.s(q, "color").equals(Store.s(c.getAsJsonObject(), "code"))) color = Store.s(c.getAsJsonObject(), "code");
        }
        final String code = color;
        List<JsonObject> out = st.filter("car", r, false);
        out.removeIf(c -> "B".equals(Store.s(c, "car_stat")) || "X".equals(Store.s(c, "car_stat"))); // in review or rejected: not on offer
        out.removeIf(c -> !in(q, "Price", Store.s(c, "car_price"), 0) || !in(q, "Mileage", Store.s(c, "car_mileage"), 150000)
                || !in(q, "Age", age(Store.s(c, "car_reg_date")), 5) || (code != null && !code.equals(Store.s(c, "car_color")))
                || !released(Store.s(c, "car_release_time"), Store.s(q, "stime"), Store.s(q, "etime")));
        for (JsonObject c : out) { // days on sale since its release, as the rows read them
            String rel = Store.s(c, "car_release_time");
            if (rel != null && rel.length() >= 10) c.addProperty("car_release_days", java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(rel.substring(0, 10)), java.time.LocalDate.now()));
        }
        // its order (最新上架, price, 车龄 by registration, mileage), descending when desc is 1
        String[][] orders = {{"time", "car_ot"}, {"price", "car_price"}, {"age", "car_reg_date"}, {"mileage", "car_mileage"}};
        for (String[] o : orders) {
            if (!o[0].equals(Store.s(q, "order"))) continue;
            java.util.Comparator<JsonObject> by = (a, b) -> {
                String x = String.valueOf(Store.s(a, o[1])), y = String.valueOf(Store.s(b, o[1]));
                Double m = num(x), n = num(y);
                return m != null && n != null ? Double.compare(m, n) : x.compareTo(y);
            };
            out.sort("1".equals(Store.s(q, "desc")) ? by.reversed() : by);
        }
        return out;
    }

    private static boolean in(JsonObject q, String field, String value, double openTop) {
        Double v = num(value), min = num(Store.s(q, "min" + field)), max = num(Store.s(q, "max" + field));
        if (v == null) return true;
        if (min != null && v < min) return false;
        return max == null || (openTop > 0 && max >= openTop) || v <= max;
    }

    /** A release time (yyyy-MM-dd …) on or between the days from and to (yyyy-MM-dd; null: open). */
    private static boolean released(String time, String from, String to) {
        if (from == null && to == null) return true;
        if (time == null || time.length() < 10) return false;
        String day = time.substring(0, 10);
        return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
    }

    private static Double num(String s) {
        try { return s == null ? null : Double.valueOf(s); } catch (NumberFormatException e) { return null; }
    }

    private static String age(String regDate) {
        if (regDate == null || regDate.length() < 10) return null;
        return String.valueOf(java.time.Period.between(java.time.LocalDate.parse(regDate.substring(0, 10)), java.time.LocalDate.now()).getYears());
    }

    static void register() {
        final Store st = Backend.store;
        Ops.table(RESPS, RESPS_TABLE);
        Ops.table(BR2, BR2_TABLE);

        // --- start path: version, login, user
        Backend.route(BR2, true, "{api}/v1/app/APPVer/GetVer", r -> {
            for (JsonElement v : st.seed.getAsJsonArray("versions")) {
                if (v.getAsJsonObject().get("verId").getAsString().equals(r.str("verId"))) return v;
            }
            throw new Backend.Fail("没有该应用的版本信息");
        });
        Backend.route(RESPS, true, "{api}/v1/app/login", r -> {
            JsonObject u = login(st, r.str("mobile", "phone", "username", "account"), r.str("pwd", "password"));
            return userView(st, u, st.issueToken(u));
        });
        Backend.route(RESPS, false, "{api}/v1/app/logout", r -> {
            st.tokens.remove(r.token);
            return null;
        });
        Backend.route(RESPS, true, "{api}/v1/app/sendCaptcha", r -> {
            String phone = r.str("mobile", "phone");
            if (st.userByAccount(phone) == null) throw new Backend.Fail("该手机号未注册");
            String code = String.format("%06d", new Random().nextInt(1000000));
            JsonObject c = new JsonObject();
            c.addProperty("id", phone);
            c.addProperty("code", code);
            c.addProperty("createTime", Store.now());
            st.all("captcha").removeIf(x -> phone.equals(Store.s(x, "id")));
            st.all("captcha").add(c);
            return code;
        });
        Backend.route(RESPS, true, "{api}/v1/app/findPwd", r -> {
            JsonObject u = st.userByAccount(r.str("mobile", "phone"));
            if (u == null) throw new Backend.Fail("该手机号未注册");
            JsonObject c = st.byId("captcha", Store.s(u, "phone"));
            if (c == null || !Store.s(c, "code").equals(r.str("code", "smsToken"))) throw new Backend.Fail("验证码错误");
            newPassword(u, r);
            st.all("captcha").remove(c);
            return null;
        });
        Backend.route(RESPS, false, "{api}/v1/app/modifyPwd", r -> {
            if (!Store.s(r.user, "password").equals(r.str("oldPwd"))) throw new Backend.Fail("原密码错误");
            newPassword(r.user, r);
            return null;
        });
        Backend.route(BR2, false, "{api}/v1/app/user/queryUserExt", r -> userView(st, r.user, r.token));
        Backend.route(BR2, false, "{api}/v1/app/getUserById", r -> {
            JsonObject u = st.byId("user", r.str("userId"));
            if (u == null) throw new Backend.Fail("用户不存在");
            return userView(st, u, null);
        });
        Backend.route(RESPS, false, "/ee/info", r -> userView(st, r.user, null));
        Backend.route(BR2, false, "{api}/v1/app/user/getManagerCode", r -> {
            JsonObject u = st.byId("user", r.str("userId"));
            if (u == null) u = r.user;
            return "M" + Store.s(u, "id");
        });
        Backend.route(BR2, false, "{api}/v1/app/getQRCodeInfo", r -> {
            // 我的二维码 posts the plain user id; a manager code ("M" + id) names the same user
            String code = r.str("code", "value");
            JsonObject u = code == null ? null : st.byId("user", code.startsWith("M") ? code.substring(1) : code);
            if (u == null) throw new Backend.Fail("二维码无效");
            JsonObject v = userView(st, u, null);
            v.addProperty("redirectUrl", r.base + "card/" + Store.s(u, "id"));
            return v;
        });
        Backend.route(BR2, false, "{api}/v1/app/system/querySystemTime", r -> Store.now());
        Backend.route(BR2, false, "{api}/v1/app/business/getSysValue", r -> sysValue(st, r.str("sysKey")));

        // --- dictionaries
        Backend.route(RESPS, false, "/dict/getAll", r -> {
            // the staff app's dictionaries (named with a dash: car-*, area-city); the OA ones have their own routes
            JsonObject all = new JsonObject();
            JsonObject d = st.seed.getAsJsonObject("dicts");
            for (String k : d.keySet()) if (k.contains("-")) all.add(k, d.get(k));
            return all;
        });
        Backend.route(RESPS, false, "/dict/getDictByName", r -> st.dict(r.str("name", "dictName", "type")));
        Backend.route(RESPS, false, "/carDetailQuery/queryCarType", r -> {
            JsonArray hits = Ops.dict(st, "vin", r);
            if (hits.size() == 0) throw new Backend.Fail("未查到该车型");
            return Store.s(hits.get(0).getAsJsonObject(), "car_detail_name");
        });
        // a brand's models (through its makes) and a model's details (through its years): the app
        // posts the bare brand / model id
        Backend.route(RESPS, false, "/dictcar/getCarModel", r -> under(st, "model", "make", r.data.getAsString()));
        Backend.route(RESPS, false, "/dictcar/detailName", r -> under(st, "detail", "year", r.data.getAsString()));
        // the OA picker's steps: the brand's models, the model's details (the id under "args")
        Backend.route(BR2, false, "{api}/v1/app/car/getAllModle", r -> under(st, "model", "make", String.valueOf(r.str("args"))));
        Backend.route(BR2, false, "{api}/v1/app/car/getAllDetail", r -> under(st, "detail", "year", String.valueOf(r.str("args"))));
        Backend.route(RESPS, false, "/carDetailQuery/query", r -> {
            // the app posts the bare VIN; an unknown one answers one model with no name (the form
            // then asks for the name)
            String vin = r.data.isJsonPrimitive() ? r.data.getAsString() : r.str("vin");
            JsonArray hits = new JsonArray();
            for (JsonElement e : st.dict("vin")) {
                if (vin != null && vin.equalsIgnoreCase(Store.s(e.getAsJsonObject(), "vin"))) hits.add(e);
            }
            if (hits.size() == 0) {
                JsonObject none = new JsonObject();
                none.addProperty("vin", vin);
                none.addProperty("car_detail_name", "");
                hits.add(none);
            }
            return hits;
        });
        Backend.route(RESPS, false, "/saler/reserveCar", r -> {
            // the reservation is kept and its car leaves the platform ("P") for reserved ("O") by the
            // reserving salesman (car_saler, is_mine: the sell list opens its contract); the car's trade
            // starts with the buyer, its contract files to come
            JsonObject car = st.byId("car", r.str("carId"));
            if (car == null) throw new Backend.Fail("车辆不存在");
            String id = Store.s(st.save("reserve", r), "id");
            car.addProperty("car_stat", "O");
            car.addProperty("car_ot", Store.now());
            car.addProperty("car_saler", Store.s(r.user, "name"));
            car.addProperty("is_mine", true);
            JsonObject trade = new JsonObject();
            trade.addProperty("id", "T" + id);
            trade.add("carId", car.get("id"));
            trade.addProperty("trade_buyer_name", r.str("buyerName"));
            trade.addProperty("trade_buyer_mobile", r.str("buyerMobile"));
            trade.add("trade_file", new JsonObject());
            trade.getAsJsonObject("trade_file").add("archiveFiles", new JsonArray());
            st.all("trade").add(trade);
            return id;
        });
        // a car's trade by the car's id (the app posts it bare)
        Backend.route(RESPS, false, "/trade/tradeInfo", r -> byField(st, "trade", "carId", r.data.isJsonPrimitive() ? r.data.getAsString() : r.str("carId")));
        // the signed contract: kept, the car's trade takes its terms and files, the car goes to the
        // archive audit (F, 归档审核中)
        Backend.route(RESPS, false, "/saler/archiveCar", r -> {
            JsonObject car = st.byId("car", r.str("carId"));
            if (car == null) throw new Backend.Fail("车辆不存在");
            String id = Store.s(st.save("carArchive", r), "id");
            JsonObject trade = byField(st, "trade", "carId", Store.s(car, "id"));
            String[][] terms = {{"type", "trade_type"}, {"dp", "trade_dp"}, {"mp", "trade_mp"}, {"term", "trade_term"}};
            for (String[] t : terms) trade.add(t[1], r.obj().get(t[0]));
            JsonObject files = new JsonObject();
            files.add("archiveFiles", r.obj().has("archiveFiles") ? r.obj().get("archiveFiles") : new JsonArray());
            trade.add("trade_file", files);
            car.addProperty("car_stat", "F");
            car.addProperty("car_ot", Store.now());
            return id;
        });
        // a submitted or edited car (编辑 posts the car with its id) or store is in review (B, the 审核中 tab)
        // until it is decided; a car's age (car_life, whole years) is worked out from its 上牌时间 (regDate,
        // yyyy-MM), its displacement and emission standard taken from its model (detailId); an edit is kept
        // as the car's change history (carModify: the car before and after, the changed fields)
        for (String path : new String[]{"/saler/putcar", "/saler/modify"}) Backend.route(RESPS, false, path, r -> {
            JsonObject before = st.find("car", r);
            before = before == null ? null : before.deepCopy();
            JsonObject c = st.save("car", r);
            c.remove("car_exam"); // the detector's report stays its own (kinds.exam); the form posts back what getCarById showed
            c.addProperty("car_stat", "B");
            if (!c.has("car_st")) c.addProperty("car_st", Store.now()); // 建档时间, as the change history reads it
            for (JsonElement model : st.dict("detail")) {
                if (!String.valueOf(Store.s(model.getAsJsonObject(), "id")).equals(Store.s(c, "detailId"))) continue;
                for (String k : new String[]{"car_detail_displacement", "car_detail_emission"}) c.add(k, model.getAsJsonObject().get(k));
            }
            // the form posts the Car bean's names; my cars' rows (CarListBean) read car_price, car_reg_date,
            // car_mileage, car_color (its dictionary code), car_img and car_label (the first photo and label, as
            // the app's own draft row takes them)
            for (String[] k : new String[][]{{"price", "car_price"}, {"regDate", "car_reg_date"}, {"mileage", "car_mileage"}, {"color", "car_color"}}) {
                if (c.has(k[0])) c.add(k[1], c.remove(k[0]));
            }
            JsonElement imgs = c.get("carImgs"), labels = c.get("labels");
            if (imgs != null && imgs.isJsonArray() && imgs.getAsJsonArray().size() > 0) c.add("car_img", imgs.getAsJsonArray().get(0));
            if (labels != null && labels.isJsonArray() && labels.getAsJsonArray().size() > 0) c.add("car_label", labels.getAsJsonArray().get(0));
            String reg = Store.s(c, "car_reg_date");
            if (reg != null && reg.matches("\\d{4}-\\d{2}.*")) c.addProperty("car_life", Integer.parseInt(age(reg.substring(0, 7) + "-01")));
            if (before != null) modified(st, before, c);
            return Store.s(c, "id");
        });
        Backend.route(RESPS, false, "/store/saveStore", r -> {
            JsonObject o = st.save("store", r);
            o.addProperty("stat", "B");
            return Store.s(o, "id");
        });
        // a car's or store's change history (kinds carModify/storeModify by its id): modifyed 1 with the
        // record before and after and the changed fields, or modifyed 0
        for (String[] m : new String[][]{{"/saler/modifyDetail", "carModify"}, {"/store/modifyDetail", "storeModify"}}) {
            Backend.route(RESPS, false, m[0], r -> {
                JsonObject found = st.find(m[1], r);
                if (found != null) return found;
                JsonObject none = new JsonObject();
                none.addProperty("modifyed", 0);
                return none;
            });
        }
        // the phone audit task (电话审核) of the business whose loaner has the posted phone
        Backend.route(BR2, false, "{api}/v1/app/business/queryPhoneAuditTask", r -> {
            String phone = r.str("phone");
            for (JsonObject t : st.all("task")) {
                JsonObject b = st.byId("business", Store.s(t, "businessId"));
                if (phone != null && b != null && "电话审核".equals(Store.s(t, "segmentName"))
                        && (phone.equals(Store.s(b, "loanerPhone")) || phone.equals(Store.s(b, "mobilePhone")))) return t;
            }
            throw new Backend.Fail("未查到该手机号的电审任务");
        });
        Backend.route(RESPS, false, "/carDetailQuery/checkVin", r -> {
            String vin = r.str("vin", "car_sn");
            // a known VIN: the error form, the car's id after the last ";" of the message, ext its
            // state ("P": on the platform, car_stat 1)
            for (JsonObject c : st.all("car")) {
                if (vin != null && vin.equals(Store.s(c, "vin")) && !Store.s(c, "id").equals(r.str("carId"))) {
                    throw new Backend.Error("该车架号已存在;" + Store.s(c, "id") + "号车", "1".equals(Store.s(c, "car_stat")) ? "P" : String.valueOf(Store.s(c, "car_stat")));
                }
            }
            return vin;
        });

        // --- counts and statistics, computed from the state
        // my cars by their tab's state (B 审核中, X 被驳回, P 已录入: a stored 1 reads as P, as the VIN check has it)
        // and by their type (0 个人车辆, 1 车商车辆: personal by belongType, else without a store, as /ee/statistics2 counts them)
        Backend.route(RESPS, false, "/saler/mycarList", r -> {
            String stat = Store.s(r.obj(), "stat"), type = Store.s(r.obj(), "type");
            r.obj().remove("stat");
            r.obj().remove("type");
            List<JsonObject> out = st.filter("car", r, true);
            out.removeIf(c -> stat != null && !stat.equals("1".equals(Store.s(c, "car_stat")) ? "P" : Store.s(c, "car_stat")));
            out.removeIf(c -> type != null && !type.equals((Store.s(c, "belongType") != null ? "0".equals(Store.s(c, "belongType")) : Store.s(c, "storeId") == null) ? "0" : "1"));
            return Ops.counted(st, out, r);
        });
        // 我要卖的车: the caller's cars put on sale (car_ss_stat 1, as the menu counts them)
        Backend.route(RESPS, false, "/saler/sellCarList", r -> {
            List<JsonObject> out = st.filter("car", r, true);
            out.removeIf(c -> !"1".equals(Store.s(c, "car_ss_stat")));
            return Ops.counted(st, out, r);
        });
        // a car with its detector's report (handed in through /detect/exam under the car's id), dated when it was handed in;
        // its carInfo answered as car_info, the name both the detail (CarDetailBean) and the form (Car) read
        Backend.route(RESPS, false, "/saler/getCarById", r -> {
            JsonObject car = st.need("car", r).deepCopy();
            if (car.has("carInfo")) car.add("car_info", car.remove("carInfo"));
            for (JsonObject e : st.all("exam")) {
                if (Store.s(car, "id").equals(Store.s(e, "id")) && e.has("carExam") && e.get("carExam").isJsonObject()) {
                    JsonObject exam = e.getAsJsonObject("carExam").deepCopy();
                    exam.addProperty("date", Store.s(e, "updateTime"));
                    car.add("car_exam", exam);
                }
            }
            return car;
        });
        // the vehicle source's list and the filter's count of the cars it matches
        Backend.route(RESPS, false, "/saler/getPage", r -> Ops.counted(st, findCars(st, r), r));
        Backend.route(RESPS, false, "/saler/count", r -> findCars(st, r).size());
        Backend.route(RESPS, false, "/order/eeOrderCount", r -> {
            JsonObject o = new JsonObject();
            String[] names = {"pendingCount", "auditCount", "doneCount", "failCount", "archiveFailCount",
                    "archiveAuditCount", "archiveCount", "loanAuditCount", "creditAuditCount", "completeCount"};
            for (String n : names) o.addProperty(n, 0);
            List<JsonObject> mine = st.filter("order", r, true);
            for (JsonObject x : mine) {
                String n = Store.s(x, "statusName");
                if (n != null && o.has(n)) o.addProperty(n, o.get(n).getAsInt() + 1);
            }
            o.addProperty("totalCount", mine.size());
            return o;
        });
        // the business centre's lists: the caller's orders of the list's query type (an order's
        // eeOrderType, as the list rows read it), a discarded list's reason when one is chosen
        Backend.route(RESPS, false, "/order/queryEeOrderList", r -> {
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject x : st.all("order")) {
                if (x.has("ownerId") && !String.valueOf(r.userId()).equals(Store.s(x, "ownerId"))) continue;
                if (!String.valueOf(r.str("orderQueryType")).equals(Store.s(x, "eeOrderType"))) continue;
                String fail = r.str("failType");
                if (fail != null && !"0".equals(fail) && !fail.equals(Store.s(x, "failType"))) continue;
                out.add(x);
            }
            return Ops.counted(st, out, r);
        });
        // a car off the platform, entered with its photos: its id as the app reads it (carId)
        Backend.route(RESPS, false, "/order/addThirdCar", r -> {
            JsonObject c = st.save("thirdCar", r);
            c.add("carId", c.get("id"));
            return c;
        });
        // a new lender for an order in credit check: kept, and the order names it
        Backend.route(RESPS, false, "/order/changeLoaner", r -> {
            JsonObject o = st.byId("order", r.str("orderId"));
            if (o == null) throw new Backend.Fail("订单不存在");
            for (String k : new String[]{"loanerName", "loanerSex", "idcard"}) o.add(k, r.obj().get(k));
            return Store.s(st.save("loaner", r), "id");
        });
        // a new order waits for the buyer's deposit: in payment (query type 1), counted as pending
        Backend.route(RESPS, false, "/order/createOrder", r -> {
            JsonObject o = st.save("order", r);
            o.addProperty("orderNo", "D" + Store.s(o, "id"));
            o.addProperty("createTimeStr", Store.s(o, "createTime").substring(0, 16));
            o.addProperty("eeOrderType", 1);
            o.addProperty("statu", 1);
            o.addProperty("statuName", "待处理");
            o.addProperty("statuName2Ee", "待支付定金");
            o.addProperty("statusName", "pendingCount");
            return o;
        });
        // an archive handed in: the order (orderId) goes to the archive audit (query type 5) with its files
        Backend.route(RESPS, false, "/order/archiveOrder", r -> {
            JsonObject o = st.byId("order", r.str("orderId"));
            if (o == null) throw new Backend.Fail("订单不存在");
            JsonObject a = st.save("orderArchive", r);
            JsonArray files = r.obj().has("archiveRelaImageList") ? r.obj().getAsJsonArray("archiveRelaImageList") : new JsonArray();
            for (JsonElement f : files) { // a file's path is the key it was uploaded under
                if (!f.getAsJsonObject().has("path")) f.getAsJsonObject().add("path", f.getAsJsonObject().get("img"));
            }
            o.add("archiveFileList", files);
            o.addProperty("eeOrderType", 5);
            o.addProperty("statuName2Ee", "归档审核中");
            o.addProperty("statusName", "archiveAuditCount");
            return Store.s(a, "id");
        });
        Backend.route(RESPS, false, "/ee/statistics2", r -> {
            // as EeStaticBean reads them: own cars (personal / a dealer's, by belongType or store), stores, cars put on sale
            int personal = 0, dealer = 0, sell = 0;
            for (JsonObject c : st.filter("car", r, true)) {
                String belong = Store.s(c, "belongType");
                if (belong != null ? "0".equals(belong) : Store.s(c, "storeId") == null) personal++; else dealer++;
                if ("1".equals(Store.s(c, "car_ss_stat"))) sell++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("collectCount", personal);
            o.addProperty("storeCarCount", dealer);
            o.addProperty("storeCount", st.filter("store", r, true).size());
            o.addProperty("sellCount", sell);
            return o;
        });
        // the statistics screen: one tile per business status (its count in the name), and a group
        // "贷款渠道" with a tile per loan channel; each tile's page (url) lists its businesses
        Backend.route(BR2, false, "{api}/v1/app/auth/queryBusinessStatis", r -> {
            JsonArray out = new JsonArray();
            java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (JsonObject b : st.filter("business", r, false)) counts.merge(String.valueOf(Store.s(b, "statusName")), 1, Integer::sum);
            for (java.util.Map.Entry<String, Integer> e : counts.entrySet()) out.add(tile(r, e.getKey(), e.getValue(), "statusName", e.getKey()));
            JsonObject group = new JsonObject();
            group.addProperty("name", "贷款渠道");
            group.addProperty("icon", STAT_ICON);
            group.addProperty("url", r.base + "statis/business");
            JsonArray children = new JsonArray();
            for (JsonElement c : st.dict("loanChannel")) {
                String id = Store.s(c.getAsJsonObject(), "id");
                int n = 0;
                for (JsonObject b : st.filter("business", r, false)) if (id.equals(Store.s(b, "loanChannel"))) n++;
                children.add(tile(r, Store.s(c.getAsJsonObject(), "name"), n, "loanChannel", id));
            }
            group.add("children", children);
            if (children.size() > 0) out.add(group);
            return out;
        });
        Backend.route(RESPS, false, "/order/hurryOrder", r -> {
            JsonObject h = st.save("hurry", r);
            int n = 0;
            for (JsonObject x : st.all("hurry")) if (String.valueOf(Store.s(h, "orderId")).equals(Store.s(x, "orderId"))) n++;
            return n;
        });

        // --- transfers and clues
        Backend.route(RESPS, false, "/transfer/queryTransList", r -> {
            JsonObject o = new JsonObject();
            o.add("applyList", Ops.arr(st.filter("transfer", r, true)));
            JsonArray audit = new JsonArray();
            for (JsonObject t : st.all("transfer")) {
                if (audits(st, r, t)) audit.add(t);
            }
            o.add("needAuditList", audit);
            return o;
        });
        Backend.route(RESPS, false, "/transfer/queryTransCnt", r -> {
            int apply = st.filter("transfer", r, true).size(), audit = 0;
            for (JsonObject t : st.all("transfer")) {
                if (audits(st, r, t)) audit++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("applyCnt", apply);
            o.addProperty("needAuditCnt", audit);
            o.addProperty("totalCnt", apply + audit);
            return o;
        });
        // a store or car is in transfer while an application naming it (relaId, the id the app posts) awaits its audit
        for (String path : new String[]{"/saler/carIsTransing", "/store/isTransing"}) {
            Backend.route(RESPS, false, path, r -> {
                int n = 0;
                for (JsonObject t : st.all("transfer")) {
                    if (String.valueOf(r.str("id", "carId", "storeId")).equals(Store.s(t, "relaId")) && Store.s(t, "auditResult") == null) n++;
                }
                return n;
            });
        }
        // an application (1 a car to a store, 2 a store to a colleague) as 申请反馈 lists it and its detail reads it
        Backend.route(RESPS, false, "/transfer/apply", r -> {
            JsonObject t = st.save("transfer", r);
            boolean car = "1".equals(Store.s(t, "applyType"));
            JsonObject what = st.byId(car ? "car" : "store", Store.s(t, "relaId"));
            t.add("auditId", t.get("id"));
            t.add("submitName", r.user.get("name"));
            t.addProperty("submitTime", Store.s(t, "createTime"));
            t.addProperty("applyTime", Store.s(t, "createTime"));
            t.addProperty("auditContent", Store.s(r.user, "name") + "申请转移" + (car ? "车辆" : "门店")
                    + (what == null ? "" : Store.s(what, car ? "car_detail_name" : "name")));
            t.addProperty("auditStatus", "待审核");
            t.add("transferReason", t.get("applyReason"));
            // what moves (transName), from where and whom (transStore, lastUserName) to where and whom (toName,
            // acceptUserName): a car from its store to the chosen store (toId) and its holder, a store to the chosen colleague
            JsonObject to = car ? st.byId("store", Store.s(t, "toId")) : null, from = car && what != null ? st.byId("store", Store.s(what, "storeId")) : what;
            JsonObject last = what == null ? null : st.byId("user", Store.s(what, "ownerId")), accept = st.byId("user", car ? (to == null ? null : Store.s(to, "ownerId")) : Store.s(t, "toId"));
            t.addProperty("transName", what == null ? null : Store.s(what, car ? "car_detail_name" : "name"));
            t.addProperty("transStore", from == null ? null : Store.s(from, "name"));
            t.addProperty("toName", to == null ? null : Store.s(to, "name"));
            t.addProperty("lastUserName", last == null ? null : Store.s(last, "name"));
            t.addProperty("acceptUserName", accept == null ? null : Store.s(accept, "name"));
            return Store.s(t, "id");
        });
        // a clue transfer (applyType 0) is an application like the others: 申请反馈 (我申请的) and the manager's 需我审批 list it,
        // its detail names the clues, the salesman they leave and the one they go to (acceptUserId)
        Backend.route(RESPS, false, "/infocenter/clue/clueTransfer", r -> {
            JsonObject t = st.save("transfer", r);
            JsonObject accept = st.byId("user", Store.s(t, "acceptUserId"));
            JsonArray clues = new JsonArray();
            for (JsonElement id : t.has("clueId") && t.get("clueId").isJsonArray() ? t.getAsJsonArray("clueId") : new JsonArray()) {
                JsonObject c = st.byId("clue", id.getAsString());
                if (c != null) clues.add(c.deepCopy());
            }
            t.addProperty("applyType", 0);
            t.add("auditId", t.get("id"));
            t.add("submitName", r.user.get("name"));
            t.addProperty("submitTime", Store.s(t, "createTime"));
            t.addProperty("applyTime", Store.s(t, "createTime"));
            t.add("lastUserName", r.user.get("name"));
            t.add("acceptUserName", accept == null ? null : accept.get("name"));
            t.addProperty("auditContent", Store.s(r.user, "name") + "申请转移线索给" + (accept == null ? "" : Store.s(accept, "name")));
            t.addProperty("auditStatus", "待审核");
            t.add("clueList", clues);
            return Store.s(t, "id");
        });
        // the audit decides an application: 2 审核通过 (an agreed clue transfer hands its clues to the salesman it names),
        // 3 审核未通过, as 申请反馈 shows them
        Backend.route(RESPS, false, "/transfer/audit", r -> {
            String result = r.str("auditResult", "result", "status");
            JsonObject t = st.set("transfer", r, "auditResult", result, "auditor", r.userId(), "auditName", Store.s(r.user, "name"),
                    "auditStatus", "2".equals(result) ? "审核通过" : "审核未通过");
            if ("2".equals(result) && t.has("clueList")) {
                for (JsonElement c : t.getAsJsonArray("clueList")) {
                    JsonObject clue = st.byId("clue", Store.s(c.getAsJsonObject(), "id"));
                    if (clue != null && t.has("acceptUserId")) clue.add("ownerId", t.get("acceptUserId"));
                }
            }
            return Store.s(t, "id");
        });
        Backend.route(RESPS, false, "/infocenter/clue/clueList", r -> {
            JsonObject o = new JsonObject();
            JsonArray fresh = new JsonArray(), invalid = new JsonArray();
            List<JsonObject> mine = st.filter("clue", r, true);
            for (JsonObject c : mine) ("invalid".equals(Store.s(c, "state")) ? invalid : fresh).add(c);
            o.add("newList", fresh);
            o.add("invalidList", invalid);
            o.addProperty("clueCount", mine.size());
            return o;
        });

        // the customers in the follow status chosen (全部 posts 0: any status)
        Backend.route(RESPS, false, "/infocenter/customer/clueCustomerList", r -> {
            if ("0".equals(Store.s(r.obj(), "customerStatus"))) r.obj().remove("customerStatus");
            return Ops.counted(st, customers(st, r), r);
        });
        Backend.route(RESPS, false, "/infocenter/customer/customerCount", r -> customers(st, r).size());
        // a customer row's action: handleType 1 添加跟进 adds handleMsg to its follow-ups (followBvoList, as
        // CustomerAdapter reads them), 2 成交 makes it 已成交 (customerStatus 2), 3 标记无效 marks it invalid (as a
        // clue's state), out of the caller's 客户管理
        Backend.route(RESPS, false, "/infocenter/customer/handleClueCustomer", r -> {
            JsonObject c = st.need("customer", r);
            String type = r.str("handleType");
            if ("1".equals(type)) {
                JsonObject f = new JsonObject();
                f.addProperty("followInfo", r.str("handleMsg"));
                f.addProperty("followInfoTime", Store.now());
                if (!c.has("followBvoList")) c.add("followBvoList", new JsonArray());
                c.getAsJsonArray("followBvoList").add(f);
            }
            if ("2".equals(type)) c.addProperty("customerStatus", 2);
            if ("3".equals(type)) c.addProperty("state", "invalid");
            c.addProperty("updateTime", Store.now());
            return Store.s(c, "id");
        });

        // --- people
        Backend.route(RESPS, false, "/eegrade/queryWorkerSameCity", r -> people(st, r, "city"));
        Backend.route(RESPS, false, "/eegrade/equalList", r -> people(st, r, "grade"));
        Backend.route(RESPS, false, "/user/queryUserByMobile", r -> byField(st, "buyer", "mobile", r.str("mobile", "phone")));
        Backend.route(RESPS, false, "/seller/querySellerByMobile", r -> byField(st, "seller", "mobile", r.str("mobile", "phone")));
        // the OA car picker: the unsold cars (car_stat not 3) of the user with the posted phone, as
        // SelectCarBean reads them; bindOrder 1 when a business names the car
        Backend.route(RESPS, false, "/saler/queryUnSaleCarByStaff", r -> {
            JsonObject owner = st.userByAccount(r.str("phone", "mobile"));
            if (owner == null) throw new Backend.Fail("该手机号未注册");
            JsonArray out = new JsonArray();
            for (JsonObject c : st.all("car")) {
                if (Store.s(owner, "id").equals(Store.s(c, "ownerId")) && !"3".equals(Store.s(c, "car_stat"))) out.add(selectCar(st, c));
            }
            return out;
        });
        Backend.route(RESPS, false, "/car/queryOnSaleCarByVin", r -> byField(st, "car", "vin", r.str("vin")));
    }

    /** The caller's customers matching the posted criteria, those marked invalid left out. */
    private static List<JsonObject> customers(Store st, Backend.Req r) {
        List<JsonObject> out = st.filter("customer", r, true);
        out.removeIf(c -> "invalid".equals(Store.s(c, "state")));
        return out;
    }

    /** An open application of another user awaits the caller's approval when the caller is a city manager
     *  (ROLE_CSMANAGER, the approver ApplyReportActivity shows 需我审批 to). */
    private static boolean audits(Store st, Backend.Req r, JsonObject t) {
        return String.valueOf(st.role(r.user).get("codes")).contains("\"ROLE_CSMANAGER\"")
                && !String.valueOf(r.userId()).equals(Store.s(t, "ownerId")) && Store.s(t, "auditResult") == null;
    }

    /** The fields the form posts under the Car bean's other names: the name the change history gives each,
     *  and the one the stored (seeded) car may have it under. */
    private static final String[][] MODIFY_NAMES = {{"detailId", "car_car_detail_id", "car_detail_id"}, {"city", "car_city", "car_city"},
            {"cst", "car_sensitive", "cst"}, {"carInfo", "car_info", "carInfo"}, {"minPrice", "car_min_price", "car_min_price"},
            {"labels", "car_labels", "car_labels"}};

    /** Keeps a car's edit as its change history (kind carModify under the car's id, as /saler/modifyDetail
     *  answers it): the car before and after, and each changed field (a changed object with its changed
     *  items in nodeName); what the edit fills that the car had not is blank before it (0 for a number). */
    private static void modified(Store st, JsonObject before, JsonObject after) {
        JsonObject info = new JsonObject();
        for (String k : after.keySet()) {
            if (k.equals("updateTime")) continue;
            String name = k, stored = k;
            for (String[] n : MODIFY_NAMES) {
                if (n[0].equals(k)) { name = n[1]; stored = n[2]; }
            }
            JsonElement was = before.has(k) ? before.get(k) : before.get(stored), is = after.get(k);
            JsonArray nodes = new JsonArray();
            if (is.isJsonObject()) {
                JsonObject w = was != null && was.isJsonObject() ? was.getAsJsonObject() : new JsonObject();
                for (String item : is.getAsJsonObject().keySet()) {
                    if (!String.valueOf(Store.s(is.getAsJsonObject(), item)).equals(String.valueOf(Store.s(w, item)))) nodes.add(item);
                    if (!w.has(item) || w.get(item).isJsonNull()) w.add(item, blank(is.getAsJsonObject().get(item)));
                }
                if (nodes.size() == 0) continue;
                if (w != was) before.add(k, w);
            } else if (was != null && !was.isJsonNull() && String.valueOf(Store.s(after, k)).equals(was.isJsonPrimitive() ? was.getAsString() : was.toString())) {
                continue;
            } else if (was == null || was.isJsonNull()) {
                before.add(k, blank(is));
            }
            JsonObject field = new JsonObject();
            field.add("nodeName", nodes);
            info.add(name, field);
        }
        JsonObject m = new JsonObject();
        m.add("id", after.get("id"));
        m.addProperty("modifyed", 1);
        m.add("oldCar", before);
        m.add("newCar", after.deepCopy());
        m.add("modifyInfo", info);
        st.all("carModify").removeIf(x -> Store.s(after, "id").equals(Store.s(x, "id")));
        st.all("carModify").add(0, m);
    }

    /** A field's value before it was filled: 0 for a number, false for a yes/no, an empty list or object, else empty text. */
    private static JsonElement blank(JsonElement is) {
        if (is == null || is.isJsonNull()) return is;
        if (is.isJsonArray()) return new JsonArray();
        if (is.isJsonObject()) return new JsonObject();
        if (is.getAsJsonPrimitive().isBoolean()) return new JsonPrimitive(false);
        return is.getAsJsonPrimitive().isNumber() || is.getAsString().matches("-?\\d+(\\.\\d+)?") ? new JsonPrimitive(0) : new JsonPrimitive("");
    }

    static JsonObject login(Store st, String account, String pwd) {
        if (account == null || account.isEmpty() || pwd == null || pwd.isEmpty()) throw new Backend.Fail("请输入账号和密码");
        JsonObject u = st.userByAccount(account);
        if (u == null || !pwd.equals(Store.s(u, "password"))) throw new Backend.Fail("账号或密码错误");
        if ("0".equals(Store.s(u, "status"))) throw new Backend.Fail("账号已停用");
        return u;
    }

    private static void newPassword(JsonObject u, Backend.Req r) {
        String pwd = r.str("pwd");
        if (pwd == null || pwd.length() < 8) throw new Backend.Fail("密码不能少于8位");
        String again = r.str("repeatPwd");
        if (again != null && !again.equals(pwd)) throw new Backend.Fail("两次输入的密码不一致");
        u.addProperty("password", pwd);
    }

    /** The user as the app reads it (User / EeInfo / LoginInfoVo): no password, the role's menus. */
    static JsonObject userView(Store st, JsonObject u, String token) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.addProperty("userId", Store.s(u, "id"));
        if (token != null) v.addProperty("token", token);
        JsonObject role = st.role(u);
        v.add("roles", role.has("codes") ? role.get("codes") : new JsonArray());
        v.add("roleName", role.get("name"));
        v.add("menuVoList", OaRoutes.menus(st, u));
        return v;
    }

    /** Icon of the statistics tiles: a seed file, by its path under the image address. */
    static final String STAT_ICON = "seed/statistics.png";

    private static JsonObject tile(Backend.Req r, String name, int count, String field, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name + "(" + count + ")");
        o.addProperty("count", count);
        o.addProperty("icon", STAT_ICON);
        try {
            o.addProperty("url", r.base + "statis/business?" + field + "=" + java.net.URLEncoder.encode(value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        o.add("children", new JsonArray());
        return o;
    }

    static JsonObject sysValue(Store st, String key) {
        JsonObject sys = st.seed.getAsJsonObject("sysValues");
        if (key == null || !sys.has(key)) throw new Backend.Fail("没有该配置: " + key);
        JsonObject o = new JsonObject();
        o.addProperty("sysKey", key);
        // "{port}" in a value (the addresses of services this server plays) is the port it listens on
        o.addProperty("sysValue", sys.get(key).getAsString().replace("{port}", String.valueOf(Backend.listening)));
        return o;
    }

    /** The other users with the caller's value of a field. */
    private static JsonArray people(Store st, Backend.Req r, String field) {
        JsonArray out = new JsonArray();
        String mine = Store.s(r.user, field);
        for (JsonObject u : st.all("user")) {
            if (u == r.user || mine == null || !mine.equals(Store.s(u, field))) continue;
            JsonObject e = userView(st, u, null); // as EeBean reads a colleague
            e.add("ee_id", u.get("id"));
            e.add("ee_name", u.get("name"));
            e.add("ee_img", u.get("img"));
            e.add("ee_city", u.get("city"));
            e.add("post_name", u.has("post_name") ? u.get("post_name") : st.role(u).get("name"));
            e.add("post_id", u.get("role"));
            out.add(e);
        }
        return out;
    }

    private static JsonObject byField(Store st, String kind, String field, String value) {
        for (JsonObject o : st.all(kind)) if (value != null && value.equals(Store.s(o, field))) return o;
        throw new Backend.Fail("未查到相关信息");
    }

    /** A car as SelectCarBean reads it. */
    private static JsonObject selectCar(Store st, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("carId", c.get("id"));
        o.add("carDetailId", c.get("car_detail_id"));
        o.add("carDetailName", c.get("car_detail_name"));
        o.add("carName", c.get("car_model_name"));
        o.add("carVin", c.get("vin"));
        o.add("carSn", c.get("car_sn"));
        o.add("carLpn", c.get("car_lpn"));
        for (JsonElement k : st.dict("car-color")) { // the car holds the colour's code
            if (String.valueOf(Store.s(c, "car_color")).equals(Store.s(k.getAsJsonObject(), "code"))) o.add("carColorName", k.getAsJsonObject().get("name"));
        }
        o.add("carRegDateStr", c.get("car_reg_date"));
        o.add("carStat", c.get("car_stat"));
        o.add("carStoreId", c.get("storeId"));
        o.add("carPriceYuan", c.get("car_price"));
        String km = Store.s(c, "car_mileage"); // kept in km; the OA form's field takes whole 万公里 (SelectCarBean's int)
        if (km != null && !km.isEmpty()) o.addProperty("carMileage", Math.round(Double.parseDouble(km) / 10000));
        JsonObject info = c.has("carInfo") && c.get("carInfo").isJsonObject() ? c.getAsJsonObject("carInfo") : new JsonObject();
        for (String k : new String[]{"certExpire", "insuranceExpire", "liabilityExpire"}) o.add(k, info.get(k)); // the form's expiry dates
        o.add("car_img", c.get("car_img"));
        o.add("carOaImgs", c.has("carOaImgs") ? c.get("carOaImgs") : new JsonArray());
        int bound = 0;
        for (JsonObject b : st.all("business")) if (Store.s(c, "id").equals(Store.s(b, "carId"))) bound = 1;
        o.addProperty("bindOrder", bound);
        return o;
    }

    /** The web page of a statistics tile: the businesses matching its query (e.g. statusName=审核中). */
    static String statisPage(Store st, Backend.Req r) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table>");
        b.append("<tr><th>业务</th><th>借款人</th><th>金额</th><th>状态</th></tr>");
        for (JsonObject x : st.filter("business", r, false)) {
            b.append("<tr><td>").append(esc(Store.s(x, "id"))).append("</td><td>").append(esc(Store.s(x, "loanerName")))
                    .append("</td><td>").append(esc(Store.s(x, "loanAmount"))).append("</td><td>").append(esc(Store.s(x, "statusName")))
                    .append("</td></tr>");
        }
        return b.append("</table></body></html>").toString();
    }

    /** The page of a notice: its title and text. */
    static String noticePage(JsonObject n) {
        return n == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + esc(Store.s(n, "title")) + "</title></head><body><h3>"
                + esc(Store.s(n, "title")) + "</h3><p>" + esc(Store.s(n, "contentTxt")) + "</p></body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
