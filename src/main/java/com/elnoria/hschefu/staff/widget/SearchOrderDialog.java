/*
 * Builds a dialog in code with a title, a field for the sale number and two buttons, and hands the
 * choice back to the caller. The left button runs the cancel listener, passing the clicked button
 * as the view. The right button passes the field's text to the SearchListener. Either button
 * closes the dialog after its listener returns, and a null listener just closes it.
 */
package com.elnoria.hschefu.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for a sale number: confirm hands the entered number to the SearchListener, cancel runs
 * the cancel listener; both close the dialog.
 */
public class SearchOrderDialog extends Dialog {

    public interface SearchListener {
        void selectCar(String sellNum);
    }

    public SearchOrderDialog(Context context) {
        super(context);
    }

    /**
     * Holds the two listeners; each create() builds a new dialog with new views.
     */
    public static class Builder {
        private final Context context;
        private View.OnClickListener cancelListener;
        private SearchListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setConfirmListener(SearchListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public SearchOrderDialog create() {
            final SearchOrderDialog dialog = new SearchOrderDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            TextView title = new TextView(context);
            title.setText("请输入销售单号");
            root.addView(title);
            final EditText number = new EditText(context);
            number.setHint("请输入销售单号");
            root.addView(number);
            LinearLayout buttons = new LinearLayout(context);
            Button cancel = new Button(context);
            // This button is labelled as starting a new business, but it drives cancelListener.
            cancel.setText("新建业务");
            cancel.setOnClickListener(v -> {
                if (cancelListener != null) cancelListener.onClick(v);
                // Dismissing after the callback means the listener runs while the dialog is still
                // showing.
                dialog.dismiss();
            });
            Button confirm = new Button(context);
            confirm.setText("查询");
            confirm.setOnClickListener(v -> {
                // The text goes over exactly as typed, spaces and empty input included.
                if (confirmListener != null) confirmListener.selectCar(number.getText().toString());
                dialog.dismiss();
            });
            buttons.addView(cancel);
            buttons.addView(confirm);
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
