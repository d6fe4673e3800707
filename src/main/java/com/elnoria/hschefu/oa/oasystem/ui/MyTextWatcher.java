package com.elnoria.hschefu.oa.oasystem.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose three steps do nothing; a watcher overrides the ones it needs.
 */
public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
