/*
 * Covers the salesman-location screen reached from the home menu. A leader without GPS viewing
 * gets a toast and no intent, while a manager sees a searchable salesman list and can walk from
 * subordinates to one department's salesmen. Before the manager cases, noon() shifts the JVM's
 * default time zone so the local clock reads noon, and restoreZone puts the saved zone back after
 * every test. The helpers shown, texts and touch lay a window out at 1080×1920, gather the visible
 * texts depth-first and tap a word through real touch events, so the department screens are
 * reached by the words they display.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.staff.core.main.MainActivity;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: salesman location (home "salesManLocation"): only for users allowed to see GPS; shows the salesmen. */
@RunWith(RobolectricTestRunner.class)
public class ManMapActivityTest {

    /**
     * The default zone captured when the test instance is created, restored after each test
     * because noon() replaces it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void refusedWithoutGpsViewing() throws Exception {
        MainActivity main = TasksSupport.home("13800000004", "leader1234", true);
        // A null intent means the menu tap started nothing.
        assertNull(TasksSupport.tapMenu(main, "salesManLocation"));
        assertEquals("您暂时没有查看权限", ShadowToast.getTextOfLatestToast());
    }

    /** The screen opens during working hours (8–20 h) of the server's clock: noon here. */
    private static void noon() {
        // The offset is 12 minus the UTC hour, so local time is noon: at 03 UTC the zone becomes
        // +9, at 20 UTC it becomes -8; the range -11 to +12 is within what ZoneOffset accepts.
        int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - hour)));
    }

    @Test
    public void showsTheSalesmanFound() throws Exception {
        noon();
        MainActivity main = TasksSupport.home("13800000002", "manager1234", true);
        Intent open = TasksSupport.tapMenu(main, "salesManLocation");
        assertEquals(ManMapActivity.class.getName(), open.getComponent().getClassName());

        ManMapActivity map = Robolectric.buildActivity(ManMapActivity.class, open).setup().get();
        assertEquals("我的位置", ((TextView) map.findViewById(R.id.tv_message)).getText().toString());
        ((EditText) map.findViewById(R.id.et_search)).setText("王"); // part of a name finds the salesman
        RecyclerView found = map.findViewById(R.id.rv_man_list);
        TasksSupport.waitFor(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("王五  13800000003", TasksSupport.rowText(found, 0, R.id.tv_name));

        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row turns the message from the user's own position to that salesman's, and
        // fills the place name and street below.
        assertEquals("业务员王五 13800000003的位置", ((TextView) map.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("解放路大厦", ((TextView) map.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("杭州市上城区解放路18号", ((TextView) map.findViewById(R.id.tv_street)).getText().toString());
    }

    /** 下属 (its word tapped) → 下属部门 → 销售二部 (its row tapped) → 业务员: that department's salesmen only. */
    @Test
    public void aDepartmentListsItsOwnSalesmen() throws Exception {
        noon();
        MainActivity main = TasksSupport.home("13800000002", "manager1234", true);
        // visible() attaches the window so its decor view can be measured and receive touches.
        Activity map = Robolectric.buildActivity(ManMapActivity.class, TasksSupport.tapMenu(main, "salesManLocation")).setup().visible().get();
        touch(map, "下属");
        // The tap on 下属 started the department list; its intent is consumed here to build that
        // screen.
        Activity depts = Robolectric.buildActivity(SubDepartmentActivity.class, shadowOf(map).getNextStartedActivity()).setup().visible().get();
        TasksSupport.waitFor(() -> shown(depts).contains("销售二部"));
        touch(depts, "销售二部");
        Intent open = shadowOf(depts).getNextStartedActivity();
        assertEquals(SalesmanActivity.class.getName(), open.getComponent().getClassName());

        Activity salesmen = Robolectric.buildActivity(SalesmanActivity.class, open).setup().visible().get();
        TasksSupport.waitFor(() -> shown(salesmen).contains("王五  13800000003"));
        List<String> texts = shown(salesmen);
        // The department's list shows the online heading and an offline heading counting 1, and
        // leaves out a salesman of another department.
        assertTrue(texts.toString(), texts.contains("在线") && texts.contains("离线(1)") && !texts.contains("张三  13800000001"));
    }

    /** The texts the screen shows, laid out at a phone's size. */
    private static List<String> shown(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // Exact specs force a phone-sized layout so every view gets real bounds; unlaid views have
        // zero size, and texts would skip them all.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        texts(decor, out, null);
        return out;
    }

    private static View texts(View v, List<String> out, String find) {
        // Hidden or zero-sized views are skipped along with their whole subtree, so only texts
        // actually on screen are gathered.
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) return null;
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
            // The first TextView whose text equals find ends the walk; with find null nothing
            // matches, so the whole tree is gathered.
            if (((TextView) v).getText().toString().equals(find)) return v;
        }
        // The loop condition also guards the cast: a view that is not a ViewGroup runs no
        // iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = texts(((ViewGroup) v).getChildAt(i), out, find);
            // A hit from a child is passed straight up, which stops the remaining siblings from
            // being visited.
            if (hit != null) return hit;
        }
        return null;
    }

    /** A finger's tap on the middle of the word, given to the window as a device gives it. */
    private static void touch(Activity screen, String word) throws Exception {
        // Laying out first makes getLocationInWindow and the view sizes real.
        shown(screen);
        View decor = screen.getWindow().getDecorView(), at = texts(decor, new ArrayList<>(), word);
        int[] xy = new int[2];
        at.getLocationInWindow(xy);
        // The tap lands on the view's centre: a 200×60 view at (100, 400) is touched at (200,
        // 430).
        float x = xy[0] + at.getWidth() / 2f, y = xy[1] + at.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms later at the same point is taken as a click by the view under it.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Waits until the tap has started the next screen, peeking so the intent is left for the
        // caller to take.
        TasksSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }
}
