/*
 * Checks the failure path of RxHttpPost2.post under Robolectric. With the application registered
 * and the local backend running, a post made with no login token must reach onFailure carrying the
 * server's error code, and onSuccess must never be called.
 */
package com.elnoria.hschefu.oa.oasystem.remote.rxhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.staff.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Error path of the server calls: a call without a signed-in user is refused with the server's code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RxHttpPost2Test {

    @Before
    public void setUp() {
        // ContextHandler gets the Robolectric application before any call is made. Backend.start
        // returns at once once a system property marks it as run, so every test may call it
        // safely.
        ContextHandler.saveApplication(RuntimeEnvironment.getApplication());
        Backend.start();
    }

    @Test
    public void callWithoutTokenFailsWithTheServersCode() throws InterruptedException {
        // One-element arrays let the anonymous observer store values that the test thread reads
        // after the loop. Both stay null until a callback fires.
        HttpException[] failure = new HttpException[1];
        Boolean[] success = new Boolean[1];
        RxHttpPost2.getInstance().post("gpsPoup", null).subscribe(new TempObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                success[0] = data;
            }

            @Override
            public void onFailure(HttpException e) {
                failure[0] = e;
            }
        });
        // Polls for at most 100 rounds of 50 ms, about five seconds, and stops early once either
        // callback has written. Idling the main looper each round runs whatever the answer posted
        // to the main thread.
        for (int i = 0; i < 100 && failure[0] == null && success[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(success[0]);
        assertEquals("1002", failure[0].getCode());
    }
}
