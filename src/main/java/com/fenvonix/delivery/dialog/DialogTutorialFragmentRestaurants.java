/*
 * Full-screen tutorial dialog fragment that, once its views are bound, sets an address icon as the
 * toolbar's navigation icon, and that closes itself when the dismiss view is clicked.
 */
package com.fenvonix.delivery.dialog;

import androidx.appcompat.widget.Toolbar;

import com.fenvonix.delivery.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_tutorial_fragment_restaurants)
public class DialogTutorialFragmentRestaurants extends DialogBaseFullScreen {

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void initDialog() {
        toolbar.setNavigationIcon(R.drawable.ic_address);

    }
    @Click
    void clickDismissTutorial() {
        dismiss();
    }
}
