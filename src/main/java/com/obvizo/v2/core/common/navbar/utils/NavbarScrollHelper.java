/*
 * Built through a Builder that holds the navbar, a WebView and a threshold. build installs a
 * scroll listener on that WebView. The listener animates the bar up by its height when the content
 * scrolls down beyond the threshold, and back into place on any upward scroll.
 */
package com.obvizo.v2.core.common.navbar.utils;

import android.webkit.WebView;

import com.obvizo.v2.core.common.navbar.Navbar;

/**
 * Slides the navbar out of view while the content scrolls down past a threshold, and back in when it scrolls up
 */
public class NavbarScrollHelper {

    private NavbarScrollHelper(Builder builder) {
        Navbar navbar = builder.mNavbar;
        builder.mWebview.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // With a threshold of 56, scrolling from 0 to 40 leaves the bar in place, 40 to 200
            // slides it to -56, and 200 to 100 brings it back. Equal vertical positions change
            // nothing.
            if (scrollY > oldScrollY && scrollY > builder.mAnimThreshold) {
                navbar.animate().translationY(-navbar.getNavBarHeight());
            } else if (scrollY < oldScrollY) {
                navbar.animate().translationY(0);
            }
        });
    }

    public static class Builder {
        private final Navbar mNavbar;
        private WebView mWebview;
        /**
         * Stays 0 unless set, so any downward scroll then hides the bar.
         */
        private int mAnimThreshold;

        public Builder(Navbar navbar) {
            mNavbar = navbar;
        }

        public Builder setWebview(WebView webview) {
            mWebview = webview;
            return this;
        }

        public Builder setAnimThreshold(int animThreshold) {
            mAnimThreshold = animThreshold;
            return this;
        }

        /**
         * setWebview must be called before this, as the constructor reads the WebView at once.
         */
        public NavbarScrollHelper build() {
            return new NavbarScrollHelper(this);
        }
    }
}
