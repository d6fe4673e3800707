/*
 * Drives the shared dialogs through Robolectric on a bare Activity. TimeSelector, CheckDialog,
 * LoadingDialog and ActionSheetDialog are built as screens build them. Their views are found by
 * resource id and clicked, and the listeners write results into one-element arrays that the
 * assertions read. ShadowDialog.getLatestDialog gives each test the dialog that show has just
 * opened. Before any activity is created, setUp registers the application with ContextHandler.
 */
package com.elnoria.hschefu.oa.oasystem.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job: the shared dialogs as the task screens use them (time selector, check dialog, loading). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SharedDialogsTest {

    /**
     * A fresh bare activity for each test, used as the context of every dialog.
     */
    private Activity screen;

    @Before
    public void setUp() {
        ContextHandler.saveApplication(RuntimeEnvironment.getApplication());
        screen = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void timeSelectorGivesTheMonthPicked() {
        String[] result = new String[1];
        // The last two strings bound the selectable range, in the same "yyyy-MM-dd HH:mm" shape as
        // the time passed to show. The listener stores the formatted text it receives.
        TimeSelector selector = new TimeSelector(screen, time -> result[0] = time, "2000-01-01 00:00", "2030-12-31 00:00");
        // In YM mode the result keeps only the year and month: setting month 7 on a dialog opened
        // at 2019-05-20 yields 2019-07.
        selector.setMode(TimeSelector.MODE.YM);
        selector.setTitle("请选择上牌时间");
        selector.show("2019-05-20 10:00");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.np_month)).setValue(7);

        // Confirm must both report the time and dismiss the dialog; the two assertions below check
        // each.
        dialog.findViewById(R.id.tv_time_confirm).performClick();

        assertEquals("2019-07", result[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void timeSelectorKeepsTheDateInsideItsEnd() {
        String[] result = new String[1];
        TimeSelector selector = new TimeSelector(screen, time -> result[0] = time, "2000-01-01 00:00", "2030-12-31 00:00");
        // This end is earlier than both the range end and the time shown, and it wins. A dialog
        // shown at 2025-01-01 confirms 2020-03-15, given as a date only in the default mode.
        selector.setEndTime("2020-03-15 00:00");
        selector.show("2025-01-01 00:00");

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_time_confirm).performClick();

        assertEquals("2020-03-15", result[0]);
    }

    @Test
    public void checkDialogReportsOneChoiceOrNone() {
        // Starts at -2, so a confirm that reports -1 can be told apart from no confirm at all.
        int[] index = {-2};
        String[] text = new String[1];
        CheckDialog.OnMessageClickListener listener = new CheckDialog.OnMessageClickListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm(String result, int i) {
                text[0] = result;
                index[0] = i;
            }
        };
        // With setOnlyDialog(true) the boxes act as a single choice. The first box starts ticked,
        // and ticking the second box below unticks it.
        CheckDialog dialog = new CheckDialog(screen).title("性别").setLineSize(2).setOnlyDialog(true)
                .with(new String[]{"男", "女"}, new boolean[]{true, false}).setOnMessageClickListener(listener);
        dialog.show();
        GridLayout grid = dialog.findViewById(R.id.gl_check);
        ((CheckBox) grid.getChildAt(1)).setChecked(true);

        assertFalse(((CheckBox) grid.getChildAt(0)).isChecked());
        dialog.findViewById(R.id.tv_check_confirm).performClick();
        assertEquals("女", text[0]);
        assertEquals(1, index[0]);

        // nothing ticked: index -1, which the screens check for
        CheckDialog empty = new CheckDialog(screen).with(new String[]{"男", "女"}, new boolean[]{false, false})
                .setOnMessageClickListener(listener);
        empty.show();
        // Confirming with no box ticked still calls confirm, this time with index -1.
        empty.findViewById(R.id.tv_check_confirm).performClick();
        assertEquals(-1, index[0]);
    }

    @Test
    public void loadingDialogShowsOverTheScreenUntilHidden() {
        // The static helper shows the dialog at once, so getLatestDialog finds it on the next
        // line.
        LoadingDialog.showLoadingDialog(screen, "提交中...", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        LoadingDialog.hideLoadingDialog();
        // Idling the main looper runs any work the hide posted before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void actionSheetHandsTheChosenRowToTheScreen() {
        int[] picked = {-1};
        ActionSheetDialog sheet = new ActionSheetDialog(screen, new String[]{"拍照", "从手机相册选择"}, null);
        // Turning off the title and the layout animation gives a plain list of rows, with no
        // animation to wait for.
        sheet.isTitleShow(false).layoutAnimation(null).show();
        // The item listener is set after show. It records the row's position and dismisses the
        // sheet itself, which the final assertion relies on.
        sheet.setOnOperItemClickL((parent, view, position, id) -> {
            picked[0] = position;
            sheet.dismiss();
        });
        ListView rows = sheet.findViewById(R.id.lv_sheet);
        // populateItems makes the ListView create its row views, which performItemClick needs
        // before it can click row 1.
        shadowOf(rows).populateItems();

        shadowOf(rows).performItemClick(1);

        assertEquals(1, picked[0]);
        assertFalse(sheet.isShowing());
    }
}
