/*
 * Builds a two-button alert dialog entirely in code. Builder.show only records the title, message,
 * button labels and callback object and displays nothing; create() asks content() for a padded
 * vertical root wired for cancellation, adds title, message and a row of two equal-width buttons
 * from button(), and sets it as the content view. Each button routes its click through onButton,
 * which runs the callbacks and then dismisses. The caller shows the dialog that create() returns.
 */
package com.Spark.Cloud.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title, message and two buttons. Button 1 (android.R.id.button1) calls onSure, button 2
 * (android.R.id.button2) calls returnApp, each followed by onItemViewClickListener(index) and a
 * dismiss. Back or a touch outside cancels the dialog and calls cancel.
 */
public class BaseAlertDialog extends Dialog {

    /**
     * Package-private, so code outside this package obtains these dialogs through
     * Builder.create().
     */
    BaseAlertDialog(Context context) {
        super(context);
    }

    /** Calls the button's callbacks, then dismisses (a dismiss does not call cancel). */
    static void onButton(Dialog dialog, IDialogTwoView view, int index) {
        // With a null callback object the button still closes the dialog.
        if (view != null) {
            // Index 1 means onSure; any other index, in practice 2, means returnApp.
            if (index == 1) {
                view.onSure();
            } else {
                view.returnApp();
            }
            view.onItemViewClickListener(index);
        }
        dialog.dismiss();
    }

    /**
     * The id lets callers find the button by android.R.id.button1 or button2; index is the number
     * reported to the callbacks.
     */
    static Button button(Dialog dialog, IDialogTwoView view, int id, int index, String text) {
        Button button = new Button(dialog.getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(v -> onButton(dialog, view, index));
        return button;
    }

    /** Vertical content with padding; cancel on back/outside goes to view.cancel(). */
    static LinearLayout content(Dialog dialog, IDialogTwoView view) {
        // Runs inside create() before setContentView, because Android accepts window feature
        // requests only before the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // Fires on back or an outside touch but not on the dismiss() in onButton, so a button
        // press does not also call cancel.
        dialog.setOnCancelListener(d -> {
            if (view != null) {
                view.cancel();
            }
        });
        LinearLayout root = new LinearLayout(dialog.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = AppUtil.dip2px(dialog.getContext(), 16);
        root.setPadding(pad, pad, pad, pad);
        return root;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String btn1Text;
        private String btn2Text;
        private IDialogTwoView dialogView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only stores the arguments; nothing is shown until create() builds the dialog and the
         * caller shows it.
         */
        public Builder show(String title, String message, String btn1Text, String btn2Text, IDialogTwoView dialogView) {
            this.title = title;
            this.message = message;
            this.btn1Text = btn1Text;
            this.btn2Text = btn2Text;
            this.dialogView = dialogView;
            return this;
        }

        public BaseAlertDialog create() {
            BaseAlertDialog dialog = new BaseAlertDialog(context);
            LinearLayout root = content(dialog, dialogView);

            TextView titleView = new TextView(context);
            titleView.setId(android.R.id.title);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);

            TextView messageView = new TextView(context);
            messageView.setId(android.R.id.message);
            messageView.setText(message);
            messageView.setGravity(Gravity.CENTER);
            int pad = AppUtil.dip2px(context, 12);
            messageView.setPadding(0, pad, 0, pad);
            root.addView(messageView);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Width 0 with weight 1 for both buttons splits the row into two equal halves.
            LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            buttons.addView(button(dialog, dialogView, android.R.id.button1, 1, btn1Text), half);
            buttons.addView(button(dialog, dialogView, android.R.id.button2, 2, btn2Text),
                    new LinearLayout.LayoutParams(half));
            root.addView(buttons);

            dialog.setContentView(root);
            return dialog;
        }
    }
}
