package rentetor.mynameringtonemaker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept between sessions, such as the rating dialog's cycle.
 */
public class SessionManager {

    private static final String PREF_NAME = "session";

    /**
     * Set false by "Remind me later" in the rating dialog.
     */
    public static boolean dialog;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An int setting that was never stored reads as 1, so counters start at 1.
     */
    public static int getPref(Context context, String key) {
        return prefs(context).getInt(key, 1);
    }

    public static void setPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolPref(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
