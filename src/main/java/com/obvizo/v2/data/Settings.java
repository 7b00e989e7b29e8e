/*
 * Static store of one parsed JSON object: load replaces it. Each section getter finds the entry of
 * the sections array whose id matches, then reads one field with a fallback. Missing strings read
 * as empty, alignments as left, colours as 0 and fonts as an all-default Font. A service name is
 * mapped to its section id the same way, through the service field.
 */
package com.obvizo.v2.data;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings: its base URL and its sections, loaded once from JSON.
 */
public final class Settings {

    /**
     * Starts empty, so before load the base url reads as empty and no section is found.
     */
    private static JSONObject sSettings = new JSONObject();

    public static class Font {
        public final String fontType;
        public final int size;
        public final int color;
        public final String urlFont;

        Font(JSONObject font) {
            if (font == null) {
                // A missing font object becomes an empty one, so every field takes its default: an
                // empty font and url, size 0 and colour 0.
                font = new JSONObject();
            }
            fontType = font.optString("font");
            size = font.optInt("size");
            color = color(font, "color");
            urlFont = font.optString("url");
        }
    }

    public static void load(String json) {
        try {
            sSettings = new JSONObject(json);
        } catch (JSONException e) {
            // On malformed JSON the previous settings stay, since the assignment never happens.
            throw new IllegalArgumentException("Invalid settings", e);
        }
    }

    public static String getAppBaseUrl() {
        return sSettings.optString("baseUrl");
    }

    public static String getSectionIdForService(SettingsConstants.Service service) {
        JSONObject section = find("service", service.name());
        // Null when no section has this service; an entry without an id gives an empty string.
        return section == null ? null : section.optString("id");
    }

    public static String getGbsettingsSectionsTitle(String sectionId) {
        return section(sectionId).optString("title");
    }

    public static String getGbsettingsSectionsText(String sectionId) {
        return section(sectionId).optString("text");
    }

    public static boolean getGbsettingsSectionsIsrtl(String sectionId) {
        return section(sectionId).optBoolean("rtl");
    }

    public static String getGbsettingsSectionsTitlealign(String sectionId) {
        return section(sectionId).optString("titleAlign", "left");
    }

    public static String getGbsettingsSectionDetailTextfontAlign(String sectionId) {
        return section(sectionId).optString("textAlign", "left");
    }

    public static Font getGbsettingsSectionsTitlefont(String sectionId) {
        return new Font(section(sectionId).optJSONObject("titleFont"));
    }

    public static Font getGbsettingsSectionsTextfont(String sectionId) {
        return new Font(section(sectionId).optJSONObject("textFont"));
    }

    public static int getGbsettingsSectionsLinkcolor(String sectionId) {
        return color(section(sectionId), "linkColor");
    }

    public static int getGbsettingsSectionsListbackgroundcolorWithOpacity(String sectionId) {
        JSONObject section = section(sectionId);
        // Opacity 0.8 gives round(204.0) = 204, that is 0xCC, and with #F5F5F5 the result is
        // 0xCCF5F5F5. Without an opacity the alpha is 255.
        int alpha = Math.round(255 * (float) section.optDouble("backgroundOpacity", 1));
        // The mask drops the colour's own alpha, so the opacity alone sets it.
        return (alpha << 24) | (color(section, "backgroundColor") & 0xFFFFFF);
    }

    private static JSONObject section(String sectionId) {
        return find("id", sectionId);
    }

    private static JSONObject find(String key, String value) {
        // Without a sections array the loop does not run and the result is null.
        JSONArray sections = sSettings.optJSONArray("sections");
        for (int i = 0; sections != null && i < sections.length(); i++) {
            JSONObject section = sections.optJSONObject(i);
            // The first matching entry wins when ids or services repeat. An entry that lacks the
            // key reads as an empty string.
            if (section.optString(key).equals(value)) {
                return section;
            }
        }
        return null;
    }

    private static int color(JSONObject json, String key) {
        // Color.parseColor reads forms such as #RRGGBB or #AARRGGBB. An absent key gives 0, which
        // is fully transparent black.
        return json.has(key) ? Color.parseColor(json.optString(key)) : 0;
    }
}
