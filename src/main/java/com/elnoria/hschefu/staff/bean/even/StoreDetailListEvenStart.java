/*
 * Deprecated wrapper holding one StoreDetailListEven in a public field set by the constructor.
 */
package com.elnoria.hschefu.staff.bean.even;

@Deprecated
public class StoreDetailListEvenStart {
    public StoreDetailListEvenStart(StoreDetailListEven even) {
        this.even = even;
    }

    public StoreDetailListEven even;
}
