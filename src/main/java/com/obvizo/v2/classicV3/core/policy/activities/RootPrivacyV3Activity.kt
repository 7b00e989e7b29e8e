/*
 * Shows either the terms of service or the privacy policy as a single-fragment screen. A caller
 * uses startActivity to put the chosen type and two navigation flags into the intent extras and to
 * pick the entry animation. onCreate reads the same extras, looks up the section id for the chosen
 * service through Settings, and puts the matching policy fragment or a NotFoundFragment into the
 * container. finish reads the profile flag again to play the matching exit animation.
 */
package com.obvizo.v2.classicV3.core.policy.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.appsbuilder1008218.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.policy.fragments.PolicyV3BaseFragment
import com.obvizo.v2.classicV3.core.policy.fragments.PrivacyPolicyV3Fragment
import com.obvizo.v2.classicV3.core.policy.fragments.TermsOfServiceV3Fragment
import com.obvizo.v2.core.common.fragments.NotFoundFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class RootPrivacyV3Activity : FragmentActivity() {
    private val LAYOUT_ID = R.layout.root_privacy_v3_activity

    private val TAG = RootPrivacyV3Activity::class.simpleName

    /**
     * These extra keys are shared by startActivity, onCreate and finish. If a key changes on only
     * one side, the boolean reads fall back to false and the type lookup throws.
     */
    private val FRAGMENT_TYPE = "FRAGMENT_TYPE"
    private val NAVIGATION_CONTEXT = "NAVIGATION_CONTEXT"
    private val NAVIGATION_FROM_PROFILE = "NAVIGATION_FROM_PROFILE"

    enum class PolicyV3FragmentType {
        TOS, PRIVACY
    }

    /**
     * The enum is sent by name so that onCreate can rebuild it with valueOf. The animation is only
     * overridden when the context is an Activity. From the profile the screen enters sideways;
     * otherwise it rises from the bottom while the caller stays in place.
     */
    fun startActivity(context: Context, fragmentType: PolicyV3FragmentType, isNavigationContext: Boolean, isFromProfile: Boolean) {
        val intent = Intent(context, RootPrivacyV3Activity::class.java)
        intent.putExtra(FRAGMENT_TYPE, fragmentType.name)
        intent.putExtra(NAVIGATION_CONTEXT, isNavigationContext)
        intent.putExtra(NAVIGATION_FROM_PROFILE, isFromProfile)

        context.startActivity(intent)

        //Use Apps Animation From Activity
        if (context is Activity) {
            if (isFromProfile) {
                context.overridePendingTransition(com.appsbuilder1008218.R.anim.activity_forward_enter_lateral_animation, com.appsbuilder1008218.R.anim.activity_forward_exit_lateral_animation)
            } else {
                context.overridePendingTransition(com.appsbuilder1008218.R.anim.swipe_in_bottom_to_top, com.appsbuilder1008218.R.anim.stay_animation)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LAYOUT_ID)

        // With no extras at all, nothing is put in the fragment container. A bundle that lacks
        // FRAGMENT_TYPE throws at the !! below.
        intent.extras?.let<Bundle, Unit> {
            val isNavigationContext = it.getBoolean(NAVIGATION_CONTEXT)
            val isFromProfile = it.getBoolean(NAVIGATION_FROM_PROFILE)
            val fragmentTypeName = it.getString(FRAGMENT_TYPE)!!
            val fragmentType = PolicyV3FragmentType.valueOf(fragmentTypeName)

            // A null section id for the chosen service gives null here, which leads to
            // NotFoundFragment below.
            val fragment: PolicyV3BaseFragment? = when(fragmentType) {
                PolicyV3FragmentType.TOS -> Settings.getSectionIdForService(SettingsConstants.Service.CLASSIC_TOS)?.let { TermsOfServiceV3Fragment().newInstance(it, isFromProfile) }
                PolicyV3FragmentType.PRIVACY -> Settings.getSectionIdForService(SettingsConstants.Service.CLASSIC_PRIVACY)?.let { PrivacyPolicyV3Fragment().newInstance(it, isFromProfile) }
            }

            if (fragment != null) {
                //fragment found
                GBLog.v(TAG, "Rooting to: "+fragmentType.name)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.view_fragment_container, fragment)
                transaction.commit()
                // Outside a navigation context the fragment gets a back button instead of the menu
                // button. When it was also not opened from the profile, it shows a close button
                // and drops its right buttons. removeRightButtons keeps that request until the
                // navbar exists.
                if(!isNavigationContext) {
                    fragment.showMenuButton(false)
                    fragment.showBackButton(true)
                    if (!isFromProfile) {
                        fragment.showCloseButton(true)
                        fragment.removeRightButtons()
                    }
                }
            } else {
                //fragment not found
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.view_fragment_container, NotFoundFragment())
                transaction.commit()
            }
        }

    }

    /**
     * The exit mirrors the entry chosen in startActivity. From the profile it slides back
     * sideways; otherwise it uses no enter animation (0) and the screen slides down.
     */
    override fun finish() {
        super.finish()

        intent.extras?.let {
            val isFromProfile = it.getBoolean(NAVIGATION_FROM_PROFILE)

            if (isFromProfile) {
                overridePendingTransition(com.appsbuilder1008218.R.anim.activity_back_enter_lateral_animation, com.appsbuilder1008218.R.anim.activity_back_exit_lateral_animation)
            } else  {
                overridePendingTransition(0, com.appsbuilder1008218.R.anim.swipe_out_top_to_bottom)
            }
        }
    }
}
