/*
 * Collects input for a new loan business into one CreateBusinessForm that is created with the
 * presenter and exposed as mForm, through setters that each write one field. next() validates the
 * form with BusinessUtil.checkForm, clears the driver-licence recognition fields, and then shows a
 * confirmation dialog. The dialog lists the borrower's identity data, plus the spouse's or
 * guarantor's when their flag is 1. Confirming opens the user authorisation agreement page with
 * the form and car data, so every setter must have run before next(). setImage routes uploaded
 * image paths into form fields according to the image's display name.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.presenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.elnoria.hschefu.oa.framework.ui.activity.PrivacyProtocolWebActivity;
import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean;
import com.elnoria.hschefu.oa.oasystem.module.business.contract.CreateBusinessContract;
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm;
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo;
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建新增业务 Presenter
 *
 */

public class CreateBusinessPresenter implements CreateBusinessContract.Presenter {

    private CreateBusinessContract.View mView;
    /**
     * Created once in the constructor and kept for the presenter's lifetime. next() hands this
     * same reference to the authorisation page.
     */
    public CreateBusinessForm mForm;

    public CreateBusinessPresenter() {
        this.mForm = new CreateBusinessForm();
    }

    @Override
    public void bindView(BaseView view) {
        // The cast throws ClassCastException if the view does not implement
        // CreateBusinessContract.View.
        this.mView = (CreateBusinessContract.View) view;
    }

    @Override
    public void recycle() {
        // Only the view is detached; the form keeps every value entered so far.
        mView = null;
    }


    @Override
    public void setLoanerName(@Nullable String name) {
        mForm.loanerName = name;
    }

    @Override
    public void setLoanerIDNumber(@Nullable String idNumber) {
        mForm.loanerCardId = idNumber;
    }

    @Override
    public void setLoanerPhoneNumber(@Nullable String phoneNumber) {
        mForm.loanerPhone = phoneNumber;
    }

    @Override
    public void setHasSpouse(boolean hasSpouse) {
        // The boolean is stored as 1 or 0, and realNext compares the result against 1 to decide
        // whether to list the spouse.
        mForm.coupleFlag = hasSpouse ? 1 : 0;
    }

    @Override
    public void setSpouseName(@android.support.annotation.Nullable String spouseName) {
        mForm.coupleName = spouseName;
    }

    @Override
    public void setSpouseIDNumber(@Nullable String spouseIDNumber) {
        mForm.coupleCardId = spouseIDNumber;
    }

    @Override
    public void setSpousePhoneNumber(@Nullable String spousePhoneNumber) {
        mForm.couplePhone = spousePhoneNumber;
    }

    @Override
    public void setHasGuarantor(boolean hasGuarantor) {
        // Stored as 1 or 0 in the same way; realNext lists the guarantor block only when the value
        // is 1.
        mForm.guarantorFlag = hasGuarantor ? 1 : 0;
    }

    @Override
    public void setGuarantorName(@Nullable String guarantorName) {
        mForm.guarantorName = guarantorName;
    }

    @Override
    public void setGuarantorIDNumber(@Nullable String guarantorIDNumber) {
        mForm.guarantorCardId = guarantorIDNumber;
    }

    @Override
    public void setGuarantorPhoneNumber(@Nullable String guarantorPhoneNumber) {
        mForm.guarantorPhone = guarantorPhoneNumber;
    }

    @Override
    public void setLoanAmount(String loanAmount) {
        // The loan amount string is stored in the form's loanAmountType field.
        mForm.loanAmountType = loanAmount;
    }

    @Override
    public void setLoanChannel(int loanChannel) {
        // Autoboxed into the form's Integer field, so it is never null after this call.
        mForm.loanChannel = loanChannel;
    }

    @Override
    public void setCarType(int carType) {
        // The car type code is stored in the form's newcar field.
        mForm.newcar = carType;
    }

