/*
 * Checks BusinessUtil.INSTANCE.checkForm against a form that loaner fills before each test. Each
 * test breaks or leaves out one field, expects checkForm to return false and reads the toast it
 * showed. The sequence in the loan test shows the order of the checks: fixing one field brings up
 * the next refusal.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Rules the create-business form rests on: required fields, the ID card dates, the loan amount and rate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateBusinessFormRulesTest {

    /**
     * A new form is made for each test in loaner, so changes made in one test do not carry into
     * the next.
     */
    private CreateBusinessForm form;

    /**
     * Today's date moved by offset days, as yyyy-MM-dd; for example day(-365) is the same date one
     * year back, and Calendar.add rolls the month and year over as needed.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** A loaner filled in up to the loan amount, on a non-BOC channel, without spouse or guarantor. */
    @Before
    public void loaner() {
        ContextHandler.saveApplication(RuntimeEnvironment.getApplication());
        form = new CreateBusinessForm();
        form.loanerName = "孙八";
        form.loanerCardId = "330102199303030033";
        form.loanerPhone = "13900000008";
        form.married = 1;
        form.edulvl = 3;
        form.custCompany = "杭州某公司";
        form.custCompanyProvince = "浙江省";
        form.custCompanyCity = "杭州市";
        form.custCompanyAddress = "文三路1号";
        form.workYears = 5;
        form.autochthon = "1";
        form.loanChannel = 1;
        form.newcar = 1;
        form.custIncome = "8000";
        form.loanerCardPath1 = "oa/idcard-front.jpg";
        form.loanerCardPath2 = "oa/idcard-back.jpg";
        // A start date a year back and an end date ten years ahead meet both ID card date rules.
        form.loanerStartDate = day(-365);
        form.loanerEndDate = day(3650);
        form.loanerIssueDept = "杭州市公安局西湖分局";
        form.loanerAddress = "杭州市西湖区文三路2号";
    }

    /**
     * Both the false result and the exact toast text must match, so the test pins which rule
     * refused the form.
     */
    private void refused(String toast) {
        assertFalse(BusinessUtil.INSTANCE.checkForm(form));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyLoanerNameIsRefusedFirst() {
        form.loanerName = "";
        refused("请输入主贷人姓名");
    }

    @Test
    public void idCardDatesMustLieAroundToday() {
        // A start date of today is refused, so the start must lie before the current day.
        form.loanerStartDate = day(0);
        refused("主贷人身份证有效期起始日不得超过当前时间");
        form.loanerStartDate = day(-365);
        // An end date 30 days ahead is refused, so the end must lie more than 30 days ahead.
        form.loanerEndDate = day(30);
        refused("主贷人身份证有效期截止日必须超过当前时间30天");
    }

    @Test
    public void theLoanAmountAndRateAreChecked() {
        // loaner leaves the amount unset, so the first refusal is for the amount; each assignment
        // below moves the form on to the next check.
        refused("请输入贷款意向金额");
        form.intentAmount = 60000;
        refused("请输入贷款意向利率");
        // 100.0 lies above 99.99 and is refused; 0.01 is the lower bound and passes, so the next
        // missing field, the loan years, is reported.
        form.loanRate = 100.0;
        refused("利率必须在[0.01--99.99]之间");
        form.loanRate = 0.01;
        refused("请选择贷款年限");
    }
}
