/*
 * hideSoftKeyboard hides the keyboard through the view's window token. SoftHideKeyBoardUtil
 * registers a global-layout listener on the first child of the activity's content frame. On each
 * layout pass, when the visible window height has changed, it sizes that child to the part the
 * keyboard leaves visible, or back to full height.
 */
package com.elnoria.hschefu.oa.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * Soft keyboard helpers.
 */
public class KeyBordUtil {

    public static void hideSoftKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Keeps a full-screen activity's content above the soft keyboard: the content's height follows
     * the part of the window the keyboard leaves visible.
     */
    public static class SoftHideKeyBoardUtil {

        private final View child;
        private final FrameLayout.LayoutParams params;
        private int usableHeightPrevious;

        public static void assistActivity(Activity activity) {
            // The instance is held by the listener its constructor registers. The content view
            // must already be set, since the first child of android.R.id.content is read.
            new SoftHideKeyBoardUtil(activity);
        }

        private SoftHideKeyBoardUtil(Activity activity) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            child = content.getChildAt(0);
            // The cast holds because the parent is the content FrameLayout.
            params = (FrameLayout.LayoutParams) child.getLayoutParams();
            child.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
        }

        private void resize() {
            Rect r = new Rect();
            child.getWindowVisibleDisplayFrame(r);
            int usableHeight = r.bottom - r.top;
            // Skipping unchanged heights avoids calling requestLayout again, which would trigger
            // the listener once more.
            if (usableHeight != usableHeightPrevious) {
                int fullHeight = child.getRootView().getHeight();
                int keyboard = fullHeight - usableHeight;
                // Root height 2000 and usable height 1200 give a keyboard of 800, above 500, so
                // the height becomes 1200. Usable height 1900 gives 100, so the height returns to
                // MATCH_PARENT.
                params.height = keyboard > fullHeight / 4 ? fullHeight - keyboard : ViewGroup.LayoutParams.MATCH_PARENT;
                child.requestLayout();
                usableHeightPrevious = usableHeight;
            }
        }
    }
}