    @Override
    public void setCarModel(String carName, String autohomeid) {
        mForm.carModel = carName;
        mForm.autohomeid = autohomeid;
    }

    /**
     * Not part of the contract, so callers must hold this concrete presenter type to set the
     * nation.
     */
    public void setNation(String nation) {
        mForm.nation = nation;
    }


    /**
     * 保存  个人征信授权 页面的数据 ,并且请求生成用户授权协议
     * 如果存在驾驶证ocr信息,那么把ocr的信息置空
     * @param mCreateCarVo 创建新增汽车的实体类
     * @param activity 上下文
     */
    @Override
    public void next(CreateCarVo mCreateCarVo,Context activity) {
        // When checkForm returns false, nothing else happens: no dialog is shown and no field is
        // cleared.
        if (BusinessUtil.INSTANCE.checkForm(mForm)) {
            // Only the recognition results are cleared. driverLicensePath and driverLicenseFlag
            // keep their values.
            mForm.driverLicenseRecordId = null;
            mForm.driverLicenseFileNo = null;
            mForm.driverLicenseNo = null;
            mForm.driverLicenseName = null;

            realNext(mCreateCarVo,activity);
        }
    }

    /**
     * 提示授权信息,并且点击确定生成授权信息
     */
    private void realNext(CreateCarVo mCreateCarVo,Context activity) {
        // The lines reflect the form at the moment the dialog is built. An unset field appears as
        // the text "null" because Java string concatenation renders null that way.
        List<String> list = new ArrayList<>();
        list.add("请确认客户身份信息是否正确，如提交的信息不正确，会影响查征信！");
        list.add("主贷人姓名：" + mForm.loanerName);
        list.add("主贷人身份证号：" + mForm.loanerCardId);
        list.add("证件有限期起始日：" + mForm.loanerStartDate);
        list.add("证件有限期截止日：" + mForm.loanerEndDate);
        list.add("身份证签发机关：" + mForm.loanerIssueDept);
        list.add("住址地址：" + mForm.loanerAddress);
        // Only a flag of exactly 1 adds the spouse block. With flag 0, spouse fields left over
        // from earlier input are still hidden.
        if (mForm.coupleFlag == 1) {
            list.add("配偶姓名：" + mForm.coupleName);
            list.add("配偶身份证号：" + mForm.coupleCardId);
            list.add("证件有限期起始日：" + mForm.coupleStartDate);
            list.add("证件有限期截止日：" + mForm.coupleEndDate);
            list.add("身份证签发机关：" + mForm.coupleIssueDept);
            list.add("住址地址：" + mForm.coupleAddress);
        }
        if (mForm.guarantorFlag == 1) {
            list.add("担保人姓名：" + mForm.guarantorName);
            list.add("担保人身份证号：" + mForm.guarantorCardId);
            list.add("证件有限期起始日：" + mForm.guarantorStartDate);
            list.add("证件有限期截止日：" + mForm.guarantorEndDate);
            list.add("身份证签发机关：" + mForm.guarantorIssueDept);
            list.add("住址地址：" + mForm.guarantorAddress);
        }

        // Rows are given a null listener, so tapping a row does nothing. Only the positive button
        // proceeds to the agreement page, and the negative button just closes the dialog.
        new AlertDialog.Builder(activity)
                .setItems(list.toArray(new CharSequence[0]), null)
                .setPositiveButton("确定", (dialog, which) -> {
                    //用户个人征信授权协议
                    PrivacyProtocolWebActivity.Companion.startWithUrl(activity, "用户授权协议", EnvironmentHelper.INSTANCE.getStaticWebUrl() + "static/private.html", mForm, mCreateCarVo);
                })
                .setNegativeButton("取消", null)
                .show();
    }
    @Override
    public void setCustIncome(String custIncome) {
        mForm.custIncome = custIncome;
    }

    @Override
    public void setAutochthon(String autochthon) {
        mForm.autochthon = autochthon;
    }

