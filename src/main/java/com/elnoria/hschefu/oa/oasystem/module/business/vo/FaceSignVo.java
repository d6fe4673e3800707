package com.elnoria.hschefu.oa.oasystem.module.business.vo;

import com.elnoria.hschefu.oa.oasystem.model.vo.BaseVo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable like BusinessDetailVo, which holds it. Money amounts are mostly strings, with
 * capital the only BigDecimal, so parse before any arithmetic.
 */
public class FaceSignVo extends BaseVo implements Serializable {
    public String esbUrl;//签约的界面 h5地址
    public String url;
    public String userName;
    public String idCard;
    public Integer userType;//客户类型
    public Integer businessType;//业务类型
    public BigDecimal capital;//贷款本金
    public String firstMoney;//首付款
    public Integer instalmentNum;//分期数
    public String installmentMoney;//月供
    public String serviceFee;//客服费
    public String carPrice;//成交价格
    public String carType;//车型号
    public String loanAmount;//贷款金额
    public Long icbcBaseId;//订单id
    public String assurerNo;//担保人号
    public String bankCode;
    public String regFrom;//订单来源
    public String actualLoanAmount;//实际放款金额
    public String videoBankCode;//所属渠道
    public boolean signContracts = false;//是否签约合同
    public String visaurl;//担保人签约的界面 h5地址
    public String carVerificationUrl;//签核地址
}
