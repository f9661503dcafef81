/*
 * Hosts the app's main screen: four fragments held by a FragNavController and switched by bottom
 * radio buttons, with the action bar title following the user's active delivery address. In
 * onCreate, the signed-in user observer stores the auth token and then observes address records to
 * pick or activate one. A separate observer refills ShoppingList from stored basket rows, and the
 * list's recalculations show or hide the basket button. Tab changes go through SwitchTab, then
 * initActionBar, then initPanel, which set the action bar and spring the bottom panel back in.
 * Leaving by back takes two presses within the delay window.
 */
package com.fenvonix.delivery.View.Activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Calculate;
import com.fenvonix.delivery.Service.Model.FcmToken;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.Service.Repository.Storage.Basket;
import com.fenvonix.delivery.Service.Repository.Storage.LocalAddress;
import com.fenvonix.delivery.Service.Repository.Storage.User;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Base.FragNavController;
import com.fenvonix.delivery.View.Fragments.Account.FragmentAccount;
import com.fenvonix.delivery.View.Fragments.FragmentDashboard;
import com.fenvonix.delivery.View.Fragments.FragmentMapRefactor;
import com.fenvonix.delivery.View.Fragments.FragmentRestaurantsRefactor;
import com.fenvonix.delivery.View.SprngyModule.SpringAnimationType;
import com.fenvonix.delivery.View.SprngyModule.SpringyAnimator;
import com.fenvonix.delivery.View.SprngyModule.SpringyListener;
import com.fenvonix.delivery.View.Widget.MyToast;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Const;
import com.fenvonix.delivery.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.nearMe)
    RadioButton nearme;
    @BindView(R.id.dashboard)
    RadioButton dashboard;
    @BindView(R.id.basket)
    RadioButton basket;
    @BindView(R.id.account)
    RadioButton account;


    MainViewModel mainViewModel;
    public FragNavController fragNavController;
    /**
     * Set by the first back press and cleared by mExitRunnable after delay milliseconds; a second
     * press while it is true finishes the activity.
     */
    private boolean mRecentlyBackPressed = false;
    private static final long delay = 2000L;
    /**
     * Created on the constructing thread's looper, so mExitRunnable runs on the main thread;
     * onBackPressed sets it to null once the activity is finishing.
     */
    private Handler mExitHandler = new Handler();
    private Runnable mExitRunnable = new Runnable() {

        @Override
        public void run() {
            mRecentlyBackPressed = false;
        }
    };
    /**
     * Applies the slide pair to the transition just started, so it must be called right after
     * startActivity, as the basket case does.
     */
    public void setupWindowAnimations() {
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Created once in onCreate and reused by initPanel for every bottom-panel animation; its
     * listener is replaced on each run.
     */
    SpringyAnimator spring;
    @BindView(R.id.bottomPanelMain)
    View bottomPanelMain;
    SigninViewModel signinViewModel;
    /**
     * Keeps the address LiveData observed for the current user, so a later user emission can
     * detach it first.
     */
    private LiveData<List<AddressRecord>> addressData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);



        // A Y-translation spring for bottomPanelMain, sized from the display height in pixels.
        spring = new SpringyAnimator(
                SpringAnimationType.TRANSLATEY,
                5,
                5,
                this.getResources().getDisplayMetrics().heightPixels,
                0
        );

        // The theme must supply an action bar: every getSupportActionBar call in this class uses
        // the result without a null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_address);


        List<Fragment> fragList = new ArrayList<>();

        fragList.add(new FragmentDashboard());
        fragList.add(new FragmentAccount());
        fragList.add(new FragmentRestaurantsRefactor());
        fragList.add(new FragmentMapRefactor());


        fragNavController = new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.container, fragList, 0);






        // Both ViewModels are scoped to this activity, so they outlive configuration changes and
        // the observers below rebind to the same LiveData.
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        signinViewModel.getuser().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                // A null user means nobody is signed in, so control goes to Utils.exit and no
                // addresses are loaded.
                if (user == null) {
                    Utils.exit(MainActivity.this);
                    return;
                }
                /* auth server */
                if(Pref.getInstance().getToken().equals(""))if (user.getAuth() == null || user.getAuth().equals("")) {Utils.exit(MainActivity.this); return;} else
                    Pref.getInstance().setToken(user.getAuth());

                // Any earlier address observer is removed before a new one is added, so the
                // address callbacks run once per address change.
                if (addressData != null) addressData.removeObservers(MainActivity.this);
                addressData = signinViewModel.getaddress();
                addressData.observe(MainActivity.this, new Observer<List<AddressRecord>>() {
                    @Override
                    public void onChanged(List<AddressRecord> addressRecords) {
                        if (Pref.getInstance().UseLocal())
                        {
                            getSupportActionBar().setTitle(Pref.getInstance().getNeighborhoodname());
                            getSupportActionBar().setSubtitle(Pref.getInstance().getCityname());
                        }
                        if (addressRecords.size() == 0) {

                            // No saved records, no stored neighborhood (0) and a stored token:
                            // ActivityMap is opened and this activity finishes, and the title is
                            // still set from the stored names.
                            if (Pref.getInstance().getNeighborhood() == 0) if(!Pref.getInstance().getToken().equals(""))
                            {
                            startActivity(new Intent(MainActivity.this, ActivityMap.class));
                            finish();}


                            getSupportActionBar().setTitle(Pref.getInstance().getNeighborhoodname());
                            getSupportActionBar().setSubtitle(Pref.getInstance().getCityname());
                        } else {
                            // Example: records [A inactive, B inactive] with local mode off leave
                            // active false, so A's id is activated and A's neighborhood is stored.
                            // If B were active, nothing would change here.
                            Boolean active = false;
                            for (int i = 0; i < addressRecords.size(); i++) {
                                if (addressRecords.get(i).getActive()) active = true;

                            }

                            if (!active && ! Pref.getInstance().UseLocal()){
                                signinViewModel.Activation(addressRecords.get(0).getId(), true);
                                Pref.getInstance().setNeighborhood(addressRecords.get(0).getNeighborhood());
                            }
                        }

                        // Each active record overwrites the title, so with several active records
                        // the last one wins, and it also replaces any local-address title set
                        // above.
                        for (int i = 0; i < addressRecords.size(); i++) {
                            if (addressRecords.get(i).getActive()) {
                                getSupportActionBar().setTitle(addressRecords.get(i).getNeighborhood_name());
                                getSupportActionBar().setSubtitle(addressRecords.get(i).getCityname());

                            }
                        }
                    }
                });
            }
        });
        // A token is requested only while none is stored; FcmTokenSend stores the server's copy on
        // success.
        if (Pref.getInstance().getFcmToken().equals(""))   sendFcmToken();
        // The move from the newuser topic to the all topic repeats on each onCreate until a
        // subscription succeeds and ListenToFcm(true) records it.
        if(!Pref.getInstance().ListenToFcm()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("newuser");
            FirebaseMessaging.getInstance().subscribeToTopic("all")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Pref.getInstance().ListenToFcm(true);
                            }
                        }
                    });
        }


        mainViewModel.getbasket().observe(MainActivity.this, new Observer<List<Basket>>() {
            @Override
            public void onChanged(final List<Basket> baskets) {
                // A null list is ignored. Stored rows are restored only into an empty
                // ShoppingList, so they are never pasted on top of items already there.
                if (baskets==null)return;
                if (ShoppingList.getInstance().isEmpty()&&baskets.size()>0) {
                    ExecutorManager.getInstance().forsingleThread().execute(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Only the first row's restaurant is checked. If it is closed,
                                    // every stored row is cleared and nothing is restored;
                                    // otherwise each row is pasted as food against the stored
                                    // restaurant basket.
                                    if (!mainViewModel.isRestaurantOpen(baskets.get(0).getRestaurant()))
                                    {
                                        mainViewModel.clearbasket();
                                        return;
                                    }
                                    for (Basket basket : baskets) {
                                        ShoppingList.getInstance().paste(basket.convert_to_food(basket), Pref.getInstance().getRestaurantBasket());
                                    }

                                }


                            });
                }
            }
        });

        ShoppingList.getInstance().calculate.observe(MainActivity.this, new Observer<Calculate>() {
            @Override
            public void onChanged(Calculate calculate) {
                // This runs on every recalculation, so the basket button appears with the first
                // item and hides again when the list empties.
                basket.setVisibility(ShoppingList.getInstance().isEmpty() ? View.GONE : View.VISIBLE);

            }
        });
        signinViewModel.getLocalAddress().observe(this, new Observer<LocalAddress>() {
            @Override
            public void onChanged(LocalAddress localAddress) {
                // Re-titles from the stored names on each local address change, but only when
                // local mode is on and a value exists.
                if (Pref.getInstance().UseLocal()&&localAddress!=null) {
                    getSupportActionBar().setTitle(Pref.getInstance().getNeighborhoodname());
                    getSupportActionBar().setSubtitle(Pref.getInstance().getCityname());
                }
            }
        });
        // Setting an empty StateListDrawable removes the default radio circle, leaving only the
        // button's own background.
        nearme.setButtonDrawable(new StateListDrawable());
        dashboard.setButtonDrawable(new StateListDrawable());
        basket.setButtonDrawable(new StateListDrawable());
        account.setButtonDrawable(new StateListDrawable());
    }

    /**
     * Switches at once, without SwitchTab's delay. Checking nearme when it was unchecked also
     * fires onRadioButtonCheckChanged, which schedules the same switch again.
     */
    public void gonearMe(){
        fragNavController.switchTab(Const.FragmentnearMe);
        nearme.setChecked(true);
        dashboard.setChecked(false);
    }
    /**
     * The button being unchecked also arrives here with checked false; those calls are ignored, so
     * each tap acts once.
     */
    @OnCheckedChanged({R.id.nearMe,R.id.dashboard,R.id.basket,R.id.account})
    public void onRadioButtonCheckChanged(CompoundButton button, boolean checked) {
        if(checked) {
            switch (button.getId()){
                case R.id.nearMe:
                    SwitchTab(Const.FragmentnearMe);
                   break;
                case R.id.dashboard:
                    SwitchTab(Const.FragmentDashboard);
                    break;
                // The basket opens another screen instead of a tab; onResume unchecks it so it can
                // fire again on the next tap.
                case R.id.basket:
                        {

                    startActivity(new Intent(MainActivity.this , ActivityShoppingListRefactor.class));
                    setupWindowAnimations();
                }
                break;
                case R.id.account:
                    SwitchTab(Const.FragmentAccount);
                    break;
            }


        }
    }

    /**
     * After the switch, initActionBar reads the new current fragment to set up the bar and the
     * bottom panel.
     */
    void SwitchTab(final int destination)
    {
        // switches the tab on the main thread after a short delay
        ExecutorManager.getInstance().forMainThreadTasks200delay().execute(
                new Runnable() {
                    @Override
                    public void run() {

                        fragNavController.switchTab(destination);
                        initActionBar(fragNavController.getCurrentFrag());
                    }
                });
    }

    /**
     * A failed lookup is dropped, and since no token gets stored, the next onCreate tries again.
     */
    void sendFcmToken() {

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        FcmTokenSend(task);
                    }
                });
    }

    /**
     * Stores the token echoed back by the server, not the one that was sent; a null result stores
     * nothing.
     */
    private void FcmTokenSend(Task<InstanceIdResult> task) {
        mainViewModel.sendFcmToken(task.getResult().getToken()).observe(MainActivity.this, new Observer<FcmToken>() {
            @Override
            public void onChanged(FcmToken fcmToken) {
                if (fcmToken != null) {
                    Pref.getInstance().setFcmToken(fcmToken.getToken());
                }
            }
        });
    }
    /**
     * Restaurants shows the bar with the address icon. Map hides the bottom panel and shows the
     * bar with the list icon. Any other fragment hides the bar. A null fragment skips everything,
     * including initPanel.
     */
    void initActionBar(Fragment fragment){
        if (fragment != null) {
            if (fragment instanceof FragmentRestaurantsRefactor) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_address);
                getSupportActionBar().show();

            } else if (fragment instanceof FragmentMapRefactor) {
                bottomPanelMain.setVisibility(View.GONE);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_list);
                getSupportActionBar().show();

            } else if (getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            }
            initPanel();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On the map, home pops back; on restaurants, it pushes a new map fragment. On any other
        // fragment only initActionBar runs.
        if (item.getItemId() == android.R.id.home) {
            if (fragNavController.getCurrentFrag() != null) {
                if (fragNavController.getCurrentFrag() instanceof FragmentMapRefactor) {
                    fragNavController.pop();
                }
                else if (fragNavController.getCurrentFrag() instanceof FragmentRestaurantsRefactor) {
                    fragNavController.pushFragment(new FragmentMapRefactor());
                }
            }
            initActionBar(fragNavController.getCurrentFrag());
        }
        if (item.getItemId() == R.id.chat) {
            startActivity(new Intent(MainActivity.this,ActivityCrisp.class));
        }

        // Every item is reported as handled, including ids other than home and chat.
        return true;
    }

    /**
     * Clears four listing filters, then clicks nearMe so the change goes through
     * onRadioButtonCheckChanged and SwitchTab.
     */
    public void openRestaurant(){
        mainViewModel.updateDailydish(false);
        mainViewModel.updateDiscount(false);
        mainViewModel.updateIsFreeDlivery(false);
        mainViewModel.updateIsLoyalty(false);
        findViewById(R.id.nearMe).performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking a button that was unchecked fires onRadioButtonCheckChanged, which schedules a
        // SwitchTab to the tab already shown.
        basket.setChecked(false);

        if (fragNavController.getCurrentFrag() != null) {
            if (fragNavController.getCurrentFrag() instanceof FragmentDashboard) {
                if(! dashboard.isChecked()) dashboard.setChecked(true);
            }
            if (fragNavController.getCurrentFrag() instanceof FragmentAccount) {
                if(! account.isChecked()) account.setChecked(true);
            }
            if (fragNavController.getCurrentFrag() instanceof FragmentRestaurantsRefactor) {
                if(! nearme.isChecked()) nearme.setChecked(true);
            }

        }
    }

    /**
     * The map fragment is skipped because initActionBar hides the panel for it.
     */
    public void initPanel() {


        Fragment fragment = fragNavController.getCurrentFrag();


        if (fragment != null) {

            if (!(fragment instanceof FragmentMapRefactor)) {
                final android.os.Handler handler = new android.os.Handler();
                // After 200 ms the panel springs in. The listener, set after startSpring, hides
                // the panel again at spring start or stop if the map has become the current
                // fragment by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spring.startSpring(bottomPanelMain);

                        spring.setSpringyListener(new SpringyListener() {
                            @Override
                            public void onSpringStart() {
                                if (fragNavController.getCurrentFrag() instanceof FragmentMapRefactor){
                                    bottomPanelMain.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onSpringStop() {
                                if (fragNavController.getCurrentFrag() instanceof FragmentMapRefactor){
                                    bottomPanelMain.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }, 200);
            }
        }
    }
    @Override
    public void onBackPressed() {

        // With a current fragment, the first press shows the hint toast and arms
        // mRecentlyBackPressed for delay milliseconds.
        if (fragNavController.getCurrentFrag() != null) {

            if (mRecentlyBackPressed) {
                if (mExitHandler != null) mExitHandler.removeCallbacks(mExitRunnable);
                mExitHandler = null;
                MyToast.getInstance(this).dismiss();
                finish();
            } else {
                mRecentlyBackPressed = true;
                MyToast.getInstance(this).show(this, getString(R.string.back_pressed), false);
                mExitHandler.postDelayed(mExitRunnable, delay);
            }


        } else {
            // With no current fragment the default back handling runs, then initPanel springs the
            // panel for whatever fragment is now shown.
            super.onBackPressed();
            initPanel();
        }
    }
}
