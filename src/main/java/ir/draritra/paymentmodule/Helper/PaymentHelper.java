package ir.draritra.paymentmodule.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

/**
 * The module's stored state, in its own SharedPreferences: the caller's identity, the bank's
 * credentials for this phone (token, user id), the phone they belong to, the phone verified by SMS
 * and the server time read at start-up.
 */
public class PaymentHelper {

    private static final String PREFERENCES = "SadadPay";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_PHONE_NUMBER = "phoneNumber";
    private static final String KEY_SMS_VERIFIED = "smsVerifiedPhoneNumber";
    private static final String KEY_SERVER_TIME = "serverTime";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Stores the caller's identity, "phone;package", which the requests send as their client id.
     */
    public static void saveUserInfo(Context context, String userInfo) {
        preferences(context).edit().putString(KEY_USER_INFO, userInfo).apply();
    }

    public static String getClientId(Context context) {
        return preferences(context).getString(KEY_USER_INFO, "");
    }

    public static String getToken(Context context) {
        return preferences(context).getString(KEY_TOKEN, "");
    }

    public static void setToken(Context context, String token) {
        preferences(context).edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * -1 until the bank has given a user id.
     */
    public static long getUserId(Context context) {
        return preferences(context).getLong(KEY_USER_ID, -1);
    }

    public static void setUserId(Context context, long userId) {
        preferences(context).edit().putLong(KEY_USER_ID, userId).apply();
    }

    public static String getPhoneNumber(Context context) {
        return preferences(context).getString(KEY_PHONE_NUMBER, "");
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        preferences(context).edit().putString(KEY_PHONE_NUMBER, phoneNumber).apply();
    }

    public static boolean isSmsVerified(Context context, String phoneNumber) {
        return phoneNumber != null && phoneNumber.equals(preferences(context).getString(KEY_SMS_VERIFIED, null));
    }

    public static void setSmsVerified(Context context, String phoneNumber) {
        preferences(context).edit().putString(KEY_SMS_VERIFIED, phoneNumber).apply();
    }

    public static String getServerTime(Context context) {
        return preferences(context).getString(KEY_SERVER_TIME, "");
    }

    public static void setServerTime(Context context, String serverTime) {
        preferences(context).edit().putString(KEY_SERVER_TIME, serverTime).apply();
    }

    /**
     * Maker, model and Android version, e.g. "Google Pixel 4; Android 11 (API 30)".
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
