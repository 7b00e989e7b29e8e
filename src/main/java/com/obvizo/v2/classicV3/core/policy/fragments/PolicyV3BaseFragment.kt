/*
 * Base screen for policy texts that builds a full HTML page from a raw template and section
 * settings, then shows it in a WebView under the navbar. Subclasses pass the title and text
 * through setTitle and setTextContent, then call refreshData. refreshData runs formatHtml, which
 * cleans the text and fills the template placeholders with margins, paddings, fonts, colors and
 * content, and then loadWV, which rewrites the top padding to clear the navbar and loads the page.
 * onCreateView must run first because it reads the RTL flag used for alignment. onViewCreated
 * installs the WebView client that routes every link.
 */
package com.obvizo.v2.classicV3.core.policy.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView

import com.appsbuilder1008218.GBClassicV3Module.R
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper
import com.obvizo.v2.core.common.utils.CustomWebViewClient
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.links.GBLinkContextBundle
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.data.Settings

import kotlinx.android.synthetic.main.policy_v3_base_fragment.*

import java.util.regex.Pattern

abstract class PolicyV3BaseFragment : SimpleNavbarFragment() {

    private val LAYOUT_ID = R.layout.policy_v3_base_fragment

    private val TAG = PolicyV3BaseFragment::class.simpleName

    /**
     * Argument key; when it is true, onCreateView replaces the navbar title with the section title
     * from Settings.
     */
    val FORCE_SECTION_TITLE = "FORCE_SECTION_TITLE"

    private var removeRightButtons: Boolean = false
    /**
     * Pixels per dp. It is set in onCreate and used to convert between pixels and CSS px in
     * refreshData and loadWV.
     */
    private var screenDensity: Float = 0f
    private var htmlContent: String? = null
    private var mTitle: String? = null
    /**
     * Overwritten by treatTitleAlignment on every formatHtml call.
     */
    private var mTitleAlign: String = "left"
    private var mTextContent: String? = null
    private var mIsRtl: Boolean = false

    /**
     * Page margins in CSS px that go into the template; they all start at zero.
     */
    private var mMarginLeft : Int = 0
    private var mMarginRight: Int = 0
    private var mMarginTop : Int = 0
    private var mMarginBottom : Int = 0