    @Override
    public void setCoupleIncome(String coupleIncome) {
        mForm.coupleIncome = coupleIncome;
    }

    @Override
    public void setPicc(int isPicc) {
        // Stored as the given int with no range check.
        mForm.isPicc = isPicc;
    }

    @Override
    public void setEStages(int eStages) {
        // Overwrites the stage count in the form with whatever value the caller passes.
        mForm.eStages=eStages;
    }

    /**
     * 设置图片
     * @param bean
     */
    @Override
    public void setImage(UploadImageBean bean) {
        // Matching is on the exact display name. A name not listed here is ignored and leaves the
        // form unchanged, and the guarantor images match only with the 送行 prefix. A null name
        // throws NullPointerException, because switching on a null String does.
        switch (bean.getName()) {
            case "主贷人身份证正面":
                mForm.loanerCardPath1 = bean.getImg();
                break;
            case "主贷人身份证反面":
                mForm.loanerCardPath2 = bean.getImg();
                break;
            case "配偶身份证正面":
                mForm.coupleCardPath1 = bean.getImg();
                break;
            case "配偶身份证反面":
                mForm.coupleCardPath2 = bean.getImg();
                break;
            case "送行担保人身份证正面":
                mForm.guarantorCardPath1 = bean.getImg();
                break;
            case "送行担保人身份证反面":
                mForm.guarantorCardPath2 = bean.getImg();
                break;
            case "主贷人驾驶证":
                mForm.driverLicensePath = bean.getImg();
                break;
        }
    }

    @Override
    public void setMainIDStart(@Nullable String mainIDStart) {
        mForm.loanerStartDate = mainIDStart;
    }

    @Override
    public void setMainIDEnd(@Nullable String mainIDEnd) {
        mForm.loanerEndDate = mainIDEnd;
    }

    @Override
    public void setSpouseIDStart(@Nullable String spouseIDStart) {
        mForm.coupleStartDate = spouseIDStart;
    }

    @Override
    public void setSpouseIDEnd(@Nullable String spouseIDEnd) {
        mForm.coupleEndDate = spouseIDEnd;
    }

    @Override
    public void setGuarantorIDStart(@Nullable String guarantorIDStart) {
        mForm.guarantorStartDate = guarantorIDStart;
    }

    @Override
    public void setGuarantorIDEnd(@Nullable String guarantorIDEnd) {
        mForm.guarantorEndDate = guarantorIDEnd;
    }

    @Override
    public void setSpouseRelationship(@Nullable String spouseRelationship) {
        mForm.coupleRelation = spouseRelationship;
    }

    @Override
    public void setGuarantorRelationship(@Nullable String guarantorRelationship) {
        mForm.guarantorRelation = guarantorRelationship;
    }

    @Override
    public void setGuarantorRelationshipType(@Nullable String type) {
        mForm.guarantorRelationType = type;
    }

    @Override
    public void setMainAddress(@Nullable String address) {
        mForm.loanerAddress = address;
    }

    @Override
    public void setSpouseAddress(@Nullable String address) {
        mForm.coupleAddress = address;
    }

    @Override
    public void setGuarantorAddress(@Nullable String address) {
        mForm.guarantorAddress = address;
    }

    @Override
    public void setMainIdDept(@Nullable String idDept) {
        mForm.loanerIssueDept = idDept;
    }

    @Override
    public void setSpouseIdDept(@Nullable String idDept) {
        mForm.coupleIssueDept = idDept;
    }

    @Override
    public void setGuarantorIdDept(@Nullable String idDept) {
        mForm.guarantorIssueDept = idDept;
    }

    /**
     * The argument is nullable, so passing null clears any earlier intended amount.
     */
    @Override
    public void setIntentAmount(@Nullable Integer amount) {
        mForm.intentAmount = amount;
    }

    @Override
    public void setSignMode(int mode) {

    }
}
