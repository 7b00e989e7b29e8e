package com.obvizo.v2.core.common.utils;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

public final class Utils {

    public static boolean isStringValid(String string) {
        // null, empty and whitespace-only strings all count as invalid.
        return string != null && !string.trim().isEmpty();
    }

    /**
     * CSS declarations of a font with its size in px, colour and alignment
     */
    public static String fontCss(String font, int size, int color, String align) {
        return "font-family:'" + font + "'; font-size:" + size + "px; color:" + UiUtils.colorForCss(color)
                + "; text-align:" + align + ";";
    }

    /**
     * The @font-face rule of a font file, empty without its url
     */
    public static String fontFaceCss(String font, String url) {
        // A blank url yields no @font-face rule at all, rather than a rule with an empty src.
        if (!isStringValid(url)) {
            return "";
        }
        return "@font-face { font-family:'" + font + "'; src:url('" + url + "'); }";
    }
}
