/*
 * Decides, for each broadcast it receives and without checking the intent's action, whether to
 * blink the flash, and if so starts a FlashManager on a new thread. onReceive gathers the
 * SharePreferenceUtils settings, the ringer mode and the battery level, then tests them in order:
 * alerts on, SMS alerts on, battery above the threshold with the ringer mode enabled, and finally
 * the do-not-disturb window via isTimeNowDND.
 */
package rentetor.mynameringtonemaker.flashcall.reciver;

import rentetor.mynameringtonemaker.flashcall.dialog.FlashManager;
import rentetor.mynameringtonemaker.flashcall.sharepreference.SharePreferenceUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;

import java.util.Calendar;

public class SMSEvent extends BroadcastReceiver {

    private Context context;
    private SharePreferenceUtils sharePreferenceUtils;
    private FlashManager flashManager;
    private AudioManager audioManager;
    private int battery;
    private boolean isOnThisRingerMode;

    @Override
    public void onReceive(Context context, Intent intent) {
        sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        battery = getBatteryLevel(context);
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
        }
        // Flash only when alerts, battery, ringer mode and DND settings allow it
        if (sharePreferenceUtils.isFlashOnOff()) {
            if (sharePreferenceUtils.isSMS()) {
                // The battery must be strictly above the stored threshold; with the default 0,
                // only a level of 0 blocks the flash.
                if (battery > sharePreferenceUtils.getBattery() && isOnThisRingerMode) {
                    if (!sharePreferenceUtils.isDNDOnOff() || (sharePreferenceUtils.isDNDOnOff() && !isTimeNowDND())) {
                        // Unlike calls, this passes the stored repeat count; the last argument is
                        // always true here because the check above required it.
                        flashManager = FlashManager.getInstance(sharePreferenceUtils.getSMSOnLength(), sharePreferenceUtils.getSMSOffLength(), sharePreferenceUtils.getTimes(), isOnThisRingerMode);
                        new Thread(flashManager).start();
                    }
                }
            }
        }
    }

    /**
     * Returns the battery level in percent, or 50 if it is unknown.
     */
    public int getBatteryLevel(Context context) {
        int level;
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int batteryLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int batteryScale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (batteryLevel != -1 && batteryScale != -1) {
            // E.g. level 37 on scale 100 gives 37; dividing as floats keeps the fraction from
            // truncating to 0 before scaling.
            level = (int) (((float) batteryLevel / (float) batteryScale) * 100.0f);
        } else {
            level = 50;
        }
        return level;
    }

    /**
     * Encodes local time as hours times 100 plus minutes, so 14:05 gives 1405, the same form the
     * stored DND times use.
     */
    public int getTimeNow() {
        Calendar c = Calendar.getInstance();
        int h = 100 * c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        return h + m;
    }

    private boolean isTimeNowDND() {
        int start = sharePreferenceUtils.getDNDStartTime();
        int stop = sharePreferenceUtils.getDNDStopTime();
        int now = getTimeNow();

        // Same-day window, e.g. 900 to 1700, with both ends counted as inside.
        if (start < stop) {
            if (now > stop || now < start) {
                return false;
            }
        } else if (start > stop) {
            if (now < start && now > stop) {
                return false;
            }
        } else if (start == stop) {
            if (now == start) {
                return true;
            } else {
                return false;

            }
        }
        return true;
    }

}
