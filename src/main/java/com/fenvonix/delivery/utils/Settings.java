/*
 * Keeps app state in one private SharedPreferences file, reached only through static getters and
 * setters, so callers share the same key-value data without holding an instance. Each typed
 * accessor goes through a small set of private helpers. Those helpers reopen the file through the
 * application singleton on every call and write synchronously with commit. The user, the primary
 * delivery address and the last location are turned into strings (Gson JSON or a semicolon-joined
 * triple) and parsed back on read. Storing a primary address also rewrites the city and district
 * keys, so those always mirror the stored address.
 */
package com.fenvonix.delivery.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.fenvonix.delivery.MainApplication_;
import com.fenvonix.delivery.models.Address;
import com.fenvonix.delivery.models.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import im.crisp.sdk.Crisp;

import org.joda.time.DateTime;

public class Settings {
    /**
     * Name of the single preferences file, so every key below must be unique across the whole
     * class.
     */
    private static final String KEY_STORE_NAME = "com.fenvonix.delivery";

    /**
     * The stored key strings are what persist on a device; changing one makes previously saved
     * data under the old string unreadable by these accessors.
     */
    private static final String USER = "USER";
    private static final String DISTRICT = "DISTRICT";
    private static final String CITY = "CITY";
    private static final String DISTRICT_NAME = "DISTRICT_NAME";
    private static final String CITY_NAME = "CITY_NAME";
    private static final String REGION_ID = "REGION_ID";
    private static final String DELIVERY_FEE = "DELIVERY_FEE";
    private static final String ORDER_VALUE = "ORDER_VALUE";
    private static final String DELIVERY_FEE_DEFAULT = "DELIVERY_FEE_DEFAULT";
    private static final String ORDER_VALUE_DEFAULT = "ORDER_VALUE_DEFAULT";
    //ADDITIONALLY
    private static final String CATEGORY = "CATEGORY";
    /**
     * Feature flags read through getBooleanFalse, so an unset flag reads as false.
     */
    private static final String AWARD = "AWARD";
    private static final String DAILY_DISH = "DAILY_DISH";
    private static final String LOYALTY = "LOYALTY";
    private static final String FREE_DELIVERY = "FREE_DELIVERY";
    private static final String DISCOUNT = "DISCOUNT";

    /**
     * Help flags also default to false until their setter stores true.
     */
    private static final String HELP_CARD = "HELP_CARD";
    private static final String HELP_CUISINE = "HELP_CUISINE";
    private static final String HELP_LOCATION = "HELP_LOCATION";
    private static final String HELP_RESTAURANTS = "HELP_RESTAURANTS";

    /**
     * First-start flags are read through getBoolean, whose default is true, so a fresh install
     * reports a first start until the flag is set to false.
     */
    private static final String IS_FIRST_START_FRAGMENT_RESTAURANTS = "IS_FIRST_START_FRAGMENT_RESTAURANTS";
    private static final String IS_FIRST_START_ACTIVITY_MAP_LOCATION = "IS_FIRST_START_ACTIVITY_MAP_LOCATION";

    /**
     * Stored as "lat;lng;millis", where millis is the time of saving, not the location's own fix
     * time.
     */
    private static final String LAST_LOCATION = "LAST_LOCATION";

    private static final String SPECIAL_INSTRUCTIONS = "SPECIAL_INSTRUCTIONS";

    /**
     * Read through getBoolean, so it reports true until explicitly set to false.
     */
    private static final String IS_FIRST_PURCHASE = "IS_FIRST_PURCHASE";
    private static final String PRIMARY_DELIVERY_ADDRESS = "PRIMARY_DELIVERY_ADDRESS";
    private static final String PLAYER_ID = "PLAYER_ID";

