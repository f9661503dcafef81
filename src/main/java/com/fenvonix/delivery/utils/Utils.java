package com.fenvonix.delivery.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenvonix.delivery.MainApplication;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.Service.Model.Address;
import com.fenvonix.delivery.Service.Repository.Storage.AddressRecord;
import com.fenvonix.delivery.View.Activity.SplashActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * App-wide helpers: the progress dialog, alerts, snack bars and the network error panel, the
 * messages of error codes, Persian digits, input checks, permissions, address conversion and
 * logging out.
 */
public class Utils {

    public static final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String NETWORK_ERROR_TAG = "network_error";
    private static final String BASKET_ITEM_ADD = "com.fenvonix.delivery.BASKET_ITEM_ADD";

    private static Dialog progressDialog;

    /**
     * Logs out: SplashActivity is started with "exit" true, which wipes the stored session, and
     * the activities of the app that are open now are finished.
     */
    public static void exit(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("exit", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    /**
     * One progress dialog at a time: a new one replaces the one shown. Back closes it, a touch
     * outside does not.
     */
    public static void showProgress(Context context) {
        hideProgress();
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(new ProgressBar(context));
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog == null) {
            return;
        }
        try {
            progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The activity that showed it is gone, and its window with it.
        }
        progressDialog = null;
    }

    /**
     * The message for an error code of the repositories and the server: -1 no connection to the
     * server, -2 no internet, -20 voucher of another address, 404, 500, 30045 restaurant not
     * delivering to the district, 1000x sign-in and profile, 2000x basket and order errors; any
     * other code gets the general message. A string resource id gives that string.
     */
    public static String getError(int error) {
        Context context = MainApplication.getInstance();
        if ((error & 0xff000000) == 0x7f000000) {
            return context.getString(error);
        }
        switch (error) {
            case -1:
                return context.getString(R.string.error_connection);
            case -2:
                return context.getString(R.string.error_no_internet);
            case -20:
                return context.getString(R.string.error_voucher_address);
            case 404:
                return context.getString(R.string.error_not_found);
            case 500:
                return context.getString(R.string.error_server);
            case 30045:
                return context.getString(R.string.error_out_of_delivery_region);
            case 10001:
                return context.getString(R.string.error_wrong_login);
            case 10002:
                return context.getString(R.string.error_phone_taken);
            case 10003:
                return context.getString(R.string.error_unknown_phone);
            case 10004:
                return context.getString(R.string.error_wrong_password);
            case 10005:
                return context.getString(R.string.error_bad_field);
            case 10006:
                return context.getString(R.string.error_out_of_area);
            case 10007:
                return context.getString(R.string.code_error);
            case 20001:
                return context.getString(R.string.error_voucher_unknown);
            case 20002:
                return context.getString(R.string.error_voucher_minimum);
            case 20003:
                return context.getString(R.string.error_unknown_food);
            case 20004:
                return context.getString(R.string.error_order_minimum);
            case 20005:
                return context.getString(R.string.error_restaurant_closed);
            case 20006:
                return context.getString(R.string.error_payment_refused);
            case 20007:
                return context.getString(R.string.error_low_balance);
            case 20008:
                return context.getString(R.string.error_not_paid);
            default:
                return context.getString(R.string.error_default);
        }
    }

    public static void showError(Activity activity, String message) {
        showAlert(activity, message);
    }

    public static void showAlert(Activity activity, String message) {
        showAlert(activity, message, null);
    }

    /**
     * The listener runs when OK is pressed.
     */
    public static void showAlert(Activity activity, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.alert_ok, listener)
                .show();
    }

    /**
     * The listener gets both buttons: which is DialogInterface.BUTTON_POSITIVE or
     * BUTTON_NEGATIVE.
     */
    public static void showAlertOkCancel(Context context, int message, DialogInterface.OnClickListener listener) {
        showAlertOkCancel(context, 0, message, R.string.alert_ok, R.string.alert_cancel, listener);
    }

    public static void showAlertOkCancel(Context context, int title, int message, DialogInterface.OnClickListener listener) {
        showAlertOkCancel(context, title, message, R.string.alert_ok, R.string.alert_cancel, listener);
    }

