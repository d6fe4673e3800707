/*
 * Opens the store form through the same menu path as the car tests, reaching it at row 2. One test
 * checks that an empty store is refused at the photo. One checks that a saved store still offers
 * its contact row after 继续修改. One checks that a store with a photo and a market is accepted. The
 * shared helpers work by walking view trees: type fills an EditText found by hint, asked finds the
 * pending start-for-result of a class, and findList returns the first RecyclerView.
 * SendPrivateCarActivityTest reuses type and asked.
 */
package com.elnoria.hschefu.staff.core.sendcar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.bean.even.MainEven;
import com.elnoria.hschefu.staff.core.CarScreens;
import com.elnoria.hschefu.staff.core.main.MainActivity;
import com.elnoria.hschefu.staff.core.mainmune.MyCarMenuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Send a store: home "materialUpload", "车商信息录入" (Router); the form's checks (parity) refuse an empty store, the photo first. */
@RunWith(RobolectricTestRunner.class)
public class SendStoreActivityTest {

    @Test
    public void anEmptyStoreIsNotSent() throws Exception {
        CarScreens.salesman();
        AppManager.getInstance().post(new MainEven(MainActivity.class.getSimpleName(), "资料上传"));
        ActivityController<MyCarMenuListActivity> menuRun = Robolectric.buildActivity(MyCarMenuListActivity.class).setup();
        MyCarMenuListActivity menu = menuRun.get();
        RecyclerView items = menu.findViewById(R.id.car_list);
        CarScreens.rows(items);
        // Row 2 may lie beyond the first layout. findViewHolderForAdapterPosition returns null for
        // rows not laid out, so the list is scrolled and laid out again first.
        items.scrollToPosition(2);
        CarScreens.rows(items);
        items.findViewHolderForAdapterPosition(2).itemView.performClick();

        ActivityController<SendStoreActivity> screenRun = Robolectric.buildActivity(SendStoreActivity.class,
                Shadows.shadowOf((Activity) menu).getNextStartedActivity()).setup();
        SendStoreActivity screen = screenRun.get();
        // Submit is pressed before anything is filled.
        screen.findViewById(R.id.btn_tocheckcar).performClick();
        CarScreens.pass(200);
        assertEquals("门店照片不能为空", ShadowToast.getTextOfLatestToast());
        screenRun.destroy();
        menuRun.destroy();
    }

    /** A store saved (保存) with its contact row left blank, then edited on (继续修改): 选填信息 still offers the contact row and its 添加联系人. */
    @Test
    public void aSavedStoreKeepsItsContactRow() throws Exception {
        CarScreens.salesman();
        AppManager.getInstance().post(new MainEven(MainActivity.class.getSimpleName(), "资料上传"));
        ActivityController<MyCarMenuListActivity> menuRun = Robolectric.buildActivity(MyCarMenuListActivity.class).setup();
        RecyclerView items = menuRun.get().findViewById(R.id.car_list);
        CarScreens.rows(items);
        items.scrollToPosition(2);
        CarScreens.rows(items);
        items.findViewHolderForAdapterPosition(2).itemView.performClick(); // 车商信息录入
        ActivityController<SendStoreActivity> run = Robolectric.buildActivity(SendStoreActivity.class,
                Shadows.shadowOf((Activity) menuRun.get()).getNextStartedActivity()).setup().visible();
        SendStoreActivity screen = run.get();
        // The form's fields sit under pull_ctrl, so type searches from here.
        android.view.View form = screen.findViewById(R.id.pull_ctrl);
        com.elnoria.hschefu.staff.StaffLogin.layout(form);
        type(form, "请输入门店名称", "城东门店");
        // Saving opens a dialog whose cancelTv is the keep-editing choice, which leaves the form
        // open.
        screen.findViewById(R.id.btn_tosavecar).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancelTv).performClick(); // 继续修改