    /**
     * A null location is ignored, leaving any previously saved value in place.
     */
    public static void setLastLocation(Location location) {
	    if (location == null)
	        return;
	    // For example, latitude 41.5 and longitude 29.0 give "41.5;29.0;" followed by the current
	    // epoch millis.
	    String locationString = location.getLatitude() + ";" + location.getLongitude() +";"+ DateTime.now().getMillis();

	    setString(LAST_LOCATION, locationString);
        Log.d("MY_LOCATION", "setLastLocation =  lat: " + location.getLatitude() + "; lon: " + location.getLongitude());
    }

    /**
     * Returns null when nothing is stored or when the saved entry is more than one hour old;
     * otherwise returns a Location with an empty provider name carrying only latitude and
     * longitude.
     */
    public static Location getLastLocation() {
	    Location location = new Location("");
	    String locationString = getString(LAST_LOCATION);
	    boolean validate = !TextUtils.isEmpty(locationString);
	    if(validate) {
            // Expects the three-part format written by setLastLocation; parse errors are not
            // caught here.
            double lat = Double.parseDouble(locationString.split(";")[0]);
            double lng = Double.parseDouble(locationString.split(";")[1]);
            location.setLatitude(lat);
            location.setLongitude(lng);
            DateTime time = new DateTime(Long.parseLong(locationString.split(";")[2]));
            // Saved at 10:00 and read at 11:01, the time is before 10:01, so null is returned;
            // read at 10:59, the coordinates are returned.
            if (time.isBefore(DateTime.now().minusHours(1))){
		        location = null;
            }
        } else {
		    location = null;
        }
	    if (location == null)
	        Log.d("MY_LOCATION", "getLastLocation =  null");
	    else
            Log.d("MY_LOCATION", "getLastLocation =  lat: " + location.getLatitude() + "; lon: " + location.getLongitude());
        return location;
    }

    /**
     * Chooses a primary delivery address only when none is stored yet; an existing primary address
     * is kept even if the new user's address list differs.
     */
    public static void setUser(User user) {
        String userValue = new GsonBuilder().setPrettyPrinting().create().toJson(user);
        if (Settings.getPrimaryDeliveryAddress() == null) {
            if (user.addresses != null && !user.addresses.isEmpty()){
                // The loop does not break, so when several addresses have is_last set, the last
                // one in the list wins, and each match rewrites the preferences.
                for (Address usr: user.addresses){
                    if (usr.is_last){
                        Settings.setPrimaryDeliveryAddress(usr);
                    }
                }
            }
            // Fallback when no address is flagged is_last: the first address in the list becomes
            // primary.
            if (Settings.getPrimaryDeliveryAddress() == null) {
                if (user.addresses != null && !user.addresses.isEmpty()) {
                    Settings.setPrimaryDeliveryAddress(user.addresses.get(0));
                }
            }
        }
        // The user is stored as pretty-printed JSON; getUser parses it back with a plain Gson
        // instance.
        setString(USER, userValue);
    }

    /**
     * Keeps the city and district keys in step with the address; a null address resets them to 0
     * and "". Gson writes null as the text "null".
     */
    public static void setPrimaryDeliveryAddress(Address address) {
        String userValue = new GsonBuilder().setPrettyPrinting().create().toJson(address);
        if (address != null) {
            Settings.setCity(address.city);
            Settings.setDistrict(address.neighborhood);
            Settings.setCityName(address.city_name);
            Settings.setDistrictName(address.neighborhood_name);
        } else {
            Settings.setCity(0);
            Settings.setDistrict(0);
            Settings.setCityName("");
            Settings.setDistrictName("");
        }
        setString(PRIMARY_DELIVERY_ADDRESS, userValue);
    }

