/*
 * Saves a token, opens a web function from a plain host activity through startFico and builds
 * WebActivity from the recorded intent. It then checks that the loaded URL is the environment's
 * web URL followed by the path and the token, and that the title shows the given name.
 */
package com.elnoria.hschefu.oa.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil;
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper;
import com.elnoria.hschefu.oa.oasystem.utils.FicoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: a home-menu web function opens the page built from the environment and the user's token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebActivityTest {

    @Before
    public void setUp() {
        ContextHandler.saveApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void creditQueryLoadsTheUrlOfEnvironmentAndToken() {
        // The token is saved first because it ends the expected URL: the web URL plus "oa/fico/"
        // plus "tok42".
        SharedPreferenceUtil.saveToken("tok42");
        Activity home = Robolectric.setupActivity(Activity.class);

        FicoUtils.startFico(home, "oa/fico/", "征信查询");

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records the start without launching anything, so the screen is built here
        // from the captured intent.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        WebView view = web.findViewById(R.id.wv_content);
        assertEquals(EnvironmentHelper.getWebUrl() + "oa/fico/tok42", shadowOf(view).getLastLoadedUrl());
        assertEquals("征信查询", ((TextView) web.findViewById(R.id.title_label)).getText().toString());
    }
}
