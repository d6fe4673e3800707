/*
 * Starts the privacy agreement page from a plain host activity through startWithUrl and builds the
 * page from the intent that was fired. It then checks that the WebView loaded the given URL and
 * that the title shows the given name.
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
import com.elnoria.hschefu.oa.oasystem.module.business.form.CreateBusinessForm;
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job: the privacy agreement page loads the agreement of the current environment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PrivacyProtocolWebActivityTest {

    @Before
    public void setUp() {
        ContextHandler.saveApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void agreementPageLoadsTheEnvironmentsPrivacyUrl() {
        // A bare Activity serves as the caller so the started intent can be read back from its
        // shadow.
        Activity create = Robolectric.setupActivity(Activity.class);
        // The URL is built from the current environment's static web URL, so the expectation
        // follows whichever environment is active.
        String url = EnvironmentHelper.getStaticWebUrl() + "static/private.html";

        PrivacyProtocolWebActivity.Companion.startWithUrl(create, "用户授权协议", url, new CreateBusinessForm(), null);

        Intent started = shadowOf(create).getNextStartedActivity();
        // Robolectric records the start without launching anything, so the page is built here from
        // the captured intent.
        PrivacyProtocolWebActivity page = Robolectric.buildActivity(PrivacyProtocolWebActivity.class, started).setup().get();
        WebView view = page.findViewById(R.id.wv_content);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("用户授权协议", ((TextView) page.findViewById(R.id.title_label)).getText().toString());
    }
}
