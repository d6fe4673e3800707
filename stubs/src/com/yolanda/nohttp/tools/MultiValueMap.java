// Stand-in for NoHttp (com.yolanda.nohttp.tools): a map from a key to a list of values, kept in insertion order.
package com.yolanda.nohttp.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {
    private final Map<K, List<V>> map;

    public MultiValueMap() {
        this(new LinkedHashMap<K, List<V>>());
    }

    protected MultiValueMap(Map<K, List<V>> backing) {
        this.map = backing;
    }

    public void add(K key, V value) {
        List<V> values = map.get(key);
        if (values == null) map.put(key, values = new ArrayList<>());
        values.add(value);
    }

    public void set(K key, V value) {
        map.remove(key);
        add(key, value);
    }

    public List<V> getValues(K key) {
        return map.get(key);
    }

    public V getValue(K key, int index) {
        List<V> values = map.get(key);
        return values != null && index < values.size() ? values.get(index) : null;
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    public Set<Map.Entry<K, List<V>>> entrySet() {
        return map.entrySet();
    }
}
