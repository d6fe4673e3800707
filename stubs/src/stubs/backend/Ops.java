/*
 * Stand-in for the app's backend server: the generic handlers the route tables name, one line per
 * route: "<route> <op> <kind> [args]".
 *   list K / mine K        filtered, paged list (mine: only the caller's); the Resps ext: how many match
 *   page K [F [FIELD=VALUE]] / mypage K [F [FIELD=VALUE]]  {F (default list): [...], totalNum, totalPage,
 *                          totalCount}, also only of the entities with that FIELD=VALUE
 *   get K                  the entity the request names
 *   save K / saveo K       store the posted object; answers its id / the object
 *   saveid K               store the posted object; answers {"id": its id}
 *   set K field value      set a field on the named entity; answers its id
 *   patch K                merge the posted fields into the named entity; answers its id
 *   del K                  delete the named entity; answers its id
 *   count K / mycount K    number of matching entities
 *   dict NAME              a dictionary of the seed, filtered by the posted criteria
 *   dictobj NAME           a dictionary of the seed that is one object (named lists)
 *   upload                 stores the uploaded files; answers the URL (first file)
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Ops {

    private Ops() {}

    static void table(Backend.Env env, String[] lines) {
        for (String line : lines) {
            String[] w = line.trim().split("\\s+");
            Backend.route(env, false, w[0], of(w));
        }
    }

    static Backend.Handler of(String[] w) {
        final Store st = Backend.store;
        final String op = w[1];
        final String k = w.length > 2 ? w[2] : null;
        switch (op) {
            case "list": return r -> counted(st, st.filter(k, r, false), r);
            case "mine": return r -> counted(st, st.filter(k, r, true), r);
            case "page": return r -> page(st, k, r, false, w.length > 3 ? w[3] : "list", w.length > 4 ? w[4] : null);
            case "mypage": return r -> page(st, k, r, true, w.length > 3 ? w[3] : "list", w.length > 4 ? w[4] : null);
            case "get": return r -> st.need(k, r);
            case "save": return r -> Store.s(st.save(k, r), "id");
            case "saveo": return r -> st.save(k, r);
            case "saveid": return r -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.s(st.save(k, r), "id"));
                return o;
            };
            case "patch": return r -> {
                st.need(k, r);
                return Store.s(st.save(k, r), "id");
            };
            case "dictobj": return r -> st.seed.getAsJsonObject("dicts").get(k);
            case "set": return r -> Store.s(st.set(k, r, w[3], w[4]), "id");
            case "del": return r -> {
                String id = Store.s(st.need(k, r), "id");
                st.delete(k, r);
                return id;
            };
            case "count": return r -> st.filter(k, r, false).size();
            case "mycount": return r -> st.filter(k, r, true).size();
            case "dict": return r -> dict(st, k, r);
            case "upload": return Ops::upload;
            default: throw new IllegalArgumentException("unknown op " + op + " in " + String.join(" ", w));
        }
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** One page of the list; the number of all of them goes to the envelope's ext. */
    static JsonArray counted(Store st, List<JsonObject> all, Backend.Req r) {
        r.ext = String.valueOf(all.size());
        return arr(st.page(all, r));
    }

    static JsonObject page(Store st, String k, Backend.Req r, boolean mine, String field, String where) {
        List<JsonObject> all = st.filter(k, r, mine);
        if (where != null) { // a fixed FIELD=VALUE criterion of the route
            String[] fv = where.split("=", 2);
            all.removeIf(o -> !fv[1].equals(Store.s(o, fv[0])));
        }
        JsonObject o = new JsonObject();
        o.add(field, arr(st.page(all, r)));
        o.addProperty("totalNum", all.size());
        o.addProperty("totalCount", all.size());
        o.addProperty("total", all.size());
        o.addProperty("totalPage", st.totalPages(all.size(), r));
        return o;
    }

    /** Dictionary entries matching the posted fields that the entries have (e.g. a parent code). */
    static JsonArray dict(Store st, String name, Backend.Req r) {
        JsonArray out = new JsonArray();
        JsonObject q = r.obj();
        String parent = r.data.isJsonPrimitive() ? r.data.getAsString() : null;
        for (JsonElement e : st.dict(name)) {
            JsonObject d = e.getAsJsonObject();
            boolean ok = parent == null || parent.equals(Store.s(d, "parentId"));
            for (String key : q.keySet()) {
                JsonElement v = q.get(key);
                if (d.has(key) && v.isJsonPrimitive() && !v.getAsString().isEmpty()
                        && !v.getAsString().equals(Store.s(d, key))) ok = false;
            }
            if (ok) out.add(d);
        }
        return out;
    }

    static Object upload(Backend.Req r) {
        List<String> urls = new ArrayList<>();
        if (r.parts != null) {
            for (Multipart.Part p : r.parts) {
                if (p.filename != null) urls.add(Backend.store.putFile(r.base, p.filename, p.type, p.bytes));
            }
        }
        if (urls.isEmpty()) throw new Backend.Fail("没有上传文件");
        JsonObject rec = new JsonObject();
        rec.addProperty("url", urls.get(0));
        for (String key : r.body.keySet()) rec.add(key, r.body.get(key));
        rec.addProperty("id", Backend.store.nextId());
        rec.addProperty("ownerId", r.userId());
        rec.addProperty("createTime", Store.now());
        Backend.store.all("upload").add(rec);
        return urls.get(0);
    }
}
