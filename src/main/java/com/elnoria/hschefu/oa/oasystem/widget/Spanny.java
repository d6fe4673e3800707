package com.elnoria.hschefu.oa.oasystem.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Text with spans: findAndSpan puts a fresh span from GetSpan on every place the word occurs.
 */
public class Spanny extends SpannableStringBuilder {

    public interface GetSpan {
        Object getSpan();
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    public Spanny findAndSpan(CharSequence word, GetSpan getSpan) {
        String text = toString();
        String w = word.toString();
        if (w.isEmpty()) return this;
        for (int i = text.indexOf(w); i >= 0; i = text.indexOf(w, i + w.length())) {
            setSpan(getSpan.getSpan(), i, i + w.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
