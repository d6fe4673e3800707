/*
 * Shows one selectable pen out of a set of twelve. A single pen index from 0 to 11 picks a colour,
 * a stroke-width pair and the matching icon shown in the image view. The colour and drawable
 * tables are static and shared by every instance, and each constructor fills them through init
 * before it applies the index from the pv_index attribute. setPenIndex is the one place that
 * derives penColor, minStrokeWidth and maxStrokeWidth. The saved state carries only the index, so
 * restoring the view replays it through setPenIndex.
 */
package com.elnoria.hschefu.oa.oasystem.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elnoria.hschefu.oa.R;

import java.util.Arrays;
import java.util.List;

public class HandSignPenView extends AppCompatImageView {
    /**
     * Parcelable state that adds the pen index to the superclass state; the int is written after
     * the super state and must be read back in that same order.
     */
    private static class SavedState extends BaseSavedState {
        private int penIndex;

        private SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            penIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(penIndex);
        }

        /**
         * Needed by the Parcelable contract so the framework can rebuild SavedState from a parcel
         * when the view hierarchy is restored.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        private int getPenIndex() {
            return penIndex;
        }

        private void setPenIndex(int penIndex) {
            this.penIndex = penIndex;
        }
    }

    private static final int INVALID_PEN_INDEX = -1;

    /**
     * Stroke-width pairs {min, max}, one per pen size; the list size of 3 is the divisor that
     * splits a pen index into a colour slot and a size slot.
     */
    private static final List<float[]> STROKES = Arrays.asList(
            new float[]{6f, 9.5f}, new float[]{3f, 6.5f}, new float[]{1.5f, 5f});

    /**
     * Refilled from resources on every construction and indexed by penIndex / 3, so four colours
     * cover indices 0 to 11.
     */
    private static int[] penColors = new int[4];

    /**
     * Loaded once and reused by all instances, ordered colour-major with three sizes per colour to
     * match penIndex.
     */
    private static Drawable[] penDrawables = new Drawable[12];

    /**
     * Starts at -1 so the first setPenIndex call never takes the same-value early return.
     */
    private int penIndex = INVALID_PEN_INDEX;

    private int penColor;

    private float minStrokeWidth;

    private float maxStrokeWidth;

    public HandSignPenView(Context context) {
        super(context);

        init(context, null, 0);
    }

    public HandSignPenView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public HandSignPenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initColors();
        initPenDrawables();

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.PenView, defStyleAttr, 0);
        // A missing attribute or a null attrs gives index 0.
        int penIndex = a.getInteger(R.styleable.PenView_pv_index, 0);
        a.recycle();

        setPenIndex(penIndex);

        setScaleType(ImageView.ScaleType.CENTER);

        setClickable(true);
        setFocusable(true);

        // A background set in XML or a style is kept; the default pen background is applied only
        // when none is set.
        if (getBackground() == null) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.hand_sign_bg_pen));
        }
    }

    private void initColors() {
        penColors[0] = getResources().getColor(R.color.black);
        penColors[1] = getResources().getColor(R.color.red);
        penColors[2] = getResources().getColor(R.color.green);
        penColors[3] = getResources().getColor(R.color.blue);
    }

    private void initPenDrawables() {
        // A non-null first slot means an earlier instance already loaded all twelve drawables, so
        // later views skip the resource lookups.
        if (penDrawables[0] != null) {
            return;
        }

        // black
        penDrawables[0] = getResources().getDrawable(R.drawable.icon_pen_black_l);
        penDrawables[1] = getResources().getDrawable(R.drawable.icon_oen_black_m);
        penDrawables[2] = getResources().getDrawable(R.drawable.icon_oen_black_s);
        // red
        penDrawables[3] = getResources().getDrawable(R.drawable.icon_oen_red_l);
        penDrawables[4] = getResources().getDrawable(R.drawable.icon_oen_red_m);
        penDrawables[5] = getResources().getDrawable(R.drawable.icon_oen_red_s);
        // green
        penDrawables[6] = getResources().getDrawable(R.drawable.icon_oen_green_l);
        penDrawables[7] = getResources().getDrawable(R.drawable.icon_oen_green_m);
        penDrawables[8] = getResources().getDrawable(R.drawable.icon_oen_green_s);
        // blue
        penDrawables[9] = getResources().getDrawable(R.drawable.icon_oen_blue_l);
        penDrawables[10] = getResources().getDrawable(R.drawable.icon_oen_blue_m);
        penDrawables[11] = getResources().getDrawable(R.drawable.icon_oen_blue_s);
    }

    public int getPenColor() {
        return penColor;
    }

    public float getMinStrokeWidth() {
        return minStrokeWidth;
    }

    public float getMaxStrokeWidth() {
        return maxStrokeWidth;
    }

    public int getPenIndex() {
        return penIndex;
    }

    public void setPenIndex(int penIndex) {
        // Compares the raw argument, before clamping, with the current index.
        if (penIndex == this.penIndex) {
            return;
        }

        // Out-of-range input is pinned to the table bounds, e.g. 15 becomes 11 and -3 becomes 0.
        this.penIndex = clamp(penIndex, 0, 11);

        // Worked example: index 7 gives colour slot 7 / 3 = 2 and stroke slot 7 % 3 = 1, so
        // penColors[2] with widths 3 to 6.5.
        penColor = penColors[this.penIndex / STROKES.size()];

        int strokeIndex = this.penIndex % STROKES.size();
        minStrokeWidth = STROKES.get(strokeIndex)[0];
        maxStrokeWidth = STROKES.get(strokeIndex)[1];

        // The icon uses the same clamped index, so the drawable order must stay in step with the
        // colour and stroke tables.
        setImageDrawable(penDrawables[this.penIndex]);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.setPenIndex(this.penIndex);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state not produced by onSaveInstanceState goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restoring through setPenIndex recomputes colour, widths and icon from the index instead
        // of storing them.
        setPenIndex(ss.getPenIndex());
    }

    /**
     * Returns value bounded to [min, max], testing min first, e.g. clamp(-1, 0, 11) is 0 and
     * clamp(12, 0, 11) is 11.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
