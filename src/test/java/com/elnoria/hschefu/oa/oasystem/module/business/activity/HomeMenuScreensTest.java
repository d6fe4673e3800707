/*
 * Robolectric tests that sign a staff user in, build the home screen, tap the home menu entry
 * whose url matches, and then drive the business screen that tap started. `tapMenu` is the entry
 * point for every test: it clears any screens the home screen opened on its own, so the next
 * started intent is the menu's, then builds that screen from its intent. `row` and `until` are
 * shared by the tests to find laid-out list rows and to wait for asynchronous loads. `takeIdPhoto`
 * plays the camera and crop screens' results back into the sign-data screen so its upload can run.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.bean.MenuViewModel;
import com.elnoria.hschefu.staff.core.main.HomeMenuAdapter;
import com.elnoria.hschefu.staff.core.main.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.FaceStart1Activity;
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig;
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The business screens the home menu opens: loan flow ("loanManage"), video sign list ("videoFaceSign"), special face ("specialFace"). */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuScreensTest {

    /**
     * Reassigned by each `tapMenu` call to the home screen that call built; nothing else in the
     * tests reads it.
     */
    private MainActivity main;

    /** Signs in, opens the home screen and taps the menu with this url; gives the screen it started, or null. */
    private Activity tapMenu(String phone, String pwd, String url) throws Exception {
        // Login has to happen before the home screen is built, so that it opens for this user and
        // shows this user's menu.
        StaffLogin.as(phone, pwd);
        // the splash starts the location service once the user has granted it
        AppManager.getInstance().initBaiDu();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StaffLogin.pass(3000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the home screen opened by itself are not the menu's
        }
        HomeMenuAdapter menus = (HomeMenuAdapter) ((RecyclerView) main.findViewById(com.elnoria.hschefu.staff.R.id.rvHomepage)).getAdapter();
        List<MenuViewModel> data = menus.getData();
        int position = -1;
        // If the url occurs more than once, the last matching position wins; -1 remains when
        // nothing matches and fails the assert below.
        for (int i = 0; i < data.size(); i++) if (url.equals(data.get(i).getUrl())) position = i;
        assertTrue("no home menu " + url, position >= 0);
        // Calls the adapter's listener directly with a null item view, so the listener is expected
        // to use only the position.
        menus.getOnItemClickListener().onItemClick(menus, null, position);
        StaffLogin.pass(300);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null means the tap started no screen, as when access is refused; the refusal test checks
        // for exactly this.
        if (started == null) return null;
        // The started class is loaded by name and built with the started intent, so its extras
        // reach it; `setup` takes it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }

    /** Lays the list out and gives the row (item view) whose view with this id shows this text. */
    private static View row(RecyclerView list, int id, String text) {
        // A RecyclerView creates child rows only after a measure and layout pass; 1080 by 1920
        // exactly fixes the area rows are laid into.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only children that are laid out are searched, so a matching row outside the 1920-pixel
        // height is not found and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(id);
            if (v != null && text.contentEquals(v.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Checks the condition, and while it is false calls `StaffLogin.pass(200)`, up to 50 times;
     * then asserts once more, so a condition that never turns true fails the test with this
     * message.
     */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) StaffLogin.pass(200);
        assertTrue("the screen did not get there in time", done.getAsBoolean());
    }

    @Test
    public void theLoanFlowOpensForAManagerWithItsFilter() throws Exception {
        Activity flow = tapMenu("13800000002", "manager1234", "loanManage");
        assertEquals(BusinessProcessActivity.class, flow.getClass());
        assertEquals("借贷管理", ((TextView) flow.findViewById(R.id.title_label)).getText().toString());
        StaffLogin.pass(2000);
        // the running businesses, and the departments the filter offers
        assertTrue(((RecyclerView) flow.findViewById(R.id.rlv_business)).getAdapter().getItemCount() > 0);
        // The filter is expected to offer exactly two departments for this manager.
        assertEquals(2, ((RecyclerView) flow.findViewById(R.id.rlv_area)).getAdapter().getItemCount());
        // the title's right button opens the filter in place of the list and then offers to clear it
        TextView right = flow.findViewById(R.id.btnRight);
        assertEquals("筛选", right.getText().toString());
        right.performClick();
        assertEquals(View.VISIBLE, flow.findViewById(R.id.ll_filter).getVisibility());
        assertEquals(View.GONE, flow.findViewById(R.id.rlv_business).getVisibility());
        assertEquals("清空", right.getText().toString());

        // a loaner's name finds that business alone
        RecyclerView rows = flow.findViewById(R.id.rlv_business);
        ((EditText) flow.findViewById(R.id.et_customer_name)).setText("郑十");
        flow.findViewById(R.id.btn_confirm).performClick();
        until(() -> rows.getAdapter().getItemCount() == 1);
        // After the name search, one row must still be laid out and must show that loaner's name.
        assertTrue(row(rows, R.id.et_loanerName, "郑十") != null);
        // the state "complete" finds the finished (loaned) business
        right.performClick();
        right.performClick();
        flow.findViewById(R.id.rb_complete).performClick();
        flow.findViewById(R.id.btn_confirm).performClick();
        // Both conditions are polled together, because the count can reach 1 before the list shows
        // the expected row.
        until(() -> rows.getAdapter().getItemCount() == 1 && row(rows, R.id.et_loanerName, "钱七") != null);
    }

    @Test
    public void theLoanFlowIsRefusedWithoutTheRightToViewAllBusinesses() throws Exception {
        assertNull(tapMenu("13800000005", "clerk1234", "loanManage"));
        assertEquals("您暂时没有查看权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVideoSignListShowsWhoMaySignAndOpensTheBusiness() throws Exception {
        Activity videoSign = tapMenu("13800000002", "manager1234", "videoFaceSign");
        assertEquals(VideoSignActivity.class, videoSign.getClass());
        // the first tab (not yet signed) is the one shown
        until(() -> {
            RecyclerView list = videoSign.findViewById(R.id.rv_content);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = videoSign.findViewById(R.id.rv_content);
        // a part of a loaner's name lists that loaner's businesses alone (赵六: 1001, 1010)
        ((EditText) videoSign.findViewById(R.id.et_search)).setText("赵");
        // No search button is pressed, so the list is expected to filter as the text changes; the
        // wait lasts until both businesses are listed and the second is laid out.
        until(() -> list.getAdapter().getItemCount() == 2 && row(list, R.id.tv_business_number, "1010") != null);
        View row = row(list, R.id.tv_business_number, "1001");
        assertEquals("可面签", ((TextView) row.findViewById(R.id.tv_interview_state)).getText().toString());

        row.performClick();
        // The row click starts the detail screen; the intent's extras carry the business id and
        // the flag that limits it to video signing.
        Intent detail = shadowOf(videoSign).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("BUSINESS_ID"));
        assertTrue(detail.getBooleanExtra("JUST_VIDEO_SIGN", false));
    }

    /** The user takes the ID photo for this picture slot: camera from the sheet, then the crop screen's picture. */
    private static void takeIdPhoto(SignDataActivity screen, int slot) throws Exception {
        screen.findViewById(slot).performClick();
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lv_sheet);
        sheet.performItemClick(sheet.getAdapter().getView(0, null, sheet), 0, 0);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result is returned with an empty intent; the screen is expected to go on to
        // the crop screen without reading any data from it.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropAndRotateActivity.class.getName(), crop.getComponent().getClassName());
        File picture = File.createTempFile("idcard", ".png");
        // A 320 by 200 black PNG is written so the crop result points to a real image file the
        // screen can load and upload.
        ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("RESULT_IMAGE_PATH", picture.getPath()));
    }

    @Test
    public void specialFaceTakesTheIdCardAndTheCustomerUpToTheFaceCheck() throws Exception {
        Activity opened = tapMenu("13800000002", "manager1234", "specialFace");
        assertEquals(SignDataActivity.class, opened.getClass());
        SignDataActivity signData = (SignDataActivity) opened;
        // Next, tapped before any photo, must be refused with the toast asking for the front of
        // the ID card.
        signData.findViewById(R.id.tv_next).performClick();
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());

        // Camera and storage permissions are granted first, so that the photo sheet goes to the
        // camera rather than asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        takeIdPhoto(signData, R.id.iv_main_id_card_front);
        // The upload is asynchronous; the form gets the front image url only once it has finished.
        until(() -> signData.getForm().getIdCardFrontImageUrl() != null);
        takeIdPhoto(signData, R.id.iv_main_id_card_back);
        until(() -> signData.getForm().getIdCardBackImageUrl() != null);
        StaffLogin.pass(500);

        ((TextView) signData.findViewById(R.id.et_phoneNumber)).setText("13900000009");
        ((TextView) signData.findViewById(R.id.et_loanerIDNumber)).setText("330102199202020022");
        ((TextView) signData.findViewById(R.id.et_loanerName)).setText("孙9");
        signData.findViewById(R.id.tv_next).performClick();
        // A name holding a digit is refused even though the phone and ID fields are filled.
        assertEquals("姓名不能包含数字", ShadowToast.getTextOfLatestToast());

        ((TextView) signData.findViewById(R.id.et_loanerName)).setText("孙九");
        signData.findViewById(R.id.tv_next).performClick();
        Intent face = shadowOf(signData).getNextStartedActivity();
        assertEquals("com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.FaceStart1Activity",
                face.getComponent().getClassName());
        // the face screen gets the special video-check account (its queue) from the server, no error
        // its screen recorder, bound as the system would bind it
        ScreenRecordService recorder = Robolectric.setupService(ScreenRecordService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(new Intent(signData, ScreenRecordService.class),
                new ComponentName(signData, ScreenRecordService.class), recorder.onBind(null));
        Robolectric.buildActivity(FaceStart1Activity.class, face).setup();
        // The queue value is set only when the face screen's request for the special account
        // returns, so the test waits for it.
        until(() -> "特殊面签".equals(VideoSignConfig.INSTANCE.getQUEUE()));
        assertNotEquals("请求接口报错", ShadowToast.getTextOfLatestToast());
    }
}