        screen.findViewById(R.id.optional_tv).performClick(); // 选填信息
        com.elnoria.hschefu.staff.StaffLogin.layout(form);
        RecyclerView contacts = screen.findViewById(R.id.optional_edit_list);
        // Exactly one contact row is expected, with its add button visible.
        assertEquals(1, contacts.getChildCount());
        assertEquals(android.view.View.VISIBLE, contacts.getChildAt(0).findViewById(R.id.add_one).getVisibility());
        run.destroy();
        menuRun.destroy();
    }

    /** Types into the form field showing this hint. */
    public static void type(android.view.View v, String hint, String text) {
        // A missing hint fails with the hint named, rather than a null cast.
        android.view.View f = field(v, hint);
        if (f == null) throw new AssertionError("no field " + hint);
        ((android.widget.EditText) f).setText(text);
    }

    private static android.view.View field(android.view.View v, String hint) {
        // The hint is compared as a whole string. String.valueOf turns a missing hint into "null",
        // so hintless fields don't match.
        if (v instanceof android.widget.EditText && hint.equals(String.valueOf(((android.widget.EditText) v).getHint()))) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = field(((android.view.ViewGroup) v).getChildAt(i), hint);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The form row's picker (its to_choice) showing this text. */
    private static android.view.View picker(SendStoreActivity screen, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the searched text, ignoring
        // case. "请选择" would also hit "请选择图片", so the next line keeps only to_choice views whose
        // whole text is equal.
        screen.findViewById(R.id.must_edit_list).findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) if (v.getId() == R.id.to_choice && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        throw new AssertionError("no picker " + text);
    }

    /** A store with its photo (from the album) and market (the market list) is submitted for review: the server takes it (提交审核成功). */
    @Test
    public void aStoreIsSubmittedForReview() throws Exception {
        CarScreens.salesman();
        com.elnoria.hschefu.staff.StaffLogin.as("13800000001", "sales1234"); // with the profile the main screen keeps (the user's city)
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a phone with its SD card in
        AppManager.getInstance().post(new MainEven(MainActivity.class.getSimpleName(), "资料上传"));
        ActivityController<MyCarMenuListActivity> menuRun = Robolectric.buildActivity(MyCarMenuListActivity.class).setup();
        RecyclerView items = menuRun.get().findViewById(R.id.car_list);
        CarScreens.rows(items);
        items.scrollToPosition(2);
        CarScreens.rows(items);
        items.findViewHolderForAdapterPosition(2).itemView.performClick(); // 车商信息录入
        ActivityController<SendStoreActivity> run = Robolectric.buildActivity(SendStoreActivity.class,
                Shadows.shadowOf((Activity) menuRun.get()).getNextStartedActivity()).setup().visible();
        SendStoreActivity screen = run.get();
        android.view.View form = screen.findViewById(R.id.pull_ctrl);
        com.elnoria.hschefu.staff.StaffLogin.layout(form);
        type(form, "请输入门店名称", "城东门店");

        // The photo row's picker opens a sheet of photo sources.
        picker(screen, "请选择图片").performClick(); // 拍照 / 从手机相册选择
        android.widget.ListView sheet = com.elnoria.hschefu.oa.oasystem.module.TasksSupport.listIn(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Item 1 of the sheet is the album choice.
        sheet.performItemClick(sheet.getAdapter().getView(1, null, sheet), 1, 1);
        CarScreens.pass(500);
        // The album request is read only after the wait, once the sheet has started it.
        org.robolectric.shadows.ShadowActivity.IntentForResult album = asked(screen, "me.iwf.photopicker.PhotoPickerActivity");
        java.io.File photo = new java.io.File("stubs/files/seed/car-101.png");
        // One path is returned, for the store's single photo slot.
        Shadows.shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new android.content.Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getAbsolutePath()))));
        CarScreens.pass(2000);

        com.elnoria.hschefu.staff.StaffLogin.layout(form);
        // picker() throws if no row reads 更换图片, so the lookup itself proves the photo was taken.
        assertEquals("更换图片", ((android.widget.TextView) picker(screen, "更换图片")).getText().toString()); // the photo is in
        // The photo row no longer reads "请选择", so this exact match now finds only the market row.
        picker(screen, "请选择").performClick(); // the market list
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = asked(screen, BazazrListActivity.class.getName());
        // The market list runs as a real activity built from the form's request.
        BazazrListActivity markets = Robolectric.buildActivity(BazazrListActivity.class, ask.intent).setup().get();
        CarScreens.pass(1500);
        RecyclerView marketRows = findList(markets.getWindow().getDecorView());
        CarScreens.rows(marketRows);
        // The first market row is tapped; the list sets its result, which is then handed back to
        // the form.
        marketRows.getChildAt(0).performClick();
        Shadows.shadowOf(screen).receiveResult(ask.intent, Shadows.shadowOf(markets).getResultCode(), Shadows.shadowOf(markets).getResultIntent());
        CarScreens.pass(300);

        com.elnoria.hschefu.staff.StaffLogin.layout(form);
        ((android.widget.RadioButton) form.findViewById(R.id.r1)).setChecked(true); // 是否有实体店：是
        type(form, "请输入详细地址", "文二路5号");
        type(form, "请输入联系人姓名", "李四");
        type(form, "请输入联系人电话", "13800000009");
        type(form, "请输入联系人职位", "店长");
        // Submitted only after every required row above is filled.
        screen.findViewById(R.id.btn_tocheckcar).performClick();
        CarScreens.pass(3000);

        com.elnoria.hschefu.staff.StaffLogin.layout(form);
        // The market row now shows the chosen market.
        assertEquals("城西二手车市场", ((android.widget.TextView) picker(screen, "城西二手车市场")).getText().toString());
        android.app.Dialog done = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<android.view.View> said = new java.util.ArrayList<>();
        done.getWindow().getDecorView().findViewsWithText(said, "提交审核成功", android.view.View.FIND_VIEWS_WITH_TEXT);
        // Both conditions must hold: the success dialog still showing and its text found.
        org.junit.Assert.assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), done.isShowing() && !said.isEmpty());
        run.destroy();
        menuRun.destroy();
    }

    /** The screen's last request for a result that starts this screen. */
    static org.robolectric.shadows.ShadowActivity.IntentForResult asked(Activity screen, String cls) {
        org.robolectric.shadows.ShadowActivity.IntentForResult r;
        // Requests are popped from the queue until one matches, and requests for other classes are
        // dropped. For example, if the screen asked for a camera and then the album, asking for
        // the album discards the camera request.
        while ((r = Shadows.shadowOf(screen).getNextStartedActivityForResult()) != null) {
            if (r.intent.getComponent() != null && cls.equals(r.intent.getComponent().getClassName())) return r;
        }
        throw new AssertionError("nothing asked of " + cls);
    }

    /**
     * Depth-first, children in index order: the first RecyclerView met is returned, or null if
     * there is none.
     */
    static RecyclerView findList(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
