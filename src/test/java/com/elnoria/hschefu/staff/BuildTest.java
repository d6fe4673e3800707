/*
 * Runs under Robolectric with a plain Application. It checks that the staff R class and the four
 * other R classes all give app_name the same id, that the string reads Staff, and that AppTheme
 * resolves the appcompat colorPrimary attribute.
 */
package com.elnoria.hschefu.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Android side of the build is whole: one resource table for the five R packages, and the app theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {
    @Test
    public void everyPackageSharesTheResourcesAndTheThemeResolves() {
        int id = R.string.app_name;
        // Equal ids across all the R classes mean one merged resource table backs every package.
        assertEquals(id, com.elnoria.hschefu.oa.R.string.app_name);
        assertEquals(id, com.ellezo.sign.R.string.app_name);
        assertEquals(id, com.ellezo.carsdk.R.string.app_name);
        assertEquals(id, com.ellezo.remotesign.R.string.app_name);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Staff", app.getString(id));
        app.setTheme(R.style.AppTheme);
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when neither AppTheme nor any theme it inherits from
        // defines colorPrimary.
        assertTrue(app.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true));
    }
}
