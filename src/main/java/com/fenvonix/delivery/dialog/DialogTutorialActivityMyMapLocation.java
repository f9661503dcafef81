/*
 * Full-screen dialog showing the tutorial layout; clicking the view bound to clickDismissTutorial
 * closes it.
 */
package com.fenvonix.delivery.dialog;

import com.fenvonix.delivery.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dialog_tutorial_activity_my_map_location)
public class DialogTutorialActivityMyMapLocation extends DialogBaseFullScreen {

    @Click
    void clickDismissTutorial() {
        dismiss();
    }
}
