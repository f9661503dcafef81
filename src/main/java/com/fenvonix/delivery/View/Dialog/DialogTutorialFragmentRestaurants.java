/*
 * Full-screen dialog that inflates a restaurant-list tutorial layout, gives its toolbar the
 * ic_address navigation icon and dismisses itself when clickDismissTutorial is tapped.
 */
package com.fenvonix.delivery.View.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.View.Base.BaseFullScrean;

public class DialogTutorialFragmentRestaurants extends BaseFullScrean {
    View view;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_tutorial_fragment_restaurants, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar is looked up again with findViewById here, so this step does not depend on
        // the bound toolbar field having been filled.
        super.onViewCreated(view, savedInstanceState);
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationIcon(R.drawable.ic_address);
        ((Button) view.findViewById(R.id.clickDismissTutorial)).setOnClickListener(view1 -> dismiss());
    }
}
