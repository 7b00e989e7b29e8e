/*
 * Fragment for the privacy policy screen. After the base view setup it looks up its section's
 * title and text in Settings by mSectionId, passes both on, and then calls refreshData.
 */
package com.obvizo.v2.classicV3.core.policy.fragments

import android.os.Bundle
import android.view.View

import com.obvizo.v2.data.Settings

/**
 * The Privacy Policy section
 */
class PrivacyPolicyV3Fragment : PolicyV3BaseFragment() {

    /**
     * Arguments go in a Bundle, so the system can restore them when it recreates the fragment.
     */
    fun newInstance(sectionId: String, isFromProfile: Boolean): PrivacyPolicyV3Fragment {
        val fragment = PrivacyPolicyV3Fragment()
        fragment.arguments = Bundle().apply {
            putString(SECTION_ID, sectionId)
            putBoolean(FORCE_SECTION_TITLE, isFromProfile)
        }
        return fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(Settings.getGbsettingsSectionsTitle(mSectionId))
        setTextContent(Settings.getGbsettingsSectionsText(mSectionId))
        refreshData()
    }
}
