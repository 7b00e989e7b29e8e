/*
 * Turns an ARGB int into a CSS rgba() value, with alpha scaled to 0–1 at two decimals: 0xCCF5F5F5
 * gives rgba(245,245,245,0.80). Locale.US keeps the decimal point a dot.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.graphics.Color;

import java.util.Locale;

public final class UiUtils {

    public static String colorForCss(int color) {
        return String.format(Locale.US, "rgba(%d,%d,%d,%.2f)",
                Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
    }
}
