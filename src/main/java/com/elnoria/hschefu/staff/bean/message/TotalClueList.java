/*
 * Bundles two ClueListBean lists and an int clueCount. clueCount is stored on its own and never
 * recomputed from the list sizes, so it can differ from them.
 */
package com.elnoria.hschefu.staff.bean.message;

import java.util.ArrayList;

public class TotalClueList {

    /**
     * The constructor replaces these empty lists with whatever it receives, so passing null leaves
     * a list null.
     */
    private ArrayList<ClueListBean> newList = new ArrayList<>();
    private ArrayList<ClueListBean> invalidList = new ArrayList<>();
    /**
     * This is a primitive int, so it defaults to 0 rather than null.
     */
    private int clueCount;


    public TotalClueList(ArrayList<ClueListBean> newList, ArrayList<ClueListBean> invalidList, int clueCount) {
        this.newList = newList;
        this.invalidList = invalidList;
        this.clueCount = clueCount;
    }

    public ArrayList<ClueListBean> getNewList() {
        return newList;
    }

    public void setNewList(ArrayList<ClueListBean> newList) {
        this.newList = newList;
    }

    public ArrayList<ClueListBean> getInvalidList() {
        return invalidList;
    }

    public void setInvalidList(ArrayList<ClueListBean> invalidList) {
        this.invalidList = invalidList;
    }

    public int getClueCount() {
        return clueCount;
    }

    public void setClueCount(int clueCount) {
        this.clueCount = clueCount;
    }


}
