/*
 * Shows a restaurant's details: name, delivery cost, minimum order, payment method, average
 * delivery time, distance, address, a static map image and its working hours. A sticky Restaurant
 * event supplies the restaurant, and load then asks MainViewModel for the full record by id. Each
 * non-null result replaces the restaurant field and runs initUI, which fills every view from it.
 * The hours row toggles a list of all working days, and the map button opens directions to the
 * restaurant's coordinates.
 */
package com.fenvonix.delivery.View.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenvonix.delivery.Executor.ExecutorManager;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.BaseRestaurant;
import com.fenvonix.delivery.Service.Model.GetRestaurant;
import com.fenvonix.delivery.Service.Model.Restaurant;
import com.fenvonix.delivery.View.Base.BaseFragment;
import com.fenvonix.delivery.ViewModel.MainViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.PersianChronology;
import org.joda.time.chrono.PersianChronologyKhayyam;

public class FragmentRestaurantInformations extends BaseFragment {

    @BindView(R.id.tvNameRestaurant)
    TextView tvNameRestaurant;

    @BindView(R.id.tvCostDelivery)
    TextView tvCostDelivery;

    @BindView(R.id.tvAveragePostingTime)
    TextView tvAveragePostingTime;

    @BindView(R.id.tvDistanceFromRestaurant)
    TextView tvDistanceFromRestaurant;

    @BindView(R.id.tvMinimumOrder)
    TextView tvMinimumOrder;

    @BindView(R.id.tvPaymentMethod)
    TextView tvPaymentMethod;

    @BindView(R.id.tvTodayWorkingHour)
    TextView tvTodayWorkingHour;

    @BindView(R.id.tvTitleTodayWorkingHour)
    TextView tvTitleTodayWorkingHour;

    /**
     * Toggles the full working-days list, keeping the arrow in step: 180 degrees while the list is
     * open and 0 while it is closed.
     */
    @OnClick(R.id.openAllTimeWork)
    void openAllTimeWork() {
        if (isShowAllTimeWorking) {
            container.setVisibility(View.GONE);
            isShowAllTimeWorking = false;
            iv_arrow_down.setRotation(0);
        } else {
            container.setVisibility(View.VISIBLE);
            isShowAllTimeWorking = true;
            iv_arrow_down.setRotation(180);
        }
    }

