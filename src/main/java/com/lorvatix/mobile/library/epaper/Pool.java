package com.lorvatix.mobile.library.epaper;

/**
 * Object pool used by the e-paper view to reuse points and strokes.
 */
interface Pool<T> {

    /**
     * @return a pooled instance, or null when the pool is empty
     */
    T acquire();

    /**
     * @return true if the instance was kept, false if the pool is full
     */
    boolean release(T instance);
}
