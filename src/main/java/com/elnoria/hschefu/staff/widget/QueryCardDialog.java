/*
 * Builds a dialog in code with a title asking for the borrower's ID card number, a text field, and
 * cancel and confirm buttons. Confirm passes the trimmed text to the CardIdListener and closes the
 * dialog; cancel only closes it. The order's card number is used here only for the hint, and any
 * comparison is left to the listener.
 */
package com.elnoria.hschefu.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the lender's ID card number before going on; the entered number goes to the
 * CardIdListener (the caller compares it with the order's).
 */
public class QueryCardDialog extends Dialog {

    public interface CardIdListener {
        void onCardIdCommit(String cardId);
    }

    public QueryCardDialog(Context context) {
        super(context);
    }

    /**
     * Collects the card number and listener. Each create() builds a new dialog with new views.
     */
    public static class Builder {
        private final Context context;
        private String cardId;
        private CardIdListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The order's card number: its last 4 characters are shown as a hint. */
        public Builder setCardId(String cardId) {
            this.cardId = cardId;
            return this;
        }

        /**
         * With no listener set, confirm just closes the dialog.
         */
        public Builder setCardIdLKistener(CardIdListener listener) {
            this.listener = listener;
            return this;
        }

        public QueryCardDialog create() {
            final QueryCardDialog dialog = new QueryCardDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            TextView title = new TextView(context);
            title.setText("请输入贷款人身份证号码");
            root.addView(title);
            final EditText input = new EditText(context);
            // The last four characters are shown only when the number is longer than four. For
            // "ABCDEF1234" the hint ends in "1234"; a null number, or one of four or fewer
            // characters, leaves the field without a hint.
            if (cardId != null && cardId.length() > 4) {
                input.setHint("尾号" + cardId.substring(cardId.length() - 4));
            }
            root.addView(input);
            LinearLayout buttons = new LinearLayout(context);
            Button cancel = new Button(context);
            cancel.setText("取消");
            // Cancelling isn't reported to the listener.
            cancel.setOnClickListener(v -> dialog.dismiss());
            Button confirm = new Button(context);
            confirm.setText("确定");
            confirm.setOnClickListener(v -> {
                // Trimming keeps surrounding spaces out of the caller's comparison. An empty field
                // still reaches the listener, as an empty string. The dialog closes after the
                // listener returns.
                if (listener != null) listener.onCardIdCommit(input.getText().toString().trim());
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
