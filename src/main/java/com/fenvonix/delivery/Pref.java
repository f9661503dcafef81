/*
 * Wraps one SharedPreferences file as key-value storage for the user session and profile, location
 * choices and the last GPS fix, FCM and version flags, order option toggles, and the serialized
 * restaurant basket. getInstance keeps one Pref object, but on every call it re-fetches the
 * SharedPreferences and opens a new Editor into the static sp and prefEditor fields. The static
 * accessors use those fields directly, so getInstance must have run at least once before any of
 * them. Every write is saved synchronously with commit().
 */
package com.fenvonix.delivery;

import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.fenvonix.delivery.Service.Model.Restaurant;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;

public class Pref {

    /**
     * The file name carries the version code, for example "com.fenvonix.delivery-85". A build with
     * a new version code therefore starts from an empty file and does not see older values.
     */
    private static final String PREFS_NAME = "com.fenvonix.delivery-" + BuildConfig.VERSION_CODE;

    private static final String SPECIAL_INSTRUCTIONS = "SPECIAL_INSTRUCTIONS";

    private static final String DISCOUNT = "DISCOUNT";
    private static final String LOYALTY = "LOYALTY";
    private static final String DAILY_DISH = "DAILY_DISH";
    private static final String FREE_DELIVERY = "FREE_DELIVERY";

    private static final String IS_FIRST_START_ACTIVITY_MAP_LOCATION = "IS_FIRST_START_ACTIVITY_MAP_LOCATION";
    /**
     * Shared by the static and instance methods; null until the first getInstance call and
     * replaced on each later call.
     */
    static SharedPreferences sp;
    static SharedPreferences.Editor prefEditor;
    public static Pref instance;

    public static Pref getInstance() {
        if (instance == null)
            instance = new Pref();
        sp = MainApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        prefEditor = sp.edit();
        return instance;
    }

    public static boolean getFirstStartFragmentRestaurantsRefactor() {
        // Defaults to true, so an absent key reads as a first start until false has been stored.
        return sp.getBoolean("IS_FIRST_START_FRAGMENT_RESTAURANTS", true);
    }

    public static void setFirstStartFragmentRestaurantsRefactor(boolean isFirstStart) {
        prefEditor.putBoolean("IS_FIRST_START_FRAGMENT_RESTAURANTS", isFirstStart);
        prefEditor.commit();
    }

    /**
     * Writes the same "token" key as setToken, so either call replaces the stored session token.
     */
    public void setnei(String token) {
        prefEditor.putString("token", token);
        prefEditor.commit();
    }



    public void setToken(String token) {
        prefEditor.putString("token", token);
        prefEditor.commit();
    }

    public void setphone(String phone) {
        prefEditor.putString("phone", phone);
        prefEditor.commit();
    }

    public void setname(String name) {
        prefEditor.putString("name", name);
        prefEditor.commit();
    }

    public String getname() {
        return sp.getString("name", "");
    }

    public void setfamily(String family) {
        prefEditor.putString("family", family);
        prefEditor.commit();
    }

    public String getfamily() {
        return sp.getString("family", "");
    }

    /**
     * The setter and getter share the name ListenToFcm and differ only by parameter; an unset flag
     * reads as false.
     */
    public void ListenToFcm(Boolean listenFcm) {
        prefEditor.putBoolean("listenFcm", listenFcm);
        prefEditor.commit();
    }


    public Boolean ListenToFcm() {
        return sp.getBoolean("listenFcm", false);
    }

    public void setemail(String email) {
        prefEditor.putString("email", email);
        prefEditor.commit();
    }

    public String getemail() {
        return sp.getString("email", "");
    }

    public void setid(long id) {
        prefEditor.putLong("id", id);
        prefEditor.commit();
    }

    /**
     * A missing id reads as 0.
     */
    public long getid() {
        return sp.getLong("id", 0);
    }


    public static String getFcmToken() {
        return sp.getString("FCM", "");
    }

    public static void setFcmToken(String fcm) {
        prefEditor.putString("FCM", fcm);
        prefEditor.commit();
    }

    public Boolean GetCheckVersion() {
        return sp.getBoolean("version", false);
    }

    public void SetCheckVersion(Boolean listenFcm) {
        prefEditor.putBoolean("version", listenFcm);
        prefEditor.commit();
    }
    public String getphone() {
        return sp.getString("phone", "");
    }


    public String getbalance() {
        return sp.getString("balance", "");
    }

    public void setbalance(String balance) {
        prefEditor.putString("balance", balance);
        prefEditor.commit();
    }

    public void setNeighborhood(int id) {
        prefEditor.putInt("neighborhood", id);
        prefEditor.commit();
    }

    public void setCityname(String name) {
        prefEditor.putString("city", name);
        prefEditor.commit();
    }