    /**
     * A title of 0 shows none.
     */
    public static void showAlertOkCancel(Context context, int title, int message, int positive, int negative, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener);
        if (title != 0) {
            builder.setTitle(title);
        }
        builder.show();
    }

    public static void showAlertOkCancel(Activity activity, String message, String title, DialogInterface.OnClickListener listener) {
        showAlertOkCancel(activity, message, title, activity.getString(R.string.alert_ok), activity.getString(R.string.alert_cancel), listener);
    }

    public static void showAlertOkCancel(Activity activity, String message, String title, String positive, String negative, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .show();
    }

    /**
     * An alert with a title; the listener runs when OK is pressed.
     */
    public static void showMessage(Activity activity, String message, String title, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.alert_ok, listener)
                .show();
    }

    /**
     * A snack bar that stays until its retry action is pressed, which runs retry.
     */
    public static void showSnack(Activity activity, String message, View view, Runnable retry) {
        Snackbar.make(view != null ? view : activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.alert_retry, v -> retry.run())
                .show();
    }

    public static void showNetworkErrorRetrySnack(Activity activity, View view, Runnable retry) {
        showSnack(activity, activity.getString(R.string.error_connection), view, retry);
    }

    /**
     * Covers the screen with a panel that says the server could not be reached and has a retry
     * button, which runs listener. The panel stays until HideNetworkError.
     */
    public static void showNetworkErrorRetry(Activity activity, View.OnClickListener listener) {
        HideNetworkError(activity);
        LinearLayout panel = new LinearLayout(activity);
        panel.setTag(NETWORK_ERROR_TAG);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(Color.WHITE);
        // Touches stop at the panel instead of reaching the screen below it.
        panel.setClickable(true);
        TextView text = new TextView(activity);
        text.setText(R.string.error_connection);
        text.setTextColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        panel.addView(text);
        Button retry = new Button(activity);
        retry.setText(R.string.alert_retry);
        retry.setOnClickListener(listener);
        panel.addView(retry);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void HideNetworkError(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View panel = content.findViewWithTag(NETWORK_ERROR_TAG);
        if (panel != null) {
            content.removeView(panel);
        }
    }

    /**
     * Western digits become Persian digits; null stays null.
     */
    public static String toPersianNumber(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '0' && chars[i] <= '9') {
                chars[i] = (char) ('۰' + chars[i] - '0');
            }
        }
        return new String(chars);
    }

    public static String toPersianNumber(int number) {
        return toPersianNumber(String.valueOf(number));
    }

    /**
     * At most two decimals and none for a whole number: 25000.0 gives "۲۵۰۰۰", 12.5 "۱۲.۵".
     */
    public static String toPersianNumber(double number) {
        return toPersianNumber(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(number));
    }

    /**
     * The picture of a cuisine, by the cuisine ids of Service.Model.Kitchen. Other ids get the
     * restaurants picture.
     */
    public static int getImageFromCusine(int cuisineId) {
        switch (cuisineId) {
            case 1:
                return R.drawable.ic_persian;
            case 2:
                return R.drawable.ic_local_food;
            case 3:
                return R.drawable.ic_burgers;
            case 4:
                return R.drawable.ic_seafood;
            case 5:
                return R.drawable.ic_asian_food;
            case 6:
                return R.drawable.ic_italian;
            case 7:
                return R.drawable.ic_pizza;
            case 8:
                return R.drawable.ic_vegetarian;
            case 9:
                return R.drawable.ic_breakfast;
            case 10:
                return R.drawable.ic_fried;
            default:
                return R.drawable.ic_restaurants;
        }
    }

    public static void copyClipBoard(Activity activity, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public static void hideKeyboardInFragment(Fragment fragment) {
        View view = fragment.getView();
        if (view == null && fragment.getActivity() != null) {
            view = fragment.getActivity().getCurrentFocus();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * An Iranian mobile number: 09 and nine more digits, e.g. "09123456789".
     */
    public static boolean isMobileValid(String phone) {
        return phone != null && phone.matches("09\\d{9}");
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean canAccessLocation(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Without Google Play services the user is shown Google's dialog to install or update them,
     * where that can help.
     */
    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(activity);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        }
        if (availability.isUserResolvableError(status)) {
            availability.getErrorDialog(activity, status, PLAY_SERVICES_RESOLUTION_REQUEST).show();
        }
        return false;
    }

    public static Address ConvertAddress(AddressRecord record) {
        Address address = new Address();
        address.id = (int) record.getId();
        address.city = record.getCity() != null ? record.getCity().intValue() : 0;
        address.city_name = record.getCityname();
        address.neighborhood = record.getNeighborhood();
        address.neighborhood_name = record.getNeighborhood_name();
        address.address = record.getAddress();
        address.coordinates = record.getCoordinates();
        address.lat = record.getLat();
        address.lon = record.getLon();
        address.is_last = record.isIs_last();
        address.special_instructions = record.getSpecial_instructions();
        return address;
    }

    /**
     * As the stored addresses are made from the server's: the one flagged is_last is the active
     * one.
     */
    public static AddressRecord ConvertAddress(Address address) {
        AddressRecord record = new AddressRecord();
        record.setId(address.getId());
        record.setCity((long) address.getCity());
        record.setCityname(address.getCity_name());
        record.setNeighborhood(address.getNeighborhood());
        record.setNeighborhood_name(address.getNeighborhood_name());
        record.setAddress(address.getAddress());
        record.setCoordinates(address.getCoordinates());
        record.setLat(address.getLat());
        record.setLon(address.getLon());
        record.setIs_last(address.isIs_last());
        record.setSpecial_instructions(address.getSpecial_instructions());
        if (address.isIs_last()) {
            record.setActive(true);
        }
        return record;
    }

    /**
     * Tells the open screens that the basket has changed.
     */
    public static void basketItemAdd() {
        MainApplication.getInstance().sendBroadcast(new Intent(BASKET_ITEM_ADD));
    }
}
