/*
 * Converts dp to pixels using the screen density and rounds to nearest: 10 dp at density 1.75 is
 * 17.5, plus 0.5, truncated to 18.
 */
package com.valnovia.library.bottombarlayout;

import android.content.Context;

public class DensityUtils {

    /** dp to px, rounded. */
    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
