/*
 * Shows a restaurant's detail page. init shows a progress indicator and starts loadRestaurant,
 * which fetches the full restaurant by id in the background. onLoadRestaurant, running on the UI
 * thread, hides the progress and drops the result if the view is gone. On a null result it offers
 * a retry; otherwise it replaces the restaurant field with the fetched object and calls initUI.
 * initUI fills the text views from that restaurant, adds one row per working day, schedules the
 * map image through loadPicture and ends with setDistances. The click handlers use the fetched
 * restaurant to expand the week's hours and to open the address in a maps app.
 */
package com.fenvonix.delivery.fragment.restaurant;

import android.content.DialogInterface;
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
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.BaseRestaurant;
import com.fenvonix.delivery.server.RequestManager;
import com.fenvonix.delivery.server.model.GetRestaurant;
import com.fenvonix.delivery.utils.Utils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.PersianChronology;
import org.joda.time.chrono.PersianChronologyKhayyam;

@EFragment(R.layout.fragment_restaurant_informations)
public class FragmentRestaurantInformations extends Fragment {

    @FragmentArg
    BaseRestaurant restaurant;
    @ViewById
    LinearLayout container;
    @ViewById
    TextView tvDistanceFromRestaurant, tvAddressRestaurant, tvPaymentMethod, tvCostDelivery, tvAllTimeWork, tvTodayWorkingHour,
            tvNameRestaurant, tvAveragePostingTime, tvTitleTodayWorkingHour;
    @ViewById
    TextView tvMinimumOrder;
    @ViewById
    ImageView ivMap, iv_arrow_down;
    @ViewById
    View distanceContainer;
    @ViewById
    LinearLayout openAllTimeWork;
    @ViewById
    Button btnShowOnMap;
    @ViewById
    FrameLayout mapContainer;
    /**
     * Records whether the per-day hours list in container is expanded; only openAllTimeWork
     * changes it.
     */
    private boolean isShowAllTimeWorking = false;

    @AfterViews
    void init() {
        Utils.showProgress(getActivity());
        loadRestaurant();
    }

    @Background
    void loadRestaurant() {
        onLoadRestaurant(RequestManager.getInstance().getRestaurant(restaurant.id));
    }