    /**
     * An unset value ("") and a stored "null" both come back as null from Gson, and any parse
     * exception is also mapped to null, so callers see null as "no address".
     */
    public static Address getPrimaryDeliveryAddress() {
        try {
            return new Gson().fromJson(getString(PRIMARY_DELIVERY_ADDRESS), Address.class);
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Blanks the Crisp chat identity and session id, then clears the address (which also zeroes
     * city and district) and stores "" as the user, so getUser then returns null.
     */
    public static void clearUser() {
        Crisp.User.setNickname("");
        Crisp.User.setEmail("");
        Crisp.User.setPhone("");

        // Set session data
        Crisp.Session.setData("id", "");

        Settings.setPrimaryDeliveryAddress(null);
        setString(USER, "");
    }

    /**
     * Returns null when no user has been stored, after clearUser, or when the stored JSON cannot
     * be parsed.
     */
    public static User getUser() {
        try {
            return new Gson().fromJson(getString(USER), User.class);
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Returns 0 when unset, the same value a cleared address writes.
     */
    public static int getDistrict() {
        return getInt(DISTRICT);
    }

    public static void setDistrict(int value) {
        setInt(DISTRICT, value);
    }

    public static String getDistrictName() {
        return getString(DISTRICT_NAME);
    }

    public static void setDistrictName(String value) {
        setString(DISTRICT_NAME, value);
    }

    public static int getCity() {
        return getInt(CITY);
    }

    public static void setCity(int value) {
        setInt(CITY, value);
    }

    public static String getCityName() {
        return getString(CITY_NAME);
    }

    public static void setCityName(String value) {
        setString(CITY_NAME, value);
    }

    /**
     * The region id is not touched by setPrimaryDeliveryAddress or clearUser.
     */
    public static void setRegionId(int id){
        setInt(REGION_ID, id);
    }

    public static int getRegionId(){
        return getInt(REGION_ID);
    }

    /**
     * The current values and the *_DEFAULT values use separate keys; nothing in this class copies
     * one into the other. Each reads 0 when unset.
     */
    public static int getDeliveryFee() {
        return getInt(DELIVERY_FEE);
    }

    public static void setDeliveryFee(int value) {
        setInt(DELIVERY_FEE, value);
    }

    public static int getOrderValue() {
        return getInt(ORDER_VALUE);
    }

    public static void setOrderValue(int value) {
        setInt(ORDER_VALUE, value);
    }

    public static int getDeliveryFeeDefault() {
        return getInt(DELIVERY_FEE_DEFAULT);
    }

    public static void setDeliveryFeeDefault(int deliveryFeeDefault) {
        setInt(DELIVERY_FEE_DEFAULT, deliveryFeeDefault);
    }

    public static int getOrderValueDefault() {
        return getInt(ORDER_VALUE_DEFAULT);
    }

    public static void setOrderValueDefault(int orderValueDefault) {
        setInt(ORDER_VALUE_DEFAULT, orderValueDefault);
    }

    /**
     * Reads 0 when no category has been stored.
     */
    public static int getCategory() {
        return getInt(CATEGORY);
    }

    public static void setCategory(int value) {
        setInt(CATEGORY, value);
    }

    public static boolean getAward() {
        return getBooleanFalse(AWARD);
    }

    public static void setAward(boolean value) {
        setBoolean(AWARD, value);
    }

    public static boolean getDailyDish() {
        return getBooleanFalse(DAILY_DISH);
    }

    public static void setDailyDish(boolean value) {
        setBoolean(DAILY_DISH, value);
    }

    public static boolean getLoyalty() {
        return getBooleanFalse(LOYALTY);
    }

    public static void setLoyalty(boolean value) {
        setBoolean(LOYALTY, value);
    }

    public static boolean getFreeDelivery() {
        return getBooleanFalse(FREE_DELIVERY);
    }

    public static void setFreeDelivery(boolean value) {
        setBoolean(FREE_DELIVERY, value);
    }

    public static boolean getDiscount() {
        return getBooleanFalse(DISCOUNT);
    }
    public static void setDiscount(boolean value) {
        setBoolean(DISCOUNT, value);
    }
    /**
     * Each help getter reads false until its matching setter stores true.
     */
    public static boolean getHelpCard() {
        return getBooleanFalse(HELP_CARD);
    }
    public static boolean getHelpCuisine() {
        return getBooleanFalse(HELP_CUISINE);
    }
    public static boolean getHelpLocation() {
        return getBooleanFalse(HELP_LOCATION);
    }
    public static boolean getHelpRestaurants() {
        return getBooleanFalse(HELP_RESTAURANTS);
    }

    public static void setHelpCard(boolean value) {
        setBoolean(HELP_CARD, value);
    }

    public static void setHelpCuisine(boolean value) {
        setBoolean(HELP_CUISINE, value);
    }

    public static void setHelpLocation(boolean value) {
        setBoolean(HELP_LOCATION, value);
    }

    /**
     * Reads back as "" until a value is stored.
     */
    public static void setPlayerID(String value) {
        setString(PLAYER_ID, value);
    }

    public static String getPlayerId() {
        return getString(PLAYER_ID);
    }

    /**
     * Only the last value is kept; it reads as "" when unset.
     */
    public static void setSpecialInstructions(String specialInstructions) {
        setString(SPECIAL_INSTRUCTIONS, specialInstructions);
    }

    public static String getSpecialInstructions() {
        return getString(SPECIAL_INSTRUCTIONS);
    }

    public static void setIsFirstPurchase(boolean value) {
        setBoolean(IS_FIRST_PURCHASE, value);
    }

    /**
     * True until setIsFirstPurchase(false) is called, because getBoolean defaults to true.
     */
    public static boolean getFirstPurchase() {
        return getBoolean(IS_FIRST_PURCHASE);
    }

    /**
     * True until set to false, because getBoolean defaults to true.
     */
    public static boolean getFirstStartActivityMapMyLocation() {
        return getBoolean(IS_FIRST_START_ACTIVITY_MAP_LOCATION);
    }

    public static boolean getFirstStartFragmentRestaurantsRefactor() {
        return getBoolean(IS_FIRST_START_FRAGMENT_RESTAURANTS);
    }

    public static void setFirstStartFragmentRestaurantsRefactor(boolean value) {
        setBoolean(IS_FIRST_START_FRAGMENT_RESTAURANTS, value);
    }

    public static void setFirstStartActivityMapMyLocation(boolean value) {
        setBoolean(IS_FIRST_START_ACTIVITY_MAP_LOCATION, value);
    }

    public static void setHelpRestaurants(boolean value) {
        setBoolean(HELP_RESTAURANTS, value);
    }

    /**
     * commit writes synchronously on the calling thread, so a read made right after it sees the
     * new value. Needs MainApplication_.getInstance() to be ready before any call.
     */
    private static void setString(String key, String value) {
        SharedPreferences sp = MainApplication_.getInstance().getApplicationContext().getSharedPreferences(KEY_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static void setInt(String key, int value) {
        SharedPreferences sp = MainApplication_.getInstance().getApplicationContext().getSharedPreferences(KEY_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private static void setBoolean(String key, boolean value) {
        SharedPreferences sp = MainApplication_.getInstance().getApplicationContext().getSharedPreferences(KEY_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * The "" default is what getLastLocation and the Gson-based getters treat as "nothing stored".
     */
    private static String getString(String key) {
        return MainApplication_.getInstance().getApplicationContext().getSharedPreferences(KEY_STORE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    private static int getInt(String key) {
        return MainApplication_.getInstance().getApplicationContext().getSharedPreferences(KEY_STORE_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Defaults to true, unlike getBooleanFalse; choose the getter to match the meaning an unset
     * key should have.
     */
    private static boolean getBoolean(String key) {
        return MainApplication_.getInstance().getApplicationContext().getSharedPreferences(KEY_STORE_NAME, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    private static boolean getBooleanFalse(String key) {
        return MainApplication_.getInstance().getApplicationContext().getSharedPreferences(KEY_STORE_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * The long helpers follow the same synchronous commit pattern; getLong reads 0 when unset.
     */
    private static void setLong(String key, long value) {
        SharedPreferences sp = MainApplication_.getInstance().getApplicationContext().getSharedPreferences(KEY_STORE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private static long getLong(String key) {
        return MainApplication_.getInstance().getApplicationContext().getSharedPreferences(KEY_STORE_NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }
}
