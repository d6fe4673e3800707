/*
 * Drives the private-car form end to end. A MainEven that selects 资料上传 is posted, the upload menu
 * is opened, its first row is tapped, and the form is started from the intent the menu fired. One
 * test checks that submit is gated on the VIN and then stops at the first photo. One fills every
 * picker and field, returns album photos and expects a success dialog. One drives the city picker
 * through a failed and then a good location. The helpers tap views by their visible text, accept
 * date dialogs, and run child pickers as real activities whose results are handed back to the
 * form.
 */
package com.elnoria.hschefu.staff.core.sendcar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.bean.even.MainEven;
import com.elnoria.hschefu.staff.core.main.MainActivity;
import com.elnoria.hschefu.staff.core.CarScreens;
import com.elnoria.hschefu.staff.core.mainmune.MyCarMenuListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Send a car (home "materialUpload", "个人车辆信息录入" through Router): nothing is sent before the server accepts the VIN; then the form's checks (parity) stop an empty car. */
@RunWith(RobolectricTestRunner.class)
public class SendPrivateCarActivityTest {

    @Test
    public void theVinComesFirstThenTheFormChecks() throws Exception {
        CarScreens.salesman();
        com.elnoria.hschefu.staff.utils.DictManager.INSTANCE.saveAll(); // as the home screen loads them (the photo slots)
        // Posted before the menu screen is built, as the home screen would, so the menu opens on
        // the 资料上传 entries.
        AppManager.getInstance().post(new MainEven(MainActivity.class.getSimpleName(), "资料上传"));
        ActivityController<MyCarMenuListActivity> menuRun = Robolectric.buildActivity(MyCarMenuListActivity.class).setup();
        Activity menu = menuRun.get();
        RecyclerView items = menu.findViewById(R.id.car_list);
        CarScreens.rows(items);
        // The click only records a started intent, which the next step replays into a real
        // activity.
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity pops the menu's intent, so the form gets the extras the menu put
        // in it.
        ActivityController<SendPrivateCarActivity> screenRun = Robolectric.buildActivity(SendPrivateCarActivity.class,
                Shadows.shadowOf(menu).getNextStartedActivity()).setup();
        SendPrivateCarActivity screen = screenRun.get();

        // Without a checked VIN, submit is refused before any form check runs.
        screen.findViewById(R.id.btn_tocheckcar).performClick();
        assertEquals("请先验证车架号", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.vin_edit)).setText("LSVAA4182E2000099");
        // No click follows the typing, so setting the text alone starts the server check. The wait
        // lets its answer arrive before the toast is read.
        CarScreens.pass(1500);
        assertEquals("该车架号可以使用", ShadowToast.getTextOfLatestToast());

