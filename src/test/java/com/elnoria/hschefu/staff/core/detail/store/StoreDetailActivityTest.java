/*
 * Robolectric test that starts as the salesman, opens the store detail screen for store 201
 * through its intent, waits for the server's answer and checks that the title shows the store's
 * name.
 */
package com.elnoria.hschefu.staff.core.detail.store;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.core.CarScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Store detail: a store of the list opens with its name from the server. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailActivityTest {

    @Test
    public void showsTheStore() throws Exception {
        CarScreens.salesman();
        // The store is passed as the "storeId" extra; 201 is the store the assertion below expects
        // to be named 城西门店.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra("storeId", "201");
        StoreDetailActivity screen = Robolectric.buildActivity(StoreDetailActivity.class, open).setup().get();
        // The name comes from the server after setup, so the title is read only after this pause.
        CarScreens.pass(1500);
        assertEquals("城西门店", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
    }
}
