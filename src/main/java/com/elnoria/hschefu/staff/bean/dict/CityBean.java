/*
 * Holds one city record in public fields, plus a private list, lpn, whose string form is kept in
 * StrLpn. setLpn is the only code that writes both together, converting the list with
 * StringUtils.listToString. The five-argument constructor and setStrLpn set only the string and
 * leave lpn unchanged, so the two can disagree.
 */
package com.elnoria.hschefu.staff.bean.dict;

import com.elnoria.hschefu.staff.utils.StringUtils;

import java.util.List;

public class CityBean {
    public CityBean( String code, String strLpn, boolean hot, String name, String pinyin) {

        this.code = code;
        this.StrLpn = strLpn;
        this.hot = hot;
        this.name = name;
        this.pinyin = pinyin;
    }

    public CityBean() {

    }

    public void setLpn(List<String> lpn) {
        StrLpn = StringUtils.listToString(lpn);
        // The list is stored by reference after its string form is computed, so later edits to the
        // list do not refresh StrLpn.
        this.lpn=lpn;
    }

    public List<String> getLpn() {
        return lpn;
    }

    private List<String> lpn;

    public String code ;

    public String StrLpn ;

    public boolean hot  ;

    public String name ;

    public String pinyin ;

    public String getCode() {
        return code ;
    }

    public void setCode(String code) {
        this.code = code ;
    }

    public String getStrLpn() {
        return StrLpn ;
    }

    public void setStrLpn(String strLpn) {
        StrLpn = strLpn ;
    }

    public boolean getHot() {
        return hot ;
    }

    public void setHot(boolean hot) {
        this.hot = hot ;
    }

    public String getName() {
        return name ;
    }

    public void setName(String name) {
        this.name = name ;
    }

    public String getPinyin() {
        return pinyin ;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin ;
    }
}