    @UiThread
    void onLoadRestaurant(GetRestaurant model) {
        Utils.hideProgress();
        // getView() is null once the view is destroyed, so a late result builds no UI and shows no
        // retry dialog. The progress indicator has already been hidden above.
        if (getView() == null)
            return;
        if (model != null) {
            // From here on the fetched restaurant replaces the argument, so initUI, loadPicture
            // and the click handlers all read the fetched data.
            restaurant = model.restaurant;
            initUI();
        } else
            Utils.showNetworkErrorRetry(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadRestaurant();
                }
            });
    }

    void initUI() {
        btnShowOnMap.requestFocus();

        // Both fields are needed to build the schedule. Without them, today's hours show a dash
        // and the row that expands the full week is hidden.
        if (restaurant.working_days != null && restaurant.working_time != null) {
            final List<BaseRestaurant.Day> arrDays = restaurant.getWorkingDays();
            for (BaseRestaurant.Day day : arrDays
            ) {
                // Each day gets its own inflated row, which is added to container; openAllTimeWork
                // toggles the visibility of container.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_hour, null, false);
                TextView tvDay = (TextView) view.findViewById(R.id.day);
                TextView tvWorkingHour = (TextView) view.findViewById(R.id.working_hours);
                tvDay.setText(day.day);
                // The hours value "0-0" is shown as the not-working string; any other value is
                // shown exactly as given.
                tvWorkingHour.setText("0-0".equals(day.hours) ? getString(R.string.not_working) : day.hours);
                container.addView(view);
            }
            DateTimeZone timeZone = DateTimeZone.forID("Asia/Tehran");
            PersianChronology chronology = PersianChronologyKhayyam.getInstance(timeZone);
            // Today is worked out in the Persian calendar for the fixed time zone above, not the
            // device's time zone.
            DateTime persianDateTime = new DateTime(chronology);
            int dayOfWeek = persianDateTime.getDayOfWeek();

            // The 1-based day of the week is shifted to a list index: day 1 reads arrDays.get(0)
            // and day 7 reads arrDays.get(6). This needs getWorkingDays to return at least seven
            // days in that order.
            BaseRestaurant.Day today = arrDays.get(dayOfWeek - 1);
            tvTodayWorkingHour.setText("0-0".equals(today.hours) ? getString(R.string.not_working) : today.hours);
        } else {
            tvTodayWorkingHour.setText("-");
            openAllTimeWork.setVisibility(View.GONE);
        }
        // A closed restaurant colours today's hours and their title with the dedicated colour; an
        // open one sets both to black.
        if(!restaurant.is_open){
            tvTodayWorkingHour.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.fragment_restaurant_informations_color_text_today_works_hour));
            tvTitleTodayWorkingHour.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.fragment_restaurant_informations_color_text_today_works_hour));
        }else{
            tvTodayWorkingHour.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_text_black));
            tvTitleTodayWorkingHour.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_text_black));
        }

        // A zero latitude or longitude counts as no location: lat 35.7 with lon 0 hides the map
        // container.
        if (restaurant.address == null || restaurant.address.lat == 0 || restaurant.address.lon == 0)
            mapContainer.setVisibility(View.GONE);
        else
            loadPicture();

        // When the address is null, the address text keeps whatever the layout gives it.
        if (restaurant.address != null)
            tvAddressRestaurant.setText(restaurant.address.address);

        // 0 = cash, 1 = credit card, 2 = both
        switch (restaurant.accept_payment) {
            // Values other than 0, 1 and 2 match no case and leave the payment text unchanged.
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
        // Both amounts are formatted with String.valueOf into the same R.string.ir template, with
        // no digit grouping.
        tvMinimumOrder.setText(getString(R.string.ir, String.valueOf(restaurant.minimal_order_value)));
        tvCostDelivery.setText(getString(R.string.ir, String.valueOf(restaurant.delivery_fee)));
        // A null name still fills the template, with an empty string in its place.
        if (restaurant.name != null)
            tvNameRestaurant.setText(getString(R.string.frag_rest_name_and_info, restaurant.name));
        else
            tvNameRestaurant.setText(getString(R.string.frag_rest_name_and_info, ""));

        if (restaurant.average_delivery_time != null) {
            // The raw value set first is always replaced by the switch. Codes "1" to "4" map to
            // the time-range strings, and any other value clears the text.
            tvAveragePostingTime.setText(restaurant.average_delivery_time);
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

        } else
            tvAveragePostingTime.setText("");

        // The full-week label turns red when the restaurant is closed.
        tvAllTimeWork.setTextColor(getResources().getColor(restaurant.is_open ?
                R.color.fragment_restaurant_informations_text_value : R.color.red));

        setDistances();
    }

    /**
     * Runs on the UI thread 500 ms after initUI calls it, and is skipped if the view has been
     * destroyed by then.
     */
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(delay = 500)
    void loadPicture() {
        // An unmeasured view reports a size of 0, and the fallbacks are 1000 wide and 300 high.
        // For example, a measured width of 720 with an unmeasured height gives 720x300.
        int width = ivMap.getWidth() == 0 ? 1000 : ivMap.getWidth();
        int height = ivMap.getHeight() == 0 ? 300 : ivMap.getHeight();
        String latLongString = restaurant.address.lat + "," + restaurant.address.lon;
        String mapApiUrl = "https://maps.google.com/maps/api/staticmap?center=%s&zoom=18&size=%sx%s&mobile=true&key=YOUR_GOOGLE_MAPS_API_KEY";
        // The comma-joined coordinates, the width and the height fill the three %s slots in that
        // order.
        String url = String.format(mapApiUrl, latLongString, width, height);
        Glide.with(getActivity()).load(url).into(ivMap);
    }

    @Click
    void openAllTimeWork() {
        // Each click flips between collapsed, with container gone and the arrow at 0 degrees, and
        // expanded, with container visible and the arrow turned 180 degrees.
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

    @Click
    void btnShowOnMap() {
        // Sends an ACTION_VIEW intent with the restaurant's latitude and longitude as the
        // destination parameter, to be handled by whichever app accepts it.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + restaurant.address.lat + "," + restaurant.address.lon));
        startActivity(intent);
    }


    private void setDistances() {
        // With no distance value the container is made INVISIBLE, so it keeps its space in the
        // layout instead of collapsing.
        if (restaurant.distance != null)
            tvDistanceFromRestaurant.setText(restaurant.distance);
        else
            distanceContainer.setVisibility(View.INVISIBLE);
    }

}
