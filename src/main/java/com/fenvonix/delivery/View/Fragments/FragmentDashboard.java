/*
 * Drives the dashboard screen. On init it observes view-model LiveData for the unread inbox count,
 * the user's first name and the address list. It then loads dashboard and categorized restaurant
 * lists for one neighborhood. That neighborhood comes from Pref when UseLocal is set, otherwise
 * from the active address record, otherwise from Pref again. A search click runs a one-shot
 * address lookup, fetches categorized restaurants, publishes them on RxBus and opens the show-all
 * activity. The activeaddress field links the address observer to onActivityResult, and
 * onItemClick reads adapterDashboard, which exists only after a successful dashboard load.
 */
package com.fenvonix.delivery.View.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.GetRestaurants;
import com.fenvonix.delivery.Service.Model.PassResturant;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.View.Activity.ActivityCrisp;
import com.fenvonix.delivery.View.Activity.ActivityDashboardShowAll;
import com.fenvonix.delivery.View.Activity.ActivityInbox;
import com.fenvonix.delivery.View.Activity.ActivityMap;
import com.fenvonix.delivery.View.Activity.ActivityRestaurantScroll;
import com.fenvonix.delivery.View.Activity.MainActivity;
import com.fenvonix.delivery.View.Activity.RxBus;
import com.fenvonix.delivery.View.Adapter.AdapterCategories;
import com.fenvonix.delivery.View.Adapter.AdapterDashboard;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.View.Dialog.DialogChooseOrAddNewAddress;
import com.fenvonix.delivery.View.SprngyModule.SpringAnimationType;
import com.fenvonix.delivery.View.SprngyModule.SpringyAnimator;
import com.fenvonix.delivery.View.Widget.RecyclerItemClickListener;
import com.fenvonix.delivery.ViewModel.MainViewModel;
import com.fenvonix.delivery.ViewModel.SigninViewModel;
import com.fenvonix.delivery.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FragmentDashboard extends BaseFragment implements RecyclerItemClickListener.OnItemClickListener {
    /**
     * Tags the map launch in mapclick so onActivityResult can recognise its result.
     */
    private final int REQUEST_CODE = 1;
    MainViewModel mainViewModel;
    SigninViewModel signinViewModel;
    @BindView(R.id.name_label)
    TextView name_label;
    @BindView(R.id.myPosition)
    TextView myPosition;
    @BindView(R.id.recyclerDashboardRestaurants)
    RecyclerView recyclerDashboardRestaurants;
    @BindView(R.id.recyclerCategories)
    RecyclerView recyclerCategories;
    @BindView(R.id.show_all)
    Button show_all;
    @BindView(R.id.searchIcon)
    ImageButton searchIcon;
    @BindView(R.id.searchText)
    EditText searchText;
    @BindView(R.id.badge_notification)
    TextView badge_notification;
    @BindView(R.id.retry_getresturant)
    ImageView retry_resturant;
    @BindView(R.id.retry_category)
    ImageView retry_category;
    AdapterDashboard adapterDashboard;
    AdapterCategories adapterCategories;
    List<View> views = new ArrayList<>();
    /**
     * Last active record seen by the address observer; if several are active, the last one in the
     * list wins. It stays null under UseLocal or with no records, and onActivityResult then skips
     * deactivation.
     */
    AddressRecord activeaddress;
    @BindView(R.id.clickSetPrimaryAddress)
    LinearLayout containerSearch;

    /**
     * Dereferences the bound view fields and rootView directly, so they must be set before this
     * runs; every observer registered here uses this fragment as its lifecycle owner.
     */
    @Override
    protected void init() {
        final LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerDashboardRestaurants.setLayoutManager(linearLayoutManager);
        recyclerCategories.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerCategories.setNestedScrollingEnabled(true);
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // An empty list hides the badge; three unread items show "3". The count is turned into a
        // String because setText(int) would treat the number as a resource id.
        mainViewModel.getunreadmessage().observe(this, inbox -> {
            if (inbox.size() == 0) {
                badge_notification.setVisibility(View.GONE);
            } else {
                badge_notification.setVisibility(View.VISIBLE);
                badge_notification.setText(inbox.size() + "");
            }

        });

        signinViewModel = ViewModelProviders.of(this).get(SigninViewModel.class);
        // The label changes only when both the user and the first name are non-null; otherwise it
        // keeps its previous text.
        signinViewModel.getuser().observe(this, user -> {
            if (user != null) {
                if (user.getFirst_name() != null)
                    name_label.setText(getString(R.string.hello, user.getFirst_name()));
            }
        });



        // Each emission re-runs both loads and adds new observers. If records exist but none is
        // active, nothing is loaded and the position label is left unchanged.
        signinViewModel.getaddress().observe(this, addressRecords -> {
            if (Pref.getInstance().UseLocal()) {
                onGetDashboardRestaurants(Pref.getInstance().getNeighborhood());
                OnGetCategorizedRestaurants(Pref.getInstance().getNeighborhood());
                myPosition.setText(Pref.getInstance().getNeighborhoodname());
            } else {
                if (addressRecords.size() > 0) {
                    for (AddressRecord addressRecord : addressRecords) {
                        if (addressRecord.getActive()) {
                            activeaddress = addressRecord;
                            myPosition.setText(addressRecord.getNeighborhood_name());
                            onGetDashboardRestaurants(addressRecord.getNeighborhood());
                            OnGetCategorizedRestaurants(addressRecord.getNeighborhood());
                        }
                    }
                } else {
                    onGetDashboardRestaurants(Pref.getInstance().getNeighborhood());
                    OnGetCategorizedRestaurants(Pref.getInstance().getNeighborhood());
                    myPosition.setText(Pref.getInstance().getNeighborhoodname());
                }

            }

        });
        // Progress is shown here and hidden inside getRestaurants' callbacks. A View holds one
        // click listener, so this replaces the binding's listener that calls the empty search().
        searchIcon.setOnClickListener(view -> {
            Utils.showProgress(getActivity());
            getRestaurants(searchText.getText().toString());
        });
        // The chat, call and badge views share one spring and start 0, 300 and 600 ms apart.
        views.add(rootView.findViewById(R.id.chat));
        views.add(rootView.findViewById(R.id.call));
        views.add(rootView.findViewById(R.id.badge_layout1));
        SpringyAnimator spring = new SpringyAnimator(SpringAnimationType.TRANSLATEX, 2, 4, getResources().getDisplayMetrics().widthPixels, 0);
        for (int i = 0; i < views.size(); i++) {
            final int count = i;
            views.get(i).postDelayed(new Runnable() {
                public void run() {
                    spring.startSpring(views.get(count));

                }
            }, i * 300);
        }
        SpringyAnimator springyAnimator2 = new SpringyAnimator(SpringAnimationType.SCALEXY, 15, 4, 0, 1);
        springyAnimator2.setDelay(700);
        springyAnimator2.startSpring(containerSearch);
        // Reloads from Pref only when UseLocal is set and a non-null local address arrives, which
        // can repeat loads the address observer already started.
        signinViewModel.getLocalAddress().observe(this, localAddress -> {
            if (Pref.getInstance().UseLocal()&&localAddress!=null) {
                onGetDashboardRestaurants(Pref.getInstance().getNeighborhood());
                OnGetCategorizedRestaurants(Pref.getInstance().getNeighborhood());
                myPosition.setText(Pref.getInstance().getNeighborhoodname());
            }

        });
    }

    /**
     * Each call adds a one-shot observer to the address LiveData, scoped to this fragment.
     */
    public void getRestaurants(final String query) {
        final LiveData<List<AddressRecord>> addressData = signinViewModel.getaddress();
        addressData.observe(this, addressRecords -> {
            // Detaches this fragment's observers from that LiveData on the first emission, so one
            // call searches once; without this, every later address change would rerun the search
            // and reopen the activity.
            addressData.removeObservers(this);
            if (addressRecords.size() > 0) {
                // Tracks whether any active record started a fetch. With two records and none
                // active it stays false, and progress must be hidden below because no callback
                // will run.
                boolean requested = false;
                for (AddressRecord addressRecord : addressRecords) {
                    if (addressRecord.getActive()) {
                        requested = true;
                        mainViewModel.GetCategorizedRestaurants(addressRecord.getNeighborhood(), 1).observe(FragmentDashboard.this, new Observer<GetRestaurants>() {
                            @Override
                            public void onChanged(GetRestaurants getRestaurants) {
                                Utils.hideProgress();
                                // Progress is already hidden, so a null list just ends the search
                                // without navigating.
                                if (getRestaurants.getRestaurants() == null) {
                                    return;
                                }
                                // The result and the query travel over RxBus rather than Intent
                                // extras, so they are published before the activity starts and the
                                // activity must read them from the bus.
                                RxBus.publish(new PassResturant(getRestaurants, query));
                                startActivity(new Intent(getActivity(), ActivityDashboardShowAll.class));
                            }

                        });
                    }
                }
                if (!requested) {
                    Utils.hideProgress();
                }
            } else {
                // With no saved records, the search falls back to the Pref neighborhood.
                mainViewModel.GetCategorizedRestaurants(Pref.getInstance().getNeighborhood(), 1).observe(FragmentDashboard.this, new Observer<GetRestaurants>() {
                    @Override
                    public void onChanged(GetRestaurants getRestaurants) {
                        Utils.hideProgress();
                        if (getRestaurants.getRestaurants() == null) {
                            return;
                        }
                        RxBus.publish(new PassResturant(getRestaurants, query));
                        startActivity(new Intent(getActivity(), ActivityDashboardShowAll.class));
                    }

                });
            }

        });

    }

    /**
     * An error of 0 means success and builds a fresh adapter that registers this fragment as its
     * click listener, which onItemClick needs. A non-zero error shows the retry icon and a mapped
     * message, and a null result shows the default error.
     */
    private void onGetDashboardRestaurants(int address) {
        mainViewModel.getDashboardRestaurants(address).observe(this, getDashboardRestaurants -> {
            if (getDashboardRestaurants != null) {
                if (getDashboardRestaurants.error == 0) {
                    retry_resturant.setVisibility(View.GONE);
                    show_all.setVisibility(View.VISIBLE);
                    adapterDashboard = new AdapterDashboard(getActivity(), getDashboardRestaurants.getRestaurants(), recyclerDashboardRestaurants);
                    adapterDashboard.setClickListener(FragmentDashboard.this);
                    recyclerDashboardRestaurants.setAdapter(adapterDashboard);


                } else {
                    retry_resturant.setVisibility(View.VISIBLE);
                    Utils.showError(getActivity(), Utils.getError(getDashboardRestaurants.error));

                }
            } else {
                Utils.showError(getActivity(), Utils.getError(R.string.error_default_title));
            }

        });

    }

    private void OnGetCategorizedRestaurants(int address) {
        // The category request starts 500 ms after the call, and each call, including retries,
        // adds another observer on the returned LiveData.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mainViewModel.GetCategorizedRestaurants(address).observe(FragmentDashboard.this, getCategorizedRestaurants -> {
                    if (getCategorizedRestaurants != null) {
                        if (getCategorizedRestaurants.error == 0) {
                            retry_category.setVisibility(View.GONE);
                            // Each success replaces the previous adapter instead of updating it.
                            adapterCategories = new AdapterCategories(recyclerCategories);
                            adapterCategories.addAll(getCategorizedRestaurants.getCuisine());
                            recyclerCategories.setAdapter(adapterCategories);

                        } else {
                            retry_category.setVisibility(View.VISIBLE);
                            Utils.showError(getActivity(), Utils.getError(getCategorizedRestaurants.error));

                        }
                    } else {
                        Utils.showError(getActivity(), Utils.getError(R.string.error_default_title));

                    }

                });
            }
        }, 500);

    }

    @OnClick(R.id.call)
    void call() {
        // Any exception while starting the dial intent, such as a missing dialer, is swallowed, so
        // the click then does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + "02100000000"));
            startActivity(intent);
        } catch (Exception ex) {

        }

    }

    /**
     * INVISIBLE keeps the icon's space while reloading. The retry always uses the Pref
     * neighborhood, even when the first load came from the active address record.
     */
    @OnClick(R.id.retry_category)
    public void retry_Category() {
        retry_category.setVisibility(View.INVISIBLE);
        OnGetCategorizedRestaurants(Pref.getInstance().getNeighborhood());
    }

    /**
     * Like retry_Category, this reloads for the Pref neighborhood regardless of which address fed
     * the first load.
     */
    @OnClick(R.id.retry_getresturant)
    public void retry_getresturant() {
        retry_resturant.setVisibility(View.INVISIBLE);
        onGetDashboardRestaurants(Pref.getInstance().getNeighborhood());
    }

    @OnClick(R.id.address)
    public void address() {

        // The dialog is shown from a task on ExecutorManager's main-thread executor, with the
        // child fragment manager so it is owned by this fragment.
        ExecutorManager.getInstance().forMainThreadTasksWithoutdelay().execute(new Runnable() {
            @Override
            public void run() {
                DialogChooseOrAddNewAddress dialogChooseOrAddNewAddress = new DialogChooseOrAddNewAddress();
                dialogChooseOrAddNewAddress.show(getChildFragmentManager(), DialogChooseOrAddNewAddress.class.getSimpleName());
            }
        });
    }

    @OnClick({R.id.badge_notification, R.id.button1})
    public void badgeclick() {
        startActivity(new Intent(getActivity(), ActivityInbox.class));
    }

    /**
     * Casts the host to MainActivity; any other host would throw ClassCastException.
     */
    @OnClick(R.id.show_all)
    void show_all() {
        ((MainActivity) getActivity()).gonearMe();
    }

    /**
     * Left empty; the search listener that actually runs is installed in init.
     */
    @OnClick(R.id.searchIcon)
    public void search() {
    }

    @Override
    public void onItemClick(final View view, final int position) {
        Utils.showProgress(getActivity());
        mainViewModel.GetRestaurants(adapterDashboard.getItem(position).id).observe(this, getRestaurant -> {
            Utils.hideProgress();
            if (getRestaurant != null) {
                if (getRestaurant.getRestaurant() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ActivityRestaurantScroll.class);
                // The whole response is serialized with Gson under the "restaurant" key for the
                // next activity to parse.
                intent.putExtra("restaurant", new Gson().toJson(getRestaurant));
                startActivity(intent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            } else {
                // The retry calls onItemClick again with the same view and position, then hides
                // the error; each retry adds another observer.
                Utils.showNetworkErrorRetry(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(view, position);
                        Utils.HideNetworkError(getActivity());
                    }
                });
            }
        });
    }

    @Override
    public void onLongItemClick(View view, int position) {

    }

    @OnClick(R.id.map)
    public void mapclick() {
        Intent intent = new Intent(getActivity(), ActivityMap.class);
        // Passes showBackArrow as true, and the launch uses REQUEST_CODE so the result returns to
        // onActivityResult.
        intent.putExtra("showBackArrow", true);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only a RESULT_OK from the map launch deactivates the remembered active record via
     * Activation(id, false); if no active record was seen, nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (activeaddress != null) {
                    signinViewModel.Activation(activeaddress.getId(), false);

                }

            }

        }
    }

    @OnClick(R.id.chat)
    public void chat() {
        startActivity(new Intent(getActivity(), ActivityCrisp.class));
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_dashboard;
    }
}
