package com.lorvatix.mobile.library.epaper;

/**
 * Fixed-capacity LIFO pool. acquire returns null when it is empty, and release returns false and
 * drops the instance when it is full.
 */
class SimplePool<T> implements Pool<T> {

    private final Object[] items;

    // 给定数组大小，大于0
    SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxPoolSize];
    }

    // 是否包含对象，或者对象没有被释放，已经存在池中
    private boolean contains(T current) {
        // Compares by identity, at a cost linear in the number of pooled items.
        for (int i = 0; i < size; i++) {
            if (items[i] == current) {
                return true;
            }
        }
        return false;
    }

    private int size;

    @Override
    public T acquire() {
        if (size > 0) {
            int lastPooledIndex = size - 1;
            @SuppressWarnings("unchecked")
            T instance = (T) items[lastPooledIndex];
            // Clears the slot so the pool keeps no reference to handed-out objects.
            items[lastPooledIndex] = null;
            size--;
            return instance;
        } else {
            return null;
        }
    }

    @Override
    public boolean release(T instance) {
        // Releasing an instance that is already pooled throws, so pooled objects never appear
        // twice.
        if (contains(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < items.length) {
            // 对象还被引用在数组中
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }

}
