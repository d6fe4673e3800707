/*
 * Stand-in for the app's backend server: the routes of oa/oasystem/remote/rxhttp/TempApiService.java
 * that the code calls (by method name through the oa rxhttp classes), all in the BaseResponse2 envelope.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

import static stubs.backend.Backend.Env.BR2;

final class OaRoutes {

    private OaRoutes() {}

    private static final String[] TABLE = {
            // tasks and audits
            "{api}/v1/app/mytask/list mypage task list status=active",
            "{api}/v1/app/material/adjustList mypage task",
            "{api}/v1/app/mytask/activate set task status active",
            "{api}/v1/app/updateaudit/queryAuths page updateAuditAuth",
            "{api}/v1/app/mytask/commitPhoneAudit saveo phoneAudit",
            "{api}/v1/app/mytask/commitInfoAfterCredit saveid creditInfo",
            "{api}/v1/app/mytask/commitInfoAfterAudit saveid auditInfo",
            "{api}/v1/app/mytask/getCar get task",
            "{api}/v1/app/mytask/uploadCreditReport save creditReport",
            "{api}/v1/app/mytask/queryReqMeterial list draft",
            "{api}/v1/app/mytask/queryReqMeterialEdit list draft",
            "{api}/v1/app/mytask/mobilePhoneRoles page mobileRole",
            "{api}/v1/app/mytask/queryTaskStepProgress list taskStep",
            "{api}/v1/app/material/adjustMater save material",
            "{api}/v1/app/material/queryProblemMater list draft",
            // car prices
            "{api}/v1/app/carPrice/getCars mine evaluation",
            "{api}/v1/app/carPrice/getCarDetail get evaluation",
            "{api}/v1/app/carPrice/getCarPriceMetail list evaluationImage",
            "{api}/v1/app/carPrice/delete del evaluation",
            // businesses
            "{api}/v1/app/business/modify save business",
            "{api}/v1/app/business/updateVideoStatus patch business",
            "{api}/v1/app/business/driverLicenseValidation save licenseCheck",
            "{api}/v1/app/business/driverLicenseRecognition saveo driverLicense",
            "{api}/v1/app/business/initiateFaceExecution saveo faceExecution",
            "{api}/v1/app/business/statQingniuRequest save videoStat",
            "{api}/v1/app/business/LaterReply save laterReply",
            "{api}/v1/app/business/queryLoanChannels dict loanChannel",
            "{api}/v1/app/business/queryBocRstageProductMolds dict productMold",
            "{api}/v1/app/business/queryFinanceAccount list financeAccount",
            "{api}/v1/app/business/queryChaboshiReport get report",
            "{api}/v1/app/business/queryCarVerificationReport get report",
            "{api}/v1/app/business/queryTmRiskControlReport get report",
            "{api}/v1/app/rstage/relatedPersonInfo get business",
            "{api}/v1/app/reconsideration/info get reconsider",
            "{api}/v1/app/borrowArchives/queryList page archive data",
            // overdue
            "{api}/v1/app/overdue/page page overdue data",
            "{api}/v1/app/overdue/update patch overdue",
            // video and face
            "{api}/v1/app/faceStart/startFace save faceStart",
            "{api}/qiniu/cancelQueue del videoQueue",
            "{api}/v1/app/videoFace/compareFaclLog save faceLog",
            "{api}/v1/app/videoFace/getFaceInfo list facePeople",
            "{api}/v1/app/videoFace/saveLiveViedo save liveVideo",
            "{api}/v1/app/videoFace/getFaceVideo list liveVideo",
            "{api}/v1/app/videoFace/getSpecialVideoCheckAccountInfo dictobj specialAccount",
            "{api}/v1/app/videoFace/saveSpecialVideoCheckLiveVideoAndUserInfo saveo specialVideo",
            "{api}/videoCheck/startVideoVerify save videoVerify",
            "{api}/videoCheck/estageCallback save estageCallback",
            "{api}/videoCheck/logNet save netLog",
            "{api}/videoCheck/uploadQualerexVideo upload",
            "{api}/v1/app/videoFace/uploadLiveVideo upload",
            "{api}/videoCheck/videoNotice save videoNotice",
            "{api}/videoCheck/statQualerexRequest save videoStat",
            // bank products
            "{api}/v1/app/webank/detail get business",
            "{api}/v1/app/webank/addMaterial save material",
            "{api}/v1/app/psbc/process get business",
            "{api}/v1/app/psbc/detail get business",
            "{api}/v1/app/psbc/rejectedMaterials list material",
            "{api}/v1/app/psbc/saveMaterials save material",
            "{api}/v1/app/psbc/updateRejectedMaterials save material",
            "{api}/v1/app/psbc/uploadTMMaterials save material",
            "{api}/v1/app/psbc/commitMaterials save material",
            "{api}/v1/app/psbc/draftMaterials saveo draft",
            "{api}/v1/app/psbc/closeOrder set business status closed",
            "{api}/v1/app/psbc/applyV3 saveo apply",
            "{api}/v1/app/psbc/remindPsbcOrder saveo remind",
            "{api}/v1/app/gsc/receiveTask patch business",
            "{api}/v1/app/gsc/insuranceCoverage patch business",
            "{api}/v1/app/gsc/bigDataPreAuditApply patch business",
            "{api}/v1/app/gsc/auditApply patch business",
            "{api}/v1/app/gsc/contractApply patch business",
            "{api}/v1/app/gsc/insuranceUnderwriting patch business",
            "{api}/v1/app/gsc/uploadTransferVoucher save voucher",
            "{api}/v1/app/gsc/detail get business",
            "{api}/v1/app/gsc/unassignedOrders page business",
            // contracts and authorisations
            "{api}/v1/app/elec/contract/querySignStatus list people",
            "{api}/v1/app/elec/contract/queryUnSignList list contract",
            "{api}/v1/app/elec/contract/queryUnSignDetails get contract",
            // letters, notices, customers, places
            "{api}/v1/app/appLetter/getDispatchMessageList mypage letter list letterType=dispatchMessage",
            "{api}/v1/app/appLetter/getCarLoanBookList mypage letter list letterType=customerBook",
            "{api}/v1/app/appLetter/updateAppLetter set letter isRead 1",
            "{api}/v1/app/notice/queryNotices list notice",
            "{api}/v1/app/tm/customers mine tmCustomer",
            "{api}/v1/app/tm/details get tmCustomer",
            "{api}/v1/app/tm/signUpdate patch tmCustomer",
            "{api}/v1/app/index/addressAnalysis save address",
            "{api}/v1/app/location/refresh save location",
            "{api}/v1/app/location/queryOnlineSalesman page salesman data online=1",
            "{api}/v1/app/location/queryOfflineSalesman page salesman data online=0",
            "{api}/v1/app/dict/queryNDicts dictobj chinaLife",
            "{api}/v1/app/dict/queryPsbcDicts dictobj psbc",
            "{api}/v1/app/carGps/handle patch gps",
            "{api}/v1/app/carGps/list page gps",
            "{api}/v1/app/virtualLogin save virtualLogin",
    };

    static void register() {
        final Store st = Backend.store;
        Ops.table(BR2, TABLE);

        // China Life (gsc) steps: the materials they post (FileBeanItems with paths) are kept on the
        // business by code (gscFiles); segmentMaterials gives the materials of the business's
        // segment (dicts.gscMaterials) with the paths kept for each code, queryAllMaterials all kept.
        // A step submitted (submit true) needs the files its segment asks for (minCount) and moves the order to
        // the next step, in the order the detail's buttons (Node) name them, and to the next segment
        String[] steps = {"auditApply", "bigDataPreAuditApply", "contractApply", "insuranceCoverage",
                "insuranceUnderwriting", "uploadTransferVoucher"};
        String[] stepNames = {"发起审核", "大数据预审申请", "合同申请", "保险出单", "保险核保", "转账凭证上传"};
        for (int i = 0; i < steps.length; i++) {
            String path = "{api}/v1/app/gsc/" + steps[i];
            Backend.Handler op = tableOp(path);
            int step = i;
            Backend.route(BR2, false, path, r -> {
                JsonObject b = st.find("business", r);
                boolean submit = b != null && "true".equals(r.str("submit"));
                if (submit) needGscFiles(st, b, r);
                Object out = op.handle(r);
                keepGscFiles(st, r);
                if (submit && b.has("button")) {
                    if (!b.has("gscTimes")) b.add("gscTimes", new JsonObject());
                    b.getAsJsonObject("gscTimes").addProperty(steps[step], Store.now());
                    JsonObject button = b.getAsJsonObject("button");
                    button.addProperty(steps[step] + "Enable", false);
                    String next = step + 1 < steps.length ? stepNames[step + 1] : "已完成";
                    if (step + 1 < steps.length) button.addProperty(steps[step + 1] + "Enable", true);
                    b.addProperty("segmentNo", b.get("segmentNo").getAsInt() + 1);
                    b.addProperty("segmentName", next);
                    b.addProperty("currentStep", next);
                    if (b.has("orderData")) b.getAsJsonObject("orderData").addProperty("currentSegments", next);
                }
                return out;
            });
        }
        // a credit report uploaded for a business (lrId): its files (filePaths, joined by ",") are added, as addresses,
        // to the business's paths of that person (typeCredit 1 loaner, 2 spouse, 3 guarantor), which its detail counts
        // and the credit-image screen loads
        Backend.Handler credit = tableOp("{api}/v1/app/mytask/uploadCreditReport");
        Backend.route(BR2, false, "{api}/v1/app/mytask/uploadCreditReport", r -> {
            JsonObject b = st.byId("business", r.str("lrId"));
            String[] fields = {"loanerLetterPath", "coupleLetterPath", "guarantorLetterPath"};
            int type = (int) num(r, "typeCredit");
            if (b == null || type < 1 || type > 3) throw new Backend.Fail("记录不存在");
            String have = Store.s(b, fields[type - 1]), files = addresses(r, r.str("filePaths"));
            b.addProperty(fields[type - 1], have == null || have.isEmpty() ? files : have.replaceAll(",$", "") + "," + files);
            return credit.handle(r);
        });
        // a draft of a business's papers saved (reqId, step): its paper rows of that step take what was posted, no new
        // record; the answer is those rows. Committed after credit, the rows likewise, and the step goes to audit
        // (stepState 2), as the supplement list reads it (queryTaskStepProgress)
        Backend.route(BR2, false, "{api}/v1/app/mytask/taskUploadDraft", r -> Ops.arr(keepDrafts(st, r)));
        Backend.Handler afterCredit = tableOp("{api}/v1/app/mytask/commitInfoAfterCredit");
        Backend.route(BR2, false, "{api}/v1/app/mytask/commitInfoAfterCredit", r -> {
            keepDrafts(st, r);
            JsonObject state = null;
            for (JsonObject t : st.all("taskStep")) {
                if (String.valueOf(r.str("reqId")).equals(Store.s(t, "reqId")) && String.valueOf(r.str("step")).equals(Store.s(t, "step"))) state = t;
            }
            if (state == null) {
                state = new JsonObject();
                state.addProperty("id", st.nextId());
                state.addProperty("reqId", r.str("reqId"));
                state.addProperty("step", (int) num(r, "step"));
                st.all("taskStep").add(state);
            }
            state.addProperty("taskId", r.str("taskId"));
            state.addProperty("stepState", 2);
            return afterCredit.handle(r);
        });
        // a signer's own authentication (the hand-held ID photo and the screen recording, handIcCardImg and authVideo)
        // kept on the signer (signerId, or the one of requestId and userType whose real-person checks ran out, or the
        // business's signer of the two), which goes to review (authStatus 0);
        // the answer is the business's signers. The result query answers the signer as it stands
        Backend.route(BR2, false, "{api}/v1/app/elec/audit/applyAuth", r -> {
            JsonObject p = signer(st, r);
            for (String k : new String[]{"handIcCardImg", "authVideo"}) p.add(k, r.obj().get(k));
            p.addProperty("authStatus", 0);
            p.addProperty("updateTime", Store.now());
            JsonArray out = new JsonArray();
            for (JsonObject x : st.all("people")) if (String.valueOf(Store.s(p, "businessId")).equals(Store.s(x, "businessId"))) out.add(x);
            return out;
        });
        Backend.route(BR2, false, "{api}/v1/app/elec/audit/queryQueryAuthResult", r -> signer(st, r));
        // a business's signers: the people of the posted business (requestId)
        Backend.Handler signStatus = tableOp("{api}/v1/app/elec/contract/querySignStatus");
        Backend.route(BR2, false, "{api}/v1/app/elec/contract/querySignStatus", r -> {
            r.obj().add("businessId", r.obj().remove("requestId"));
            return signStatus.handle(r);
        });
        // a business's progress: its tasks in the order they came, each a step (its segment, who has it and their
        // department, when it was handled, its state and memo); a China Life order's (enterFrom 10002) are its steps
        Backend.route(BR2, false, "{api}/v1/app/business/process", r -> {
            JsonObject b = st.need("business", r).deepCopy();
            b.add("name", b.get("productName"));
            b.add("processList", "10002".equals(r.str("enterFrom")) ? gscSteps(st, b, steps, stepNames) : steps(st, Store.s(b, "id")));
            return b;
        });
        // a rejected business's corrections (adjustList) set its problem rows (by id; a new image of its own a new row):
        // the posted path, had, no longer rejected (enableFlag 1); the business leaves the correction (materAdjustEnable 0)
        Backend.Handler adjust = tableOp("{api}/v1/app/material/adjustMater");
        Backend.route(BR2, false, "{api}/v1/app/material/adjustMater", r -> {
            JsonObject b = st.byId("business", r.str("reqId"));
            if (b == null) throw new Backend.Fail("记录不存在");
            JsonElement list = r.obj().get("adjustList");
            if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject(), row = st.byId("draft", Store.s(a, "id"));
                if (row == null) {
                    row = a.deepCopy();
                    row.addProperty("id", st.nextId());
                    row.addProperty("reqId", Store.s(b, "id"));
                    st.all("draft").add(row);
                }
                if (a.has("path")) row.add("path", a.get("path"));
                if (a.has("imageName")) row.add("imageName", a.get("imageName"));
                row.addProperty("have", 1);
                row.addProperty("enableFlag", 1);
            }
            b.addProperty("materAdjustEnable", 0);
            return adjust.handle(r);
        });
        // a sign's result (kept) moves its business (lrId) on as the detail and my orders read it: the
        // e-stage sign (callbackType 1) ends the wait to sign (eStages 3, 待签约, to 2), the contract
        // signing (callbackType 2) closes it (signContractEnable 0)
        Backend.Handler estage = tableOp("{api}/videoCheck/estageCallback");
        Backend.route(BR2, false, "{api}/videoCheck/estageCallback", r -> {
            Object out = estage.handle(r);
            JsonObject b = st.byId("business", r.str("lrId"));
            if (b != null && "1".equals(r.str("callbackType")) && "3".equals(Store.s(b, "eStages"))) b.addProperty("eStages", 2);
            if (b != null && "2".equals(r.str("callbackType"))) b.addProperty("signContractEnable", 0);
            return out;
        });
        // the China Life figures of the posted amounts: the loan with the fees (financial service, insurance) added
        // (分期本金) is repaid over instalmentPeriodTimes months at the yearly rate (%) in equal monthly payments;
        // price-cost separation against the order's car price (car.pcCarPrice)
        Backend.route(BR2, false, "{api}/v1/app/gsc/financeDataCalculate", r -> {
            JsonObject b = st.need("business", r);
            JsonObject car = b.has("car") ? b.getAsJsonObject("car") : new JsonObject();
            double loan = num(r, "applyLoanAmount"), fees = num(r, "financialServiceFee") + num(r, "insuranceFee");
            double price = Store.s(car, "pcCarPrice") == null ? loan : Double.parseDouble(Store.s(car, "pcCarPrice"));
            int n = (int) num(r, "instalmentPeriodTimes");
            double instalment = loan + fees, total = price + fees, first = total - instalment, rate = num(r, "rate") / 1200;
            double month = n <= 0 ? 0 : rate == 0 ? instalment / n : instalment * rate * Math.pow(1 + rate, n) / (Math.pow(1 + rate, n) - 1);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"applyLoanAmount", "financialServiceFee", "insuranceFee", "rate", "instalmentPeriodTimes"}) o.addProperty(k, r.str(k));
            o.addProperty("surchargeAmount", String.format("%.2f", fees));
            o.addProperty("instalmentAmount", String.format("%.2f", instalment));
            o.addProperty("loanAmount", String.format("%.2f", instalment));
            o.addProperty("overdraftAmount", String.format("%.2f", Math.max(0, instalment - price)));
            o.addProperty("separateTotalAmount", String.format("%.2f", total));
            o.addProperty("separateFirstPayment", String.format("%.2f", first));
            o.addProperty("fstPct", String.format("%.2f", total > 0 ? first * 100 / total : 0));
            o.addProperty("monthPayment", String.format("%.2f", month));
            o.addProperty("totalRepaymentAmount", String.format("%.2f", month * n));
            return o;
        });
        // a task passed, rejected or terminated (a batch names its tasks' taskIds joined by ",") leaves the
        // task list; a pass with approve 0 (the reconsideration's 终止) terminates it. A terminated task ends its
        // business (已终止, orderState 3); a passed reconsideration audit (复议审核) sends its business back to the
        // audit (人工审核, in progress). The answer has no data (the app's callers read none)
        for (String[] a : new String[][]{{"pass", "passed"}, {"reject", "rejected"}, {"terminate", "terminated"}}) {
            Backend.route(BR2, false, "{api}/v1/app/mytask/" + a[0], r -> {
                String status = "pass".equals(a[0]) && "0".equals(r.str("approve")) ? "terminated" : a[1];
                for (String id : String.valueOf(Store.s(r.obj(), "taskId")).split(",")) {
                    JsonObject t = st.byId("task", id.trim());
                    if (t == null) throw new Backend.Fail("记录不存在");
                    t.addProperty("status", status);
                    JsonObject b = st.byId("business", Store.s(t, "lId"));
                    if (b == null) continue;
                    if ("terminated".equals(status)) moveBusiness(b, "已终止", "已终止", "terminated", 3);
                    else if ("passed".equals(status) && "复议审核".equals(Store.s(t, "segmentName"))) moveBusiness(b, "人工审核", "审核中", "audit", 0);
                }
                return null;
            });
        }
        // a business's detail as a task shows it: with the handling fields (taskId, the *Enable flags) of the posted
        // task, or, opened from the change-audit review (flowInstId), the id of that review's task (the audit)
        Backend.route(BR2, false, "{api}/v1/app/mytask/detail", r -> {
            JsonObject b = st.need("business", r).deepCopy();
            JsonObject t = st.byId("task", r.str("taskId"));
            if (t != null) for (String k : t.keySet()) if (k.equals("taskId") || k.endsWith("Enable")) b.add(k, t.get(k));
            for (JsonObject a : st.all("updateAudit")) {
                if (r.str("flowInstId") != null && r.str("flowInstId").equals(Store.s(a, "flowInstId"))) b.addProperty("taskId", Store.s(a, "id"));
            }
            return b;
        });
        // the change-audit review: the pending audits of the posted segment whose loaner's name holds the typed part
        Backend.route(BR2, false, "{api}/v1/app/updateaudit/queryList", r -> {
            JsonElement part = r.obj().remove("loanerName");
            String p = part == null || part.isJsonNull() ? "" : part.getAsString();
            java.util.List<JsonObject> all = st.filter("updateAudit", r, false);
            all.removeIf(a -> !"pending".equals(Store.s(a, "status")) || !String.valueOf(Store.s(a, "loanerName")).contains(p));
            JsonObject o = new JsonObject();
            o.add("list", Ops.arr(st.page(all, r)));
            return o;
        });
        // 视频面签's list: the businesses of the posted videoStatus whose loaner's name holds the posted customerName
        Backend.route(BR2, false, "{api}/v1/app/business/videoList", r -> {
            JsonElement part = r.obj().remove("customerName");
            String p = part == null || part.isJsonNull() ? "" : part.getAsString();
            java.util.List<JsonObject> all = st.filter("business", r, false);
            all.removeIf(b -> !String.valueOf(Store.s(b, "loanerName")).contains(p));
            JsonObject o = new JsonObject();
            o.add("list", Ops.arr(st.page(all, r)));
            o.addProperty("totalNum", all.size());
            o.addProperty("totalPage", st.totalPages(all.size(), r));
            return o;
        });
        // a change audit rejected by its flow instance's id, with the reason
        Backend.route(BR2, false, "{api}/v1/app/updateaudit/reject", r -> {
            for (JsonObject a : st.all("updateAudit")) {
                if (!String.valueOf(r.str("flowInstId")).equals(Store.s(a, "flowInstId"))) continue;
                a.addProperty("status", "rejected");
                a.addProperty("reason", r.str("reason"));
                return Store.s(a, "id");
            }
            throw new Backend.Fail("记录不存在");
        });
        Backend.route(BR2, false, "{api}/v1/app/gsc/queryAllMaterials", r -> gscFiles(st.need("business", r)));
        Backend.route(BR2, false, "{api}/v1/app/gsc/segmentMaterials", r -> {
            JsonObject b = st.need("business", r);
            for (JsonElement e : st.dict("gscMaterials")) {
                JsonObject seg = e.getAsJsonObject();
                if (!String.valueOf(Store.s(seg, "segmentNo")).equals(Store.s(b, "segmentNo"))) continue;
                JsonObject out = seg.deepCopy();
                for (JsonElement g : out.getAsJsonArray("materialGroups")) {
                    for (JsonElement m : g.getAsJsonObject().getAsJsonArray("materials")) {
                        JsonArray paths = new JsonArray();
                        for (JsonElement f : gscFiles(b)) {
                            if (String.valueOf(Store.s(f.getAsJsonObject(), "code")).equals(Store.s(m.getAsJsonObject(), "code"))) {
                                paths = f.getAsJsonObject().getAsJsonArray("paths");
                            }
                        }
                        m.getAsJsonObject().add("paths", paths);
                    }
                }
                return out;
            }
            throw new Backend.Fail("该节点没有需要上传的资料");
        });
        // the areas as a tree (AddressVo: id, name, children), provinces first (parentId "0")
        // the loan flow: a page of businesses and the departments (areas) its filter offers
        // a created business is numbered by its id (lId, businessId), in progress at 资料审核, with its car and contact
        // parts (empty when none was posted) as the detail reads them, the posted car model as its car type (carType,
        // the detail's 新车（…）) and its creator's department (deptId, the loan flow's filter); the answer names it
        // (lrId) and the e-signing stage of its loan channel (eStages)
        for (String path : new String[]{"{api}/v1/app/business/create", "{api}/v1/app/business/create2"}) Backend.route(BR2, false, path, r -> {
            JsonObject b = st.save("business", r);
            b.addProperty("lId", Store.s(b, "id"));
            b.addProperty("businessId", Store.s(b, "id"));
            if (!b.has("carType") && b.has("carModel")) b.add("carType", b.get("carModel"));
            for (JsonObject d : st.all("department")) {
                if (r.user != null && String.valueOf(Store.s(d, "name")).equals(Store.s(r.user, "department"))) b.add("deptId", d.get("id"));
            }
            if (!b.has("orderState")) b.addProperty("orderState", 0);
            if (!b.has("currentStep")) b.addProperty("currentStep", "资料审核");
            for (String part : new String[]{"carVo", "contactsInfo"}) if (!b.has(part) || b.get(part).isJsonNull()) b.add(part, new JsonObject());
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.s(b, "id"));
            o.addProperty("lrId", Store.s(b, "id"));
            for (JsonElement c : st.dict("loanChannel")) {
                if (String.valueOf(Store.s(c.getAsJsonObject(), "value")).equals(Store.s(b, "loanChannel"))) o.add("eStages", c.getAsJsonObject().get("eStages"));
            }
            return o;
        });
        // related persons added to a business (补录关联人): kept, and each also on its business as the detail reads
        // it (the ID photos' upload keys as addresses): the spouse (relation 1, 夫妻) as the couple, anyone else as the
        // guarantor; with a spouse on it the business has one (hasCouple), which 补录关联人 then no longer asks for, and
        // its loaner is married (married 2, 已婚（有配偶）). The answer is the kept record
        Backend.route(BR2, false, "{api}/v1/app/rstage/addRelatedPersons", r -> {
            JsonObject b = st.byId("business", r.str("businessId"));
            if (b == null) throw new Backend.Fail("记录不存在");
            JsonElement persons = r.obj().get("relatedPersons");
            String[][] names = {{"Name", "userName"}, {"CardId", "idCard"}, {"Phone", "mobile"}, {"StartDate", "issueDate"},
                    {"EndDate", "termTo"}, {"IssueDept", "issueAuthority"}, {"Address", "censusPlaceAddress"},
                    {"CardPath1", "idCardFrontImagePath"}, {"CardPath2", "idCardBackImagePath"}, {"Company", "company"},
                    {"CompanyAddress", "companyaddr"}};
            if (persons != null && persons.isJsonArray()) for (JsonElement e : persons.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                boolean spouse = "1".equals(Store.s(p, "userRelationship"));
                String who = spouse ? "couple" : "guarantor";
                for (String[] n : names) {
                    if (!p.has(n[1])) continue;
                    if (n[0].startsWith("CardPath")) b.addProperty(who + n[0], addresses(r, Store.s(p, n[1])));
                    else b.add(who + n[0], p.get(n[1]));
                }
                b.addProperty(who + "Flag", 1);
                // the monthly income: a whole number for the spouse, text for the guarantor (as the detail's fields)
                if (spouse) b.addProperty("coupleIncome", Math.round(num(p, "monthIncomeMoney")));
                else b.addProperty("guarantorIncome", String.valueOf(Math.round(num(p, "monthIncomeMoney"))));
                if (spouse) b.addProperty("hasCouple", true);
                if (spouse) b.addProperty("married", 2);
            }
            return st.save("relatedPerson", r);
        });
        // a reconsideration applied for: kept (by the business's id, as info finds it), and the business goes to
        // a manager's audit (复议审核): a task of theirs, which carries the audit's flag, so the detail opened from
        // that task (mytask/detail with its taskId) offers the audit; the business itself no longer offers the apply
        Backend.route(BR2, false, "{api}/v1/app/reconsideration/apply", r -> {
            JsonObject b = st.byId("business", r.str("requestId"));
            if (b == null) throw new Backend.Fail("记录不存在");
            r.obj().addProperty("id", Store.s(b, "id"));
            JsonObject t = new JsonObject();
            t.addProperty("id", st.nextId());
            t.addProperty("taskId", Store.s(t, "id"));
            for (String f : new String[]{"lId", "businessId", "loanerName", "loanerCardId", "loanAmount", "orderType"}) t.add(f, b.get(f));
            t.addProperty("segmentName", "复议审核");
            t.addProperty("currentStep", "复议审核");
            // the flags a task of this kind has (batch handling, 通过/驳回/终止), as the task list reads them
            for (String f : new String[]{"batchHandle", "passEnable", "rejectEnable", "terminateEnable"}) t.addProperty(f, 1);
            t.addProperty("status", "active");
            for (JsonObject u : st.all("user")) if ("manager".equals(Store.s(u, "role"))) { t.addProperty("ownerId", Store.s(u, "id")); break; }
            t.addProperty("createTime", Store.now());
            t.addProperty("reconsiderationAuditEnable", 1);
            st.all("task").add(0, t);
            b.addProperty("reconsiderationApplyEnable", 0);
            moveBusiness(b, "复议审核", "复议审核", "audit", 0);
            // the uploaded materials (code, path) keep their slot's group and kind, as the approver lists them (have 1)
            JsonObject kept = st.byId("reconsider", Store.s(b, "id"));
            JsonArray posted = r.obj().has("materials") ? r.obj().getAsJsonArray("materials") : new JsonArray();
            for (JsonElement m : posted) {
                JsonObject mo = m.getAsJsonObject();
                if (kept != null) for (JsonElement d : kept.getAsJsonArray("materials")) {
                    if (!String.valueOf(Store.s(d.getAsJsonObject(), "code")).equals(Store.s(mo, "code"))) continue;
                    for (String f : new String[]{"groupName", "name", "isImg", "isMust", "minCount", "maxCount"}) if (!mo.has(f)) mo.add(f, d.getAsJsonObject().get(f));
                }
                mo.addProperty("have", 1);
            }
            return Store.s(st.save("reconsider", r), "id");
        });
        // a real-person check is opened with a verification token the server issues; the record keeps the signer's
        // userType (a key saving leaves out), by which rpCheck counts the signer's failed checks
        Backend.route(BR2, false, "{api}/v1/app/aliyun/rp/getToken", r -> {
            JsonObject rp = st.save("aliRp", r);
            rp.addProperty("userType", r.str("userType"));
            rp.addProperty("token", java.util.UUID.randomUUID().toString().replace("-", ""));
            return rp;
        });
        // the caller's latest check (the record of its last token): status -1 until the check reports
        for (String status : new String[]{"{api}/v1/app/aliyun/rp/getStatus", "{api}/v1/app/aliyun/rp/getStatus2"}) Backend.route(BR2, false, status, r -> {
            for (JsonObject rp : st.all("aliRp")) if (String.valueOf(r.userId()).equals(Store.s(rp, "ownerId"))) return rp;
            throw new Backend.Fail("记录不存在");
        });
        // PSBC: the application (businessId) kept on its order, which leaves the apply step for its detail
        Backend.route(BR2, false, "{api}/v1/app/psbc/commitAudit", r -> {
            JsonObject b = psbcOrder(st, r);
            b.addProperty("status", "audit");
            b.addProperty("commitAuditEnabled", false);
            return Store.s(b, "id");
        });
        // PSBC derating: the lowered amounts kept on the order, which leaves the derating step; the answer is the
        // link that opens the customer's payment authorisation for that order
        Backend.route(BR2, false, "{api}/v1/app/psbc/apply", r -> {
            JsonObject b = psbcOrder(st, r);
            b.addProperty("applyEnabled", false);
            JsonObject o = new JsonObject();
            o.add("businessId", b.get("businessId"));
            o.addProperty("alipayWakeupUrl", "alipays://platformapi/startapp?businessId=" + Store.s(b, "id"));
            return o;
        });
        // PSBC payment authorisation: the link is a page of the order's authorisation (its customer and loan) that
        // this server makes and serves
        Backend.route(BR2, false, "{api}/v1/app/psbc/getAlipayUrl", r -> {
            JsonObject b = st.byId("business", r.str("businessId"));
            if (b == null) throw new Backend.Fail("记录不存在");
            String id = Store.s(b, "id");
            String html = "<html><head><meta charset=\"utf-8\"><title>支付宝授权</title></head><body><h3>邮储银行车贷 支付宝授权</h3>"
                    + "<p>订单号：" + StaffRoutes.esc(id) + "</p><p>客户：" + StaffRoutes.esc(String.valueOf(Store.s(b, "custName")))
                    + "</p><p>贷款金额：" + StaffRoutes.esc(String.valueOf(Store.s(b, "loanAmount"))) + "元</p></body></html>";
            JsonObject o = new JsonObject();
            o.add("businessId", b.get("businessId"));
            o.addProperty("alipayWakeupUrl", st.putFile(r.base, "alipay-" + id + ".html", "text/html;charset=UTF-8",
                    html.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            return o;
        });
        // PSBC price-cost separation: the fees (GPS and platform service, insurance) are added to the loan
        Backend.route(BR2, false, "{api}/v1/app/psbc/priceCostSeparationCalcV2", r -> {
            double loan = num(r, "loanAmount"), price = num(r, "proPurAmt"), fees = num(r, "financialServiceFee") + num(r, "insuranceFee");
            double total = (price > 0 ? price : loan) + fees, instalment = loan + fees;
            int fst = total > 0 ? (int) Math.round((total - instalment) * 100 / total) : 0;
            JsonObject o = new JsonObject();
            o.addProperty("carApplyAmt", loan);
            o.addProperty("surchargeAmount", fees);
            o.addProperty("instalmentAmount", instalment);
            o.addProperty("separateTotalAmount", total);
            o.addProperty("separateFirstPayment", total - instalment);
            o.addProperty("overdraftAmount", Math.max(0, instalment - (price > 0 ? price : loan)));
            o.addProperty("fstPct", fst);
            o.addProperty("loanRatio", 100 - fst);
            o.addProperty("gpsFee", num(r, "financialServiceFee"));
            o.addProperty("carDecoraFee", 0);
            return o;
        });
        // the payee accounts of the business the posted id names
        for (String path : new String[]{"{api}/v1/app/webank/getPayeeAccount", "{api}/v1/app/psbc/getPayeeAccount"}) {
            Backend.route(BR2, false, path, r -> {
                if (r.obj().has("id")) r.obj().add("businessId", r.obj().remove("id"));
                return Ops.counted(st, st.filter("payee", r, false), r);
            });
        }
        // a signer's contracts to sign: the business's (requestId) of the signer's userType (one of no userType is everyone's)
        Backend.route(BR2, false, "{api}/v1/app/elec/contract/queryUnSignList", r -> Ops.counted(st, signersContracts(st, r), r));
        // the signed contracts of a business (signStatus 1)
        Backend.route(BR2, false, "{api}/v1/app/elec/contract/querySignedList", r -> {
            java.util.List<JsonObject> signed = st.filter("contract", r, false);
            signed.removeIf(c -> !"1".equals(Store.s(c, "signStatus")));
            return Ops.counted(st, signed, r);
        });
        // my orders: the posted orderState (-1 all, 0 in progress, 1 finished, 3 terminated) filters by the stored one
        // (ermlist: the caller's businesses whose mortgage papers are overdue, kind erm, with no reason given yet)
        Backend.route(BR2, false, "{api}/v1/app/business/myList", r -> {
            if ("-1".equals(r.str("orderState"))) r.obj().remove("orderState");
            JsonObject o = Ops.page(st, "business", r, true, "list", null);
            JsonArray erm = new JsonArray();
            for (JsonObject e : st.all("erm")) {
                if (String.valueOf(r.userId()).equals(Store.s(e, "ownerId")) && Store.s(e, "noCertifyReason") == null) erm.add(e);
            }
            o.add("ermlist", erm);
            return o;
        });
        // 回押资料: the overdue-papers record of the business posted under "data"
        Backend.route(BR2, false, "{api}/v1/app/business/queryMsgInfo", r -> erm(st, r.str("data")));
        // the reason given for it is kept on the record; the business's letters about it (msgType 6) read 已回复
        Backend.route(BR2, false, "{api}/v1/app/business/updateCertifyReason", r -> {
            JsonObject e = erm(st, r.str("loanRequestId"));
            e.addProperty("noCertifyReason", r.str("noCertifyReason"));
            e.addProperty("updateTime", Store.now());
            for (JsonObject l : st.all("letter")) {
                if ("6".equals(Store.s(l, "msgType")) && Store.s(e, "loanRequestId").equals(Store.s(l, "businessId"))) l.addProperty("isRead", 1);
            }
            return Store.s(e, "id");
        });
        Backend.route(BR2, false, "{api}/v1/app/business/processes/running", r -> {
            // the filter's names for the stored fields (runStatus 0 running, 1 complete: the orderState)
            String[][] names = {{"customerName", "loanerName"}, {"credential", "loanerCardId"}, {"reqId", "businessId"}, {"runStatus", "orderState"}};
            for (String[] n : names) if (r.obj().has(n[0])) r.obj().add(n[1], r.obj().remove(n[0]));
            JsonObject o = Ops.page(st, "business", r, false, "list", null);
            JsonArray areas = new JsonArray();
            for (JsonObject d : st.all("department")) {
                JsonObject a = new JsonObject();
                a.addProperty("id", Store.s(d, "id"));
                a.add("name", d.get("name"));
                areas.add(a);
            }
            o.add("areas", areas);
            return o;
        });
        Backend.route(BR2, false, "{api}/v1/app/index/queryAreaTrees", r -> areaTree(st, "0"));
        // the provinces with their cities (CitysVo: integer ids), from the areas
        Backend.route(BR2, false, "{api}/v1/app/car/getCitys", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : areaTree(st, "0")) {
                JsonObject vo = new JsonObject();
                vo.addProperty("id", p.getAsJsonObject().get("id").getAsInt());
                vo.add("name", p.getAsJsonObject().get("name"));
                JsonArray citys = new JsonArray();
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("children")) {
                    JsonObject city = new JsonObject();
                    city.addProperty("id", c.getAsJsonObject().get("id").getAsInt());
                    city.add("name", c.getAsJsonObject().get("name"));
                    citys.add(city);
                }
                vo.add("citys", citys);
                out.add(vo);
            }
            return out;
        });
        Backend.route(BR2, false, "{api}/v1/app/user/getUserPreference", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", 0);
            o.addProperty("name", Store.s(st.role(r.user), "name"));
            o.add("children", menus(st, r.user));
            return o;
        });
        Backend.route(BR2, false, "{api}/v1/app/user/saveUserPreference", r -> {
            JsonElement list = r.obj().get("menuVoList");
            if (list == null || !list.isJsonArray()) throw new Backend.Fail("缺少菜单");
            JsonArray allowed = st.role(r.user).has("menus") ? st.role(r.user).getAsJsonArray("menus") : new JsonArray();
            JsonObject pref = new JsonObject();
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                // the view model carries menuId; only the role's own menus are kept
                String id = Store.s(m, "menuId") != null ? Store.s(m, "menuId") : Store.s(m, "id");
                for (JsonElement a : allowed) {
                    if (Store.s(a.getAsJsonObject(), "id").equals(id)) {
                        pref.addProperty(id, Store.s(m, "selected") == null ? "0" : Store.s(m, "selected"));
                    }
                }
            }
            st.all("preference").removeIf(p -> r.userId().equals(Store.s(p, "id")));
            JsonObject p = new JsonObject();
            p.addProperty("id", r.userId());
            p.add("selected", pref);
            p.addProperty("updateTime", Store.now());
            st.all("preference").add(p);
            return r.userId();
        });
        // passUpdateAudit posts the ids of the change audits' flow instances; those audits are passed
        Backend.route(BR2, false, "{api}/v1/app/updateaudit/pass", r -> { int n = 0; for (JsonElement id : r.obj().getAsJsonArray("flowInstIds")) for (JsonObject a : st.all("updateAudit")) if (id.getAsString().equals(Store.s(a, "flowInstId"))) { a.addProperty("status", "passed"); n++; } return n; });
        // the department tree of the overdue screens (Node: integer id, isDept, level, children); users
        // sit under their department (user field "department" = its name) unless onlyDept is posted
        Backend.route(BR2, false, "{api}/v1/app/overdue/department", r -> {
            boolean onlyDept = "true".equals(r.str("onlyDept"));
            return nodes(st, 0, 0, onlyDept);
        });
        // a valuation: the posted car is stored; the answer names its channel and quotes the chosen model (carVo's
        // autohomeid for 第一车网 as price, autohomeidCar300 for 车300 as priceCar300, in yuan) by its new price
        Backend.route(BR2, false, "{api}/v1/app/carPrice/getCarPrice", r -> {
            JsonObject e = st.save("evaluation", r);
            if (e.has("carVo")) {
                JsonObject car = e.getAsJsonObject("carVo");
                e.add("valuationChannel", car.get("valuationChannel"));
                e.addProperty("price", quote(st, Store.s(car, "autohomeid"), car));
                e.addProperty("priceCar300", quote(st, Store.s(car, "autohomeidCar300"), car));
            }
            return e;
        });
        // the salesman map's search: the salesmen whose name holds the posted part of a name
        Backend.route(BR2, false, "{api}/v1/app/location/search", r -> {
            String part = r.str("name");
            JsonArray out = new JsonArray();
            for (JsonObject m : st.all("salesman")) {
                if (part == null || String.valueOf(Store.s(m, "name")).contains(part)) out.add(m);
            }
            return out;
        });
        // the salesman map's markers: the salesmen's last positions
        Backend.route(BR2, false, "{api}/v1/app/location/queryLocations", r -> Ops.arr(st.all("salesman")));
        // the department tree of the salesman map (Department: deptId, deptName, userCount, children)
        Backend.route(BR2, false, "{api}/v1/app/location/queryDeptTrees", r -> {
            JsonObject o = new JsonObject();
            o.add("deptVos", depts(st, 0));
            return o;
        });
        Backend.route(BR2, false, "{api}/v1/app/business/getSysValues", r -> {
            // the values of the keys, joined by "," in the order asked (as the callers split them)
            String keys = r.str("sysKey");
            if (keys == null) throw new Backend.Fail("缺少sysKey");
            java.util.List<String> values = new java.util.ArrayList<>();
            for (String k : keys.split(",")) values.add(Store.s(StaffRoutes.sysValue(st, k.trim()), "sysValue"));
            JsonObject out = new JsonObject();
            out.addProperty("sysKey", keys);
            out.addProperty("sysValue", String.join(",", values));
            return out;
        });
        Backend.route(BR2, false, "{api}/v1/app/user/isOCR", r -> {
            JsonObject o = new JsonObject();
            String url = Store.s(r.user, "credentialFrontImgUrl");
            o.addProperty("isOCR", url != null && !url.isEmpty() ? 1 : 0);
            o.addProperty("credentialFrontImgUrl", url);
            // the least face similarity the caller's check against the ID photo accepts
            o.add("sysValue", st.seed.getAsJsonObject("sysValues").get("VIDEO_SCORE_THRESHOLD"));
            o.add("status", r.obj().get("status"));
            return o;
        });
        Backend.route(BR2, false, "{api}/v1/app/user/saveOCRInfo", r -> {
            for (String k : r.obj().keySet()) {
                if (k.startsWith("credential") || k.equals("idCard") || k.equals("realName")) r.user.add(k, r.obj().get(k));
            }
            r.user.addProperty("credentialStatus", 1);
            return 1;
        });
        Backend.route(BR2, false, "{api}/v1/app/index/querySecurityStatus", r -> security(r.user));
        Backend.route(BR2, false, "{api}/v1/app/index/queryOrderSecurityStatus", r -> security(r.user));
        Backend.route(BR2, false, "{api}/v1/app/user/sendUserBanCaptcha", r -> captcha(st, r, "ban"));
        Backend.route(BR2, false, "{api}/v1/app/user/userBanCaptchaConfirm", r -> {
            checkCaptcha(st, r, "ban");
            r.user.addProperty("banSign", 1);
            // the signed agreement's page (a plain page of the seed files), kept as the user's banSignUrl
            r.user.addProperty("banSignUrl", r.base + "seed/ban-sign.png");
            return Store.s(r.user, "banSignUrl");
        });
        Backend.route(BR2, false, "{api}/v1/app/cfca/sendCaptcha", r -> captcha(st, r, "cfca"));
        Backend.route(BR2, false, "{api}/v1/app/cfca/verifyCaptcha", r -> {
            checkCaptcha(st, r, "cfca");
            return r.userId();
        });
        // the customer's credit authorisation letter: a page with the customer's name, ID card number and phone and
        // the hand signature the app uploaded (pic), kept (letterAuth) and answered as its address
        Backend.route(BR2, false, "{api}/v1/app/cfca/synthesizeCreditAuthorizingLetter", r -> {
            String name = r.str("customerName"), card = r.str("idCard"), mobile = r.str("customerMobile"), pic = r.str("pic");
            if (card == null || card.isEmpty() || name == null || mobile == null) throw new Backend.Fail("客户信息不全");
            String key = pic == null ? "" : pic.replaceFirst("^[a-z]+://[^/]+/", "");
            if (key.isEmpty() || Backend.stored("/" + key) == null) throw new Backend.Fail("签名图片不存在");
            JsonObject letter = st.save("letterAuth", r);
            String html = "<html><head><meta charset=\"utf-8\"><title>个人信用报告查询授权书</title></head><body>"
                    + "<h3>个人信用报告查询授权书</h3><p>本人" + StaffRoutes.esc(name) + "（身份证号码：" + StaffRoutes.esc(card) + "，手机号码：" + StaffRoutes.esc(mobile)
                    + "）授权查询本人的个人信用报告。</p><p>授权人签名：<img src=\"" + StaffRoutes.esc(r.base + key) + "\"></p><p>" + Store.now() + "</p></body></html>";
            String url = st.putFile(r.base, "credit-letter-" + Store.s(letter, "id") + ".html", "text/html;charset=UTF-8",
                    html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            letter.addProperty("url", url);
            return url;
        });
        // the RTC face-sign queue: one entry per business under its lrId, as cancelQueue and QueueSocket find it
        Backend.route(BR2, false, "{api}/qiniu/startQueue", r -> {
            r.obj().addProperty("id", r.str("lrId"));
            return st.save("videoQueue", r);
        });
        Backend.route(BR2, false, "{api}/v1/app/business/queryVideoQueueWaitNum", r -> st.all("videoQueue").size());
        Backend.route(BR2, false, "{api}/v1/app/videoFace/faceValid", r -> !st.filter("faceLog", r, false).isEmpty());
        Backend.route(BR2, false, "{api}/v1/app/mytask/qRCodeSign", r -> r.base + "sign/" + Store.s(st.save("qrSign", r), "id"));
        Backend.route(BR2, false, "{api}/v1/app/elec/contract/sign", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : signersContracts(st, r)) {
                c.addProperty("signStatus", 1);
                c.addProperty("signTime", Store.now());
                out.add(c);
            }
            JsonObject signer = st.byId("people", r.str("signerId")); // the signer's row reads 已签约
            if (signer != null) signer.addProperty("status", 1);
            return out;
        });
        // 资料反馈: the caller's material-feedback letters, of the days from startDate to endDate (yyyy-MM-dd, on dataDate) when posted
        Backend.route(BR2, false, "{api}/v1/app/appLetter/getAppLetterList", r -> {
            String from = r.str("startDate"), to = r.str("endDate");
            r.obj().remove("startDate");
            r.obj().remove("endDate");
            java.util.List<JsonObject> all = st.filter("letter", r, true);
            all.removeIf(l -> !"materialFeedback".equals(Store.s(l, "letterType"))
                    || from != null && String.valueOf(Store.s(l, "dataDate")).compareTo(from) < 0
                    || to != null && String.valueOf(Store.s(l, "dataDate")).compareTo(to) > 0);
            JsonObject o = new JsonObject();
            o.add("list", Ops.arr(st.page(all, r)));
            o.addProperty("totalNum", all.size());
            o.addProperty("totalPage", st.totalPages(all.size(), r));
            return o;
        });
        Backend.route(BR2, false, "{api}/v1/app/appLetter/getWebLetterStatistics", r -> {
            // per category of the caller's letters (its letterType): the unread ones and the latest
            JsonObject o = new JsonObject();
            int unread = 0;
            for (String type : new String[] {"customerBook", "materialFeedback", "dispatchMessage"}) {
                JsonObject group = new JsonObject(), latest = null;
                int n = 0;
                for (JsonObject l : st.filter("letter", r, true)) {
                    if (!type.equals(Store.s(l, "letterType"))) continue;
                    if (!"1".equals(Store.s(l, "isRead"))) n++;
                    if (latest == null || String.valueOf(Store.s(l, "dataDate")).compareTo(String.valueOf(Store.s(latest, "dataDate"))) > 0) latest = l;
                }
                group.add("latestLetter", latest);
                group.addProperty("unreadCount", n);
                o.add(type, group);
                unread += n;
            }
            o.addProperty("unreadCount", unread);
            return o;
        });
        Backend.route(BR2, false, "{api}/v1/app/notice/popCount", r -> {
            JsonElement ids = r.obj().get("noticeIds");
            int n = 0;
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject notice = st.byId("notice", id.getAsString());
                    if (notice != null) {
                        notice.addProperty("popCount", notice.has("popCount") ? notice.get("popCount").getAsInt() + 1 : 1);
                        n++;
                    }
                }
            }
            return n;
        });
        Backend.route(BR2, false, "{api}/v1/app/tm/queryTotal", r -> {
            int n = 0;
            for (JsonObject m : st.filter("message", r, true)) if (!"1".equals(Store.s(m, "readStatus"))) n++;
            return n;
        });
        // the model of the posted VIN (args), under the names the app reads (VinVo: carModel, its id in each channel)
        Backend.route(BR2, false, "{api}/v1/app/car/jiShuCarPriceEva", r -> {
            for (JsonElement h : st.dict("vin")) {
                JsonObject hit = h.getAsJsonObject();
                if (!String.valueOf(r.str("args")).equalsIgnoreCase(Store.s(hit, "vin"))) continue;
                JsonObject eva = hit.deepCopy();
                eva.add("carModel", hit.get("car_detail_name"));
                eva.add("autohomeid", hit.get("car_detail_id"));
                eva.add("autohomeidCar300", hit.get("car_detail_id"));
                return eva;
            }
            throw new Backend.Fail("未查到该车架号的车型");
        });
        Backend.Handler materials = r -> {
            JsonObject out = new JsonObject();
            for (JsonObject m : st.filter("material", r, false)) {
                out.add(Store.s(m, "code") != null ? Store.s(m, "code") : Store.s(m, "id"), m);
            }
            return out;
        };
        Backend.route(BR2, false, "{api}/v1/app/psbc/queryAllMeterials", materials);
        Backend.route(BR2, false, "{api}/v1/app/psbc/queryUploadMeterials", materials);
        Backend.route(BR2, false, "{api}/v1/app/carGps/popup", r -> {
            for (JsonObject g : st.filter("gps", r, true)) if (!"1".equals(Store.s(g, "handleStatus"))) return true;
            return false;
        });
    }

    /** The overdue mortgage-papers record (kind erm) of a business. */
    private static JsonObject erm(Store st, String businessId) {
        for (JsonObject e : st.all("erm")) if (Store.s(e, "loanRequestId").equals(businessId)) return e;
        throw new Backend.Fail("记录不存在");
    }

    /** A model's used price in yuan: its new price (detail car_detail_price) less 10% a year since registration
     *  (regdate, yyyy-MM…) and 2% per 10,000 km (km), at least a tenth of it; 0 with no such model. */
    private static double quote(Store st, String detailId, JsonObject car) {
        for (JsonElement e : st.dict("detail")) {
            JsonObject d = e.getAsJsonObject();
            if (detailId == null || !detailId.equals(Store.s(d, "car_detail_id"))) continue;
            String reg = Store.s(car, "regdate"), km = Store.s(car, "km");
            double years = 0;
            if (reg != null && reg.matches("\\d{4}-\\d{2}.*")) {
                java.time.LocalDate now = java.time.LocalDate.now();
                years = (now.getYear() - Integer.parseInt(reg.substring(0, 4)) + (now.getMonthValue() - Integer.parseInt(reg.substring(5, 7))) / 12.0);
            }
            double wear = 0.1 * Math.max(0, years) + 0.02 * (km == null || km.isEmpty() ? 0 : Double.parseDouble(km));
            return Math.round(d.get("car_detail_price").getAsDouble() * Math.max(0.1, 1 - wear));
        }
        return 0;
    }

    /** The PSBC order a posted form names (businessId), the form's fields kept on it. */
    private static JsonObject psbcOrder(Store st, Backend.Req r) {
        JsonObject b = st.byId("business", Store.s(r.obj(), "businessId"));
        if (b == null) throw new Backend.Fail("记录不存在");
        for (String k : r.obj().keySet()) if (!Store.META.contains(k) && !k.equals("id") && !k.equals("ownerId")) b.add(k, r.obj().get(k));
        b.addProperty("updateTime", Store.now());
        return b;
    }

    /** Upload keys joined by "," (image/x.jpg, the OSS stand-in's object keys) as addresses the app loads, as the seeded
     *  paths are: this server's address in front of each key that is not one already. */
    private static String addresses(Backend.Req r, String keys) {
        if (keys == null) return null;
        java.util.List<String> out = new java.util.ArrayList<>();
        for (String k : keys.split(",")) out.add(k.isEmpty() || k.matches("[a-z]+://.*") ? k : r.base + k.replaceFirst("^/+", ""));
        return String.join(",", out);
    }

    private static double num(JsonObject o, String k) {
        JsonElement v = o.get(k);
        return v == null || !v.isJsonPrimitive() || v.getAsString().isEmpty() ? 0 : v.getAsDouble();
    }

    private static double num(Backend.Req r, String k) {
        String v = r.str(k);
        return v == null || v.isEmpty() || v.equals("null") ? 0 : Double.parseDouble(v);
    }

    /** A business moved to a step: its step (my orders' row, the detail), state name and state, and orderState (my orders' filter). */
    private static void moveBusiness(JsonObject b, String step, String statusName, String status, int orderState) {
        b.addProperty("currentStep", step);
        b.addProperty("segmentName", step);
        b.addProperty("statusName", statusName);
        b.addProperty("status", status);
        b.addProperty("orderState", orderState);
    }

    private static JsonArray areaTree(Store st, String parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.dict("area")) {
            JsonObject a = e.getAsJsonObject();
            if (!parent.equals(Store.s(a, "parentId"))) continue;
            JsonObject n = new JsonObject();
            n.add("id", a.get("code"));
            n.add("name", a.get("name"));
            n.add("children", areaTree(st, Store.s(a, "code")));
            out.add(n);
        }
        return out;
    }

    private static Backend.Handler tableOp(String path) {
        for (String line : TABLE) {
            String[] w = line.trim().split("\\s+");
            if (w[0].equals(path)) return Ops.of(w);
        }
        throw new IllegalArgumentException("no table line for " + path);
    }

    private static JsonArray gscFiles(JsonObject business) {
        JsonElement f = business.get("gscFiles");
        return f != null && f.isJsonArray() ? f.getAsJsonArray() : new JsonArray();
    }

    /** Refuses a step whose segment's materials (dicts.gscMaterials) lack their least count of files, posted or kept. */
    private static void needGscFiles(Store st, JsonObject b, Backend.Req r) {
        JsonArray files = gscFiles(b).deepCopy();
        JsonElement posted = r.obj().get("materials");
        if (posted != null && posted.isJsonArray()) files.addAll(posted.getAsJsonArray());
        for (JsonElement e : st.dict("gscMaterials")) {
            if (!String.valueOf(Store.s(e.getAsJsonObject(), "segmentNo")).equals(Store.s(b, "segmentNo"))) continue;
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("materialGroups")) {
                for (JsonElement m : g.getAsJsonObject().getAsJsonArray("materials")) {
                    String code = Store.s(m.getAsJsonObject(), "code");
                    int have = 0;
                    for (JsonElement f : files) {
                        JsonElement paths = f.getAsJsonObject().get("paths");
                        if (String.valueOf(code).equals(Store.s(f.getAsJsonObject(), "code")) && paths != null && paths.isJsonArray()) have = Math.max(have, paths.getAsJsonArray().size());
                    }
                    if (have < m.getAsJsonObject().get("minCount").getAsInt()) throw new Backend.Fail("请上传" + Store.s(m.getAsJsonObject(), "codeName"));
                }
            }
        }
    }

    /** The paper rows (drafts) of the posted business and step, set as posted: an image row per posted image of its code
     *  (imageList: code, path, imageName; none of a code: its row emptied), paper and video rows ticked as listed
     *  (paperList, videoList). */
    private static java.util.List<JsonObject> keepDrafts(Store st, Backend.Req r) {
        JsonObject q = r.obj();
        java.util.List<JsonObject> rows = st.all("draft"), mine = new java.util.ArrayList<>();
        for (JsonObject d : rows) {
            if (String.valueOf(r.str("reqId")).equals(Store.s(d, "reqId")) && String.valueOf(r.str("step")).equals(Store.s(d, "step"))) mine.add(d);
        }
        java.util.Set<String> ticked = new java.util.HashSet<>();
        for (String list : new String[]{"paperList", "videoList"}) {
            if (q.has(list) && q.get(list).isJsonArray()) for (JsonElement c : q.getAsJsonArray(list)) ticked.add(c.getAsString());
        }
        JsonArray images = q.has("imageList") && q.get("imageList").isJsonArray() ? q.getAsJsonArray("imageList") : new JsonArray();
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        java.util.Set<String> done = new java.util.HashSet<>();
        for (JsonObject d : mine) {
            String code = Store.s(d, "code");
            if (!"1".equals(Store.s(d, "isImg"))) {
                d.addProperty("have", ticked.contains(code) ? 1 : 0);
                out.add(d);
                continue;
            }
            if (!q.has("imageList")) { // a form without images leaves them
                out.add(d);
                continue;
            }
            if (!done.add(code)) { // a later row of a code is made again from the posted images below
                rows.remove(d);
                continue;
            }
            int at = rows.indexOf(d), n = 0;
            for (JsonElement e : images) {
                JsonObject img = e.getAsJsonObject();
                if (!String.valueOf(code).equals(Store.s(img, "code"))) continue;
                JsonObject row = n == 0 ? d : d.deepCopy();
                if (n > 0) {
                    row.addProperty("id", st.nextId());
                    rows.add(at + n, row);
                }
                row.add("path", img.get("path"));
                if (img.has("imageName")) row.add("imageName", img.get("imageName"));
                row.addProperty("have", 1);
                out.add(row);
                n++;
            }
            if (n == 0) {
                d.addProperty("path", "");
                d.addProperty("have", 0);
                out.add(d);
            }
        }
        return out;
    }

    /**
     * The signer a request names: signerId, else the one whose real-person checks of the business (requestId) and
     * userType ran out (status 6, the latest), else the business's signer of the posted userType.
     */
    private static JsonObject signer(Store st, Backend.Req r) {
        JsonObject p = st.byId("people", r.str("signerId"));
        String ranOut = null;
        for (JsonObject rp : st.all("aliRp")) {
            if ("6".equals(Store.s(rp, "status")) && String.valueOf(r.str("requestId")).equals(Store.s(rp, "requestId"))
                    && String.valueOf(r.str("userType")).equals(Store.s(rp, "userType"))) ranOut = Store.s(rp, "signerId");
        }
        if (p == null && ranOut != null) p = st.byId("people", ranOut);
        if (p == null) for (JsonObject x : st.all("people")) {
            if (String.valueOf(r.str("requestId")).equals(Store.s(x, "businessId")) && String.valueOf(r.str("userType")).equals(Store.s(x, "userType"))) p = x;
        }
        if (p == null) throw new Backend.Fail("记录不存在");
        return p;
    }

    /** A business's steps (ProcessDetailResultVo): its tasks by creation time. */
    static JsonArray steps(Store st, String business) {
        java.util.List<JsonObject> tasks = new java.util.ArrayList<>();
        for (JsonObject t : st.all("task")) if (String.valueOf(business).equals(Store.s(t, "lId"))) tasks.add(t);
        tasks.sort(java.util.Comparator.comparing(t -> String.valueOf(Store.s(t, "createTime"))));
        java.util.Map<String, String> states = new java.util.HashMap<>();
        states.put("active", "办理中");
        states.put("passed", "通过");
        states.put("rejected", "驳回");
        states.put("terminated", "终止");
        JsonArray out = new JsonArray();
        for (JsonObject t : tasks) {
            JsonObject step = new JsonObject(), owner = st.byId("user", Store.s(t, "ownerId"));
            step.add("processName", t.get("segmentName"));
            if (owner != null) {
                step.add("handleName", owner.get("name"));
                step.add("departmentName", owner.get("department"));
            }
            if (!"active".equals(Store.s(t, "status"))) step.add("handleTime", t.get("updateTime"));
            step.addProperty("status", states.getOrDefault(Store.s(t, "status"), Store.s(t, "status")));
            step.add("remark", t.get("memo"));
            out.add(step);
        }
        return out;
    }

    /** The posted business's contracts (requestId) for the posted signer's userType: those of that userType or of none. */
    static java.util.List<JsonObject> signersContracts(Store st, Backend.Req r) {
        java.util.List<JsonObject> out = st.filter("contract", r, false);
        String type = r.str("userType");
        if (type != null) out.removeIf(c -> c.has("userType") && Double.parseDouble(Store.s(c, "userType")) != Double.parseDouble(type));
        return out;
    }

    /** A China Life order's steps so far, in the detail's order: those before its segment (segmentNo) 通过 when they were
     *  submitted (gscTimes), its segment 办理中; the order's owner handles them. */
    static JsonArray gscSteps(Store st, JsonObject b, String[] steps, String[] names) {
        JsonObject owner = st.byId("user", Store.s(b, "ownerId")), times = b.getAsJsonObject("gscTimes");
        int at = b.has("segmentNo") ? b.get("segmentNo").getAsInt() : 1;
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(at, steps.length); i++) {
            JsonObject step = new JsonObject();
            step.addProperty("processName", names[i]);
            if (owner != null) {
                step.add("handleName", owner.get("name"));
                step.add("departmentName", owner.get("department"));
            }
            if (i < at - 1 && times != null) step.add("handleTime", times.get(steps[i]));
            step.addProperty("status", i < at - 1 ? "通过" : "办理中");
            out.add(step);
        }
        return out;
    }

    /** The page of a business's first-audit opinion (初审意见): the customer and loan, and its steps handled so far. */
    static String creditReportPage(Store st, String id) {
        JsonObject b = st.byId("business", id);
        if (b == null) return null;
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>初审意见</title></head><body><h3>初审意见</h3>");
        html.append("<p>客户：").append(StaffRoutes.esc(String.valueOf(Store.s(b, "loanerName")))).append("</p><p>身份证号：")
                .append(StaffRoutes.esc(String.valueOf(Store.s(b, "loanerCardId")))).append("</p><p>贷款金额：")
                .append(StaffRoutes.esc(String.valueOf(Store.s(b, "loanAmount")))).append("元</p>");
        int n = 0;
        for (JsonElement e : steps(st, id)) {
            JsonObject step = e.getAsJsonObject();
            if ("办理中".equals(Store.s(step, "status"))) continue;
            n++;
            html.append("<p>").append(StaffRoutes.esc(String.valueOf(Store.s(step, "processName")))).append("：")
                    .append(StaffRoutes.esc(String.valueOf(Store.s(step, "status")))).append("（")
                    .append(StaffRoutes.esc(String.valueOf(Store.s(step, "handleName")))).append(" ")
                    .append(StaffRoutes.esc(String.valueOf(Store.s(step, "handleTime")))).append("）")
                    .append(Store.s(step, "remark") == null ? "" : StaffRoutes.esc(Store.s(step, "remark"))).append("</p>");
        }
        if (n == 0) html.append("<p>暂无初审意见</p>");
        return html.append("</body></html>").toString();
    }

    /** The posted materials, kept on the posted business by code (a later post of a code replaces it). */
    private static void keepGscFiles(Store st, Backend.Req r) {
        JsonObject b = st.find("business", r);
        JsonElement posted = r.obj().get("materials");
        if (b == null || posted == null || !posted.isJsonArray()) return;
        JsonArray files = gscFiles(b);
        for (JsonElement m : posted.getAsJsonArray()) {
            String code = Store.s(m.getAsJsonObject(), "code");
            for (int i = files.size() - 1; i >= 0; i--) {
                if (String.valueOf(code).equals(Store.s(files.get(i).getAsJsonObject(), "code"))) files.remove(i);
            }
            files.add(m);
        }
        b.add("gscFiles", files);
    }

    /** The role's menus, each marked selected as the user last saved them (the role's default otherwise). */
    static JsonArray menus(Store st, JsonObject user) {
        JsonObject role = st.role(user);
        JsonArray out = new JsonArray();
        if (!role.has("menus")) return out;
        JsonObject pref = st.byId("preference", Store.s(user, "id"));
        // in the order the user saved them (the role's menus not saved, after)
        java.util.List<String> saved = pref == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(pref.getAsJsonObject("selected").keySet());
        java.util.List<JsonElement> menus = new java.util.ArrayList<>();
        role.getAsJsonArray("menus").forEach(menus::add);
        menus.sort(java.util.Comparator.comparingInt(e -> saved.contains(Store.s(e.getAsJsonObject(), "id")) ? saved.indexOf(Store.s(e.getAsJsonObject(), "id")) : saved.size()));
        for (JsonElement e : menus) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (pref != null && pref.getAsJsonObject("selected").has(Store.s(m, "id"))) {
                m.addProperty("selected", pref.getAsJsonObject("selected").get(Store.s(m, "id")).getAsInt());
            }
            out.add(m);
        }
        return out;
    }

    private static JsonObject security(JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("securityStatus", user.get("securityStatus"));
        o.add("credentialStatus", user.get("credentialStatus"));
        o.add("banSign", user.get("banSign"));
        o.add("status", user.get("securityStatus"));
        return o;
    }

    private static String captcha(Store st, Backend.Req r, String purpose) {
        return keepCode(st, purpose + ":" + r.userId());
    }

    /** A new six-digit code kept under this id (until checked), in place of the one before. */
    static String keepCode(Store st, String id) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        st.all("captcha").removeIf(x -> id.equals(Store.s(x, "id")));
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("code", code);
        st.all("captcha").add(c);
        return code;
    }

    private static void checkCaptcha(Store st, Backend.Req r, String purpose) {
        JsonObject c = st.byId("captcha", purpose + ":" + r.userId());
        String given = r.str("captcha", "code", "smsCode", "verifyCode");
        if (c == null || !Store.s(c, "code").equals(given)) throw new Backend.Fail("验证码错误");
        st.all("captcha").remove(c);
    }

    private static JsonArray nodes(Store st, int parent, int level, boolean onlyDept) {
        JsonArray out = new JsonArray();
        for (JsonObject d : st.all("department")) {
            if (d.get("parentId").getAsInt() != parent) continue;
            JsonObject n = new JsonObject();
            n.add("id", d.get("id"));
            n.add("name", d.get("name"));
            n.addProperty("isDept", true);
            n.addProperty("level", level);
            JsonArray children = nodes(st, d.get("id").getAsInt(), level + 1, onlyDept);
            if (!onlyDept) {
                for (JsonObject u : st.all("user")) {
                    if (!String.valueOf(Store.s(d, "name")).equals(Store.s(u, "department"))) continue;
                    JsonObject m = new JsonObject();
                    m.addProperty("id", Integer.parseInt(Store.s(u, "id")));
                    m.add("name", u.get("name"));
                    m.addProperty("isDept", false);
                    m.addProperty("level", level + 1);
                    m.add("children", new JsonArray());
                    children.add(m);
                }
            }
            n.add("children", children);
            out.add(n);
        }
        return out;
    }

    private static JsonArray depts(Store st, int parent) {
        JsonArray out = new JsonArray();
        for (JsonObject d : st.all("department")) {
            if (d.get("parentId").getAsInt() != parent) continue;
            JsonObject o = new JsonObject();
            o.add("deptId", d.get("id"));
            o.add("deptName", d.get("name"));
            int users = 0;
            for (JsonObject u : st.all("user")) if (String.valueOf(Store.s(d, "name")).equals(Store.s(u, "department"))) users++;
            o.addProperty("userCount", users);
            o.add("children", depts(st, d.get("id").getAsInt()));
            out.add(o);
        }
        return out;
    }

    /** The real-person check of a token (RPSDK): the face against the ID photo of the user it was issued to. */
    static boolean rpCheck(Store st, String token, byte[] face) {
        for (JsonObject rp : st.all("aliRp")) {
            if (!token.equals(Store.s(rp, "token"))) continue;
            JsonObject u = st.byId("user", Store.s(rp, "ownerId"));
            java.io.File card = u == null || Store.s(u, "credentialFrontImgUrl") == null ? null : Backend.stored("/" + Store.s(u, "credentialFrontImgUrl"));
            double sim = 0;
            try {
                if (card != null) sim = FaceRoutes.similarity(face, java.nio.file.Files.readAllBytes(card.toPath()));
            } catch (java.io.IOException e) {
                sim = 0;
            }
            JsonObject cloud = st.seed.getAsJsonObject("dicts").getAsJsonObject("faceCloud");
            boolean pass = sim >= cloud.get("passSimilarity").getAsDouble();
            // a signer's (requestId, userType) failed checks past the allowed number (rpMaxFails): 超过认证次数
            int failed = pass ? 0 : 1;
            for (JsonObject o : st.all("aliRp")) {
                if (o != rp && Store.s(o, "requestId") != null && Store.s(o, "requestId").equals(Store.s(rp, "requestId"))
                        && String.valueOf(Store.s(o, "userType")).equals(Store.s(rp, "userType")) && !"1".equals(Store.s(o, "status")) && o.has("status")) failed++;
            }
            boolean over = !pass && failed >= cloud.get("rpMaxFails").getAsInt();
            rp.addProperty("status", pass ? 1 : over ? 6 : 2);
            rp.addProperty("msg", pass ? "认证通过" : over ? "超过认证次数" : "人像比对未通过");
            if (pass) {
                JsonObject d = new JsonObject();
                d.add("name", u.get("name"));
                d.add("idCard", u.get("credential"));
                d.add("idCardFrontUrl", u.get("credentialFrontImgUrl"));
                d.add("idCardBackUrl", u.get("credentialBackImgUrl"));
                rp.add("data", d);
            }
            return pass;
        }
        return false;
    }
}
