/*
 * Wraps one SharedPreferences file in a singleton that the receivers and the settings code read
 * and write. getInstance builds the object on first use with whatever context is passed, opening
 * the file named by KEY_DATA, and returns the same object on every later call. Each setter puts
 * one value on the shared editor and commits it at once, so the value is written before the setter
 * returns. Getters fall back to fixed defaults when a key was never written: every alert and
 * ringer-mode flag defaults to true, and DND defaults to false.
 */
package rentetor.mynameringtonemaker.flashcall.sharepreference;

import rentetor.mynameringtonemaker.flashcall.application.ApplicationInfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharePreferenceUtils {

    /**
     * Created once and never replaced, so contexts passed to later getInstance calls are ignored.
     */
    private static SharePreferenceUtils sharePreferenceUtils;
    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private SharePreferenceUtils(Context context) {
        this.context = context;
        // MODE_MULTI_PROCESS lets this process see settings written by another process of the app;
        // every key in SharePreferenceConstant lives in this one file.
        this.sharedPreferences = context.getSharedPreferences(SharePreferenceConstant.KEY_DATA, Context.MODE_MULTI_PROCESS);
        // A single editor is kept and reused by every setter; each commit writes whatever has been
        // put on it.
        this.editor = sharedPreferences.edit();
    }

    public static SharePreferenceUtils getInstance(Context context) {
        if (sharePreferenceUtils == null) {
            sharePreferenceUtils = new SharePreferenceUtils(context);
        }
        return sharePreferenceUtils;
    }

    /**
     * Stores the whole list as one JSON string under KEY_APPS_LIST, replacing any earlier list.
     */
    public void saveAppList(ArrayList<ApplicationInfo> listApp) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(listApp);
        editor.putString(SharePreferenceConstant.KEY_APPS_LIST, jsonString);
        editor.commit();
    }

    public ArrayList<ApplicationInfo> getAppList() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ApplicationInfo objects rather than maps.
        Type type = new TypeToken<ArrayList<ApplicationInfo>>() {

        }.getType();
        String jsonString = sharedPreferences.getString(SharePreferenceConstant.KEY_APPS_LIST, null);
        if (jsonString != null) {
            Gson gson = new Gson();
            ArrayList<ApplicationInfo> listApp = gson.fromJson(jsonString, type);
            return listApp;
        }
        // A fresh empty list when nothing was stored, so this branch never returns null.
        return new ArrayList<>();
    }

    /**
     * Generic access for keys not covered by the named getters; state is the default returned when
     * the key is absent.
     */
    public boolean getBoolean(String key, boolean state) {
        return sharedPreferences.getBoolean(key, state);
    }

    public void setBoolean(String key, boolean state) {
        editor.putBoolean(key, state);
        editor.commit();
    }

    public void setFlashOnOff(boolean state) {
        editor.putBoolean(SharePreferenceConstant.KEY_FLASH_ALERT, state);
        editor.commit();
    }

    public boolean isFlashOnOff() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_FLASH_ALERT, true);
    }

    public boolean isCall() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_CALL, true);
    }

    public void setCall(boolean state) {
        editor.putBoolean(SharePreferenceConstant.KEY_CALL, state);
        editor.commit();
    }

    public boolean isSMS() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_SMS, true);
    }

    public void setSMS(boolean state) {
        editor.putBoolean(SharePreferenceConstant.KEY_SMS, state);
        editor.commit();
    }

    public boolean isNormalMode() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_NORMAL_MODE, true);
    }

    public void setNormalMode(boolean state) {
        editor.putBoolean(SharePreferenceConstant.KEY_NORMAL_MODE, state);
        editor.commit();
    }

    public boolean isVibrateMode() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_VIBRATE_MODE, true);
    }

    public void setVibrateMode(boolean state) {
        editor.putBoolean(SharePreferenceConstant.KEY_VIBRATE_MODE, state);
        editor.commit();
    }

    public boolean isSilentMode() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_SILENT_MODE, true);
    }

    public void setSilentMode(boolean state) {
        editor.putBoolean(SharePreferenceConstant.KEY_SILENT_MODE, state);
        editor.commit();
    }

    /**
     * The on and off lengths for calls and SMS all default to 500; FlashManager reads them and
     * decides what they measure.
     */
    public int getCallOnLength() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_CALL_ON_LENGTH, 500);
    }

    public void setCallOnLength(int state) {
        editor.putInt(SharePreferenceConstant.KEY_CALL_ON_LENGTH, state);
        editor.commit();
    }

    public int getCallOffLength() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_CALL_OFF_LENGTH, 500);
    }

    public void setCallOffLength(int state) {
        editor.putInt(SharePreferenceConstant.KEY_CALL_OFF_LENGTH, state);
        editor.commit();
    }

    public int getSMSOnLength() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_SMS_ON_LENGTH, 500);
    }

    public void setSMSOnLength(int state) {
        editor.putInt(SharePreferenceConstant.KEY_SMS_ON_LENGTH, state);
        editor.commit();
    }

    public int getSMSOffLength() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_SMS_OFF_LENGTH, 500);
    }

    public void setSMSOffLength(int state) {
        editor.putInt(SharePreferenceConstant.KEY_SMS_OFF_LENGTH, state);
        editor.commit();
    }

    /**
     * The default of 3 is the count SMSEvent passes to FlashManager; calls pass 0 instead.
     */
    public int getTimes() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_TIME, 3);
    }

    public void setTimes(int state) {
        editor.putInt(SharePreferenceConstant.KEY_TIME, state);
        editor.commit();
    }

    /**
     * The default 0 lets any nonzero battery level pass the receivers' strictly-greater check.
     */
    public int getBattery() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_BATTERY, 0);
    }

    public void setBattery(int state) {
        editor.putInt(SharePreferenceConstant.KEY_BATTERY, state);
        editor.commit();
    }

    public boolean isDNDOnOff() {
        return sharedPreferences.getBoolean(SharePreferenceConstant.KEY_DND, false);
    }

    public void setDNDOnOff(boolean state) {
        editor.putBoolean(SharePreferenceConstant.KEY_DND, state);
        editor.commit();
    }

    /**
     * DND times are stored as hours times 100 plus minutes, matching getTimeNow in the receivers;
     * e.g. 22:30 is 2230.
     */
    public int getDNDStartTime() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_DND_START, 0);
    }

    public void setDNDStartTime(int state) {
        editor.putInt(SharePreferenceConstant.KEY_DND_START, state);
        editor.commit();
    }

    public int getDNDStopTime() {
        return sharedPreferences.getInt(SharePreferenceConstant.KEY_DND_STOP, 0);
    }

    public void setDNDStopTime(int state) {
        editor.putInt(SharePreferenceConstant.KEY_DND_STOP, state);
        editor.commit();
    }

}
