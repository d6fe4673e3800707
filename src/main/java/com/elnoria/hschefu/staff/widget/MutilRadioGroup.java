/*
 * Keeps one RadioButton checked among all those nested at any depth inside the layout. Each button
 * found, either when the layout is inflated or when it is added, gets an id and a shared listener.
 * When one turns on, the group unchecks every other button while a guard flag suppresses their
 * callbacks. It then stores the new id and calls the group listener.
 */
package com.elnoria.hschefu.staff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth inside it (a RadioGroup only handles its
 * direct children): checking one unchecks the others.
 */
public class MutilRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MutilRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener listener;

    /**
     * This ignores unchecks, and any change the group makes while the guard is set. Only a button
     * being turned on from outside, by the user or by check(), moves the selection.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (protectFromCheckedChange || !isChecked) return;
        setCheckedId(button.getId());
    };

    public MutilRadioGroup(Context context) {
        super(context);
    }

    public MutilRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * This works through the button's own listener, so the others get unchecked and the group
     * listener fires. An id that doesn't belong to a RadioButton in this layout is ignored.
     */
    public void check(int id) {
        View v = findViewById(id);
        if (v instanceof RadioButton) ((RadioButton) v).setChecked(true);
    }

    public void clearCheck() {
        // The guard stops each uncheck from being reported one by one; the listener hears NO_ID
        // once at the end.
        protectFromCheckedChange = true;
        uncheckAll(this, View.NO_ID);
        protectFromCheckedChange = false;
        checkedId = View.NO_ID;
        if (listener != null) listener.onCheckedChanged(this, View.NO_ID);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hook(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Buttons added later, whether directly or inside a ViewGroup, are wired up here; a
        // group's children are walked when the group is added.
        hook(child);
    }

    private void hook(View v) {
        if (v instanceof RadioButton) {
            // The group tracks and compares buttons by id, so a button without one gets a
            // generated id.
            if (v.getId() == View.NO_ID) v.setId(View.generateViewId());
            ((RadioButton) v).setOnCheckedChangeListener(childListener);
            // A button already checked becomes the starting selection. If several are checked, the
            // last one walked is kept as the id.
            if (((RadioButton) v).isChecked()) checkedId = v.getId();
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) hook(g.getChildAt(i));
        }
    }

    private void setCheckedId(int id) {
        protectFromCheckedChange = true;
        uncheckAll(this, id);
        protectFromCheckedChange = false;
        checkedId = id;
        if (listener != null) listener.onCheckedChanged(this, id);
    }

    /**
     * Walks the view tree depth-first and unchecks each RadioButton whose id differs from keep.
     * Passing keep = NO_ID unchecks them all.
     */
    private static void uncheckAll(View v, int keep) {
        if (v instanceof RadioButton) {
            if (v.getId() != keep) ((RadioButton) v).setChecked(false);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) uncheckAll(g.getChildAt(i), keep);
        }
    }
}
