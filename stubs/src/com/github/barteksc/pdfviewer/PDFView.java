// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer): shows a PDF file or asset with
// Android's PdfRenderer, every page rendered to the view's width, one under the other in a scroll
// view (or side by side with swipeHorizontal), starting at defaultPage. enableSwipe(false) stops
// scrolling; enableDoubletap zooms to 2x and back on a double tap; the scroll handle shows the page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends FrameLayout {
    private final LinearLayout pages;
    private FrameLayout scroller;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(null, assetName);
    }

    public class Configurator {
        private final File file;
        private final String assetName;
        private int defaultPage = 0;
        private ScrollHandle scrollHandle;
        private boolean annotationRendering;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;

        private Configurator(File file, String assetName) {
            this.file = file;
            this.assetName = assetName;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        /** PdfRenderer has no switch for annotations: pages are drawn as its display mode draws them. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public void load() {
            if (getWidth() > 0) {
                show(this);
            } else {
                addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                        if (getWidth() <= 0) return;
                        removeOnLayoutChangeListener(this);
                        post(() -> show(Configurator.this));
                    }
                });
            }
        }
    }

    /**
     * Opens and renders every page into a full-width bitmap synchronously on the calling thread
     * before anything shows, whereas the library decodes in the background and renders only the
     * visible parts.
     */
    private void show(final Configurator config) {
        removeAllViews();
        pages.removeAllViews();
        if (pages.getParent() != null) ((ViewGroup) pages.getParent()).removeView(pages);
        pages.setOrientation(config.swipeHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        final int width = getWidth();
        final int pageCount;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(source(config), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setImageBitmap(bitmap);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                    // A fixed 4px gap shows the grey background between pages; the library's
                    // default spacing is 0.
                    lp.setMargins(0, 0, config.swipeHorizontal ? 4 : 0, config.swipeHorizontal ? 0 : 4);
                    pages.addView(image, lp);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e("PDFView", "load pdf error", e);
            return;
        }
        scroller = config.swipeHorizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(pages);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final GestureDetector doubleTap = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap flips at once between 1x and 2x, and there is no pinch zoom; the
                // library animates through its mid and max zoom, 1.75x and 3x by default.
                float scale = pages.getScaleX() > 1f ? 1f : 2f;
                pages.setPivotX(e.getX() + scroller.getScrollX());
                pages.setPivotY(e.getY() + scroller.getScrollY());
                pages.setScaleX(scale);
                pages.setScaleY(scale);
                return true;
            }
        });
        scroller.setOnTouchListener((v, event) -> {
            if (config.enableDoubletap) doubleTap.onTouchEvent(event);
            return !config.enableSwipe;
        });
        if (config.scrollHandle != null) {
            config.scrollHandle.setupLayout(this);
            scroller.getViewTreeObserver().addOnScrollChangedListener(() -> config.scrollHandle.setPageNum(currentPage() + 1, pageCount));
        }
        final int first = Math.max(0, Math.min(config.defaultPage, pageCount - 1));
        scroller.post(() -> {
            if (first < pages.getChildCount()) {
                View page = pages.getChildAt(first);
                scroller.scrollTo(page.getLeft(), page.getTop());
            }
            if (config.scrollHandle != null) config.scrollHandle.setPageNum(currentPage() + 1, pageCount);
        });
    }

    private int currentPage() {
        boolean horizontal = pages.getOrientation() == LinearLayout.HORIZONTAL;
        int pos = horizontal ? scroller.getScrollX() : scroller.getScrollY();
        for (int i = pages.getChildCount() - 1; i >= 0; i--) {
            View page = pages.getChildAt(i);
            if ((horizontal ? page.getLeft() : page.getTop()) <= pos) return i;
        }
        return 0;
    }

    private File source(Configurator config) throws IOException {
        if (config.file != null) return config.file;
        File copy = new File(getContext().getCacheDir(), "pdfview-" + config.assetName.replace('/', '_'));
        try (InputStream in = getContext().getAssets().open(config.assetName); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
        return copy;
    }
}
