/*
 * Signals a refresh for a named page. The constructor sets the page name and the refresh flag,
 * while refreshtype stays false until setRefreshtype is called.
 */
package com.elnoria.hschefu.staff.bean.even;

public class RefreshEven {
    /**
     * The field name is capitalized, so the constructor and setter assign it without "this.",
     * because their parameter actName differs only in case.
     */
    private String ActName;
    private boolean refresh=false;
    private boolean refreshtype=false;

    public RefreshEven(String actName, boolean refresh) {
        ActName = actName;
        this.refresh = refresh;
    }

    public String getActName() {
        return ActName;
    }

    public void setActName(String actName) {
        ActName = actName;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefreshtype() {
        return refreshtype;
    }

    public void setRefreshtype(boolean refreshtype) {
        this.refreshtype = refreshtype;
    }
}
