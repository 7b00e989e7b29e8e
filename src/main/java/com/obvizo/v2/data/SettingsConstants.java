/*
 * Service names that Settings matches, through name(), against each section's service field.
 */
package com.obvizo.v2.data;

public final class SettingsConstants {

    public enum Service {
        CLASSIC_TOS, CLASSIC_PRIVACY
    }
}
