package com.elnoria.hschefu.oa.oasystem.module.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PeopleBean;
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.UploadImagesActivity;
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.FaceStartActivity;
import com.elnoria.hschefu.oa.oasystem.module.videosign.model.VideoFaceSign;
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import com.elnoria.hschefu.oa.oasystem.module.business.fragment.GuarantorFragment;
import com.elnoria.hschefu.oa.oasystem.module.business.fragment.SpouseFragment;
import com.elnoria.hschefu.oa.oasystem.widget.VideoSignTipDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Jobs: a business's detail (view, edit, cancel, the form check, submit) and its related persons to add. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BusinessDetailTest {

    private ActivityController<BusinessDetailActivity> opened;

    /** The detail stays on the app-wide EventBus until destroyed; a later test's refresh would reach it. */
    @After
    public void closeDetail() {
        if (opened != null) opened.destroy();
    }

    /** The detail of the seeded business 1001 as my orders opens it (start type 0, its segment). */
    private BusinessDetailActivity openDetail() throws Exception {
        return openDetail("1001");
    }

    private BusinessDetailActivity openDetail(String business) throws Exception {
        BusinessTests.signIn("13800000001", "sales1234");
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessDetailActivity.Companion.start(orders, 0, business, "", null, 0, null, "S01", null);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        opened = Robolectric.buildActivity(BusinessDetailActivity.class, intent).setup();
        BusinessDetailActivity detail = opened.get();
        BusinessTests.await(() -> "赵六".contentEquals(((TextView) detail.findViewById(R.id.et_loanerName)).getText()));
        return detail;
    }

    /** A field of business 1001 as the server holds it. */
    private static String stored(String field) throws Exception {
        return BusinessTests.post("api/v1/app/mytask/detail", "{\"id\":\"1001\"}").getAsJsonObject("data").get(field).getAsString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void viewEditAndCancel() throws Exception {
        BusinessDetailActivity detail = openDetail();
        String employer = stored("custCompany");
        assertEquals(employer, text(detail, R.id.et_unit_name));
        assertEquals("编辑", text(detail, R.id.btnRight));
        // the header (title, 编辑) heads the screen, the ID photos sit in the loaner's photo section below it
        View screen = detail.findViewById(R.id.scrollView);
        screen.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 360, 640);
        assertEquals("业务单详情", text(detail, R.id.title_label));
        assertTrue(detail.findViewById(R.id.title_label).getBottom() < 100);
        assertEquals(detail.findViewById(R.id.ll_loanerPicInfo), detail.findViewById(R.id.iv_loanerPicA).getParent());
        assertTrue(!detail.findViewById(R.id.et_unit_name).isEnabled());

        // edit, then cancel: the fields are read-only again and show the stored values
        detail.findViewById(R.id.btnRight).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.save_button).getVisibility());
        ((EditText) detail.findViewById(R.id.et_unit_name)).setText("别的公司");
        detail.findViewById(R.id.tv_cancel_button).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnRight).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.save_button).getVisibility());
        assertEquals(employer, text(detail, R.id.et_unit_name));
    }

    @Test
    public void theFormIsCheckedThenSubmitted() throws Exception {
        BusinessDetailActivity detail = openDetail();
        // the form check refuses an empty employer and nothing is sent
        detail.findViewById(R.id.btnRight).performClick();
        ((EditText) detail.findViewById(R.id.et_unit_name)).setText("");
        detail.findViewById(R.id.save_button).performClick();
        assertEquals("请输入主贷人单位名称", ShadowToast.getTextOfLatestToast());
        assertTrue(!detail.isFinishing());

        // a filled form is submitted: the server holds the change and the screen closes
        ((EditText) detail.findViewById(R.id.et_unit_name)).setText("杭州某公司二部");
        detail.findViewById(R.id.save_button).performClick();
        BusinessTests.await(() -> !"请输入主贷人单位名称".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals("杭州某公司二部", stored("custCompany"));

        // reopened, the detail shows the contact's relation as before the save
        opened.destroy();
        assertEquals("父母", text(openDetail(), R.id.tvContactRelation));
    }

    @Test
    public void relatedPersonsShowTheReasonAndAskForAPerson() throws Exception {
        BusinessDetailActivity detail = openDetail();
        // business 1001 asks for its related persons: the detail's button opens them
        assertEquals("补录关联人", text(detail, R.id.btn_to_contract));
        detail.findViewById(R.id.btn_to_contract).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        AddRelatedPersonActivity related = Robolectric.buildActivity(AddRelatedPersonActivity.class, intent).setup().get();
        BusinessTests.await(() -> "请补录配偶信息".contentEquals(((TextView) related.findViewById(R.id.tv_desc)).getText()));
        // no spouse on record yet: the spouse part is offered
        assertEquals(View.VISIBLE, ((LinearLayout) related.findViewById(R.id.llSpouse)).getVisibility());

        related.findViewById(R.id.btnNextStep).performClick();
        assertEquals("请填写补录关联人信息", ShadowToast.getTextOfLatestToast());

        related.findViewById(R.id.rb_hasSpouse).performClick();
        BusinessTests.pass(100);
        // the spouse's form opens under the choice, its fields hinted
        TextView spouseName = related.findViewById(R.id.et_spouseName);
        assertTrue(spouseName.isShown());
        assertEquals("请输入配偶姓名", spouseName.getHint().toString());
        related.findViewById(R.id.btnNextStep).performClick();
        assertEquals("请选择配偶身份证正面图片", ShadowToast.getTextOfLatestToast());
    }

    /** The spouse's industry is kept by its code: 进出口贸易业 (the 27th choice) is 28, not 27 (其他). */
    @Test
    public void theSpousesIndustryKeepsItsCode() throws Exception {
        AddRelatedPersonActivity related = openRelated();
        related.findViewById(R.id.rb_hasSpouse).performClick();
        BusinessTests.pass(100);
        SpouseFragment spouse = (SpouseFragment) related.getSupportFragmentManager().findFragmentById(R.id.flSpouse);
        assertEquals("进出口贸易业", pickIndustry(spouse, 26));
        assertEquals("28", spouse.getMBean().getIndustryClass());
    }

    /** The guarantor's industry is kept by its code: 进出口贸易业 (the 27th choice) is 28, not 27 (其他). */
    @Test
    public void theGuarantorsIndustryKeepsItsCode() throws Exception {
        AddRelatedPersonActivity related = openRelated();
        related.findViewById(R.id.rb_hasGuarantor).performClick();
        BusinessTests.pass(100);
        GuarantorFragment guarantor = (GuarantorFragment) related.getSupportFragmentManager().findFragmentById(R.id.flGuarantor);
        assertEquals("进出口贸易业", pickIndustry(guarantor, 26));
        assertEquals("28", guarantor.getMBean().getIndustryClass());
    }

    private AddRelatedPersonActivity openRelated() throws Exception {
        BusinessDetailActivity detail = openDetail();
        detail.findViewById(R.id.btn_to_contract).performClick();
        AddRelatedPersonActivity related = Robolectric.buildActivity(AddRelatedPersonActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        BusinessTests.await(() -> "请补录配偶信息".contentEquals(((TextView) related.findViewById(R.id.tv_desc)).getText()));
        return related;
    }

    /** Picks the industry at position on a related person's form; answers the text shown. */
    private static String pickIndustry(Fragment form, int position) {
        TextView industry = form.getView().findViewById(R.id.tv_contact_industry_type);
        industry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) form.getChildFragmentManager().findFragmentByTag("从事行业种类");
        RecyclerView rows = dialog.getView().findViewById(R.id.rv_louver);
        TasksSupport.layOut(rows);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        return industry.getText().toString();
    }

    /** From my tasks (task 901 of business 1001): the loaner's credit report uploaded from the album is counted on the detail. */
    @Test
    public void anUploadedCreditReportIsCountedOnTheDetail() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BusinessTests.signIn("13800000001", "sales1234");
        Activity tasks = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessDetailActivity.Companion.start(tasks, 1, "1001", "901", null, 0, null, "1", null);
        opened = Robolectric.buildActivity(BusinessDetailActivity.class, shadowOf(tasks).getNextStartedActivity()).setup();
        BusinessDetailActivity detail = opened.get();
        BusinessTests.await(() -> "主贷人(0)".equals(text(detail, R.id.tv_loanerCreditReport)));

        detail.findViewById(R.id.floatingActionButton_loaner).performClick();
        Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
        UploadImagesActivity upload = Robolectric.buildActivity(UploadImagesActivity.class, asked).setup().get();
        assertEquals("上传主贷人征信报告", text(upload, R.id.title_label));
        upload.findViewById(R.id.image_recycler).measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        upload.findViewById(R.id.image_recycler).layout(0, 0, 360, 200);
        ((RecyclerView) upload.findViewById(R.id.image_recycler)).getChildAt(0).performClick(); // the add tile
        BusinessTests.pass(100);
        android.widget.ListView sources = TasksSupport.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        sources.performItemClick(sources.getChildAt(1), 1, 1); // 从手机相册选择
        java.io.File photo = java.io.File.createTempFile("credit", ".png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", photo);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath()))));
        BusinessTests.await(() -> upload.getAdapter().getList().get(0).getIsUpdate() == 200);
        assertEquals("确定", text(upload, R.id.ok_button));
        upload.findViewById(R.id.ok_button).performClick();
        BusinessTests.await(upload::isFinishing);

        shadowOf(detail).receiveResult(asked, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        BusinessTests.await(() -> "主贷人(1)".equals(text(detail, R.id.tv_loanerCreditReport)));
        // kept as an address the credit-image screen loads: the uploaded picture
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(stored("loanerLetterPath")).openConnection()).getResponseCode());
    }

    /** Business 1010 is at the company's contract signing: the detail opens its signers, and the loaner's sign opens the e-contract. */
    @Test
    public void theCompanysContractSigningListsTheSigners() throws Exception {
        BusinessDetailActivity detail = openDetail("1010");
        assertEquals("合同签署（公司）", text(detail, R.id.btn_to_contract));
        detail.findViewById(R.id.btn_to_contract).performClick();
        SelectPeopleActivity signers = Robolectric.buildActivity(SelectPeopleActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView rows = signers.findViewById(R.id.rv_people);
        BusinessTests.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        TasksSupport.layOut(rows);
        View loaner = rows.getChildAt(0);
        assertEquals("主贷人：赵六", ((TextView) loaner.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("去签约", ((TextView) loaner.findViewById(R.id.tv_action)).getText().toString());
        loaner.findViewById(R.id.tv_action).performClick();
        Intent contract = shadowOf(signers).getNextStartedActivity();
        assertEquals(ElectronicContractActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals(4012, contract.getIntExtra("signerId", 0)); // 1010's own loaner, not 1001's (1601)
    }

    /** A signer row scrolled on from a signer to sign again (status 3) to one yet to sign shows 去签约 again. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aSignerRowReusedFromAReSignRowShowsItsOwnAction() throws Exception {
        BusinessDetailActivity detail = openDetail("1010");
        detail.findViewById(R.id.btn_to_contract).performClick();
        SelectPeopleActivity signers = Robolectric.buildActivity(SelectPeopleActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView rows = signers.findViewById(R.id.rv_people);
        BusinessTests.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        PeopleBean again = new PeopleBean();
        again.setName("赵六");
        again.setStatus(3);
        PeopleBean next = new PeopleBean();
        next.setName("钱七");
        signers.getList().clear();
        signers.getList().add(again);
        signers.getList().add(next);
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("重新签署", ((TextView) row.itemView.findViewById(R.id.tv_action)).getText().toString());
        adapter.bindViewHolder(row, 1); // the same row view, now showing the next signer
        assertEquals("去签约", ((TextView) row.itemView.findViewById(R.id.tv_action)).getText().toString());
    }

    /**
     * The e-contract to its end, as the loaner of 1010 signs it from the detail: the agreement (the screen recorded,
     * the real-person check), the SMS code, the hand signature, the recording uploaded, the signer's photo, then the
     * credit letter and the signing: 合同签署成功.
     */
    @Test
    public void theLoanerSignsTheEContractToItsEnd() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ScreenRecordService recorder = contractDevice(app, "idcard-1.png");
        try {
            BusinessDetailActivity detail = openDetail("1010");
            detail.findViewById(R.id.btn_to_contract).performClick();
            SelectPeopleActivity signers = Robolectric.buildActivity(SelectPeopleActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            RecyclerView rows = signers.findViewById(R.id.rv_people);
            BusinessTests.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
            TasksSupport.layOut(rows);
            rows.getChildAt(0).findViewById(R.id.tv_action).performClick();
            ElectronicContractActivity contract = Robolectric.buildActivity(ElectronicContractActivity.class,
                    shadowOf(signers).getNextStartedActivity()).setup().get();
            android.widget.ViewFlipper steps = contract.findViewById(R.id.vf_content);

            contract.findViewById(R.id.btn_agree).performClick();
            BusinessTests.recordingAllowed(contract, recorder);
            BusinessTests.await(() -> steps.getDisplayedChild() == 1);
            ((android.widget.CheckBox) contract.findViewById(R.id.cb_agree)).setChecked(true);
            int codes = BusinessTests.stored("captcha").size();
            contract.findViewById(R.id.btn_get_code).performClick();
            BusinessTests.await(() -> BusinessTests.stored("captcha").size() > codes);
            List<?> sent = BusinessTests.stored("captcha");
            ((TextView) contract.findViewById(R.id.et_code)).setText(((com.google.gson.JsonObject) sent.get(sent.size() - 1)).get("code").getAsString());
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the screens passed on the way
            }
            contract.findViewById(R.id.btn_sure).performClick();

            // the hand signature; its recording uploaded, the camera takes the signer's photo
            BusinessTests.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            HandSignActivity sign = com.elnoria.hschefu.staff.StaffLogin.next(HandSignActivity.class);
            View paper = sign.findViewById(R.id.epaper);
            BusinessTests.pass(100);
            float w = paper.getWidth(), h = paper.getHeight();
            long t = android.os.SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) { // a stroke across the paper
                paper.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10
                        ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE, w * (0.2f + 0.06f * i), h * (0.3f + 0.04f * i), 0));
            }
            sign.findViewById(R.id.tv_sure).performClick();
            BusinessTests.await(() -> shadowOf(contract).peekNextStartedActivityForResult() != null
                    && CameraActivity.class.getName().equals(shadowOf(contract).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
            // the photo taken, the camera screen hands back its path
            java.io.File photo = java.io.File.createTempFile("signer", ".jpg");
            shadowOf(contract).receiveResult(shadowOf(contract).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("path", photo.getPath()));

            BusinessTests.await(() -> "合同签署成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(contract.isFinishing());
        } finally {
            System.clearProperty("liveness.camera");
            android.compat.Compatibility.clearOverrides();
        }
    }

    /**
     * The loaner of 1010 (赵六, signer 4012) as the signer list opens his e-contract, with another face before the
     * camera: each check fails (人像比对未通过) until the third (dicts.faceCloud.rpMaxFails) answers 超过认证次数 and
     * opens the hand-held ID, whose photo and recording, submitted, put that signer under review.
     */
    @Test
    public void theLoanersFailedChecksRunOutToTheHoldIdCard() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ScreenRecordService recorder = contractDevice(app, "car-101.png");
        forgetFileProviderPaths();
        try {
            BusinessTests.signIn("13800000001", "sales1234");
            Activity signers = Robolectric.buildActivity(Activity.class).setup().get();
            for (int check = 1; check <= 3; check++) {
                while (shadowOf(app).getNextStartedActivity() != null) {
                    // the screens passed on the way
                }
                ElectronicContractActivity.Companion.start(signers, "1010", 0, "13900000006", "330102199001010011", "赵六", -1, 4012);
                ElectronicContractActivity contract = com.elnoria.hschefu.staff.StaffLogin.next(ElectronicContractActivity.class);
                contract.findViewById(R.id.btn_agree).performClick();
                BusinessTests.recordingAllowed(contract, recorder);
                if (check == 3) break;
                BusinessTests.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_comm_message) != null
                        && "人像比对未通过".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_comm_message)).getText()));
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_comm_confirm).performClick();
            }
            BusinessTests.await(() -> {
                for (Intent i; (i = shadowOf(app).peekNextStartedActivity()) != null; shadowOf(app).getNextStartedActivity()) {
                    if (HoldIdCardActivity.class.getName().equals(i.getComponent().getClassName())) return true;
                }
                return false;
            });
            HoldIdCardActivity hold = com.elnoria.hschefu.staff.StaffLogin.next(HoldIdCardActivity.class);
            hold.findViewById(R.id.iv_camera).performClick();
            BusinessTests.recordingAllowed(hold, recorder);
            // the camera writes the photo where the screen asked
            Intent camera = shadowOf(hold).getNextStartedActivityForResult().intent;
            android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            java.io.File photo = new java.io.File(new java.io.File(hold.getExternalFilesDir(null), "picture"), out.getLastPathSegment());
            java.nio.file.Files.copy(new java.io.File("stubs/files/seed/idcard-1.png").toPath(), photo.toPath());
            shadowOf(hold).receiveResult(camera, Activity.RESULT_OK, new Intent());
            BusinessTests.await(() -> hold.getImageUrl() != null && hold.getRecordFileUrl() != null);
            hold.findViewById(R.id.btn_submit_audit).performClick();
            BusinessTests.await(() -> hold.findViewById(R.id.tv_id_audit).getVisibility() == View.VISIBLE);
            com.google.gson.JsonObject signer = BusinessTests.post("api/v1/app/elec/audit/queryQueryAuthResult", "{\"signerId\":4012}").getAsJsonObject("data");
            assertEquals(0, signer.get("authStatus").getAsInt());
            assertEquals(hold.getImageUrl(), signer.get("handIcCardImg").getAsString());
        } finally {
            System.clearProperty("liveness.camera");
            android.compat.Compatibility.clearOverrides();
            forgetFileProviderPaths();
        }
    }

    /** The device parts Robolectric lacks, as in CreateEOrderTest, with FACE (a seed image) before the camera. */
    private static ScreenRecordService contractDevice(android.app.Application app, String face) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        android.compat.Compatibility.setOverrides(new android.compat.Compatibility.ChangeConfig(
                java.util.Collections.emptySet(), java.util.Collections.singleton(269849258L)));
        ScreenRecordService recorder = Robolectric.setupService(ScreenRecordService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ScreenRecordService.class),
                new android.content.ComponentName(app, ScreenRecordService.class), recorder.onBind(null));
        System.setProperty("liveness.camera", new java.io.File("stubs/files/seed/" + face).getAbsolutePath());
        return recorder;
    }

    /** FileProvider keeps the first app's file roots in a static cache; each test's app has its own. */
    private static void forgetFileProviderPaths() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The detail's video sign ("发起面签", business 1001): the sign is started, the people fetched, the
     * network tested (the user goes on where it asks), the people confirmed in the tip, and the
     * face start opens with the business and its loaner.
     */
    @Test
    public void videoSignStartsTheFaceCheckForTheBusinessPeople() throws Exception {
        BusinessDetailActivity detail = openDetail();
        assertEquals("发起面签", text(detail, R.id.btn_videoCall));
        BusinessTests.networkTest(detail);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof VideoSignTipDialog);
        assertTrue(((TextView) tip.findViewById(R.id.tv_name)).getText().toString().contains("赵六"));
        // the confirm checks the loan amount (the seed's startVideo) and asks for the camera, microphone and storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tip.findViewById(R.id.btn_start_sign).performClick();
        BusinessTests.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent face = shadowOf(detail).getNextStartedActivity();
        assertEquals(FaceStartActivity.class.getName(), face.getComponent().getClassName());
        VideoFaceSign sign = (VideoFaceSign) face.getSerializableExtra("bean");
        assertEquals("1001", sign.getBusinessId());
        assertEquals("车贷面签", sign.getVideoQueueName());
        List<?> people = (List<?>) face.getSerializableExtra("facePeoples");
        assertEquals("赵六", ((FacePeople) people.get(0)).getCustomerName());
    }
}
