package com.elnoria.hschefu.staff.core.main;

import static com.elnoria.hschefu.staff.StaffLogin.layout;
import static com.elnoria.hschefu.staff.StaffLogin.next;
import static com.elnoria.hschefu.staff.StaffLogin.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.StaffLogin;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PDF preview: the home banner's second page opens the brochure. */
@RunWith(RobolectricTestRunner.class)
public class PDFPreviewActivityTest {

    @Test
    public void bannerOpensTheBrochure() throws Exception {
        StaffLogin.as("13800000003", "sales5678");
        AppManager.getInstance().initBaiDu(); // as the splash does once its permissions are granted
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(1000);
        ViewGroup banner = main.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        layout(banner);
        // the pager made the page of position 0 first, then the one of position 1
        pages.getChildAt(1).performClick();

        PDFPreviewActivity pdf = next(PDFPreviewActivity.class);
        assertNotNull(pdf.findViewById(R.id.pdfView));
        // the document the viewer is given (Robolectric has no PDF engine to draw its pages)
        byte[] head = new byte[5];
        try (InputStream in = pdf.getAssets().open("hsbm.pdf")) {
            assertEquals(5, in.read(head));
        }
        assertEquals("%PDF-", new String(head, StandardCharsets.US_ASCII));
    }
}