    @OnClick(R.id.btnShowOnMap)
    void btnShowOnMap() {
        // Opens a maps view intent with the restaurant's lat and lon as the destination.
        // restaurant must already be set, because its address is read without a null check.
        startActivity(new Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + restaurant.address.lat + "," + restaurant.address.lon)));
    }

    @BindView(R.id.openAllTimeWork)
    LinearLayout openAllTimeWork;
    @BindView(R.id.tvAllTimeWork)
    TextView tvAllTimeWork;
    @BindView(R.id.iv_arrow_down)
    ImageView iv_arrow_down;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.tvAddressRestaurant)
    TextView tvAddressRestaurant;
    @BindView(R.id.btnShowOnMap)
    Button btnShowOnMap;
    @BindView(R.id.ivMap)
    ImageView ivMap;
    @BindView(R.id.mapContainer)
    FrameLayout mapContainer;
    @BindView(R.id.distanceContainer)
    View distanceContainer;


    /**
     * Tracks whether the container of all working days is currently visible, and starts closed.
     */
    private boolean isShowAllTimeWorking = false;
    MainViewModel mainViewModel;

    @Override
    protected void init() {
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
    }

    /**
     * Holds the restaurant from the event at first, then the full record loaded by id.
     */
    BaseRestaurant restaurant;


    /**
     * Because the subscription is sticky, the last Restaurant already posted is delivered on main
     * as soon as the subscriber registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Restaurant event) {
        Restaurant stickyEvent = EventBus.getDefault().getStickyEvent(Restaurant.class);
        if (stickyEvent != null) {
            restaurant = event;
            load();
            // Unregistering after the first delivery means later Restaurant postings do not
            // trigger another load.
            EventBus.getDefault().unregister(getFragment());
        }
    }

    private void load() {
        // The LiveData is observed with this fragment as lifecycle owner, and any null result is
        // ignored.
        this.mainViewModel.GetRestaurants(restaurant.id).observe(this, new Observer<GetRestaurant>() {
            @Override
            public void onChanged(GetRestaurant getRestaurant) {
                if (getRestaurant != null) {
                    restaurant = getRestaurant.getRestaurant();
                    initUI();
                }
            }
        });
    }


    void initUI() {
        if (btnShowOnMap != null)
        try {
            btnShowOnMap.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When either the days or the times are missing, today's hours show "-" and the toggle row
        // is hidden.
        if (restaurant.working_days == null || restaurant.working_time == null) {
            tvTodayWorkingHour.setText("-");
            openAllTimeWork.setVisibility(View.GONE);
        } else {
            List<BaseRestaurant.Day> workingDays = restaurant.getWorkingDays();
            for (BaseRestaurant.Day day : workingDays) {
                // One row is added to container for each working day, in the list's order.
                View itemHour = LayoutInflater.from(getActivity()).inflate(R.layout.item_hour, null, false);
                TextView tv_day = itemHour.findViewById(R.id.day);
                TextView working_hours = itemHour.findViewById(R.id.working_hours);
                tv_day.setText(day.day);
                // The value "0-0" marks a closed day and is shown as the not_working text.
                working_hours.setText("0-0".equals(day.hours) ? getString(R.string.not_working) : day.hours);
                this.container.addView(itemHour);
            }
            DateTimeZone zone = DateTimeZone.forID("Asia/Tehran");
            PersianChronology calendar = PersianChronologyKhayyam.getInstance(zone);
            DateTime dateTime = new DateTime(calendar);
            // The day-of-week number minus one indexes workingDays, so the list needs one entry
            // per day in that numbering's order. For example, day 3 reads index 2.
            BaseRestaurant.Day day = workingDays.get(dateTime.getDayOfWeek() - 1);
            tvTodayWorkingHour.setText("0-0".equals(day.hours) ? getString(R.string.not_working) : day.hours);
        }
        // Today's hours and their title share one colour, which depends on whether the restaurant
        // is open.
        if (restaurant.is_open) {
            tvTodayWorkingHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_text_black));
            tvTitleTodayWorkingHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_text_black));
        } else {
            tvTodayWorkingHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.fragment_restaurant_informations_color_text_today_works_hour));
            tvTitleTodayWorkingHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.fragment_restaurant_informations_color_text_today_works_hour));
        }

        // The map is hidden when there is no address, or when either coordinate is exactly zero.
        if (restaurant.address == null || restaurant.address.lat == 0 || restaurant.address.lon == 0) {
            mapContainer.setVisibility(View.GONE);
        } else loadPicture();
        if (restaurant.address != null)
            tvAddressRestaurant.setText(restaurant.address.address);
        // Codes 0, 1 and 2 mean cash, credit card, or both; any other code leaves the previous
        // text in place.
        switch (restaurant.accept_payment) {
            case 0:
                tvPaymentMethod.setText(R.string.cash);
                break;
            case 1:
                tvPaymentMethod.setText(R.string.credit_card);
                break;
            case 2:
                tvPaymentMethod.setText(R.string.cash_credit_card);
                break;
        }
        // Minimum order and delivery fee are both formatted through the ir string resource.
        tvMinimumOrder.setText(
                getString(
                        R.string.ir,
                        String.valueOf(restaurant.minimal_order_value)));
        tvCostDelivery.setText(
                getString(
                        R.string.ir,
                        String.valueOf(restaurant.delivery_fee)));
        if (restaurant.name != null)
            tvNameRestaurant.setText(getString(R.string.frag_rest_name_and_info, restaurant.name));
        else tvNameRestaurant.setText(getString(R.string.frag_rest_name_and_info, ""));
        if (restaurant.average_delivery_time != null) {
            tvAveragePostingTime.setText(restaurant.average_delivery_time);
            // Each branch replaces the raw text set just above, so only codes "1" to "4" show a
            // time band and every other value shows nothing.
            switch (restaurant.average_delivery_time) {
                case "1":
                    tvAveragePostingTime.setText(R.string.before_30);
                    break;
                case "2":
                    tvAveragePostingTime.setText(R.string.from_30_to_45);
                    break;
                case "3":
                    tvAveragePostingTime.setText(R.string.from_45_to_60);
                    break;
                case "4":
                    tvAveragePostingTime.setText(R.string.more_than_hour);
                    break;
                default:
                    tvAveragePostingTime.setText("");
                    break;
            }
        } else tvAveragePostingTime.setText("");
        tvAllTimeWork.setTextColor(getResources().getColor(restaurant.is_open ? R.color.fragment_restaurant_informations_text_value : R.color.red));
        this.setDistances();
    }

    /**
     * Builds a static map image URL centred on the restaurant and loads it into ivMap with Glide,
     * as a task on the main-thread executor.
     */
    void loadPicture() {
        // For example, a width of 720 with a height still at 0 requests a 720x300 image.
        ExecutorManager.getInstance().forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                // Falls back to a fixed size while the image view has not been laid out yet
                String url = String.format("https://maps.google.com/maps/api/staticmap?center=%s&zoom=18&size=%sx%s&mobile=true&key=YOUR_API_KEY", restaurant.address.lat + "," + restaurant.address.lon, ivMap.getWidth() == 0 ? 1000 : ivMap.getWidth(), ivMap.getHeight() == 0 ? 300 : ivMap.getHeight());
                Glide.with(getActivity())
                        .load(url).into(ivMap);
            }
        });

    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_restaurant_informations;
    }

    /**
     * INVISIBLE rather than GONE keeps the distance row's space in the layout when no distance is
     * known.
     */
    private void setDistances() {
        if (restaurant.distance != null) {
            tvDistanceFromRestaurant.setText(
                    restaurant.distance);
        } else {
            distanceContainer.setVisibility(View.INVISIBLE);
        }
    }
}
