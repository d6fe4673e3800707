/*
 * Stand-in for the app's backend server: the in-memory state, seeded from stubs/seed.json, and the
 * generic work on it (filtered and paged lists, detail by id, save/merge, delete, counts, files).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

    static final class FileEntry {
        String type;
        byte[] bytes;
    }

    /** Keys of a posted body that are about the caller or the paging, never a filter. */
    static final Set<String> META = new HashSet<>(Arrays.asList("token", "os", "header",
            "osAndVersion", "phoneModel", "appVersion", "network", "flightMode", "imei", "deviceOs",
            "deviceOsVersion", "deviceToken", "page", "size", "pageNum", "pageSize", "pageNo", "current",
            "currentPage", "rows", "limit", "offset", "serviceId", "userType", "uniformAuthNum", "dotNum",
            "areaCode"));
    private static final List<String> KEYWORDS = Arrays.asList("keyword", "keyWord", "keyWords", "key", "searchKey",
            "search", "searchText", "searchContent", "condition", "queryStr", "content");
    private static final List<String> PAGE = Arrays.asList("page", "pageNum", "pageNo", "current", "currentPage");
    private static final List<String> SIZE = Arrays.asList("size", "pageSize", "rows", "limit");

    final JsonObject seed;
    final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    private final Map<String, FileEntry> files = new HashMap<>();
    private int seq = 100000;

    private Store(JsonObject seed) {
        this.seed = seed;
        JsonObject k = seed.getAsJsonObject("kinds");
        for (Map.Entry<String, JsonElement> e : k.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) list.add(x.getAsJsonObject());
            kinds.put(e.getKey(), list);
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement x : seed.getAsJsonArray("users")) users.add(x.getAsJsonObject());
        kinds.put("user", users);
    }

    static Store load() throws IOException {
        String path = System.getProperty("backend.seed", "stubs/seed.json");
        File f = new File(path);
        if (!f.exists()) throw new IOException("seed file not found: " + f.getAbsolutePath());
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    // ---- small JSON helpers

    static String s(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject copy(JsonObject o) { return o.deepCopy(); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    synchronized String nextId() { return String.valueOf(++seq); }

    List<JsonObject> all(String kind) { return kinds.computeIfAbsent(kind, x -> new ArrayList<>()); }

    // ---- users and tokens

    JsonObject userByToken(String token) {
        if (token == null) return null;
        String id = tokens.get(token);
        return id == null ? null : byId("user", id);
    }

    JsonObject userByAccount(String account) {
        if (account == null) return null;
        for (JsonObject u : all("user")) {
            if (account.equals(s(u, "phone")) || account.equals(s(u, "username"))) return u;
        }
        return null;
    }

    String issueToken(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(user, "id"));
        return t;
    }

    JsonObject role(JsonObject user) {
        JsonObject roles = seed.getAsJsonObject("roles");
        String r = s(user, "role");
        return r != null && roles.has(r) ? roles.getAsJsonObject(r) : new JsonObject();
    }

    // ---- generic entity work

    JsonObject byId(String kind, String id) {
        if (id == null) return null;
        for (JsonObject o : all(kind)) if (id.equals(s(o, "id"))) return o;
        return null;
    }

    /** The entity a request names: a bare id, "id", or a "...Id"/"..._id" key with its id, or a "...No" field of it. */
    JsonObject find(String kind, Backend.Req r) {
        if (r.data.isJsonPrimitive()) return byId(kind, r.data.getAsString());
        JsonObject q = r.obj();
        JsonObject o = byId(kind, s(q, "id"));
        if (o != null) return o;
        for (Map.Entry<String, JsonElement> e : q.entrySet()) {
            String key = e.getKey();
            if (!e.getValue().isJsonPrimitive()) continue;
            String v = e.getValue().getAsString();
            for (JsonObject x : all(kind)) {
                if ((key.endsWith("Id") || key.endsWith("_id")) && v.equals(s(x, "id"))) return x;
                if (key.endsWith("No") && v.equals(s(x, key))) return x;
            }
        }
        return null;
    }

    JsonObject need(String kind, Backend.Req r) {
        JsonObject o = find(kind, r);
        if (o == null) throw new Backend.Fail("记录不存在");
        return o;
    }

    /** Entities of a kind matching the posted criteria; "mine" keeps those the caller owns (ownerId) or receives (receiver). */
    List<JsonObject> filter(String kind, Backend.Req r, boolean mine) {
        JsonObject q = r.obj();
        List<JsonObject> out = new ArrayList<>(), of = all(kind);
        for (JsonObject o : of) {
            if (mine && o.has("ownerId") && !String.valueOf(r.userId()).equals(s(o, "ownerId"))) continue;
            if (mine && o.has("receiver") && !String.valueOf(r.userId()).equals(s(o, "receiver"))) continue;
            if (matches(o, q, r, of)) out.add(o);
        }
        return out;
    }

    private boolean matches(JsonObject o, JsonObject q, Backend.Req r, List<JsonObject> of) {
        for (Map.Entry<String, JsonElement> c : q.entrySet()) {
            String k = c.getKey();
            JsonElement v = c.getValue();
            if (META.contains(k) || v.isJsonNull()) continue;
            if (k.equals("phone") && r.user != null && v.isJsonPrimitive() && v.getAsString().equals(s(r.user, "phone"))) continue;
            if (KEYWORDS.contains(k) && !o.has(k)) {
                if (!v.isJsonPrimitive() || v.getAsString().isEmpty()) continue;
                String w = v.getAsString();
                boolean hit = false;
                for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                    if (f.getValue().isJsonPrimitive() && f.getValue().getAsString().contains(w)) { hit = true; break; }
                }
                if (!hit) return false;
                continue;
            }
            JsonElement have = o.get(k);
            if (have == null || have.isJsonNull()) {
                // a field the kind has: an entity without it is no match; one no entity has filters nothing
                boolean set = v.isJsonArray() ? v.getAsJsonArray().size() > 0 : v.isJsonPrimitive() && !v.getAsString().isEmpty();
                if (set && of.stream().anyMatch(e -> e.has(k) && !e.get(k).isJsonNull())) return false;
                continue;
            }
            if (v.isJsonArray()) {
                if (v.getAsJsonArray().size() == 0) continue;
                boolean any = false;
                for (JsonElement x : v.getAsJsonArray()) if (same(have, x)) any = true;
                if (!any) return false;
            } else if (v.isJsonPrimitive()) {
                if (v.getAsString().isEmpty()) continue;
                if (!same(have, v)) return false;
            }
        }
        return true;
    }

    private static boolean same(JsonElement have, JsonElement want) {
        if (have.isJsonArray()) {
            for (JsonElement x : have.getAsJsonArray()) if (same(x, want)) return true;
            return false;
        }
        if (!have.isJsonPrimitive() || !want.isJsonPrimitive()) return have.equals(want);
        JsonPrimitive a = have.getAsJsonPrimitive(), b = want.getAsJsonPrimitive();
        try {
            return Double.parseDouble(a.getAsString()) == Double.parseDouble(b.getAsString());
        } catch (NumberFormatException e) {
            return a.getAsString().equals(b.getAsString());
        }
    }

    /** One page of a list, by the posted page number (from 1) and size; all when none is posted. */
    List<JsonObject> page(List<JsonObject> list, Backend.Req r) {
        int page = num(r, PAGE, 1), size = num(r, SIZE, 0);
        if (size <= 0) return list;
        int from = Math.max(0, (page - 1) * size);
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    int num(Backend.Req r, List<String> keys, int def) {
        for (String k : keys) {
            String v = r.data.isJsonObject() || r.data.isJsonPrimitive() ? r.str(k) : null;
            if (v == null) v = s(r.body, k);
            JsonElement pager = r.obj().get("pager"); // the staff searches page by a nested pager
            if (v == null && pager != null && pager.isJsonObject()) v = s(pager.getAsJsonObject(), k);
            if (v != null) {
                try { return (int) Double.parseDouble(v); } catch (NumberFormatException ignored) { }
            }
        }
        return def;
    }

    int totalPages(int total, Backend.Req r) {
        int size = num(r, SIZE, 0);
        return size <= 0 ? (total == 0 ? 0 : 1) : (total + size - 1) / size;
    }

    /** Stores the posted object: merged into the one it names, or added with a new id. */
    JsonObject save(String kind, Backend.Req r) {
        JsonObject posted = r.data.isJsonObject() ? r.data.getAsJsonObject() : new JsonObject();
        if (r.data.isJsonPrimitive()) posted.addProperty("value", r.data.getAsString());
        JsonObject o = find(kind, r);
        if (o == null) {
            o = new JsonObject();
            o.addProperty("id", s(posted, "id") != null && !s(posted, "id").isEmpty() ? s(posted, "id") : nextId());
            if (kind.equals("car")) o.addProperty("car_id", s(o, "id")); // the car beans' id field
            if (r.userId() != null) o.addProperty("ownerId", r.userId());
            o.addProperty("createTime", now());
            all(kind).add(0, o);
        }
        for (Map.Entry<String, JsonElement> e : posted.entrySet()) {
            if (!META.contains(e.getKey()) && !e.getKey().equals("id")) o.add(e.getKey(), e.getValue());
        }
        o.addProperty("updateTime", now());
        if (kind.equals("car")) o.addProperty("car_ot", now()); // the car's last operation time
        if (kind.equals("store")) o.addProperty("store_ot", now()); // the store's, read as its entry time
        return o;
    }

    /** Sets fields on the entity the request names. */
    JsonObject set(String kind, Backend.Req r, Object... kv) {
        JsonObject o = need(kind, r);
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : Backend.GSON.toJsonTree(v));
        }
        o.addProperty("updateTime", now());
        return o;
    }

    boolean delete(String kind, Backend.Req r) {
        JsonObject o = need(kind, r);
        return all(kind).remove(o);
    }

    JsonArray dict(String name) {
        JsonObject d = seed.getAsJsonObject("dicts");
        return d.has(name) ? d.getAsJsonArray(name) : new JsonArray();
    }

    // ---- files

    String putFile(String base, String name, String type, byte[] bytes) {
        FileEntry f = new FileEntry();
        f.type = type == null ? "application/octet-stream" : type;
        f.bytes = bytes;
        String id = nextId() + "/" + (name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        synchronized (files) { files.put(id, f); }
        return base + "files/" + id;
    }

    FileEntry file(String id) {
        synchronized (files) { return files.get(id); }
    }
}
