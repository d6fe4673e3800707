/*
 * Declares the view and presenter interfaces for building a new business entry; the view adds
 * nothing beyond BaseView. The presenter has a setter for each form value: the car, the incomes,
 * the loan amount, the identity, contact and address fields of the loaner, spouse and guarantor,
 * and the image, channel and option codes. next takes the assembled CreateCarVo together with a
 * Context.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.contract;

import android.content.Context;
import android.support.annotation.Nullable;

import com.elnoria.hschefu.oa.framework.presenter.BasePresenter;
import com.elnoria.hschefu.oa.framework.view.BaseView;
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo;

public class CreateBusinessContract {

    public interface View extends BaseView {

    }

    public interface Presenter extends BasePresenter {

        void next(CreateCarVo vo, final Context context);

        void setCarType(int carType);

        void setCarModel(String carBrandUuid, String carModelUuid);

        void setCustIncome(String custIncome);

        void setCoupleIncome(String coupleIncome);

        void setLoanAmount(String loanAmount);

        void setAutochthon(String autochthonData);

        /**
         * The two boolean setters take a show flag that tells the presenter whether the spouse or
         * guarantor section is in use.
         */
        void setHasSpouse(boolean isShow);

        void setHasGuarantor(boolean isShow);

        /**
         * The guarantor, spouse and loaner field setters are annotated to accept null, so an empty
         * or cleared form field may arrive as null.
         */
        void setGuarantorName(@Nullable String guarantorName);

        void setGuarantorIDNumber(@Nullable String idNumber);

        void setGuarantorPhoneNumber(@Nullable String phoneNumber);

        void setGuarantorRelationship(@Nullable String relationship);

        void setGuarantorRelationshipType(@Nullable String relationshipType);

        void setGuarantorIDStart(@Nullable String idStart);

        void setGuarantorIDEnd(@Nullable String idEnd);

        void setGuarantorAddress(@Nullable String address);

        void setGuarantorIdDept(@Nullable String idDept);

        void setSpouseName(@Nullable String idenName);

        void setSpouseIDNumber(@Nullable String idNumber);

        void setSpouseIDStart(@Nullable String idStart);

        void setSpouseIDEnd(@Nullable String idEnd);

        void setSpouseAddress(@Nullable String address);

        void setSpouseIdDept(@Nullable String idDept);

        void setSpouseRelationship(@Nullable String relationship);

        void setSpousePhoneNumber(@Nullable String phoneNumber);

        void setLoanerName(@Nullable String loanerName);

        void setLoanerIDNumber(@Nullable String idNumber);

        void setLoanerPhoneNumber(@Nullable String phoneNumber);

        void setMainIDStart(@Nullable String idStart);

        void setMainIDEnd(@Nullable String idEnd);

        void setMainAddress(@Nullable String address);

        void setMainIdDept(@Nullable String idDept);

        void setLoanChannel(int loanChannel);

        void setImage(UploadImageBean imageBean);

        /**
         * The intent amount is a nullable boxed Integer, unlike the int-coded channel, eStages,
         * picc and signMode setters.
         */
        void setIntentAmount(@Nullable Integer amount);

        void setEStages(int eStages);

        void setPicc(int picc);

        void setSignMode(int signMode);

    }
}