    //Current Padding
    //Fixed on obvizo main contents
    private var mPaddingLeft = 8
    private var mPaddingRight = 8
    private val mPaddingTop = 10
    private val mPaddingBottom = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A density below 1, such as 0.75, truncates to 0 here and is replaced by 1f, so a zero
        // density never reaches the later divisions.
        screenDensity = resources.displayMetrics.density.let {
            if(it.toInt() == 0) 1f else it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the WebView layout into the content area supplied by the parent fragment before
        // the navbar changes below.
        inflater.inflate(LAYOUT_ID, contentView, true)
        // Applies a removeRightButtons request that was made before the view existed.
        if (removeRightButtons) {
            mNavbar.removeRightButtons()
        }

        val args = arguments
        if (args != null && args.getBoolean(FORCE_SECTION_TITLE)) {
            mNavbar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), true)
        }
        // Read here, before refreshData runs, because formatHtml and treatTitleAlignment depend on
        // it.
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view_webview.settings.javaScriptEnabled = true

        view_webview.webViewClient = object : CustomWebViewClient() {

            override fun getJavascriptInterfaceNames(): Array<String> {
                return arrayOf("GalleryPicture", "VideoHTML5")
            }

            // Always returns true, so the WebView never navigates on its own, even for empty URLs
            // or after errors. Internal app links are handled first. Otherwise a URL that URLUtil
            // accepts opens in the internal browser, and anything else goes to a generic view
            // action. Any exception, including the one from activity!! on a detached fragment, is
            // only logged.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (url.isNotEmpty()) {
                    try {
                        if (GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(activity!!, url, mSectionId))) {
                            return true
                        }

                        // External Url
                        if (URLUtil.isValidUrl(url)) {
                            IntentUtils.startInternalBrowser(activity, url, mSectionId)
                        }
                        else {
                            IntentUtils.doActionView(activity, url)
                        }
                    } catch (e: Exception) {
                        GBLog.e(TAG, e.message, e)
                    }
                }
                return true
            }
        }
    }

    /**
     * Stores the request so onCreateView can apply it if the navbar does not exist yet. When the
     * navbar does exist, the null-checked call applies it at once.
     */
    fun removeRightButtons() {
        removeRightButtons = true
        mNavbar?.removeRightButtons()
    }

    override fun isNavbarCollapsed(): Boolean {
        return true
    }

    /**
     * Requires setTextContent with non-null text first, because sanitizeHtml dereferences it. The
     * value passed to loadWV is in pixels: the navbar height plus the top margin scaled by
     * density. For example, 150 + 0*3 = 150 on a density-3 screen.
     */
    protected open fun refreshData() {
        // Create html content
        htmlContent = formatHtml()

        // Load content in webview
        loadWV(mNavbar.navBarHeight + (mMarginTop*screenDensity).toInt())

        // Create Navbar Scroll Manager
        val helperBuilder = NavbarScrollHelper.Builder(mNavbar)

        // Set webview to help apply the Padding Top and Bottom correction to
        // avoid the header laying on the content between the margin
        helperBuilder.setWebview(view_webview)

        // Set the animation threshold of the navbar
        helperBuilder.setAnimThreshold(getTemplateNavbarAnimationThreshold())

        // Build the scroll manager helper
        helperBuilder.build()
    }

    /**
     * Load the webview instance
     */
    private fun loadWV(paddingTop: Int) {
        // Guards the division below against a zero density.
        screenDensity = if (screenDensity==0f) 1f else screenDensity
        // Converts pixels back to CSS px: 150 px at density 3 gives 50, written as
        // padding-top:50px.
        val paddingTopDip = paddingTop / screenDensity
        // Rewrites only the first padding-top:<digits>px in the generated page, whichever rule it
        // sits in. If the page has none, the page is left unchanged and the navbar offset is not
        // applied.
        htmlContent = "padding-top:\\d+px".toRegex().replaceFirst(htmlContent!!, "padding-top:" + paddingTopDip.toInt() + "px")

        //Load the webview
        view_webview.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), htmlContent!!, "text/html", "UTF-8", null)
    }

    /**
     * Return the formated content
     */
    private fun formatHtml(): String {
        // Runs first so the text is already cleaned when it is wrapped in the content div below.
        sanitizeHtml()

        // Add Title
        val completeContent : String = if (!Utils.isStringValid(mTitle)) {
            "<div class=\"content\">$mTextContent</div>"
        } else {
            "<p class=\"title\">$mTitle</p><div class=\"content\">$mTextContent</div>"
        }

        // Retrieve main html template
        var rawGBHtmlString = DataManager.instance().getStringFromResources(R.raw.policy_html)

        // Set the viewport content
        val viewport = String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width")
        // [VIEWPORT] uses plain string replacement. The other placeholders use quoted regexes so
        // their brackets match literally. Both forms replace every occurrence in the template.
        rawGBHtmlString = rawGBHtmlString.replace("[VIEWPORT]", viewport)
        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[MARGINLEFT]").toRegex(), "${mMarginLeft}px")
        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[MARGINRIGHT]").toRegex(), "${mMarginRight}px")
        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[MARGINTOP]").toRegex(), "${mMarginTop}px")
        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[MARGINBOTTOM]").toRegex(), "${mMarginBottom}px")
        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[PADDINGLEFT]").toRegex(), "${mPaddingLeft}px")
        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[PADDINGRIGHT]").toRegex(), "${mPaddingRight}px")
        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[PADDINGTOP]").toRegex(), "${mPaddingTop}px")
        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[PADDINGBOTTOM]").toRegex(), "${mPaddingBottom}px")

        // Retrieve the title font
        val gbsettingsSectionsTitlefont = Settings.getGbsettingsSectionsTitlefont(mSectionId)

        val titleTextFontName = gbsettingsSectionsTitlefont.fontType
        // The result is stored in mTitleAlign. RTL sections get a mirrored alignment before it is
        // passed to fontCss.
        mTitleAlign = treatTitleAlignment()
        val titleTextSize = gbsettingsSectionsTitlefont.size
        val titleTextColor = gbsettingsSectionsTitlefont.color

        val titleFontCss = Utils.fontCss(titleTextFontName, titleTextSize, titleTextColor, mTitleAlign)
        val titleFontFace = Utils.fontFaceCss(titleTextFontName, DataManager.instance().getItemsAbsoluteUrl(gbsettingsSectionsTitlefont.urlFont))

        // Retrieve the text font
        val gbsettingsSectionsTextfont = Settings.getGbsettingsSectionsTextfont(mSectionId)

        // Use the section text alignment, forced to right for RTL sections
        var textAlignment = Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId)
        if (mIsRtl)
            textAlignment = "right"

        val textFontName = gbsettingsSectionsTextfont.fontType
        val textColor = gbsettingsSectionsTextfont.color
        val textSize = gbsettingsSectionsTextfont.size


        val textFontCss = Utils.fontCss(textFontName, textSize, textColor, textAlignment)
        val textFontFace = Utils.fontFaceCss(textFontName, DataManager.instance().getItemsAbsoluteUrl(gbsettingsSectionsTextfont.urlFont))

        // Set the font face css
        val fontFace = String.format("%s\n%s\n", titleFontFace, textFontFace)
        rawGBHtmlString = rawGBHtmlString.replace("[FONT-FACE]", fontFace)

        // Set the title font css
        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[TITLEFONT]").toRegex(), titleFontCss)

        // Set the text font css
        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[TEXTFONT]").toRegex(), textFontCss)

        // Set the font size
        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[FONTSIZE]").toRegex(), textSize.toString() + "px")

        // Set the link color
        var linkColor = Settings.getGbsettingsSectionsLinkcolor(mSectionId)
        //Use by default the font color
        linkColor = if (linkColor==0) textColor else linkColor

        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[LINKCOLOR]").toRegex(), UiUtils.colorForCss(linkColor))

        // Set the background color
        val backgroundColor = Settings.getGbsettingsSectionsListbackgroundcolorWithOpacity(mSectionId)

        rawGBHtmlString = rawGBHtmlString.replace(Pattern.quote("[BACKGROUNDCOLOR]").toRegex(), UiUtils.colorForCss(backgroundColor))

        // Set the content
        rawGBHtmlString = rawGBHtmlString.replace("[CONTENT]", completeContent)

        // [CONTENT] was filled last, so any bracketed placeholder names that appear in the policy
        // text itself stay as written.
        return rawGBHtmlString
    }

    /**
     * In RTL sections, left and right swap, and every other value, including center or an unknown
     * one, becomes center. Non-RTL sections return the setting unchanged. For example, an RTL
     * section set to left gets right.
     */
    private fun treatTitleAlignment(): String {
        val titleAlignment = Settings.getGbsettingsSectionsTitlealign(mSectionId)

        return if (mIsRtl) {
            when {
                titleAlignment == "left" -> "right"
                titleAlignment == "right" -> "left"
                else -> "center"
            }
        } else {
            titleAlignment
        }
    }

    /**
     * Helper that replaces all the required characters
     * to produce a valid html code
     */
    protected open fun sanitizeHtml() {
        // The regex matches the literal four characters backslash, r, backslash, n in the text,
        // not real line breaks, and turns each match into <br>. It throws if no text was set.
        mTextContent = mTextContent!!.replace("\\\\r\\\\n".toRegex(), "<br>")
        // Literal replacement that turns each backslash-apostrophe pair into a plain apostrophe.
        mTextContent = mTextContent!!.replace("\\'", "'")
    }

    /**
     * Only stores the text; it appears after the next refreshData.
     */
    protected fun setTextContent(content : String?) {
        mTextContent = content
    }

    /**
     * Only stores the title. If Utils.isStringValid rejects it, formatHtml leaves out the title
     * paragraph.
     */
    protected fun setTitle(title : String?) {
        mTitle = title
    }

}
