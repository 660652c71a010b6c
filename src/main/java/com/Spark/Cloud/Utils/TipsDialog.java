/*
 * Builds the first-run guide of the game screen as a Dialog. A Builder keeps the context and an
 * IDialogTwoView callback. create() takes a root layout from BaseAlertDialog.content, adds the
 * gesture guide text and an OK button from BaseAlertDialog.button, and sets that root as the
 * content view.
 */
package com.Spark.Cloud.Utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * First-run guide of the game screen: the touch gestures and one confirm button
 * (android.R.id.button1) that calls onSure and onItemViewClickListener(1), then dismisses.
 * Back or a touch outside calls cancel.
 */
public class TipsDialog extends Dialog {

    /**
     * Package-private, so code outside this package gets instances only through Builder.create().
     */
    TipsDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private IDialogTwoView dialogView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only stores the callback for create(); nothing is displayed, and the caller still has to
         * show the built dialog.
         */
        public Builder show(IDialogTwoView dialogView) {
            this.dialogView = dialogView;
            return this;
        }

        public TipsDialog create() {
            TipsDialog dialog = new TipsDialog(context);
            LinearLayout root = BaseAlertDialog.content(dialog, dialogView);

            TextView guide = new TextView(context);
            guide.setId(android.R.id.message);
            guide.setText("Guide\n\n"
                    + "Tap the floating button to open the menu.\n"
                    + "Tap the screen: left click. Two-finger tap: right click.\n"
                    + "Three-finger tap: show or hide the keyboard.");
            // 12 dp converted to pixels and used as bottom padding, which separates the text from
            // the button.
            int pad = AppUtil.dip2px(context, 12);
            guide.setPadding(0, 0, 0, pad);
            root.addView(guide);

            root.addView(BaseAlertDialog.button(dialog, dialogView, android.R.id.button1, 1, "OK"));
            dialog.setContentView(root);
            return dialog;
        }
    }
}
