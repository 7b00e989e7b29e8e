/*
 * Horizontal white bar whose children, left to right, are the menu, back and close buttons, a
 * title filling the leftover width, and a container for extra buttons on the right. The pieces are
 * public final fields, so fragments set their visibility and click listeners directly.
 */
package com.obvizo.v2.core.common.navbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsbuilder1008218.GBClassicV3Module.R;

/**
 * The bar on top of a section: menu, back and close buttons, a title and a row of right buttons
 */
public class Navbar extends LinearLayout {

    private static final int HEIGHT_DP = 56;

    public final Button menuButton;
    public final Button backButton;
    public final Button closeButton;
    public final TextView titleView;
    public final LinearLayout rightButtons;

    public Navbar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        menuButton = addButton(R.string.navbar_menu);
        backButton = addButton(R.string.navbar_back);
        closeButton = addButton(R.string.navbar_close);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes the title take exactly the space the buttons leave free.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightButtons = new LinearLayout(context);
        addView(rightButtons);
    }

    private Button addButton(int textId) {
        Button button = new Button(getContext());
        button.setText(textId);
        addView(button);
        return button;
    }

    /**
     * Detaches the whole container: the field still refers to it, but its parent becomes null.
     */
    public void removeRightButtons() {
        removeView(rightButtons);
    }

    public void setTitle(String title, boolean visible) {
        titleView.setText(title);
        // INVISIBLE rather than GONE keeps the title's slot, so the right buttons stay at the
        // right edge.
        titleView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * The bar's fixed height in px
     */
    public int getNavBarHeight() {
        // The height in dp times the screen density, rounded: 56 at density 1, 84 at 1.5 and 112
        // at 2.
        return Math.round(HEIGHT_DP * getResources().getDisplayMetrics().density);
    }
}
