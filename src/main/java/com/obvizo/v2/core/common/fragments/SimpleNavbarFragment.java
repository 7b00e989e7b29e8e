/*
 * Base fragment for a section: onCreateView stacks a content frame and a Navbar in one
 * FrameLayout, with the bar pinned to the top at its fixed height. onCreate reads the section id
 * from the SECTION_ID argument. The show*Button setters store flags that updateNavbarButtons
 * applies once the bar exists, so they may be called before or after the view is created. Back and
 * close share one listener that finishes the hosting activity.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.navbar.Navbar;

/**
 * A section's fragment: its content with the navbar on top
 */
public abstract class SimpleNavbarFragment extends Fragment {

    public static final String SECTION_ID = "SECTION_ID";

    public Navbar mNavbar;
    protected String mSectionId;
    protected FrameLayout contentView;

    /**
     * Defaults: the menu button is visible and back and close are hidden, until a subclass or
     * caller changes them.
     */
    private boolean mShowMenuButton = true;
    private boolean mShowBackButton = false;
    private boolean mShowCloseButton = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSectionId = getArguments().getString(SECTION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mNavbar = new Navbar(inflater.getContext());
        contentView = new FrameLayout(inflater.getContext());
        // Top padding equal to the bar height starts the content below the bar, for example 56px
        // at density 1 or 112px at density 2.
        if (!isNavbarCollapsed()) {
            contentView.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
        }
        // The content frame is added first, so the navbar, added after it, is drawn on top of it.
        root.addView(contentView);
        root.addView(mNavbar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mNavbar.getNavBarHeight()));

        View.OnClickListener finish = button -> requireActivity().finish();
        mNavbar.backButton.setOnClickListener(finish);
        mNavbar.closeButton.setOnClickListener(finish);
        // Applies any flags set through the setters before the bar existed.
        updateNavbarButtons();
        return root;
    }

    public void showMenuButton(boolean show) {
        mShowMenuButton = show;
        updateNavbarButtons();
    }

    public void showBackButton(boolean show) {
        mShowBackButton = show;
        updateNavbarButtons();
    }

    public void showCloseButton(boolean show) {
        mShowCloseButton = show;
        updateNavbarButtons();
    }

    private void updateNavbarButtons() {
        // Before onCreateView there is no bar yet, so the setters only record the flag.
        if (mNavbar != null) {
            mNavbar.menuButton.setVisibility(mShowMenuButton ? View.VISIBLE : View.GONE);
            mNavbar.backButton.setVisibility(mShowBackButton ? View.VISIBLE : View.GONE);
            mNavbar.closeButton.setVisibility(mShowCloseButton ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Whether the content lies under the navbar rather than below it
     */
    protected boolean isNavbarCollapsed() {
        return false;
    }

    /**
     * By default the bar starts sliding away once the content has scrolled further than the bar's
     * own height. onCreateView must have run first, as mNavbar is read here.
     */
    protected int getTemplateNavbarAnimationThreshold() {
        return mNavbar.getNavBarHeight();
    }
}
