/*
 * A tab-like label with an underline that switches between a selected look (app color, 15sp,
 * underline shown) and an unselected look (black, 13sp, underline gone). The two-argument
 * constructor reads the label and the starting state from XML attributes. setSelect changes the
 * state later and reapplies the look.
 */
package com.elnoria.hschefu.staff.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;

public class CarSelectButton extends FrameLayout {

    private TextView text;
    private View line;

    private boolean isSelect = false;

    public CarSelectButton(@NonNull Context context) {
        this(context, null);
    }

    public CarSelectButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_selcet_button, this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSelectButton);
        text = findViewById(R.id.text);
        line = findViewById(R.id.vv_bottom);
        if (typedArray != null) {
            // Indexes 0 and 1 follow the order of attributes in the CustomSelectButton styleable.
            // Reordering that declaration swaps which value is read as the label and which as the
            // flag.
            String textString = typedArray.getString(1);
            text.setText(textString);
            isSelect = typedArray.getBoolean(0, false);
            checkSelect();
            typedArray.recycle();
        }
    }

    public CarSelectButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setSelect(boolean select) {
        isSelect = select;
        checkSelect();
    }

    private void checkSelect() {
        if (isSelect) {
            text.setTextColor(getContext().getResources().getColor(R.color.app_color));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            line.setVisibility(View.VISIBLE);
        } else {
            text.setTextColor(getContext().getResources().getColor(R.color.txt_black_color));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // GONE rather than INVISIBLE, so an unselected button also gives up the underline's
            // space.
            line.setVisibility(View.GONE);
        }
    }


    public boolean isSelect() {
        return isSelect;
    }

}
