package com.elnoria.hschefu.staff.bean.even;

import java.util.List;

/** Hands a list of cars to the detail pager: which pager (type) and the position to open. */
public class CarDetailListEven {
    public int type;
    public int position;
    public List<?> list;
}
