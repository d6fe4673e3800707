/*
 * Opens the search screen the way the vehicle-source screen does, with no extras, and checks both
 * branches of its right-hand button. With a keyword typed, the button reads 搜索 and the click
 * finishes with RESULT_OK. It also stores the keyword as the "key_word" filter in FilterManager.
 * With nothing typed, the button reads 取消 and the click only finishes with RESULT_CANCELED. The
 * first test then opens a second screen to see the keyword come back as a history row.
 */
package com.elnoria.hschefu.staff.core.search;

import static com.elnoria.hschefu.staff.StaffLogin.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.utils.FilterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search: a keyword searched from the vehicle-source screen becomes its filter and is listed in the history next time. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * setup() creates, starts and resumes the screen, so its views can be read and clicked at
     * once.
     */
    private static SearchActivity open() {
        // as the vehicle-source screen opens it: no extras
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    @Test
    public void keywordFiltersAndIsRemembered() {
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.to_search)).setText("朗逸");
        // The label is checked before the click because it shows which branch the click will take.
        assertEquals("搜索", ((TextView) search.findViewById(R.id.btnRight)).getText().toString());
        search.findViewById(R.id.btnRight).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("朗逸", FilterManager.findFilter("key_word").name);

        // A fresh screen instance reads the history, so the keyword saved by the first screen must
        // outlive it.
        RecyclerView history = open().findViewById(R.id.search_list);
        layout(history);
        // Position 0 holds another row, so the keyword is expected at position 1 of two.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("朗逸", ((TextView) history.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void emptyKeywordOnlyCloses() {
        SearchActivity search = open();
        assertEquals("取消", ((TextView) search.findViewById(R.id.btnRight)).getText().toString());
        search.findViewById(R.id.btnRight).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }
}