        // Once the VIN is accepted, submit reaches the form checks, and the first photo slot is
        // the first to fail.
        screen.findViewById(R.id.btn_tocheckcar).performClick();
        CarScreens.pass(200);
        assertEquals("左前45度图片未选择", ShadowToast.getTextOfLatestToast());
        screenRun.destroy();
        menuRun.destroy();
    }
    /** A new car through the form's pickers (model, dates, city, colour), its two photos from the album, submitted: 提交审核成功. */
    @Test
    public void aCarIsSubmittedThroughThePickers() throws Exception {
        CarScreens.salesman();
        com.elnoria.hschefu.staff.StaffLogin.as("13800000001", "sales1234");
        AppManager.getInstance().initBaiDu(); // as the splash does (the city picker starts at the location)
        com.elnoria.hschefu.staff.utils.DictManager.INSTANCE.saveAll(); // as the home screen loads them (the photo slots)
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppManager.getInstance().post(new MainEven(MainActivity.class.getSimpleName(), "资料上传"));
        ActivityController<MyCarMenuListActivity> menuRun = Robolectric.buildActivity(MyCarMenuListActivity.class).setup();
        RecyclerView items = menuRun.get().findViewById(R.id.car_list);
        CarScreens.rows(items);
        items.findViewHolderForAdapterPosition(0).itemView.performClick(); // 个人车辆信息录入
        ActivityController<SendPrivateCarActivity> run = Robolectric.buildActivity(SendPrivateCarActivity.class,
                Shadows.shadowOf((Activity) menuRun.get()).getNextStartedActivity()).setup().visible();
        SendPrivateCarActivity screen = run.get();
        ((EditText) screen.findViewById(R.id.vin_edit)).setText("LSVAA4182E2000098");
        // Waits for the VIN answer before the form's pickers are used.
        CarScreens.pass(1500);

        // Each "请选择" tap hits the first visible row still showing that text. A chosen row changes
        // its text, so the next tap lands on the row below and the rows fill top to bottom.
        tap(screen, "请选择"); // 车型: an unknown VIN goes to the brand / series / model picker
        CarScreens.pass(1500);
        // The three choices are tapped in turn: brand, series, model, each after the previous list
        // has loaded.
        pick(screen, com.elnoria.hschefu.staff.core.carname.CarNameEditActivity.class, "大众", "朗逸", "朗逸 2019款 1.5L 自动舒适版");
        tap(screen, "请选择"); // 上牌时间
        // today() accepts the date dialog that the tap opened, so this row gets the current day.
        today();
        tap(screen, "请选择"); // 车辆所在地
        pick(screen, com.elnoria.hschefu.staff.core.city.CitySendActivity.class, "杭州");
        for (int i = 0; i < 2; i++) { // 年检到期日, 交强险到期日
            tap(screen, "请选择");
            today();
        }
        tap(screen, "请选择"); // 颜色
        pick(screen, ColorActivity.class, "白色");
        // The decor view spans the whole window, so fields are found by hint wherever they sit.
        android.view.View form = screen.getWindow().getDecorView();
        SendStoreActivityTest.type(form, "请输入车牌号码", "浙A12345");
        SendStoreActivityTest.type(form, "请输入行驶里程数", "30000");
        SendStoreActivityTest.type(form, "请输入期望价格", "8.5");
        SendStoreActivityTest.type(form, "请输入车主姓名", "王五");
        SendStoreActivityTest.type(form, "请输入车主电话", "13800000011");

        // The form is laid out again so rows changed by the pickers are measured before the photo
        // slot is looked up.
        com.elnoria.hschefu.staff.StaffLogin.layout(form);
        if (screen.findViewById(R.id.show_img) != null) screen.findViewById(R.id.show_img).performClick(); // the first photo slot
        else tap(screen, "+ 添加图片"); // (no slots where the photo types were read before they were loaded)
        android.widget.ListView sheet = com.elnoria.hschefu.oa.oasystem.module.TasksSupport.listIn(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Item 1 of the photo sheet is the album choice; the same index is passed as both position
        // and id.
        sheet.performItemClick(sheet.getAdapter().getView(1, null, sheet), 1, 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult album = SendStoreActivityTest.asked(screen, "me.iwf.photopicker.PhotoPickerActivity");
        // MAX_COUNT from the album request sets how many paths go back, with a default of 1. Every
        // path is the same seed image, so two slots receive two copies.
        java.util.ArrayList<String> photos = new java.util.ArrayList<>(); // one for each slot from the first (左前45度, 行驶证)
        for (int i = 0; i < album.intent.getIntExtra("MAX_COUNT", 1); i++) photos.add(new java.io.File("stubs/files/seed/car-101.png").getAbsolutePath());
        // receiveResult delivers this to the form's onActivityResult as if the album had returned.
        Shadows.shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new android.content.Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // Gives the form time to handle the returned photos before submitting.
        CarScreens.pass(3000);

        screen.findViewById(R.id.btn_tocheckcar).performClick();
        CarScreens.pass(3000);
        java.util.ArrayList<android.view.View> said = new java.util.ArrayList<>();
        // The success text is searched in the newest dialog. On failure, the latest toast is
        // printed to show which check stopped the submit.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(said, "提交审核成功", android.view.View.FIND_VIEWS_WITH_TEXT);
        org.junit.Assert.assertFalse("toast: " + ShadowToast.getTextOfLatestToast(), said.isEmpty());
        run.destroy();
        menuRun.destroy();
    }

    /** 重新定位 after a fix that failed (定位失败) locates again: the located city (北京市) shows as the current one. */
    @Test
    public void repositionAfterAFailedFix() throws Exception {
        com.elnoria.hschefu.staff.StaffLogin.as("13800000001", "sales1234");
        AppManager.getInstance().initBaiDu();
        AppManager.getInstance().post(new com.elnoria.hschefu.staff.bean.even.OnCityEven(null, null, null));
        ActivityController<com.elnoria.hschefu.staff.core.city.CitySendActivity> run =
                Robolectric.buildActivity(com.elnoria.hschefu.staff.core.city.CitySendActivity.class).setup().visible();
        CarScreens.pass(1500);
        // The finally clears the property even if the assertion fails, so the retry below and
        // later tests locate normally.
        System.setProperty("location.type", "167"); // a server error
        try {
            tap(run.get(), "重新定位");
            assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("location.type");
        }
        // With the property cleared, the second tap locates normally.
        tap(run.get(), "重新定位");
        CarScreens.pass(1500);
        tap(run.get(), "北京市"); // the current city's row, picked
        // The picked city returns in the result intent's "cityname" extra.
        assertEquals("北京市", Shadows.shadowOf(run.get()).getResultIntent().getStringExtra("cityname"));
        run.destroy();
    }

    /** The date picker's OK: today. */
    private static void today() throws InterruptedException {
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the form take the chosen date before the next step.
        CarScreens.pass(300);
    }

    /** Taps the first thing showing text (or the nearest parent that takes the tap). */
    private static void tap(Activity screen, String text) throws InterruptedException {
        android.view.View decor = screen.getWindow().getDecorView(); // a phone screen: lists lay out their rows
        // Measuring and laying out before every search means views added since the last tap, such
        // as new list rows, are found.
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // A missing text fails with the text named, rather than a null click.
        android.view.View v = shows(screen.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof RecyclerView)) v = (android.view.View) v.getParent();
        // The climb from the matched view stops at the first view with a click listener, or at a
        // row whose parent is a RecyclerView, since list rows can take taps without their own
        // listener.
        v.performClick();
        CarScreens.pass(300);
    }

    /**
     * Searches depth-first, children in index order, and returns the first match.
     */
    private static android.view.View shows(android.view.View v, String text) {
        // A view that is not VISIBLE cuts off its whole subtree.
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        // Only full, exact text matches. EditTexts are skipped so typed values can't be tapped by
        // mistake.
        if (v instanceof android.widget.TextView && !(v instanceof EditText) && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = shows(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Opens the picker the form asked for, taps the choices in turn, hands its answer back. */
    private static void pick(Activity form, Class<? extends Activity> type, String... choices) throws InterruptedException {
        // The request the form made for this picker class carries the form's extras, and the
        // picker is built from it.
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = SendStoreActivityTest.asked(form, type.getName());
        // visible() is needed because tap only matches visible views.
        ActivityController<? extends Activity> run = Robolectric.buildActivity(type, ask.intent).setup().visible();
        CarScreens.pass(1500);
        for (String c : choices) {
            tap(run.get(), c);
            CarScreens.pass(1500);
        }
        // The picker's own result code and intent go back under the form's original request.
        Shadows.shadowOf(form).receiveResult(ask.intent, Shadows.shadowOf(run.get()).getResultCode(), Shadows.shadowOf(run.get()).getResultIntent());
        CarScreens.pass(300);
        run.destroy();
    }
}
