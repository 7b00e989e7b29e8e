/*
 * Fallback fragment whose whole view is a centred TextView with the page_not_found text. The
 * policy screen test expects it when the settings hold no section for the requested policy.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appsbuilder1008218.GBClassicV3Module.R;

public class NotFoundFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(inflater.getContext());
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.page_not_found);
        return message;
    }
}
