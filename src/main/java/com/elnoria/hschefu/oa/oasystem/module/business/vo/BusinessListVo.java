/*
 * Holds one row of a business list, as carried in the list field of DecorBusinessVo: borrower name
 * and card id, order identifiers, stage and status codes, and the people in facePeopleVos.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo;

import com.elnoria.hschefu.oa.oasystem.model.vo.BaseVo;

import java.util.ArrayList;

public class BusinessListVo extends BaseVo {
    public String loanerName;
    public String loanerCardId;
    public String lId;
    public String segmentNo;
    public String segmentName;
    public int loanType;
    public String createTime;
    public int orderType;
    public ArrayList<FacePeople> facePeopleVos;
    public int isNew;
    public Integer custRating;
    public String currentStep;
    public int eStages;
    public int qualerexVideoStatus;
    public int eStagesResult;
    public String businessChannel;
    /**
     * batchHandle, passEnable and terminateEnable are Integer and may be null, unlike the int
     * codes above, which default to 0.
     */
    public Integer batchHandle;
    public Integer passEnable;//通过状态
    public Integer terminateEnable;//终止
    public boolean bankProgressEnable;
    public String bankProgressEnableDesc;
    public boolean qualerexVideoEnable;
}