    public void UseLocal(Boolean use) {
        prefEditor.putBoolean("use_local", use);
        prefEditor.commit();
    }
    public Boolean UseLocal() {
        return sp.getBoolean("use_local",false);
    }
    public String getCityname() {
        return sp.getString("city","");
    }

    public void setNeighborhoodname(String name) {
        prefEditor.putString("neighborhoodname", name);
        prefEditor.commit();
    }

    public String getNeighborhoodname(){
        return sp.getString("neighborhoodname","");
    }

    public int getNeighborhood(){
        return sp.getInt("neighborhood",0);
    }

    /**
     * Returns "" rather than null when no token has been stored.
     */
    public String getToken() {
        return sp.getString("token", "");
    }


    public static void setFirstStartActivityMapMyLocation(boolean isFirstStart) {
        prefEditor.putBoolean(IS_FIRST_START_ACTIVITY_MAP_LOCATION, isFirstStart);
        prefEditor.commit();
    }

    public static boolean getFirstStartActivityMapMyLocation() {
        return sp.getBoolean(IS_FIRST_START_ACTIVITY_MAP_LOCATION, true);
    }

    /**
     * Removes every key in this file, not only the user profile: the FCM token, the first-start
     * flags, the last location and the saved basket go too.
     */
    public void clearData() {
        prefEditor.clear();
        prefEditor.commit();
    }

    public static void setLastLocation(Location location) {
        // A null location is ignored and leaves any earlier fix in place; the save time is the
        // current time, not the Location's own time.
        if (location != null) {
            prefEditor.putString("LAST_LOCATION", location.getLatitude() + ";" + location.getLongitude() + ";" + DateTime.now().getMillis());
            prefEditor.commit();
        }
    }

    // Stored as "lat;lon;millis"; entries older than an hour count as missing
    public static Location getLastLocation() {
        Location location = new Location("");
        String stored = sp.getString("LAST_LOCATION", "");
        Location result = null;
        if (!TextUtils.isEmpty(stored)) {

            // A value that does not split into three numeric parts is not caught here and throws
            // from the parse calls.
            location.setLatitude(Double.parseDouble(stored.split(";")[0]));
            location.setLongitude(Double.parseDouble(stored.split(";")[1]));
            DateTime old = new DateTime(Long.parseLong(stored.split(";")[2]));
            // Example: a value saved 30 minutes ago passes this check and its Location is
            // returned; one saved 90 minutes ago is before the one-hour cutoff, so null is
            // returned.
            if (!old.isBefore(DateTime.now().minusHours(1)))
                result = location;
        }

        // Callers get null both when nothing is stored and when the stored fix is stale; the log
        // only reports which value is returned.
        if (result == null)
            Log.d("MY_LOCATION", "getLastLocation =  null");
        else
            Log.d("MY_LOCATION", "getLastLocation =  lat: " + result.getLatitude() + "; lon: " + result.getLongitude());
        return result;
    }




    public static void setRestaurantBasket(Restaurant restaurant) {
        // Pretty printing only adds whitespace, so the default Gson on the read side still parses
        // the stored text.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String json = gson.toJson(restaurant);
        prefEditor.putString("Restaurant", json);
        prefEditor.commit();
    }

    public static Restaurant getRestaurantBasket() {
        // Any parse failure yields null instead of an exception, and so does an empty stored
        // value, because Gson returns null for empty input.
        try {
            Gson gson = new Gson();
            String json = sp.getString("Restaurant", "");
            return gson.fromJson(json, Restaurant.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSpecialInstructions() {
        return sp.getString(SPECIAL_INSTRUCTIONS, "");
    }

    public static void setSpecialInstructions(String specialInstructions) {
        prefEditor.putString(SPECIAL_INSTRUCTIONS, specialInstructions);
        prefEditor.commit();
    }


    /**
     * putBoolean unboxes its argument, so passing null to this or the other Boolean setters throws
     * NullPointerException.
     */
    public void setDiscount(Boolean discount) {
        prefEditor.putBoolean(DISCOUNT, discount);
        prefEditor.commit();
    }

    public boolean getDiscount() {
        return sp.getBoolean(DISCOUNT, false);
    }


    public void setLoyalty(Boolean loyalty) {
        prefEditor.putBoolean(LOYALTY, loyalty);
        prefEditor.commit();
    }

    public boolean getLoyalty() {
        return sp.getBoolean(LOYALTY, false);
    }

    public void setDailyDish(Boolean dailyDish) {
        prefEditor.putBoolean(DAILY_DISH, dailyDish);
        prefEditor.commit();
    }

    public boolean getDailyDish() {
        return sp.getBoolean(DAILY_DISH, false);
    }



    public void setFreeDelivery(Boolean freeDelivery) {
        prefEditor.putBoolean(FREE_DELIVERY, freeDelivery);
        prefEditor.commit();
    }

    public boolean getFreeDelivery() {
        return sp.getBoolean(FREE_DELIVERY, false);
    }

}
