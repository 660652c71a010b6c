package com.Spark.Cloud.Utils;

import android.app.Dialog;
import android.content.Context;

// Only declared as a PlayGameActivity field; nothing is called on it.
public class GameBuyDialog extends Dialog {
    public GameBuyDialog(Context context) {
        super(context);
    }
}
