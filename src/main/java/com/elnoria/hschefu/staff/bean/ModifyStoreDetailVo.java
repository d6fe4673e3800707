package com.elnoria.hschefu.staff.bean;

import com.elnoria.hschefu.staff.bean.store.StoreListBean;

import java.io.Serializable;
import java.util.Map;

/**
 * A modify request of a store: the store before and after, and the changed fields (the keys of
 * modifyInfo). modifyed 0 means there is no modify history.
 */
public class ModifyStoreDetailVo implements Serializable {
    public int modifyed;
    public StoreListBean oldStore;
    public StoreListBean newStore;
    public Map<String, Object> modifyInfo;
}
