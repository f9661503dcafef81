/*
 * Binds the bottom panel and its radio buttons after each setContentView and routes every button's
 * checked changes to checkPanel. It also sends the toolbar home item to home() and turns initPanel
 * and showContent into delayed UI-thread tasks. In onCreate the notifier is made current only
 * while init_ registers this activity and super.onCreate runs. The layout is then set, which fires
 * onViewChanged, which ends by calling init(). IntentBuilder_ launches the activity from a context
 * or from either fragment type.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.core.app.ActivityCompat;

import com.fenvonix.delivery.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityMainRefactor_
    extends ActivityMainRefactor
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; after init_ it has this activity as its listener and fires after each
     * content view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration in init_ reaches it; the previous one is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so view fields and listeners exist before init()
        // shows the dashboard.
        setContentView(R.layout.activity_main_refactor);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view type fails with ClassCastException at the assignment,
        // and an unknown id gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier current at this point, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three overloads notifies after the superclass call, so views are rebound and
        // init() runs again whenever content is replaced.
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

    public static ActivityMainRefactor_ .IntentBuilder_ intent(Context context) {
        return new ActivityMainRefactor_ .IntentBuilder_(context);
    }

    public static ActivityMainRefactor_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActivityMainRefactor_ .IntentBuilder_(fragment);
    }

    public static ActivityMainRefactor_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActivityMainRefactor_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bottomPanelMain = hasViews.internalFindViewById(R.id.bottomPanelMain);
        nearMe = hasViews.internalFindViewById(R.id.nearMe);
        dashboard = hasViews.internalFindViewById(R.id.dashboard);
        basket = hasViews.internalFindViewById(R.id.basket);
        dailyDish = hasViews.internalFindViewById(R.id.dailyDish);
        account = hasViews.internalFindViewById(R.id.account);
        // A button missing from the layout stays null and gets no listener; the same guard repeats
        // for each of the five buttons.
        if (nearMe!= null) {
            nearMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Forwarded for both checking and unchecking; checkPanel acts only on the
                    // checked case.
                    ActivityMainRefactor_ .this.checkPanel(compoundButton);
                }

            }
            );
        }
        if (dashboard!= null) {
            dashboard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ActivityMainRefactor_ .this.checkPanel(compoundButton);
                }

            }
            );
        }
        if (basket!= null) {
            basket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ActivityMainRefactor_ .this.checkPanel(compoundButton);
                }

            }
            );
        }
        if (dailyDish!= null) {
            dailyDish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ActivityMainRefactor_ .this.checkPanel(compoundButton);
                }

            }
            );
        }
        if (account!= null) {
            account.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ActivityMainRefactor_ .this.checkPanel(compoundButton);
                }

            }
            );
        }
        // Runs last, after every field and listener is set; it is the base class's @AfterViews
        // method.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is consumed here; every other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                home();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void showContent(final androidx.fragment.app.Fragment fragment) {
        // Posts the base showContent to run 250 ms later on the UI thread; each call posts its own
        // task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ActivityMainRefactor_.super.showContent(fragment);
            }
        }, 250L);
    }

    @Override
    void initPanel() {
        // Each call posts the base initPanel 200 ms later, so onResume and a fragment switch close
        // together run it twice.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ActivityMainRefactor_.super.initPanel();
            }
        }, 200L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActivityMainRefactor_ .IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ActivityMainRefactor_ .class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The context comes from fragment.getActivity(), which is null for a fragment not
            // attached to an activity.
            super(fragment.getActivity(), ActivityMainRefactor_ .class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActivityMainRefactor_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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

    }

}
