/*
 * Bundles a list of VinCarBean, a vin string and one selected VinCarBean; nothing ties checkBean
 * to list, so it may be missing from the list or null.
 */
package com.elnoria.hschefu.staff.bean.even;

import com.elnoria.hschefu.staff.bean.car.VinCarBean;

import java.util.List;

public class VinEven {
    public List<VinCarBean> list;
    public String vin;
    public VinCarBean checkBean;

    public VinEven(List<VinCarBean> list, String vin, VinCarBean checkBean) {
        this.list = list;
        this.vin = vin;
        this.checkBean = checkBean;
    }
}
