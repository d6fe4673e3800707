/*
 * Holds one letter entry; LetterCenterPresenter sends its id to mark it read and then sets isRead
 * to 1.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo;

public class LetterVo {
    public int id;
    public int receiver;
    public String receiverName;
    public String receiverRole;
    public int sender;
    public String senderName;
    public String senderDept;
    public int isRead;
    public int msgType;
    public int taskId;
    public String content;
    public Integer orderType;
    public String segmentNo;
    public String businessId;
    public String title;
    public String dataDate;
    public String dataTime;
    public String createTime;
    private int isMaterAdjust;

    /**
     * isMaterAdjust is private and read only here; only the value 1 gives true.
     */
    public boolean isRejected() {
        return isMaterAdjust == 1;
    }

    public boolean isExpand = false;
}
