/*
 * Hosts the main screens as fragments in content_frame, switched by five bottom radio buttons. A
 * newly checked button goes through checkPanel to showContentWithoutDelay. That method replaces
 * the fragment only when its class differs from the visible one, adjusts the action bar and the
 * panel, then calls initPanel. initPanel reads the visible fragment again and checks its button
 * only if it is not already checked, so the checked-change callback does not loop. The basket
 * button opens a separate activity instead of a fragment.
 */
package com.fenvonix.delivery.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.fragment.FragmentBasket;
import com.fenvonix.delivery.fragment.FragmentDailyDish;
import com.fenvonix.delivery.fragment.FragmentDailyDish_;
import com.fenvonix.delivery.fragment.FragmentDashboard;
import com.fenvonix.delivery.fragment.FragmentDashboard_;
import com.fenvonix.delivery.fragment.FragmentMapRefactor;
import com.fenvonix.delivery.fragment.FragmentMapRefactor_;
import com.fenvonix.delivery.fragment.FragmentRestaurantsRefactor;
import com.fenvonix.delivery.fragment.FragmentRestaurantsRefactor_;
import com.fenvonix.delivery.fragment.account.FragmentAccount;
import com.fenvonix.delivery.fragment.account.FragmentAccount_;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.utils.Settings;
import com.fenvonix.delivery.utils.Utils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main_refactor)
public class ActivityMainRefactor extends AppCompatActivity {

    /**
     * Bottom bar holding the radio buttons; initActionBar hides it and initPanel slides it back in
     * for any fragment other than the map.
     */
    @ViewById
    View bottomPanelMain;
    @ViewById
    RadioButton nearMe, dashboard, basket, dailyDish, account;

    /**
     * Runs once views are bound and again from onNewIntent. It returns to the dashboard, which
     * does nothing if the dashboard is already visible, and keeps the dailyDish button hidden.
     */
    @AfterViews
    void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_address);
        showContentWithoutDelay(FragmentDashboard_.builder().build());
        dailyDish.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it from here on.
        setIntent(intent);
        init();
    }

    /**
     * Refreshes title, subtitle, basket button and panel from whichever fragment is visible when
     * it runs. The subclass runs it 200 ms later, so a transaction committed just before can be
     * applied first.
     */
    @UiThread(delay = 200)
    void initPanel() {
        getSupportActionBar().setTitle(Settings.getCityName());
        getSupportActionBar().setSubtitle(Settings.getDistrictName());
        // The basket button is shown only when the shopping list has items.
        basket.setVisibility(ShoppingList.getInstance().isEmpty() ? View.GONE : View.VISIBLE);
        Fragment fragment = getVisibleFragment();
        initActionBar(fragment);
        if (fragment != null) {
            // Every fragment except the map gets the panel back; the slide-in plays only when the
            // panel was not already visible.
            if (!(fragment instanceof FragmentMapRefactor)) if (bottomPanelMain.getVisibility() != View.VISIBLE) {
                bottomPanelMain.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInUp).playOn(bottomPanelMain);
            }
            // Keep the bottom panel selection in sync with the shown fragment
            if (fragment instanceof FragmentRestaurantsRefactor)
                if (!nearMe.isChecked()) nearMe.setChecked(true);
            if (fragment instanceof FragmentDashboard)
                if (!dashboard.isChecked()) dashboard.setChecked(true);
            if (fragment instanceof FragmentDailyDish)
                if (!dailyDish.isChecked()) dailyDish.setChecked(true);
            if (fragment instanceof FragmentBasket)
                if (!basket.isChecked()) basket.setChecked(true);
            if (fragment instanceof FragmentAccount)
                if (!account.isChecked()) account.setChecked(true);
        }
    }

    @CheckedChange({R.id.nearMe, R.id.dashboard, R.id.basket, R.id.dailyDish, R.id.account})
    void checkPanel(CompoundButton checkedButton) {
        // Each button also reports being unchecked; only the newly checked one switches content.
        if (checkedButton.isChecked()) {
            switch (checkedButton.getId()) {
                case R.id.nearMe:
                    showContentWithoutDelay(FragmentRestaurantsRefactor_.builder().build());
                    break;
                case R.id.dailyDish:
                    showContentWithoutDelay(FragmentDailyDish_.builder().build());
                    break;
                case R.id.dashboard:
                    showContentWithoutDelay(FragmentDashboard_.builder().build());
                    break;
                case R.id.basket:
                    // Opens an activity and leaves the current fragment and back stack untouched.
                    ActivityShoppingListRefactor_.intent(this).start();
                    break;
                case R.id.account:
                    showContentWithoutDelay(FragmentAccount_.builder().build());
                    break;
            }
        }
    }


    @UiThread(delay = 250)
    void showContent(Fragment fragment) {
        showContentWithoutDelay(fragment);
    }

    public void showContentWithoutDelay(Fragment fragment) {
        // Compares simple class names: tapping dashboard while FragmentDashboard is shown changes
        // nothing and skips initPanel. With no visible fragment, any fragment is shown.
        if (getVisibleFragment() == null || !fragment.getClass().getSimpleName().equals(getVisibleFragment().getClass().getSimpleName())) {
            try {
                initActionBar(fragment);
                Utils.hideKeyboard(this);
                final FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                // The back-stack entry is named after the fragment's simple class name. commit is
                // asynchronous, so getVisibleFragment returns the old fragment until the
                // transaction is applied.
                ft.addToBackStack(String.valueOf(fragment.getClass().getSimpleName()));
                ft.commit();

            } catch (Exception e) {
                // Failures, such as committing after state is saved, are printed and swallowed;
                // initPanel below still runs.
                e.printStackTrace();
            }
            initPanel();
        }
    }

    /**
     * Returns the first non-null visible fragment in the manager's list, or null when none is
     * visible, e.g. before the first transaction is applied.
     */
    public Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) return fragment;
            }
        }
        return null;
    }

    @OptionsItem(android.R.id.home)
    void home() {
        // The home button toggles only between the map and the restaurant list; on any other
        // fragment it does nothing.
        if (getVisibleFragment() != null) {
            if (getVisibleFragment() instanceof FragmentMapRefactor)
                showContentWithoutDelay(FragmentRestaurantsRefactor_.builder().build());
            else if (getVisibleFragment() instanceof FragmentRestaurantsRefactor)
                showContentWithoutDelay(FragmentMapRefactor_.builder().build());
        }
    }

    /**
     * The restaurant list and the map show the action bar with different up indicators. Any other
     * fragment hides the bar and the panel if the bar is showing, and initPanel later slides the
     * panel back. A null fragment changes nothing.
     */
    void initActionBar(Fragment fragment) {
        if (fragment != null) {
            if (fragment instanceof FragmentRestaurantsRefactor) {
                bottomPanelMain.setVisibility(View.GONE);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_address);
                getSupportActionBar().show();
            } else if (fragment instanceof FragmentMapRefactor) {
                bottomPanelMain.setVisibility(View.GONE);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_list);
                getSupportActionBar().show();
            } else if (getSupportActionBar().isShowing()) {
                bottomPanelMain.setVisibility(View.GONE);
                getSupportActionBar().hide();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initPanel();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity whenever a fragment is visible, so back-stack entries are not
        // popped one by one. Only with no visible fragment does the default handling run, followed
        // by a panel refresh.
        if (getVisibleFragment() != null) {
            finish();
        } else {
            super.onBackPressed();
            initPanel();
        }
    }
}
