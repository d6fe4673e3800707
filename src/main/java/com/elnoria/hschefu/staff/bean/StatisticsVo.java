package com.elnoria.hschefu.staff.bean;

import java.util.List;

/**
 * A business statistic of the statistics screen: its name, icon path and web page; a statistic
 * with children is a group whose children are shown instead.
 */
public class StatisticsVo {
    private String name;
    private String icon;
    private String url;
    private List<ChildrenBean> children = new java.util.ArrayList<>();

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public static class ChildrenBean {
        private String name;
        private String icon;
        private String url;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
