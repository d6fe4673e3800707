/*
 * Stand-in for the face-comparison service of the video sign (the address of the QUALEREX_URL /
 * BOC_QUALEREX_URL system values, which point at this server; called by videosign network.HttpUtil
 * with the token of QUALEREX_TOKEN / BOC_QUALEREX_TOKEN in the header X-Auth-Token). Its answers are
 * plain JSON, code "1" when the service ran:
 *   /face/pair-package-photo  {queryImagePackage: base64 zip of face images (or one image),
 *                              databaseImageContent: base64 ID photo}
 *                             -> {code, analyzeId, result:{pairVerifySimilarity}}: the best match of the
 *                             faces against the ID photo, 100 for identical bytes, else 100 less
 *                             the mean RGB difference of the two images (0..100)
 *   /id/distinguish-check     {idcard: base64 image} -> {code, result:{distinguish:{code, message}}}:
 *                             "0" when it is a PNG or JPEG image, else "1" with the reason
 * and the face cloud of FaceCompareUtil (oa remote.CloudApi, at the setting face.cloud.url), whose
 * answers are {globalRequestId, msg, rtn (0 when it ran), result}; a request without the headers
 * x-access-id, x-request-send-timestamp and x-signature is refused:
 *   situ-identity/v2/image/check-package  {imageInfo:{imagePackage: base64 zip or image}}
 *                             -> result {imageInfo:{imageContentList: base64 of each image},
 *                             checkImagePackageResult:{isSamePerson: the images match each other}}
 *   situ-identity/v2/id-verify/image-compare  {imageInfo:{faceImageContent, cardImageContent}}
 *                             -> result {similarity (0..100), verifyResult: similarity at least the
 *                             seed's dicts.faceCloud.passSimilarity}
 * Comparisons are kept (kind faceCompare).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static stubs.backend.Backend.Env.RAW;

final class FaceRoutes {

    private FaceRoutes() {}

    static void register() {
        final Store st = Backend.store;
        Backend.route(RAW, true, "/face/pair-package-photo", r -> {
            JsonObject refused = refuse(st, r);
            if (refused != null) return refused;
            byte[] id = decode(r.str("databaseImageContent"));
            List<byte[]> faces = images(decode(r.str("queryImagePackage")));
            if (id == null || id.length == 0 || faces.isEmpty()) return answer("0", "人脸图片或证件照为空");
            double best = 0;
            for (byte[] f : faces) best = Math.max(best, similarity(f, id));
            JsonObject rec = new JsonObject();
            rec.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            rec.addProperty("faces", faces.size());
            rec.addProperty("similarity", best);
            rec.addProperty("createTime", Store.now());
            st.all("faceCompare").add(rec);
            JsonObject o = answer("1", "比对完成");
            o.add("analyzeId", rec.get("id"));
            JsonObject result = new JsonObject();
            result.addProperty("pairVerifySimilarity", best);
            o.add("result", result);
            return o;
        });
        Backend.route(RAW, true, "/id/distinguish-check", r -> {
            JsonObject refused = refuse(st, r);
            if (refused != null) return refused;
            byte[] img = decode(r.str("idcard"));
            boolean image = img != null && (isPng(img) || isJpeg(img));
            JsonObject d = new JsonObject();
            d.addProperty("code", image ? "0" : "1");
            d.addProperty("message", image ? "证件照有效" : "不是有效的证件照图片");
            JsonObject result = new JsonObject();
            result.add("distinguish", d);
            JsonObject o = answer("1", "检测完成");
            o.add("result", result);
            return o;
        });
        Backend.route(RAW, true, "situ-identity/v2/image/check-package", r -> {
            String refused = unsigned(r);
            if (refused != null) return cloud(401, refused, null);
            List<byte[]> images = images(decode(Store.s(imageInfo(r), "imagePackage")));
            if (images.isEmpty()) return cloud(1, "图片包为空", null);
            JsonArray contents = new JsonArray();
            boolean same = true;
            for (byte[] img : images) {
                contents.add(Base64.getEncoder().encodeToString(img));
                if (similarity(img, images.get(0)) < passSimilarity(st)) same = false;
            }
            JsonObject check = new JsonObject();
            check.addProperty("isSamePerson", same);
            JsonObject info = new JsonObject();
            info.add("imageContentList", contents);
            JsonObject result = new JsonObject();
            result.add("checkImagePackageResult", check);
            result.add("imageInfo", info);
            return cloud(0, "成功", result);
        });
        Backend.route(RAW, true, "situ-identity/v2/id-verify/image-compare", r -> {
            String refused = unsigned(r);
            if (refused != null) return cloud(401, refused, null);
            byte[] face = decode(Store.s(imageInfo(r), "faceImageContent"));
            byte[] card = decode(Store.s(imageInfo(r), "cardImageContent"));
            if (face == null || card == null || face.length == 0 || card.length == 0) return cloud(1, "人脸图片或证件照为空", null);
            long similarity = Math.round(record(st, 1, similarity(face, card)));
            JsonObject result = new JsonObject();
            result.addProperty("similarity", similarity);
            result.addProperty("verifyResult", similarity >= passSimilarity(st));
            return cloud(0, "成功", result);
        });
    }

    private static double passSimilarity(Store st) {
        return st.seed.getAsJsonObject("dicts").getAsJsonObject("faceCloud").get("passSimilarity").getAsDouble();
    }

    /** The face cloud's answer: rtn 0 with the result, or the refusal's rtn and msg. */
    private static JsonObject cloud(int rtn, String msg, JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("globalRequestId", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("msg", msg);
        o.add("result", result);
        o.addProperty("rtn", rtn);
        return o;
    }

    private static String unsigned(Backend.Req r) {
        for (String h : new String[]{"x-access-id", "x-request-send-timestamp", "x-signature"}) {
            String v = r.headers.get(h);
            if (v == null || v.isEmpty()) return "缺少请求头 " + h;
        }
        return null;
    }

    private static JsonObject imageInfo(Backend.Req r) {
        JsonElement e = r.obj().get("imageInfo");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static double record(Store st, int faces, double similarity) {
        JsonObject rec = new JsonObject();
        rec.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        rec.addProperty("faces", faces);
        rec.addProperty("similarity", similarity);
        rec.addProperty("createTime", Store.now());
        st.all("faceCompare").add(rec);
        return similarity;
    }

    /** A wrong or missing X-Auth-Token (neither service token of the system values) is refused. */
    private static JsonObject refuse(Store st, Backend.Req r) {
        JsonObject sys = st.seed.getAsJsonObject("sysValues");
        String t = r.authToken;
        if (t != null && (t.equals(Store.s(sys, "QUALEREX_TOKEN")) || t.equals(Store.s(sys, "BOC_QUALEREX_TOKEN")))) return null;
        return answer("401", "令牌无效");
    }

    private static JsonObject answer(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static byte[] decode(String base64) {
        if (base64 == null || base64.isEmpty()) return null;
        try {
            return Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The images of a zip package, or the one image it is. */
    private static List<byte[]> images(byte[] pack) throws IOException {
        List<byte[]> out = new ArrayList<>();
        if (pack == null || pack.length == 0) return out;
        if (pack.length > 3 && pack[0] == 'P' && pack[1] == 'K') {
            try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(pack))) {
                ZipEntry e;
                while ((e = z.getNextEntry()) != null) {
                    if (e.isDirectory()) continue;
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = z.read(buf)) > 0) b.write(buf, 0, n);
                    if (b.size() > 0) out.add(b.toByteArray());
                }
            }
        } else {
            out.add(pack);
        }
        return out;
    }

    /**
     * 100 for identical bytes; else, for two images, 100 less the mean difference of their RGB
     * values (scaled to 32x32, as a share of 255); else the share of equal bytes at equal offsets.
     */
    static double similarity(byte[] a, byte[] b) {
        if (java.util.Arrays.equals(a, b)) return 100;
        try {
            java.awt.image.BufferedImage x = javax.imageio.ImageIO.read(new ByteArrayInputStream(a));
            java.awt.image.BufferedImage y = javax.imageio.ImageIO.read(new ByteArrayInputStream(b));
            if (x != null && y != null) {
                int[] p = scaled(x), q = scaled(y);
                long diff = 0;
                for (int i = 0; i < p.length; i++) {
                    for (int shift = 0; shift <= 16; shift += 8) diff += Math.abs(((p[i] >> shift) & 0xff) - ((q[i] >> shift) & 0xff));
                }
                return Math.round(10000.0 * (1 - diff / (255.0 * 3 * p.length))) / 100.0;
            }
        } catch (IOException ignored) {
            // not images: compared as bytes
        }
        int max = Math.max(a.length, b.length);
        if (max == 0) return 0;
        int same = 0;
        for (int i = 0; i < Math.min(a.length, b.length); i++) if (a[i] == b[i]) same++;
        return Math.round(10000.0 * same / max) / 100.0;
    }

    private static int[] scaled(java.awt.image.BufferedImage img) {
        java.awt.image.BufferedImage s = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = s.createGraphics();
        g.drawImage(img, 0, 0, 32, 32, null);
        g.dispose();
        return s.getRGB(0, 0, 32, 32, null, 0, 32);
    }

    private static boolean isPng(byte[] b) {
        return b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    private static boolean isJpeg(byte[] b) {
        return b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
    }
}
