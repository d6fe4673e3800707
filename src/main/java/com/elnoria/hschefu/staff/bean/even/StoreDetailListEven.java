/*
 * Carries a list of StoreListBean, a selected position, a source tag and a type code. The
 * StroePosition annotation limits the type code at compile time to one of four status constants.
 */
package com.elnoria.hschefu.staff.bean.even;

import android.support.annotation.IntDef;

import com.elnoria.hschefu.staff.bean.store.StoreListBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class StoreDetailListEven {

    /**
     * The annotation only lets lint flag values other than WAIT, REVIEW, BACK and ENTERED; at run
     * time any int is stored.
     */
    @StroePosition
    public int type;//判断是哪个页面传过来的类型，
    public String fromAct;
    /**
     * Index into list; nothing checks that it lies within the list's bounds or that the list is
     * non-null.
     */
    public int position;
    public List<StoreListBean> list;


    public StoreDetailListEven(String fromAct, int position, List<StoreListBean> list, @StroePosition int type) {
        this.fromAct = fromAct;
        this.position = position;
        this.list = list;
        this.type = type;
    }

    //维修车管理状态Bean值
    @IntDef({WAIT, REVIEW,BACK, ENTERED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StroePosition {
    }

    /**
     * The values 0 to 3 are the only ones the IntDef lists, so adding a status needs both a new
     * constant and a new entry there.
     */
    public static final int WAIT = 0;//待支付

    public static final int REVIEW = 1;//待评审

    public static final int BACK = 2;//已驳回

    public static final int ENTERED = 3;//已入场
}
