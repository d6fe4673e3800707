package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

import java.util.List;

/** A province with its cities, as listed by getCitys for the licence-plate city filter. */
public class CitysVo {
    private int id;
    private String name;
    private List<CitysBean> citys;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CitysBean> getCitys() {
        return citys;
    }

    public static class CitysBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
