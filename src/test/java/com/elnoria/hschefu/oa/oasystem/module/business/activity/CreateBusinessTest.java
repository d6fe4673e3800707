/*
 * Robolectric tests that drive business creation while signed in as a salesman or clerk. Before
 * each test, open() builds the create screen with a loan channel extra. The helpers fill it the
 * way its pickers and camera would: they set text and tags, feed photos through the take-photo
 * callback, and read the presenter's form by reflection. One test follows a filled form through
 * the confirm dialog, the agreement screen, my orders and the business detail. Others check how my
 * orders hands channels on, the singleTop launch, the loaner paper upload and the empty-name
 * refusal.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.framework.ui.activity.AbstractActivity;
import com.elnoria.hschefu.oa.framework.ui.activity.PrivacyProtocolWebActivity;
import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LoanChannel;
import com.elnoria.hschefu.oa.oasystem.utils.LocationUtils;
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService;
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: create a business (loaner, car, loan amount, ID photos) up to the user's agreement; its form checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateBusinessTest {

    /**
     * The create screen built anew by open() before every test; the channel, partner and upload
     * tests build their own screens instead.
     */
    private Activity activity;

    @Before
    public void open() throws Exception {
        // Signs in before the screen is built, so the screen is created for this user; a test may
        // sign in again afterwards as another user.
        BusinessTests.signIn("13800000001", "sales1234");
        // Channel named 工行 with code 1, carried to the screen as the serializable "channel" extra.
        LoanChannel channel = new LoanChannel();
        channel.setName("工行");
        channel.setValue(1);
        // The screen class is looked up from its full name through BusinessTests.screen, not
        // written as a class literal.
        Class<? extends Activity> screen = BusinessTests.screen(
                "com.elnoria.hschefu.oa.oasystem.module.business.activity.CreateBusinessActivity");
        // my orders starts it with the loan channel chosen there
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("channel", channel);
        // setup() runs create, start and resume, so the views exist before any helper looks them
        // up.
        activity = Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Sets the text of any TextView by id; read-only date fields are filled this way too, without
     * opening their pickers.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Stands in for a picker choice by setting both the shown label and an integer tag; for
     * example, pick(R.id.tvMarriageStatus, "未婚（无配偶）", 1) leaves that text and tag 1 on the view.
     */
    private void pick(int id, String label, int code) {
        TextView view = activity.findViewById(id);
        view.setText(label);
        view.setTag(code);
    }

    /**
     * Today shifted by offset days and formatted yyyy-MM-dd; Calendar carries month and year, so
     * day(-365) is about a year back.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /**
     * Writes a 64x40 RGB PNG to a temp file; a fresh BufferedImage is all zero pixels, which is
     * enough for an upload.
     */
    private void photo(int id) throws Exception {
        File file = File.createTempFile("idcard", ".png");
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        CustomImageItem item = activity.findViewById(id);
        // Marks which image slot the coming photo belongs to before the result is delivered;
        // getMethod sees only public methods and throws if the name is absent, failing the test.
        activity.getClass().getMethod("setCurrentImageItemData", CustomImageItem.Data.class).invoke(activity, item.getData());
        ((AbstractActivity) activity).onTakePhotoResult(file);
    }

    private CreateBusinessForm form() throws Exception {
        // Reaches the presenter's form through the fields mPresenter and mForm, giving the live
        // object so tests can read or set its fields directly.
        return (CreateBusinessForm) BusinessTests.field(BusinessTests.field(activity, "mPresenter"), "mForm");
    }

    /** Everything the form asks of a loaner without spouse or guarantor, the loan amount left out. */
    private void fillLoaner() throws Exception {
        // Loaner identity first; the phone is checked later on the business detail.
        type(R.id.et_loanerName, "孙八");
        type(R.id.et_loanerIDNumber, "330102199303030033");
        type(R.id.et_loanerPhone, "13900000008");
        pick(R.id.tvMarriageStatus, "未婚（无配偶）", 1);
        pick(R.id.tvEducationStates, "大学本科", 3);
        pick(R.id.tvWorkYear3, "5", 5);
        type(R.id.et_unit_name, "杭州某公司");
        // The unit address opens a chooser screen; its intent is taken and answered with RESULT_OK
        // and a four-part address list of province, city, district and street.
        activity.findViewById(R.id.tv_unit_address).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(
                "ADDRESS_SELECTOR_ADDRESSES", new ArrayList<>(Arrays.asList("浙江省", "杭州市", "西湖区", "文三路1号"))));
        ((RadioGroup) activity.findViewById(R.id.rg_is_local)).check(R.id.rb_is_local);
        ((RadioGroup) activity.findViewById(R.id.rg_car_type)).check(R.id.rb_new_car);
        type(R.id.et_main_monthly_income, "8000");
        // Front and back of the ID card, each routed to its own image slot.
        photo(R.id.iv_main_id_card_front);
        photo(R.id.iv_main_id_card_back);
        CreateBusinessForm form = form();
        // The photo results land on the form asynchronously, so this waits until both card paths
        // are set.
        BusinessTests.await(() -> form.loanerCardPath1 != null && form.loanerCardPath2 != null);
        // ID card valid from a year ago to 3650 days ahead.
        type(R.id.tv_main_start_date, day(-365));
        type(R.id.tv_main_end_date, day(3650));
        type(R.id.et_main_dept, "杭州市公安局西湖分局");
        type(R.id.et_main_address, "杭州市西湖区文三路2号");
    }

    private void fillLoan() throws Exception {
        // Loan of 60000 at rate 5.5; only this method fills the amount, so fillLoaner alone leaves
        // a form without it.
        type(R.id.et_intent_amount, "60000");
        type(R.id.et_intent_rate, "5.5");
        ((RadioGroup) activity.findViewById(R.id.rg_loan_period)).check(R.id.rb_three);
        // replaceBuyFlag has no view filled here, so it is set on the form itself.
        form().replaceBuyFlag = 0;
        ((RadioGroup) activity.findViewById(R.id.rg_is_driver_license)).check(R.id.rb_is_driver_license);
    }

    @Test
    public void createsABusinessNumberedInMyOrders() throws Exception {
        // created by another salesman than the one whose orders other tests count
        BusinessTests.signIn("13800000003", "sales5678");
        // A full loaner and loan before tapping next; fillLoan reads the form again through
        // form().
        fillLoaner();
        fillLoan();
        activity.findViewById(R.id.tv_next).performClick();
        BusinessTests.pass(100);

        // The confirm dialog is a list of lines; items 1 and 2 must hold the loaner's name and ID
        // number as typed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lines = confirm.getListView();
        assertEquals("主贷人姓名：孙八", lines.getAdapter().getItem(1).toString());
        assertEquals("主贷人身份证号：330102199303030033", lines.getAdapter().getItem(2).toString());
        // Accepting the summary leads on to the agreement screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BusinessTests.pass(100);

        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.elnoria.hschefu.oa.framework.ui.activity.PrivacyProtocolWebActivity", agreement.getComponent().getClassName());

        // read to its end, the agreement's next creates the business: my orders lists it under its number
        PrivacyProtocolWebActivity read = Robolectric.buildActivity(PrivacyProtocolWebActivity.class, agreement).setup().get();
        // Marks the agreement as read to its bottom before its next is tapped.
        read.setToWebViewBottom(true);
        read.findViewById(R.id.tv_next).performClick();
        // The agreement screen finishes itself once its next has been handled, and only then is my
        // orders opened.
        BusinessTests.await(read::isFinishing);
        Activity orders = Robolectric.buildActivity(TotalBusinessActivity.class, new Intent(RuntimeEnvironment.getApplication(), TotalBusinessActivity.class)).setup().get();
        RecyclerView list = orders.findViewById(R.id.rlv_business);
        // the new one first, then the user's loaned business 1002
        BusinessTests.await(() -> list.getAdapter().getItemCount() == 2);
        // Lays the list out so its rows exist as child views.
        TasksSupport.layOut(list);
        assertEquals("孙八", ((TextView) list.getChildAt(0).findViewById(R.id.et_loanerName)).getText().toString());
        String number = ((TextView) list.getChildAt(0).findViewById(R.id.tv_business_number)).getText().toString();
        assertTrue(number, !number.isEmpty());
        // Tapping the row starts the detail with a BUSINESS_ID extra equal to the shown number.
        list.getChildAt(0).performClick();
        Intent opens = shadowOf(orders).getNextStartedActivity();
        assertEquals(number, opens.getStringExtra("BUSINESS_ID"));

        // its detail shows it whole: its number and the loaner's phone, and no action a new business is not at
        org.robolectric.android.controller.ActivityController<BusinessDetailActivity> opened = Robolectric.buildActivity(BusinessDetailActivity.class, opens).setup();
        Activity detail = opened.get();
        // The detail loads its data asynchronously, so this waits until the number shown matches.
        BusinessTests.await(() -> number.contentEquals(((TextView) detail.findViewById(R.id.tv_business_number)).getText()));
        assertEquals("13900000008", ((TextView) detail.findViewById(R.id.et_loanerPhone)).getText().toString());
        assertEquals("编辑", ((TextView) detail.findViewById(R.id.btnRight)).getText().toString());
        // None of the apply, reject, contract or sign buttons is shown for a business just
        // created.
        for (int id : new int[]{R.id.btn_apply, R.id.btn_rejected, R.id.btn_to_contract, R.id.btn_Sign}) {
            assertTrue(((TextView) detail.findViewById(id)).getText().toString(), !detail.findViewById(id).isShown());
        }
        opened.destroy(); // off the app-wide EventBus
    }

    /** My orders' new-business sheet hands the chosen loan channel (its code) to the form. */
    @Test
    public void theChosenLoanChannelReachesTheForm() throws Exception {
        LocationUtils.initLocation(RuntimeEnvironment.getApplication()); // as the app does when it starts
        // A plain my orders screen; its create button opens the channel sheet.
        Activity orders = Robolectric.buildActivity(TotalBusinessActivity.class, new Intent(RuntimeEnvironment.getApplication(), TotalBusinessActivity.class)).setup().get();
        orders.findViewById(R.id.iv_createBusiness).performClick();
        // Waits until the sheet exists and holds its sure button.
        BusinessTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.rv_channels);
        TasksSupport.layOut(channels);
        // Row index 1 must be 农行, which carries code 2.
        assertEquals("农行", ((TextView) channels.getChildAt(1).findViewById(R.id.cb_name)).getText().toString());
        channels.getChildAt(1).findViewById(R.id.cb_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The sheet's sure starts the create screen with the chosen LoanChannel as the "channel"
        // extra.
        LoanChannel chosen = (LoanChannel) shadowOf(orders).getNextStartedActivity().getSerializableExtra("channel");
        assertEquals(2, chosen.getValue());
    }

    /** The order partner's channel (createOrderModel 1) opens the e-order at the loaner's real-person step. */
    @Test
    public void thePartnerChannelOpensTheEOrder() throws Exception {
        LocationUtils.initLocation(RuntimeEnvironment.getApplication());
        Activity orders = Robolectric.buildActivity(TotalBusinessActivity.class, new Intent(RuntimeEnvironment.getApplication(), TotalBusinessActivity.class)).setup().get();
        orders.findViewById(R.id.iv_createBusiness).performClick();
        BusinessTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.rv_channels);
        TasksSupport.layOut(channels);
        // Row index 3 must be 工行合作方.
        assertEquals("工行合作方", ((TextView) channels.getChildAt(3).findViewById(R.id.cb_name)).getText().toString());
        channels.getChildAt(3).findViewById(R.id.cb_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // the screen records itself through the video part's local service, bound as the system would
        Intent bind = new Intent(orders, ScreenRecordService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(orders, ScreenRecordService.class), Robolectric.setupService(ScreenRecordService.class).onBind(bind));
        // The e-order screen is built from the intent the sheet started, after the service binding
        // is in place.
        Activity order = Robolectric.buildActivity(CreateEOrderActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("以下将开始验证您（主贷人）的个人身份信息并授权进行个人信用报告查询",
                ((TextView) order.findViewById(R.id.tv_tip_step_one)).getText().toString());
        // The e-order opens at the loaner's step, with its agree button shown.
        assertTrue(order.findViewById(R.id.btn_agree).isShown());
    }

    /** Choosing 代购类型 hands the choice to the open form (launch mode singleTop), not to a second, empty one. */
    @Test
    public void theHelpBuyChoiceStaysOnTheFilledForm() throws Exception {
        // A name is typed first so the form is not empty when the choice comes back.
        type(R.id.et_loanerName, "孙八");
        activity.findViewById(R.id.tv_help_buy).performClick();
        // Choosing item 1 of 代购类型 yields an intent aimed at the create screen's own class.
        Intent again = TasksSupport.pick((FragmentActivity) activity, "代购类型", 1);
        assertEquals(activity.getClass().getName(), again.getComponent().getClassName());
        // The manifest's launch mode for that class must be singleTop.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, activity.getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode);
    }

    /** One of the loaner's papers, chosen from the album (and cropped) through the upload screen's row of that word. */
    private static void upload(Activity upload, String row) throws Exception {
        File file = File.createTempFile("paper", ".png");
        ImageIO.write(new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB), "png", file);
        TextView word = null;
        // Searches the touchable views for a ViewGroup whose first child is a TextView with the
        // row's text; if several match, the last one found is kept.
        for (View v : upload.getWindow().getDecorView().getTouchables()) {
            View first = v instanceof android.view.ViewGroup ? ((android.view.ViewGroup) v).getChildAt(0) : null;
            if (first instanceof TextView && row.contentEquals(((TextView) first).getText())) word = (TextView) first;
        }
        ((View) word.getParent()).performClick();
        // Tapping the row opens a dialog whose list offers the photo sources.
        ListView sheet = TasksSupport.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        sheet.performItemClick(sheet.getChildAt(1), 1, 1); // 从手机相册选择
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(file.getPath()));
        // Two started-for-result screens are answered in order: the album returns SELECTED_PHOTOS,
        // then the crop returns RESULT_IMAGE_PATH.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("RESULT_IMAGE_PATH", file.getPath()));
        // The row's third child shows once the paper is set, and this waits for it to turn
        // visible.
        View shown = ((android.view.ViewGroup) word.getParent()).getChildAt(2);
        BusinessTests.await(() -> shown.getVisibility() == View.VISIBLE);
    }

    /** 农行 (eStages 1): the created business's loaner papers are uploaded on the loaner upload screen and sent with it. */
    @Test
    public void theLoanerUploadSendsThePapersWithTheBusiness() throws Exception {
        // Signs in as a clerk and grants camera and storage permissions, so the album choice is
        // not stopped by a permission request.
        BusinessTests.signIn("13800000005", "clerk1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Creates the business on the server first and keeps its lrId as the form id.
        String id = BusinessTests.post("v1/app/business/create", "{\"loanerName\":\"周九\",\"loanChannel\":2}").getAsJsonObject("data").get("lrId").getAsString();
        CreateBusinessForm form = new CreateBusinessForm();
        form.id = id;
        form.loanChannel = 2;
        // Seed ID card paths stand for photos already uploaded.
        form.loanerCardPath1 = "seed/idcard-1.png";
        form.loanerCardPath2 = "seed/idcard-2.png";
        // as the agreement's next opens it when the server answers eStages 1
        Activity upload = Robolectric.buildActivity(UploadLoanerActivity.class, new Intent(RuntimeEnvironment.getApplication(), UploadLoanerActivity.class)
                .putExtra("createBusinessForm", form).putExtra("isModify", true)).setup().get();
        // Submitting with no papers is refused, and the credit authorisation letter is the first
        // one asked for.
        upload.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传主贷人征信查询授权书", ShadowToast.getTextOfLatestToast());

        upload(upload, "上传主贷人征信查询授权书");
        upload(upload, "上传主贷人征信授权签字照");
        // Drains every started intent so the next peek sees only what submit starts.
        while (shadowOf(upload).getNextStartedActivity() != null) {
            // the album and crop screens passed on the way
        }
        upload.findViewById(R.id.btn_submit).performClick();
        BusinessTests.await(() -> shadowOf(upload).peekNextStartedActivity() != null);
        assertEquals(CreateResultActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        // The business detail on the server must now carry a non-empty loanerCreditPath.
        String sent = BusinessTests.post("api/v1/app/mytask/detail", "{\"id\":\"" + id + "\"}").getAsJsonObject("data").get("loanerCreditPath").getAsString();
        assertTrue(!sent.isEmpty());
    }

    @Test
    public void refusesAnEmptyLoanerName() throws Exception {
        // Nothing has been typed, so next is refused at its check of the loaner name.
        activity.findViewById(R.id.tv_next).performClick();
        BusinessTests.pass(100);
        assertEquals("请输入主贷人姓名", ShadowToast.getTextOfLatestToast());
        // No confirm dialog is open after the refusal.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
