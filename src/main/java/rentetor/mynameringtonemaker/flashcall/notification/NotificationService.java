/*
 * Listens for posted status-bar notifications and starts a flash when the posting app is in the
 * saved app list and the saved conditions allow it. onBind loads the preferences singleton and the
 * app list, and onNotificationPosted relies on that helper already being set. Each post also
 * refreshes the ringer mode and the battery level. A flash needs the master switch on, battery
 * above the stored threshold, the current ringer mode enabled, and either Do Not Disturb off or
 * the time outside its window. When all of these hold, a FlashManager thread starts with fixed
 * values of 500, 500 and 5.
 */
package rentetor.mynameringtonemaker.flashcall.notification;

import rentetor.mynameringtonemaker.flashcall.application.ApplicationInfo;
import rentetor.mynameringtonemaker.flashcall.dialog.FlashManager;
import rentetor.mynameringtonemaker.flashcall.sharepreference.SharePreferenceUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationService extends NotificationListenerService {

    private String TAG = this.getClass().getSimpleName();
    private Context context;

    public ArrayList<ApplicationInfo> appList;
    private String appPackageName;
    private boolean isAppSelected = false;

    private AudioManager audioManager;
    private boolean isOnThisRingerMode;

    private int battery;

    private SharePreferenceUtils sharePreferenceUtils;

    private FlashManager flashManager;

    /**
     * Set true in onCreate and onBind and false in onDestroy; being static, it is shared across
     * instances and readable without a service reference.
     */
    public static boolean isActive;


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        isActive = true;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        //get selected app list
        appList = sharePreferenceUtils.getAppList();
        // check if app was selected
        isAppSelected = false;
        // Matches on the exact package name; an empty list leaves isAppSelected false, so nothing
        // flashes.
        for (ApplicationInfo i : appList) {
            if (i.getPackageName().equals(getStatusPackageName(sbn))) {
                isAppSelected = true;
                break;
            }
        }
        //getting data
        sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        battery = getBatteryLevel(context);

        // switch audio mode
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                isOnThisRingerMode = sharePreferenceUtils.isSilentMode();
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                isOnThisRingerMode = sharePreferenceUtils.isVibrateMode();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                isOnThisRingerMode = sharePreferenceUtils.isNormalMode();
                break;
            default:
                isOnThisRingerMode = false;
                break;
        }

        // Battery must be strictly above the threshold: with a threshold of 20, a reading of 20
        // does not flash but 21 does.
        if (sharePreferenceUtils.isFlashOnOff() && battery > sharePreferenceUtils.getBattery()) {
            if (isOnThisRingerMode && isAppSelected) {
                // light up the flash
                if (!sharePreferenceUtils.isDNDOnOff()
                        || (sharePreferenceUtils.isDNDOnOff() && !isTimeNowDND())) {
                    // The last argument is always true here, because this branch is only reached
                    // when isOnThisRingerMode holds.
                    flashManager = FlashManager.getInstance(500, 500, 5, isOnThisRingerMode);
                    new Thread(flashManager).start();
                }
            }
        }
    }

    /**
     * bind the service
     */
    @Override
    public IBinder onBind(Intent intent) {
        isActive = true;
        // Fetched here because onNotificationPosted reads the app list before it fetches the
        // helper again.
        sharePreferenceUtils = SharePreferenceUtils.getInstance(NotificationService.this);
        appList = sharePreferenceUtils.getAppList();
        return super.onBind(intent);
    }

    /**
     * Removing a notification does not stop a flash that is already running.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    @Override
    public void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

    class NLServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Get Battery Level from 0 to 100
     */
    public int getBatteryLevel(Context context) {
        // Passing a null receiver registers nothing and returns the sticky battery-changed intent,
        // which holds the current status.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);

        // Fall back to 50 when level or scale is unavailable
        if (level == -1 || scale == -1) {
            return 50;
        }

        // Scales to a percentage and truncates: a level of 37 on a scale of 50 gives 0.74*100 =
        // 74.
        return (int) (((float) level / (float) scale) * 100.0f);
    }

    /**
     * Get current time as HHMM
     */
    public int getTimeNow() {

        int time;
        Calendar c = Calendar.getInstance();

        // Encodes the time as hours*100 + minutes, so 14:05 becomes 1405 and midnight is 0, the
        // same form compared against the stored DND times.
        time = c.get(Calendar.HOUR_OF_DAY) * 100;
        time += c.get(Calendar.MINUTE);

        return time;
    }


    /**
     * check if current time is on this time DND
     */
    private boolean isTimeNowDND() {
        int startTime = sharePreferenceUtils.getDNDStartTime();
        int stopTime = sharePreferenceUtils.getDNDStopTime();

        int timeNow = getTimeNow();

        // The window lies within one day and both ends are inclusive: for 900 to 1700, 1200 and
        // 1700 are DND and 1800 is not.
        if (startTime < stopTime) {
            if (timeNow > stopTime || timeNow < startTime) {
                return false;
            }
        } else if (startTime > stopTime) {
            if (timeNow < startTime && timeNow > stopTime) {
                return false;
            }
        } else {
            if (timeNow == startTime) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * get package name of app which pushed notification
     */
    private String getStatusPackageName(StatusBarNotification sbn) {
        return sbn.getPackageName();
    }
}
