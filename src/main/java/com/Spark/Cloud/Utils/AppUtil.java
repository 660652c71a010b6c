/*
 * Converts density-independent pixels to physical pixels.
 */
package com.Spark.Cloud.Utils;

import android.content.Context;

public class AppUtil {
    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
