/*
 * Opens the home through TasksSupport.home as a manager or a clerk and taps a menu by its key with
 * tapMenu. For the manager, the address in each WebActivity intent is fetched and the page's title
 * element checked; for the clerk, no intent is expected and the toast must read 无查看权限.
 */
package com.elnoria.hschefu.staff.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elnoria.hschefu.oa.framework.ui.activity.WebActivity;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs: the manager's 征信查询 and 保险 open their server pages; the clerk, with no insurance address, is refused. */
@RunWith(RobolectricTestRunner.class)
public class HomeWebPagesTest {

    /**
     * Fetches the address in the intent's KEY_URL, fails unless the status is 200, and decodes the
     * whole body as UTF-8 so the Chinese titles compare correctly.
     */
    private static String page(Intent web) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(web.getStringExtra(WebActivity.KEY_URL)).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void creditQueryAndInsurancePages() throws Exception {
        MainActivity manager = TasksSupport.home("13800000002", "manager1234", true);
        assertTrue(page(TasksSupport.tapMenu(manager, "creditScore")).contains("<title>征信查询</title>"));
        assertTrue(page(TasksSupport.tapMenu(manager, "insurance")).contains("<title>保险</title>"));
    }

    @Test
    public void insuranceRefusedWithoutAnAddress() throws Exception {
        MainActivity clerk = TasksSupport.home("13800000005", "clerk1234", true);
        // A null from tapMenu, together with the toast below, is the refusal the test expects.
        assertNull(TasksSupport.tapMenu(clerk, "insurance"));
        assertEquals("无查看权限", ShadowToast.getTextOfLatestToast());
    }
}
