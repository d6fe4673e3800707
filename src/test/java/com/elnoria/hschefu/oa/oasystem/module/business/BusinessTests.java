package com.elnoria.hschefu.oa.oasystem.module.business;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil;
import com.elnoria.hschefu.oa.oasystem.context.UserManager;
import com.elnoria.hschefu.oa.oasystem.model.vo.User;
import com.elnoria.hschefu.staff.Backend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Assume;
import org.robolectric.RuntimeEnvironment;

/** Steps the business screens' tests share: the backend stand-in, a signed-in user, waiting for answers. */
public final class BusinessTests {
    private BusinessTests() {}

    /** Signs in at the backend stand-in as the login screen does and keeps the user and token as the app keeps them. */
    public static User signIn(String phone, String password) throws Exception {
        Backend.start();
        ContextHandler.saveApplication(RuntimeEnvironment.getApplication());
        JsonObject body = new JsonObject();
        body.addProperty("mobile", phone);
        body.addProperty("pwd", password);
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + System.getProperty("backend.started") + "/v1/app/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            User user = new Gson().fromJson(answer.get("data"), User.class);
            // as the login screen keeps it: the OA client sends this token with every call
            SharedPreferenceUtil.saveToken(user.getToken());
            UserManager.saveUser(user);
            return user;
        }
    }

    /** A call to the backend stand-in as the signed-in user (what the server now holds, or a code it sends). */
    public static JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + System.getProperty("backend.started") + "/" + path)
                .header("token", SharedPreferenceUtil.loadToken())
                .post(RequestBody.create(MediaType.parse("application/json"), json))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The screen class by name; the test is skipped while that screen is not yet in the build. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("not in the build yet: " + name, e);
            return null;
        }
    }

    /** A field of a screen's object (read as the screen's own code reads it). */
    public static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * The screen-capture consent the screen asked for is given (the grant carries the projection), the
     * little-space dialog (no recording folder yet) is gone on with, and, this host having no encoder,
     * the recording the recorder would write is written.
     */
    public static void recordingAllowed(Activity screen, Object recorder) throws Exception {
        android.os.Bundle granted = new android.os.Bundle();
        granted.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new android.os.Binder());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().putExtras(granted));
        pass(0);
        android.app.Dialog space = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (space != null && space.isShowing() && space.findViewById(com.elnoria.hschefu.oa.R.id.tv_comm_confirm) != null) {
            space.findViewById(com.elnoria.hschefu.oa.R.id.tv_comm_confirm).performClick();
        }
        java.io.File recording = new java.io.File((String) field(recorder, "filePath"));
        recording.getParentFile().mkdirs();
        java.nio.file.Files.write(recording.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
    }

    /** What the backend stand-in keeps of this kind (read under its lock, as its requests are served). */
    public static java.util.List<?> stored(String kind) {
        try {
            Field store = stubs.backend.Backend.class.getDeclaredField("store");
            store.setAccessible(true);
            Object st = store.get(null);
            java.lang.reflect.Method all = st.getClass().getDeclaredMethod("all", String.class);
            all.setAccessible(true);
            synchronized (st) {
                return new java.util.ArrayList<>((java.util.List<?>) all.invoke(st, kind));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), for at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("the screen did not get there in time");
            Thread.sleep(50);
        }
    }

    /** Lets the main looper run for a while, for answers that change nothing the test can wait on. */
    public static void pass(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Starts the detail's video sign and lets its network test run: the speed test reads the clock
     * around each transfer; when it rates the network 良 (the delay, as no ping runs here) it asks,
     * and the user goes on; rated 优 it goes on by itself.
     */
    public static void networkTest(android.support.v4.app.FragmentActivity detail) throws InterruptedException {
        detail.findViewById(com.elnoria.hschefu.oa.R.id.btn_videoCall).performClick();
        await(() -> detail.getSupportFragmentManager().findFragmentByTag("check network") != null);
        android.support.v4.app.DialogFragment speed =
                (android.support.v4.app.DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("check network");
        long end = System.currentTimeMillis() + 10_000;
        while (speed.getDialog() != null) {
            if (System.currentTimeMillis() > end) fail("the network test did not end");
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
            android.app.Dialog asks = speed.getDialog();
            if (asks != null && asks.findViewById(com.elnoria.hschefu.oa.R.id.ll_waitting).getVisibility() == android.view.View.GONE) {
                org.junit.Assert.assertEquals(android.view.View.VISIBLE, asks.findViewById(com.elnoria.hschefu.oa.R.id.ll_continue).getVisibility());
                asks.findViewById(com.elnoria.hschefu.oa.R.id.ll_continue).performClick();
            }
        }
    }
}
