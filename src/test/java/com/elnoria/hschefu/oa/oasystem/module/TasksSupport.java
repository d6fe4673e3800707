package com.elnoria.hschefu.oa.oasystem.module;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil;
import com.elnoria.hschefu.oa.oasystem.context.UserManager;
import com.elnoria.hschefu.oa.oasystem.model.vo.User;
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.SampleLivenessActivity;
import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.Backend;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;
import com.elnoria.hschefu.staff.core.main.HomeMenuAdapter;
import com.elnoria.hschefu.staff.core.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the issue-9 screen tests: the backend stand-in, signing in, waiting for answers. */
public final class TasksSupport {

    private TasksSupport() {}

    /** Starts the backend stand-in and signs in as the seeded user with this account, as the login screen does. */
    public static User signIn(String account, String password) throws Exception {
        Backend.start();
        ContextHandler.saveApplication(RuntimeEnvironment.getApplication());
        JsonObject answer = post("v1/app/login",
                "{\"header\":{},\"data\":{\"mobile\":\"" + account + "\",\"pwd\":\"" + password + "\"}}");
        JsonObject data = answer.has("data") && answer.get("data").isJsonObject()
                ? answer.getAsJsonObject("data") : answer;
        SharedPreferenceUtil.saveToken(data.get("token").getAsString());
        User user = User.fromJson(data.toString());
        UserManager.saveUser(user);
        return user;
    }

    /**
     * The seeded user, logged in as the login screen stores it, on the home screen (MainActivity,
     * menus read from the server); the user has granted the permissions the splash asks for
     * and the splash has started the location service.
     */
    public static MainActivity home(String phone, String password) throws Exception {
        return home(phone, password, false);
    }

    /** The home screen whose face checks are passed with the user's own face (see home). */
    private static MainActivity ownFace;

    /**
     * The home screen as above; with ownFace, the user (whose ID card is on file) passes its face
     * checks, the device check on opening and a menu's check in tapMenu, with his ID photo before the camera.
     */
    public static MainActivity home(String phone, String password, boolean ownFace) throws Exception {
        User user = StaffLogin.as(phone, password);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppManager.getInstance().initBaiDu(); // as the splash does once location is granted
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeMenuAdapter menus = (HomeMenuAdapter) ((RecyclerView) main.findViewById(R.id.rvHomepage)).getAdapter();
        waitFor(() -> !menus.getData().isEmpty());
        if (ownFace) {
            TasksSupport.ownFace = main;
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            faceCheck(shadowOf(main).getNextStartedActivity(), user);
        }
        return main;
    }

    /** Where the home screen started its face check, the liveness screen runs with the user's ID photo and closes. */
    private static void faceCheck(Intent started, User user) throws Exception {
        if (started == null || !SampleLivenessActivity.class.getName().equals(started.getComponent().getClassName())) return;
        // a seeded photo, or one an earlier test uploaded (kept by the OSS stand-in)
        File photo = new File("stubs/files/" + user.getCredentialFrontImgUrl());
        if (!photo.isFile()) photo = new File(System.getProperty("oss.dir", System.getProperty("java.io.tmpdir") + "/oss"), user.getCredentialFrontImgUrl());
        System.setProperty("liveness.camera", photo.getAbsolutePath());
        try {
            SampleLivenessActivity liveness = Robolectric.buildActivity(SampleLivenessActivity.class, started).setup().get();
            waitFor(liveness::isFinishing);
            StaffLogin.pass(3000);
        } finally {
            System.clearProperty("liveness.camera");
        }
    }

    /** Taps the home menu with this url name; gives the screen it starts (null when none). */
    public static Intent tapMenu(MainActivity main, String url) throws Exception {
        RecyclerView list = main.findViewById(R.id.rvHomepage);
        HomeMenuAdapter menus = (HomeMenuAdapter) list.getAdapter();
        for (int i = 0; i < menus.getData().size(); i++) {
            if (url.equals(menus.getData().get(i).getUrl())) {
                menus.getOnItemClickListener().onItemClick(menus, list, i);
                StaffLogin.pass(1500);
                Intent next = shadowOf(main).getNextStartedActivity();
                if (main != ownFace || next == null || !SampleLivenessActivity.class.getName().equals(next.getComponent().getClassName())) return next;
                faceCheck(next, UserManager.getUser()); // the menu's face check, then its screen
                waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no home menu " + url);
    }

    /**
     * Picks the row at this position of the choice dialog (GridLayoutDialogFramgment) shown under
     * this title; gives the intent it sends back to the screen (for the screen's onNewIntent).
     */
    public static Intent pick(FragmentActivity screen, String title, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(title);
        RecyclerView rows = dialog.getView().findViewById(com.elnoria.hschefu.oa.R.id.rv_louver);
        layOut(rows);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A POST of JSON to the backend stand-in, as the app's clients send it. */
    public static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:"
                + Integer.getInteger("backend.port", 18080) + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        String token = SharedPreferenceUtil.loadToken();
        if (token != null && !token.isEmpty()) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Lets the main looper run until the condition holds (network answers arrive on it), or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("the screen did not get there within 10 s");
    }

    /** Lays the list out on a phone-sized area, so its rows are bound. */
    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Lays the list out and gives the text of the view with this id in its row at this position. */
    public static String rowText(RecyclerView list, int position, int id) {
        layOut(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** The first list view inside a view (an action sheet's rows in its window). */
    public static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
