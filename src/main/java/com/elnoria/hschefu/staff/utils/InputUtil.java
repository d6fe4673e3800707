/*
 * KeyBoard gets the InputMethodManager from the field's context, then either focuses the field and
 * shows the keyboard or hides it through the field's window token.
 */
package com.elnoria.hschefu.staff.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Opens ("open") or closes (anything else) the soft keyboard for a field. */
public final class InputUtil {

    private InputUtil() {
    }

    public static void KeyBoard(EditText editText, String status) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if ("open".equals(status)) {
            // Focus comes first because showSoftInput acts only on the view that holds input
            // focus.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
