package com.elnoria.hschefu.staff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command's runner (stubs/start.sh selects it with -Dtest=StartScreens; its name keeps it
 * out of the plain test run): opens the launcher activity of the manifest as the launcher icon does,
 * with the backend stand-in answering, and writes a PNG of each screen it reaches into target/screens/.
 * What a user does on the way comes from the system property start.steps, comma separated:
 *   wait:MS           let MS milliseconds pass (delayed posts run, network answers arrive)
 *   click:ID          tap the view with that id name (in the top dialog, else in the activity)
 *   fill:ID=TEXT      type TEXT into that view (an EditText, or a view with setEditText/setText(String))
 *   call:METHOD       the activity's METHOD(View), as android:onClick="METHOD" does
 * Every newly started activity is opened and drawn; dialogs that show up are drawn too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreens {

    private final File dir = new File("target/screens");
    private int shots;
    private Activity current;
    private Dialog lastDialog;

    @Test
    public void walk() throws Exception {
        Backend.start();
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // the user grants the permissions the splash asks for
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch != null && launch.getComponent() != null
                ? launch.getComponent().getClassName() : launcherFromManifest();
        if (launch == null) launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        open(Class.forName(launcher).asSubclass(Activity.class), launch);
        pass(1500);
        for (String step : System.getProperty("start.steps", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("start: " + step + " on " + current.getClass().getSimpleName());
            do_(step);
            pass(500);
        }
        System.out.println("start: " + shots + " screens in " + dir.getAbsolutePath());
    }

    private static String launcherFromManifest() throws Exception {
        String xml = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"((?!</activity>).)*android.intent.category.LAUNCHER",
                Pattern.DOTALL).matcher(xml);
        if (!m.find()) throw new IllegalStateException("no launcher activity in the manifest");
        return m.group(1);
    }

    private void do_(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = step.substring(0, colon), arg = step.substring(colon + 1);
        switch (verb) {
            case "wait":
                pass(Integer.parseInt(arg));
                break;
            case "click":
                view(arg).performClick();
                break;
            case "fill": {
                int eq = arg.indexOf('=');
                View v = view(arg.substring(0, eq));
                String text = arg.substring(eq + 1);
                try {
                    v.getClass().getMethod("setEditText", String.class).invoke(v, text);
                } catch (NoSuchMethodException e) {
                    if (v instanceof TextView) ((TextView) v).setText(text);
                    else v.getClass().getMethod("setText", CharSequence.class).invoke(v, text);
                }
                break;
            }
            case "call":
                current.getClass().getMethod(arg, View.class).invoke(current, current.getWindow().getDecorView());
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private View view(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.getWindow().getDecorView().findViewById(id) : null;
        if (v == null) v = current.findViewById(id);
        if (v == null) throw new IllegalStateException("no view " + idName + " on " + current.getClass().getSimpleName());
        return v;
    }

    /** Lets time pass in steps of 50 ms, opening and drawing what starts meanwhile. */
    private void pass(int ms) throws Exception {
        for (int t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != lastDialog && d.isShowing()) {
                lastDialog = d;
                shadowOf(Looper.getMainLooper()).idle();
                shot(d.getWindow().getDecorView(), current.getClass().getSimpleName() + "-dialog");
            }
        }
    }

    private void open(Class<? extends Activity> cls, Intent intent) throws Exception {
        current = Robolectric.buildActivity(cls, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        shot(current.getWindow().getDecorView(), cls.getSimpleName());
    }

    private void shot(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("start: screen " + f.getPath());
    }
}
