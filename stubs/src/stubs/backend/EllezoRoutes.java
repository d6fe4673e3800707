/*
 * Stand-in for the app's backend server: the routes the ellezo modules call through NoHttp
 * (com.ellezo.sign: util.Utils SIGNHOST/HOST/UPLOADHOST; com.ellezo.carsdk: the order's host URL plus
 * util.Urls paths). Envelope, as their listeners read the result text: {"code":"0","msg":"..","data":..};
 * any other code is a refusal whose msg is shown. The signing service (SIGNHOST, one URL) is told the
 * step by "serviceId"; each step's fields are kept per order (orderNo) and the step answers with the
 * order's state plus busiCode "0" (the step's own success flag that the callers read).
 * com.ellezo.remotesign reaches its server through Retrofit (request.RequestService, RetrofitHelper's
 * base URL) with the same envelope; its routes here are named after the RequestService methods.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.backend.Backend.Env.ELLEZO;

final class EllezoRoutes {

    private EllezoRoutes() {}

    private static final String[] TABLE = {
            "/car/carBrandList dict carBrand",
            "/car/carSeries dict carSeries",
            "/car/carSpecs dict carSpecs",
            "/area/get dict area",
            "/usedCar/enable saveo usedCar",
            "/usedCar/submitInfo saveo usedCar",
            "/usedCar/verification get usedCar",
            "/usedCar/getMaterialList list usedCarMaterial",
            "/usedCar/submitMaterialList saveo usedCarMaterial",
            "/usedCar/fileUpload upload",
            "/upload/fileUpload upload",
            "/creditMaterials/getSfzPic get signOrder",
            "/upload/setting dictobj uploadSetting",
            "/saveAutoSignResult saveo autoSignReport",
            "/getSelectList dict selectList",
            "/getQuestionList dict questionType",
            "/uploadSignImg upload",
    };

    static void register() {
        final Store st = Backend.store;
        for (String line : TABLE) {
            String[] w = line.trim().split("\\s+");
            Backend.route(ELLEZO, true, w[0], Ops.of(w));
        }
        Backend.route(ELLEZO, true, "/car/searchCars", r -> {
            String word = r.str("keyword", "keyWord", "name", "searchName");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.dict("carSpecs")) {
                for (String k : e.getAsJsonObject().keySet()) {
                    String v = Store.s(e.getAsJsonObject(), k);
                    if (word != null && v != null && v.contains(word)) { out.add(e); break; }
                }
            }
            return out;
        });
        Backend.route(ELLEZO, true, "/loanOrder/getDotCode", r -> {
            JsonObject order = st.byId("signOrder", r.str("orderNo"));
            JsonObject dot = order == null ? null : st.byId("dot", Store.s(order, "dotId"));
            if (dot == null) throw new Backend.Fail("未查到该订单的网点");
            return dot;
        });
        // remotesign: sdkLogin opens a session for the order's assurer; its token comes back as
        // "Authorization: Bearer <token>" (RetrofitHelper)
        Backend.route(ELLEZO, true, "/sdkLogin", r -> {
            JsonObject order = null;
            for (JsonObject o : st.all("signOrder")) {
                if (Store.s(o, "assurerNo") != null && Store.s(o, "assurerNo").equals(r.str("assurerNo"))) order = o;
            }
            if (order == null) throw new Backend.Fail("面签人不存在");
            JsonObject session = new JsonObject();
            session.addProperty("id", java.util.UUID.randomUUID().toString().replace("-", ""));
            session.addProperty("orderNo", Store.s(order, "orderNo"));
            session.addProperty("createTime", Store.now());
            st.all("rsSession").add(session);
            JsonObject o = new JsonObject();
            o.addProperty("token", Store.s(session, "id"));
            return o;
        });
        Backend.route(ELLEZO, true, "/getSignField", r -> {
            session(st, r);
            JsonObject o = new JsonObject();
            o.add("fieldList", Ops.dict(st, "signFields", r));
            return o;
        });
        Backend.route(ELLEZO, true, "/getSignInfo", r -> {
            session(st, r);
            return st.need("signOrder", r);
        });
        Backend.route(ELLEZO, true, "/launchSign", r -> {
            JsonObject session = session(st, r);
            JsonObject order = st.byId("signOrder", Store.s(session, "orderNo"));
            JsonObject sign = st.save("remoteSign", r);
            JsonObject o = new JsonObject();
            o.addProperty("signOn", Store.s(sign, "id"));
            o.addProperty("bankCode", Store.s(order, "bankCode"));
            o.addProperty("accid", "acc" + Store.s(sign, "id"));
            o.addProperty("token", Store.s(session, "id"));
            o.addProperty("signType", Store.s(order, "signType"));
            o.addProperty("callAccount", "2_" + Store.s(sign, "id"));
            o.addProperty("sdkType", "");
            o.addProperty("videoQuality", 1);
            return o;
        });
        Backend.route(ELLEZO, true, "/getAutoSignQuestion", r -> {
            JsonObject o = new JsonObject();
            o.add("signQuestionList", Ops.dict(st, "signQuestion", r));
            return o;
        });
        Backend.route(ELLEZO, true, "/service", r -> {
            String service = r.str("serviceId");
            String orderNo = r.str("orderNo");
            if (service == null) throw new Backend.Fail("缺少serviceId");
            JsonObject order = orderNo == null ? null : st.byId("signOrder", orderNo);
            if (order == null) {
                order = new JsonObject();
                order.addProperty("id", orderNo == null ? st.nextId() : orderNo);
                order.addProperty("orderNo", Store.s(order, "id"));
                order.add("steps", new JsonArray());
                order.addProperty("createTime", Store.now());
                st.all("signOrder").add(order);
            }
            JsonObject posted = r.obj();
            for (String k : posted.keySet()) if (!k.equals("serviceId")) order.add(k, posted.get(k));
            order.getAsJsonArray("steps").add(service);
            order.addProperty("updateTime", Store.now());
            JsonObject out = order.deepCopy();
            out.addProperty("serviceId", service);
            out.addProperty("busiCode", "0");
            out.addProperty("busiMsg", "成功");
            return out;
        });
    }

    private static JsonObject session(Store st, Backend.Req r) {
        JsonObject session = st.byId("rsSession", r.token);
        if (session == null) throw new Backend.Fail("登录已失效，请重新进入面签");
        return session;
    }

    static JsonObject envelope(String kind, JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "ok".equals(kind) ? "0" : "1");
        o.addProperty("msg", msg == null ? "成功" : msg);
        o.add("data", data);
        return o;
    }
}
