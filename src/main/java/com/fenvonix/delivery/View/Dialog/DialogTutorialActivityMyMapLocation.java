/*
 * Full-screen dialog that inflates a tutorial layout and dismisses itself when its
 * clickDismissTutorial button is tapped.
 */
package com.fenvonix.delivery.View.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.View.Base.BaseFullScrean;

public class DialogTutorialActivityMyMapLocation extends BaseFullScrean {
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null container, inflate attaches the layout to it and returns the container,
        // so view then holds the container rather than the layout root.
        view = inflater.inflate(R.layout.dialog_tutorial_activity_my_map_location, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Button) view.findViewById(R.id.clickDismissTutorial)).setOnClickListener(view1 -> dismiss());
    }
}
