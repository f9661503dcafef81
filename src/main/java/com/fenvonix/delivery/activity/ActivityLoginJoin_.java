/*
 * Adds view binding and intent-extra injection on top of ActivityLoginJoin, plus a fluent builder
 * that launches it. onCreate runs init_ before the superclass onCreate, so the title array and the
 * "position" extra are read first, and only then sets the layout. Every setContentView overload
 * fires the notifier, whose onViewChanged looks up the four views and then calls init(). The
 * static notifier is made current only around init_ and super.onCreate, so the registration lands
 * on this instance's notifier and the previous one is restored afterwards.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.fenvonix.delivery.R;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityLoginJoin_
        extends ActivityLoginJoin
        implements HasViews, OnViewChangedListener {

    /**
     * Extra key written by IntentBuilder_.position and read by injectExtras_, so both sides must
     * use this constant.
     */
    public final static String POSITION_EXTRA = "position";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so the registration in init_ goes to it;
        // the returned notifier is restored two lines below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so titles_login_join and position are already set while the
        // superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView then triggers onViewChanged, which binds the views and
        // calls init().
        setContentView(R.layout.activity_login_join);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where it is
        // assigned, and an id absent from the layout gives null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        titles_login_join = resources_.getStringArray(R.array.titles_login_join);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityLoginJoin_.IntentBuilder_ intent(Context context) {
        return new ActivityLoginJoin_.IntentBuilder_(context);
    }

    public static ActivityLoginJoin_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActivityLoginJoin_.IntentBuilder_(fragment);
    }

    public static ActivityLoginJoin_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActivityLoginJoin_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before init() runs, so init() sees the looked-up views, or null for
        // any id missing from the layout.
        containerLogin = hasViews.internalFindViewById(R.id.containerLogin);
        containerJoin = hasViews.internalFindViewById(R.id.containerJoin);
        container = hasViews.internalFindViewById(R.id.container);
        tabLayout = hasViews.internalFindViewById(R.id.tabLayout);
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, or no position key, the field keeps its previous value; a later
        // setIntent without the key leaves the old position in place.
        if (extras_ != null) {
            if (extras_.containsKey(POSITION_EXTRA)) {
                position = extras_.getInt(POSITION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so position follows the intent most recently set.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ActivityLoginJoin_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ActivityLoginJoin_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The context comes from fragment.getActivity(), which is null for a fragment not
            // attached to an activity.
            super(fragment.getActivity(), ActivityLoginJoin_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActivityLoginJoin_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ActivityLoginJoin_.IntentBuilder_ position(int position) {
            // Stored under POSITION_EXTRA, e.g. position(1) makes injectExtras_ set position to 1
            // in the launched activity.
            return super.extra(POSITION_EXTRA, position);
        }

    }

}
