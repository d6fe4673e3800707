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
import static stubs.backend.Backend.Env.RAW;

final class EllezoRoutes {

    private EllezoRoutes() {}

    private static final String[] TABLE = {
            "/car/carBrandList dict carBrand",
            "/car/carSeries dict carSeries",
            "/car/carSpecs dict carSpecs",
            "/usedCar/submitInfo saveo usedCar",
            "/saveAutoSignResult saveo autoSignReport",
            "/getQuestionList dict questionType",
            "/uploadSignImg upload",
    };

    static void register() {
        final Store st = Backend.store;
        for (String line : TABLE) {
            String[] w = line.trim().split("\\s+");
            Backend.route(ELLEZO, true, w[0], Ops.of(w));
        }
        // where pictures are served (UploadSettingBean): imageserver, the address of this server's
        // stored files; storetype, the seed's setting ("0": the app puts imageserver before the names
        // it is given; stored files here are named by full URLs)
        Backend.route(ELLEZO, true, "/upload/setting", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("imageserver", r.base + "files");
            o.add("storetype", st.seed.getAsJsonObject("dicts").getAsJsonObject("uploadSetting").get("storetype"));
            return o;
        });
        // the signing service's uploads: {fileName} of the stored file (its full URL)
        Backend.route(ELLEZO, true, "/upload/fileUpload", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("fileName", String.valueOf(Ops.upload(r)));
            return o;
        });
        // a used car's material photo (orderNo, materialCode, fileInput): {materialsPic} the stored file's URL
        Backend.route(ELLEZO, true, "/usedCar/fileUpload", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("materialsPic", String.valueOf(Ops.upload(r)));
            return o;
        });
        // the used car's materials: cfgData the materials asked (dicts.usedCarMaterials), data the
        // latest upload of the order per materialCode (its own envelope: cfgData sits beside data)
        Backend.route(RAW, true, "/usedCar/getMaterialList", r -> {
            JsonArray data = new JsonArray();
            java.util.Map<String, JsonObject> latest = new java.util.LinkedHashMap<>();
            for (JsonObject u : st.all("upload")) {
                if (r.str("orderNo") != null && r.str("orderNo").equals(Store.s(u, "orderNo")) && Store.s(u, "materialCode") != null) {
                    latest.put(Store.s(u, "materialCode"), u);
                }
            }
            JsonObject car = usedCar(st, r.str("orderNo"));
            for (JsonObject u : latest.values()) {
                JsonObject m = new JsonObject();
                m.add("materialsCode", u.get("materialCode"));
                m.add("fileUrl", u.get("url"));
                m.addProperty("status", "1");
                m.addProperty("isEdit", car == null || "0".equals(Store.s(car, "isChecking")) ? "1" : "0");
                data.add(m);
            }
            JsonObject o = envelope("ok", data, null);
            o.add("cfgData", st.dict("usedCarMaterials"));
            return o;
        });
        // submitted materials: the used car goes to valuation (isChecking 1001), and so does the car
        // check of the order's business (faceSignVo.icbcBaseId) as its detail reads it (status 1, 评估中)
        Backend.route(ELLEZO, true, "/usedCar/submitMaterialList", r -> {
            JsonObject car = usedCar(st, r.str("orderNo"));
            if (car == null) throw new Backend.Fail("订单不存在");
            car.addProperty("isChecking", "1001");
            for (JsonObject b : st.all("business")) {
                JsonElement face = b.get("faceSignVo");
                if (face != null && face.isJsonObject() && r.str("orderNo").equals(Store.s(face.getAsJsonObject(), "icbcBaseId"))) {
                    b.addProperty("carVerificationStatus", 1);
                    b.add("carVerificationStatusDescription", st.seed.getAsJsonObject("dicts").getAsJsonObject("valuationStatus").get("1001"));
                }
            }
            car.addProperty("submitTime", Store.now());
            return car.get("orderNo");
        });
        // the valuation (EstimateResultBean) from the used car's record: busiCode its isChecking
        Backend.route(ELLEZO, true, "/usedCar/verification", r -> {
            JsonObject car = usedCar(st, r.str("orderNo"));
            if (car == null) throw new Backend.Fail("订单不存在");
            JsonObject o = new JsonObject();
            String code = Store.s(car, "isChecking");
            o.addProperty("busiCode", code);
            JsonObject msgs = st.seed.getAsJsonObject("dicts").getAsJsonObject("valuationStatus");
            o.add("busiMsg", msgs.get(String.valueOf(code)));
            JsonObject loan = car.has("loanOrder") && car.get("loanOrder").isJsonObject() ? car.getAsJsonObject("loanOrder") : new JsonObject();
            JsonObject param = new JsonObject();
            param.add("name", loan.get("realName"));
            param.add("idCard", loan.get("idCard"));
            param.add("vin", car.get("frameNo")); // as submitInfo posted them
            param.add("carModelName", car.get("carName"));
            param.add("salePrice", car.get("carPrice"));
            o.add("param", param);
            JsonObject source = new JsonObject();
            source.add("callTime", car.get("submitTime"));
            source.add("sourceOrgName", loan.get("bankCode"));
            o.add("source", source);
            if (car.has("valuationResult")) {
                JsonObject detail = new JsonObject();
                detail.add("valuationResult", car.get("valuationResult"));
                o.add("detail", detail);
            }
            return o;
        });
        // the signer's ID card photos (signers[].idCardFront / idCardBack, files of this server)
        Backend.route(ELLEZO, true, "/creditMaterials/getSfzPic", r -> {
            JsonObject order = null;
            for (JsonObject o : st.all("signOrder")) {
                if (r.str("orderNo") != null && (r.str("orderNo").equals(Store.s(o, "orderNo")) || r.str("orderNo").equals(Store.s(o, "bankOrderNo")))) order = o;
            }
            if (order == null) throw new Backend.Fail("订单不存在");
            JsonObject signer = signer(order, r.str("userId"), null);
            JsonArray list = new JsonArray();
            String[][] sides = {{"sfzzm", "idCardFront"}, {"sfzfm", "idCardBack"}};
            for (String[] side : sides) {
                if (signer == null || Store.s(signer, side[1]) == null) continue;
                JsonObject m = new JsonObject();
                m.addProperty("materialsCode", side[0]);
                m.addProperty("materialsPic", r.base + Store.s(signer, side[1]));
                list.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("creditMaterials", list);
            return o;
        });
        // the areas below the posted parentId (0: the provinces) or below the posted code
        Backend.route(ELLEZO, true, "/area/get", r -> {
            String parent = r.str("code") != null ? r.str("code") : r.str("parentId");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.dict("area")) {
                if (String.valueOf(parent).equals(Store.s(e.getAsJsonObject(), "parentId"))) out.add(e);
            }
            return out;
        });
        // a search hit is a series (type "1": its specs are listed next) or a spec (type "2": chosen at once)
        Backend.route(ELLEZO, true, "/car/searchCars", r -> {
            String word = r.str("keyword", "keyWord", "name", "searchName");
            JsonArray out = new JsonArray();
            if (word == null || word.isEmpty()) return out;
            for (JsonElement e : st.dict("carSeries")) {
                JsonObject series = e.getAsJsonObject();
                String brand = brandName(st, Store.s(series, "brandId"));
                if ((brand + Store.s(series, "serieName")).contains(word)) {
                    out.add(hit("1", brand + " " + Store.s(series, "serieName"), series, null));
                }
                for (JsonElement x : st.dict("carSpecs")) {
                    JsonObject spec = x.getAsJsonObject();
                    if (!Store.s(series, "id").equals(Store.s(spec, "serieId"))) continue;
                    if ((brand + Store.s(series, "serieName") + Store.s(spec, "specName") + Store.s(spec, "carName")).contains(word)) {
                        out.add(hit("2", Store.s(spec, "carName"), series, spec));
                    }
                }
            }
            return out;
        });
        // the used-car record of the order; a new one starts from the loan order (status 0: to check).
        // Code "2000" while the record has no car submitted (submitInfo's frameNo): the app's code for
        // a new record, whose form it shows; "0" once it has one (on to its materials)
        Backend.route(RAW, true, "/usedCar/enable", r -> {
            String orderNo = r.str("orderNo");
            JsonObject car = null;
            for (JsonObject o : st.all("usedCar")) if (orderNo != null && orderNo.equals(Store.s(o, "orderNo"))) car = o;
            JsonObject order = st.byId("signOrder", orderNo);
            if (car == null) {
                if (order == null) return envelope("fail", null, "订单不存在");
                car = st.save("usedCar", r);
                car.addProperty("isChecking", "0");
            }
            if (!car.has("loanOrder") || car.get("loanOrder").isJsonNull()) {
                if (order == null) return envelope("fail", null, "订单不存在");
                JsonObject loan = new JsonObject();
                for (String k : new String[]{"orderNo", "assurerNo", "bankCode", "phone", "busiProvinceCode", "busiCityCode", "busiAreaName"}) {
                    loan.add(k, order.get(k));
                }
                loan.add("realName", order.get("customerName"));
                loan.add("idCard", order.get("clientIdCard"));
                car.add("loanOrder", loan);
            }
            JsonObject o = envelope("ok", car, null);
            if (Store.s(car, "frameNo") == null) o.addProperty("code", "2000");
            return o;
        });
        // select lists by name: the posted dataKey names the list (SelectCarActivity, fieldUrlParames)
        Backend.route(ELLEZO, true, "/getSelectList", r -> {
            JsonElement list = st.seed.getAsJsonObject("dicts").getAsJsonObject("selectList").get(String.valueOf(r.str("dataKey")));
            if (list == null) throw new Backend.Fail("没有该选项列表: " + r.str("dataKey"));
            return list;
        });
        Backend.route(ELLEZO, true, "/loanOrder/getDotCode", r -> {
            JsonObject order = st.byId("signOrder", r.str("orderNo"));
            JsonObject dot = order == null ? null : st.byId("dot", Store.s(order, "dotId"));
            if (dot == null) throw new Backend.Fail("未查到该订单的网点");
            JsonObject out = dot.deepCopy(); // the dot (dotCode, account, areaCode) and the order at its bank
            out.add("bankCode", order.get("bankCode"));
            out.add("bankOrderNo", order.get("bankOrderNo"));
            return out;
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
            if (order == null && orderNo != null) { // steps after S035 name the order by its bank order number
                for (JsonObject o : st.all("signOrder")) if (orderNo.equals(Store.s(o, "bankOrderNo"))) order = o;
            }
            if (order == null && r.str("taskId") != null) { // S075 names only a signing task
                for (JsonObject o : st.all("signOrder")) {
                    for (JsonObject t : tasks(st, o)) if (r.str("taskId").equals(Store.s(t, "id"))) order = o;
                }
                if (order == null) throw new Backend.Fail("签约任务不存在");
            }
            if (order == null) {
                order = new JsonObject();
                order.addProperty("id", orderNo == null ? st.nextId() : orderNo);
                order.addProperty("orderNo", Store.s(order, "id"));
                order.add("steps", new JsonArray());
                order.addProperty("createTime", Store.now());
                order.addProperty("updateTime", Store.now());
                st.all("signOrder").add(order);
            }
            JsonObject posted = r.obj();
            for (String k : posted.keySet()) if (!k.equals("serviceId") && !k.equals("orderNo")) order.add(k, posted.get(k));
            order.getAsJsonArray("steps").add(service);
            JsonElement answer = step(st, r, service, order);
            if (answer != null) return answer;
            JsonObject out = order.deepCopy();
            out.addProperty("serviceId", service);
            out.addProperty("busiCode", "0");
            out.addProperty("busiMsg", "成功");
            if ("S050".equals(service)) {
                String expire = Store.s(order, "expireTime");
                out.addProperty("istimeOut", expire != null && expire.compareTo(Store.now()) < 0 ? "1" : "0");
                JsonArray groups = new JsonArray();
                for (JsonElement c : contracts(order)) {
                    JsonObject g = new JsonObject();
                    g.add("tempName", c.getAsJsonObject().get("tempName"));
                    JsonArray list = new JsonArray();
                    for (JsonObject t : tasks(st, order)) if (Store.s(c.getAsJsonObject(), "econtractBatchNo").equals(Store.s(t, "econtractBatchno"))) list.add(t);
                    g.add("taskList", list);
                    groups.add(g);
                }
                out.add("contractTasks", groups);
            }
            return out;
        });
    }

    /**
     * The steps whose answer is not the order itself (null: the order with busiCode "0"). The
     * contracts of the order have a PDF ("pdf", a file of this server) and may ask for a hand copy
     * (isNeedHand, contentHand, markList); signatures (S018) and hand copies (H018) are kept on the
     * order by signing task id (taskId).
     */
    private static JsonElement step(Store st, Backend.Req r, String service, JsonObject order) {
        JsonObject signer = signer(order, r.str("userId"), r.str("userType"));
        switch (service) {
            case "H021": { // the auth types the signer must pass, comma separated
                String types = signer == null ? null : Store.s(signer, "authTypes");
                return new com.google.gson.JsonPrimitive(types == null ? "" : types);
            }
            case "S072": { // real name: the face taken (filePath) against the ID card's front (none in the credit scene)
                if (r.str("filePath") == null || r.str("filePath").isEmpty()) return null;
                byte[] face = fileAt(st, r.str("filePath")), card = fileAt(st, r.str("frontIdCard"));
                double sim = face == null || card == null ? 0 : FaceRoutes.similarity(face, card);
                boolean pass = sim >= st.seed.getAsJsonObject("dicts").getAsJsonObject("faceCloud").get("passSimilarity").getAsDouble();
                JsonObject o = new JsonObject();
                o.addProperty("busiCode", pass ? "0" : "1");
                o.addProperty("busiMsg", pass ? "实名认证通过" : "人像比对未通过");
                o.addProperty("sim", String.valueOf(Math.round(sim)));
                return o;
            }
            case "S073": { // the bank card: card number and reserved phone as the bank holds them for the signer
                if (signer != null && String.valueOf(Store.s(signer, "bankCardNo")).equals(r.str("cardNo"))
                        && String.valueOf(Store.s(signer, "mobile")).equals(r.str("reserveMobile"))) return null;
                JsonObject o = new JsonObject();
                o.addProperty("busiCode", "1");
                o.addProperty("busiMsg", "银行卡号或预留手机号与银行记录不符");
                return o;
            }
            case "S074": { // the auth record; complete ("1") when auths are to be done
                JsonObject rec = st.save("authRecord", r);
                JsonObject o = new JsonObject();
                o.add("id", rec.get("id"));
                String count = r.str("authCount");
                o.addProperty("isComplete", count != null && !"0".equals(count) ? "1" : "0");
                o.add("facePath", rec.get("frontIdCard"));
                o.addProperty("sim", "");
                return o;
            }
            case "H017": { // the loan's terms
                JsonArray out = new JsonArray();
                String[][] terms = {{"loanAmount", "贷款金额", "元"}, {"instalmentNum", "分期期数", "期"}};
                for (String[] t : terms) {
                    if (Store.s(order, t[0]) == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("name", t[1]);
                    o.add("value", order.get(t[0]));
                    o.addProperty("unit", t[2]);
                    out.add(o);
                }
                return out;
            }
            case "H020": case "H022": { // the signer's contracts (ContractBean)
                JsonArray out = new JsonArray();
                for (JsonElement c : contracts(order)) {
                    JsonObject contract = c.getAsJsonObject();
                    if (signer == null || !types(contract).contains(Store.s(signer, "userType"))) continue;
                    JsonObject o = new JsonObject();
                    String task = taskId(st, order, contract, signer);
                    o.addProperty("id", task);
                    o.add("econtractBatchNo", contract.get("econtractBatchNo"));
                    o.add("tempName", contract.get("tempName"));
                    o.addProperty("contractPdfUrl", pdf(r, contract));
                    o.add("isNeedHand", contract.get("isNeedHand"));
                    o.add("contentHand", contract.get("contentHand"));
                    o.add("markList", contract.get("markList"));
                    o.addProperty("abstractStatus", kept(order, "handCopies", task) ? "1" : "0");
                    out.add(o);
                }
                return out;
            }
            case "S008": { // the SMS code to the signer's phone (kept until checked; the SMS itself goes nowhere)
                OaRoutes.keepCode(st, "sign:" + r.str("mobileNo"));
                return null;
            }
            case "H016": { // the SMS code checked
                JsonObject c = st.byId("captcha", "sign:" + r.str("mobileNo"));
                if (c == null || !Store.s(c, "code").equals(r.str("messageCode"))) throw new Backend.Fail("验证码错误");
                st.all("captcha").remove(c);
                return null;
            }
            case "H018": // a hand copy of the task signUserId
                keep(order, "handCopies", r.str("signUserId"));
                return null;
            case "U003": { // the signer's contracts: how many, how many signed, those not signed
                JsonObject o = new JsonObject();
                JsonArray notSigned = new JsonArray();
                int total = 0, signed = 0;
                for (JsonElement c : contracts(order)) {
                    JsonObject contract = c.getAsJsonObject();
                    if (signer == null || !types(contract).contains(Store.s(signer, "userType"))) continue;
                    total++;
                    if (signed(st, order, contract, signer)) { signed++; continue; }
                    JsonObject n = new JsonObject();
                    n.add("tempName", contract.get("tempName"));
                    n.add("econtractBatchno", contract.get("econtractBatchNo"));
                    n.addProperty("contractPdfUrl", pdf(r, contract));
                    notSigned.add(n);
                }
                o.addProperty("total", total);
                o.addProperty("signed", signed);
                o.add("notSignList", notSigned);
                return o;
            }
            case "S017": { // what the contract asks to copy by hand
                JsonObject contract = contract(order, r.str("contractBatchNo", "econtractBatchno"));
                JsonObject o = new JsonObject();
                o.add("isNeedHand", contract.get("isNeedHand"));
                o.add("contentHand", contract.get("contentHand"));
                o.add("markList", contract.get("markList"));
                return o;
            }
            case "S018": { // the signature of the signer on the contract
                JsonObject contract = contract(order, r.str("econtractBatchno"));
                if (signer == null) throw new Backend.Fail("签约人不存在");
                keep(order, "signs", taskId(st, order, contract, signer));
                JsonObject o = new JsonObject();
                o.addProperty("busiCode", "0");
                o.addProperty("busiMsg", "签署成功");
                o.addProperty("contractPdfUrl", pdf(r, contract));
                return o;
            }
            case "H019": { // the signer signs all his contracts (signPic: the hand signature); answers how many are signed
                if (signer == null) throw new Backend.Fail("签约人不存在");
                int n = 0;
                for (JsonElement c : contracts(order)) {
                    JsonObject contract = c.getAsJsonObject();
                    if (!types(contract).contains(Store.s(signer, "userType"))) continue;
                    keep(order, "signs", taskId(st, order, contract, signer));
                    n++;
                }
                return new com.google.gson.JsonPrimitive(String.valueOf(n));
            }
            case "U004": // the contract's PDF
                return new com.google.gson.JsonPrimitive(pdf(r, contract(order, r.str("econtractBatchno"))));
            case "S048": { // the sign records (SignRecordBean), one per task, of the tab posted: resign "true"
                // 签约有效 while the order is within its expireTime (as S050's istimeOut), "false" 签约失效 after it
                JsonArray out = new JsonArray();
                String expire = Store.s(order, "expireTime");
                boolean valid = expire == null || expire.compareTo(Store.now()) >= 0;
                if (valid == !"false".equals(r.str("resign"))) for (JsonObject t : tasks(st, order)) {
                    JsonObject o = t.deepCopy();
                    o.addProperty("econtractBatchNo", Store.s(t, "econtractBatchno"));
                    o.add("taskCode", order.get("taskCode"));
                    o.add("tempName", contract(order, Store.s(t, "econtractBatchno")).get("tempName"));
                    // epoch milliseconds as text, as the app reads it (Utils.getStrTime)
                    o.addProperty("updateTime", String.valueOf(java.time.LocalDateTime.parse(Store.s(order, "updateTime").replace(' ', 'T'))
                            .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()));
                    out.add(o);
                }
                return out;
            }
            case "S075": { // the contracts with their tasks, to choose some for signing again
                JsonArray out = new JsonArray();
                for (JsonElement c : contracts(order)) {
                    JsonObject contract = c.getAsJsonObject();
                    JsonObject g = new JsonObject();
                    g.add("tempName", contract.get("tempName"));
                    g.addProperty("check", false);
                    JsonArray list = new JsonArray();
                    for (JsonObject t : tasks(st, order)) {
                        if (!Store.s(contract, "econtractBatchNo").equals(Store.s(t, "econtractBatchno"))) continue;
                        JsonObject o = new JsonObject();
                        o.add("taskId", t.get("id"));
                        o.add("userTypeName", t.get("userTypeName"));
                        o.add("statusName", t.get("statusName"));
                        o.add("signTime", t.get("signTime"));
                        list.add(o);
                    }
                    g.add("signList", list);
                    out.add(g);
                }
                return out;
            }
            case "S076": { // sign again: the tasks' signatures are dropped (the order changes with them)
                JsonElement ids = r.obj().get("taskIds");
                if (ids != null && ids.isJsonArray() && order.has("signs")) {
                    for (JsonElement id : ids.getAsJsonArray()) {
                        if (order.getAsJsonObject("signs").remove(id.getAsString()) != null) order.addProperty("updateTime", Store.now());
                    }
                }
                return null;
            }
            default:
                return null;
        }
    }

    /** The bank's sign page of a BOC order (its url): the order, its contracts and a link on to its visaUrl. */
    static String bocPage(Store st, String orderNo) {
        JsonObject order = st.byId("signOrder", orderNo);
        if (order == null) return null;
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>")
                .append(Store.s(order, "bankName")).append("电子签约</title></head><body><h3>")
                .append(Store.s(order, "bankName")).append("电子签约</h3><p>订单号：").append(orderNo)
                .append("</p><p>客户：").append(Store.s(order, "customerName")).append("</p><ul>");
        for (JsonElement c : contracts(order)) b.append("<li>").append(Store.s(c.getAsJsonObject(), "tempName")).append("</li>");
        return b.append("</ul><a href=\"").append(Store.s(order, "visaUrl")).append("\">同意并签约</a></body></html>").toString();
    }

    /** The bytes of a file of this server named by its URL: one stored here (files/<id>) or the seed's. */
    private static byte[] fileAt(Store st, String url) {
        if (url == null) return null;
        int at = url.indexOf("/files/");
        if (at >= 0) {
            Store.FileEntry f = st.file(url.substring(at + 7));
            return f == null ? null : f.bytes;
        }
        try {
            java.io.File f = Backend.stored(new java.net.URI(url).getPath());
            return f == null ? null : java.nio.file.Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject usedCar(Store st, String orderNo) {
        for (JsonObject o : st.all("usedCar")) if (orderNo != null && orderNo.equals(Store.s(o, "orderNo"))) return o;
        return null;
    }

    private static JsonArray contracts(JsonObject order) {
        return order.has("contracts") ? order.getAsJsonArray("contracts") : new JsonArray();
    }

    private static java.util.List<String> types(JsonObject contract) {
        return java.util.Arrays.asList(String.valueOf(Store.s(contract, "userTypes")).split(","));
    }

    private static JsonObject contract(JsonObject order, String batchNo) {
        for (JsonElement c : contracts(order)) if (Store.s(c.getAsJsonObject(), "econtractBatchNo").equals(batchNo)) return c.getAsJsonObject();
        throw new Backend.Fail("合同不存在: " + batchNo);
    }

    /** The order's signer with the user id (or, without one, of the user type). */
    private static JsonObject signer(JsonObject order, String userId, String userType) {
        if (!order.has("signers")) return null;
        for (JsonElement x : order.getAsJsonArray("signers")) {
            JsonObject s = x.getAsJsonObject();
            if (userId != null ? userId.equals(Store.s(s, "userId")) : userType != null && userType.equals(Store.s(s, "userType"))) return s;
        }
        return null;
    }

    private static String pdf(Backend.Req r, JsonObject contract) {
        String f = Store.s(contract, "pdf");
        return f == null ? null : r.base + f;
    }

    /** Marks the task in the order's record of that name (task → time); the order changes with it (updateTime). */
    private static void keep(JsonObject order, String record, String task) {
        if (!order.has(record)) order.add(record, new JsonObject());
        order.getAsJsonObject(record).addProperty(String.valueOf(task), Store.now());
        order.addProperty("updateTime", Store.now());
    }

    private static boolean kept(JsonObject order, String record, String task) {
        return order.has(record) && order.getAsJsonObject(record).has(task);
    }

    private static boolean signed(Store st, JsonObject order, JsonObject contract, JsonObject signer) {
        return "1".equals(Store.s(signer, "status")) || kept(order, "signs", taskId(st, order, contract, signer));
    }

    /**
     * The id of the signing task of the contract and signer: a number, as the app reads task ids
     * (AgainSignICBCActivity), given the first time the task is named and kept on the order.
     */
    private static String taskId(Store st, JsonObject order, JsonObject contract, JsonObject signer) {
        String task = Store.s(contract, "econtractBatchNo") + "-" + Store.s(signer, "userId");
        if (!order.has("signTaskIds")) order.add("signTaskIds", new JsonObject());
        JsonObject ids = order.getAsJsonObject("signTaskIds");
        if (!ids.has(task)) ids.addProperty(task, st.nextId());
        return Store.s(ids, task);
    }

    /** The signing tasks: one per contract and signer of its userTypes. */
    private static java.util.List<JsonObject> tasks(Store st, JsonObject order) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        JsonArray signers = order.has("signers") ? order.getAsJsonArray("signers") : new JsonArray();
        for (JsonElement c : contracts(order)) {
            JsonObject contract = c.getAsJsonObject();
            for (JsonElement x : signers) {
                JsonObject signer = x.getAsJsonObject();
                if (!types(contract).contains(Store.s(signer, "userType"))) continue;
                JsonObject t = signer.deepCopy();
                String id = taskId(st, order, contract, signer);
                t.addProperty("id", id);
                t.add("econtractBatchno", contract.get("econtractBatchNo"));
                t.add("userName", signer.get("name"));
                boolean signed = signed(st, order, contract, signer);
                t.addProperty("status", signed ? "1" : "0");
                t.addProperty("statusName", signed ? "已签约" : "未签约");
                if (kept(order, "signs", id)) t.add("signTime", order.getAsJsonObject("signs").get(id));
                t.addProperty("signMethodName", "1".equals(Store.s(order, "signMethod")) ? "电子签约" : "线下签约");
                out.add(t);
            }
        }
        return out;
    }

    private static String brandName(Store st, String brandId) {
        for (JsonElement e : st.dict("carBrand")) {
            if (String.valueOf(brandId).equals(Store.s(e.getAsJsonObject(), "brandId"))) return Store.s(e.getAsJsonObject(), "carBrandName");
        }
        return "";
    }

    private static JsonObject hit(String type, String name, JsonObject series, JsonObject spec) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.add("brandId", series.get("brandId"));
        o.add("seriId", series.get("id"));
        o.add("factoryName", series.get("factoryName"));
        if (spec != null) {
            o.add("specId", spec.get("id"));
            o.add("advisePrics", spec.get("advisePrics"));
            o.add("inlet", spec.get("inlet"));
        }
        return o;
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
