package rentetor.mynameringtonemaker.SplashExit11.TokanData;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the promoted-apps feed and the time it was fetched.
 */
public class PreferencesUtils {

    private final SharedPreferences sharedPreferences;

    private PreferencesUtils(Context context) {
        sharedPreferences = context.getSharedPreferences("exit_data", Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getPrefString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void setPrefString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }
}
