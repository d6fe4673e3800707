package com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.oasystem.model.event.LivenessResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SampleLivenessActivityTest {

    private final List<LivenessResultEvent> events = new ArrayList<>();

    @Subscribe
    public void onResult(LivenessResultEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** The login and ID-record screens start the check with their request code and wait for the event. */
    @Test
    public void livenessStartedByACaller_reportsItsResultEventUnderTheCallersRequestCode() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SampleLivenessActivity.Companion.start(caller, 801);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(SampleLivenessActivity.class.getName(), started.getComponent().getClassName());

        SampleLivenessActivity liveness = Robolectric.buildActivity(SampleLivenessActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No liveness engine here: set-up fails, which the caller hears as a failed check.
        assertEquals(1, events.size());
        assertEquals(801, events.get(0).requestCode);
        assertFalse(events.get(0).isSuccess);
        assertNull(events.get(0).base64);
        assertTrue(liveness.isFinishing());
    }
}
