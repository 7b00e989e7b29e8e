/*
 * Robolectric tests of the policy screens from end to end. Each test opens a policy the way
 * another screen would, captures the intent that the caller started, and builds
 * RootPrivacyV3Activity from it. It then checks the fragment chosen, the HTML loaded into the
 * WebView, the navbar's buttons and title, the transition animations, the bar's scroll behaviour
 * and where followed links lead. Tests that need other settings call Settings.load before opening
 * the screen.
 */
package com.obvizo.v2.classicV3.core.policy;

import static com.obvizo.v2.classicV3.core.policy.activities.RootPrivacyV3Activity.PolicyV3FragmentType.PRIVACY;
import static com.obvizo.v2.classicV3.core.policy.activities.RootPrivacyV3Activity.PolicyV3FragmentType.TOS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appsbuilder1008218.GBClassicV3Module.R;
import com.obvizo.v2.classicV3.core.policy.activities.RootPrivacyV3Activity;
import com.obvizo.v2.classicV3.core.policy.activities.RootPrivacyV3Activity.PolicyV3FragmentType;
import com.obvizo.v2.classicV3.core.policy.fragments.PolicyV3BaseFragment;
import com.obvizo.v2.classicV3.core.policy.fragments.PrivacyPolicyV3Fragment;
import com.obvizo.v2.classicV3.core.policy.fragments.TermsOfServiceV3Fragment;
import com.obvizo.v2.core.common.activities.InternalBrowserActivity;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.navbar.Navbar;
import com.obvizo.v2.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PolicyScreensTest {

    /**
     * The expected base url of the loaded page, and the prefix of the app links used below.
     */
    private static final String BASE_URL = "https://www.example.com/app/";

    /**
     * A plain activity that acts as the launcher; its shadow records the started intent and the
     * pending transitions.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    private RootPrivacyV3Activity activity;

    /** Opens a policy from another screen as the app does */
    private Fragment open(PolicyV3FragmentType type, boolean isNavigationContext, boolean isFromProfile) {
        // This call only starts an intent from caller. The screen itself is then built from that
        // intent, as the system would do.
        new RootPrivacyV3Activity().startActivity(caller, type, isNavigationContext, isFromProfile);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        activity = Robolectric.buildActivity(RootPrivacyV3Activity.class, intent).setup().get();
        // Returns whatever fragment the screen put in its container, so tests can check its class.
        return activity.getSupportFragmentManager().findFragmentById(R.id.view_fragment_container);
    }

    private WebView webView() {
        return activity.findViewById(R.id.view_webview);
    }

    private String html() {
        // The data of the last loadDataWithBaseURL call, that is, the page the fragment rendered.
        return shadowOf(webView()).getLastLoadDataWithBaseURL().data;
    }

    private void assertContains(String expected, String actual) {
        // The actual text is the failure message, so a failing check prints the whole page.
        assertTrue(actual, actual.contains(expected));
    }

    @Test
    public void termsOfServiceShowTheSectionAsStyledHtml() {
        assertTrue(open(TOS, true, false) instanceof TermsOfServiceV3Fragment);

        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView()).getLastLoadDataWithBaseURL();
        // Relative urls in the page resolve against the app base url.
        assertEquals(BASE_URL, page.baseUrl);
        assertContains("<p class=\"title\">Terms of Service</p><div class=\"content\"><p>By using this app", page.data);
        // A relative font url from the settings comes out absolute under BASE_URL.
        assertContains("@font-face { font-family:'Lato'; src:url('" + BASE_URL + "fonts/lato-bold.ttf'); }", page.data);
        // An absolute font url is kept as it is.
        assertContains("src:url('https://fonts.example.net/lato.ttf')", page.data);
        // An alpha of 1.00 means an opaque colour; 32,32,32 is 0x202020.
        assertContains(".title { font-family:'Lato'; font-size:22px; color:rgba(32,32,32,1.00); text-align:center; }", page.data);
        assertContains(".content { font-family:'Lato'; font-size:15px; color:rgba(64,64,64,1.00); text-align:justify; }", page.data);
        // The content starts below the 56px bar.
        assertContains("padding-top:56px;", page.data);
        assertContains("a { color: rgba(21,101,192,1.00); }", page.data);
        assertFalse(page.data, page.data.contains("["));
    }

    @Test
    public void privacyPolicyLinksTakeTheTextColourWithoutALinkColour() {
        assertTrue(open(PRIVACY, true, false) instanceof PrivacyPolicyV3Fragment);

        assertContains("<p class=\"title\">Privacy Policy</p>", html());
        // Without a link colour, links take the text colour.
        assertContains("a { color: rgba(51,51,51,1.00); }", html());
        // The background has 0.80 opacity, that is, alpha 204 out of 255.
        assertContains("background-color: rgba(245,245,245,0.80);", html());
        // With no font url there is no @font-face rule.
        assertFalse(html().contains("@font-face"));
    }

    @Test
    public void missingSectionShowsNotFound() {
        // Settings with no sections, so no section id is found for the TOS service.
        Settings.load("{\"baseUrl\": \"" + BASE_URL + "\", \"sections\": []}");

        Fragment fragment = open(TOS, false, false);

        assertTrue(fragment instanceof NotFoundFragment);
        // The page_not_found string as the test resources give it.
        assertEquals("Page not found", ((TextView) fragment.getView()).getText().toString());
    }

    @Test
    public void outsideNavigationContextTheBarClosesTheScreen() {
        // Opened outside the navigation context and not from the profile.
        Navbar navbar = ((PolicyV3BaseFragment) open(PRIVACY, false, false)).mNavbar;

        assertEquals(View.GONE, navbar.menuButton.getVisibility());
        assertEquals(View.VISIBLE, navbar.backButton.getVisibility());
        assertEquals(View.VISIBLE, navbar.closeButton.getVisibility());
        // The right-hand buttons are detached from the bar.
        assertNull(navbar.rightButtons.getParent());
        assertEquals("", navbar.titleView.getText().toString());
        // The caller's transition slides the screen up from the bottom.
        assertEquals(R.anim.swipe_in_bottom_to_top, shadowOf(caller).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.stay_animation, shadowOf(caller).getPendingTransitionExitAnimationResourceId());

        // Close finishes the screen, which slides out downward.
        navbar.closeButton.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.swipe_out_top_to_bottom, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void fromProfileTheBarShowsTheTitleAndSlidesLaterally() {
        // Opened from the profile: the bar shows the section title and the screens slide sideways.
        Navbar navbar = ((PolicyV3BaseFragment) open(TOS, false, true)).mNavbar;

        assertEquals("Terms of Service", navbar.titleView.getText().toString());
        assertEquals(View.VISIBLE, navbar.backButton.getVisibility());
        assertEquals(View.GONE, navbar.closeButton.getVisibility());
        // Here the right-hand buttons stay in the bar.
        assertSame(navbar, navbar.rightButtons.getParent());
        assertEquals(R.anim.activity_forward_enter_lateral_animation, shadowOf(caller).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_forward_exit_lateral_animation, shadowOf(caller).getPendingTransitionExitAnimationResourceId());

        // Back finishes the screen with the lateral back animations.
        navbar.backButton.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(R.anim.activity_back_enter_lateral_animation, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_back_exit_lateral_animation, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void rightToLeftSectionMirrorsTheTitleAndAlignsTheTextRight() {
        // A right-to-left section with left alignments and no fonts except a title font whose url
        // contains a space.
        Settings.load("{\"baseUrl\": \"" + BASE_URL + "\", \"sections\": [{\"id\": \"7\", \"service\": \"CLASSIC_TOS\","
                + " \"title\": \"T\", \"text\": \"x\", \"rtl\": true, \"titleAlign\": \"left\", \"textAlign\": \"left\","
                + " \"titleFont\": {\"url\": \"fonts/my font.ttf\"}}]}");

        open(TOS, true, false);

        // URI rejects the space, so the url stays relative.
        assertContains("src:url('fonts/my font.ttf')", html());
        // Right-to-left turns both alignments right. The absent font fields give an empty family,
        // 0px and a transparent colour.
        assertContains(".title { font-family:''; font-size:0px; color:rgba(0,0,0,0.00); text-align:right; }", html());
        assertContains(".content { font-family:''; font-size:0px; color:rgba(0,0,0,0.00); text-align:right; }", html());
    }

    private float barOffsetAfterScrollingTo(Navbar navbar, int y) {
        webView().scrollTo(0, y);
        // Idling the main looper for a second lets the bar's animation finish before its offset is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return navbar.getTranslationY();
    }

    @Test
    public void scrollingPastTheThresholdSlidesTheBarOutAndBack() {
        Navbar navbar = ((PolicyV3BaseFragment) open(TOS, true, false)).mNavbar;

        // Scrolling down to 40 leaves the bar in place, down to 200 slides it up by its 56px
        // height, and back up to 100 returns it to 0.
        assertEquals(0f, barOffsetAfterScrollingTo(navbar, 40), 0f);
        assertEquals(-56f, barOffsetAfterScrollingTo(navbar, 200), 0f);
        assertEquals(0f, barOffsetAfterScrollingTo(navbar, 100), 0f);
    }

    private WebViewClient linkClient() {
        // The WebViewClient that the screen installed; its shouldOverrideUrlLoading routes the
        // links.
        open(TOS, true, false);
        return shadowOf(webView()).getWebViewClient();
    }

    @Test
    public void linkToAnotherSectionOpensItInTheApp() {
        // true means the screen handled the url itself; BASE_URL plus privacy names the privacy
        // section.
        assertTrue(linkClient().shouldOverrideUrlLoading(webView(), BASE_URL + "privacy"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RootPrivacyV3Activity.class.getName(), next.getComponent().getClassName());
        // The policy type travels as its enum name in the FRAGMENT_TYPE extra.
        assertEquals("PRIVACY", next.getStringExtra("FRAGMENT_TYPE"));
    }

    @Test
    public void webAddressOpensInTheAppsBrowser() {
        String url = BASE_URL + "news";
        // This url is inside the base url but names no policy section, so it opens in the app's
        // browser.
        assertTrue(linkClient().shouldOverrideUrlLoading(webView(), url));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternalBrowserActivity.class.getName(), next.getComponent().getClassName());
        InternalBrowserActivity browser = Robolectric.buildActivity(InternalBrowserActivity.class, next).setup().get();
        WebView browserView = (WebView) shadowOf(browser).getContentView();
        // The browser loads exactly the followed url.
        assertEquals(url, shadowOf(browserView).getLastLoadedUrl());
    }

    @Test
    public void otherLinkGoesToTheSystem() {
        // A mailto url goes to the system as ACTION_VIEW, with the url as its data.
        assertTrue(linkClient().shouldOverrideUrlLoading(webView(), "mailto:privacy@example.com"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("mailto:privacy@example.com", next.getDataString());
    }
}
