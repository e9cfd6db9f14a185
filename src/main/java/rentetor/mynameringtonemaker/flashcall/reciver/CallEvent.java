package rentetor.mynameringtonemaker.flashcall.reciver;

import rentetor.mynameringtonemaker.flashcall.dialog.FlashManager;
import rentetor.mynameringtonemaker.flashcall.sharepreference.SharePreferenceUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Calendar;

/**
 * Receiver for phone-state and volume-change broadcasts. It starts the flash when a call rings and
 * stops it when the call state changes again or a volume key is pressed.
 */
public class CallEvent extends BroadcastReceiver {

    public SharePreferenceUtils sharePreferenceUtils;
    /**
     * Static, so the listener that a later broadcast registers can still stop the flash that an
     * earlier one started.
     */
    public static FlashManager flashManager;
    public AudioManager audioManager;
    public int battery;
    public boolean isOnThisRingerMode;
    private Context context;
    private static PhoneStateListener phoneListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        sharePreferenceUtils = SharePreferenceUtils.getInstance(context);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String action = intent.getAction();
        if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

            battery = getBatteryLevel(context);

            // Register a listener for call state changes
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The ringing check happens in the listener, which gets the call state itself. Each
            // phone-state broadcast replaces the listener that the last one registered.
            if (phoneListener != null) {
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneListener = new PhoneListener(this);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {

            flashManager = FlashManager.getInstance();
            // A volume change stops the flash unless the manager reports normal mode.
            if (!flashManager.isNormalMode()) {
                flashManager.stop();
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
            // Scales the raw level to percent. For example, level 45 on scale 50 gives 90.
            level = (int) (((float) batteryLevel / (float) batteryScale) * 100.0f);
        } else {
            level = 50;
        }
        return level;
    }

    /**
     * Encodes the local time as HHMM in one int, so 21:05 becomes 2105 and 00:07 becomes 7.
     */
    public int getTimeNow() {
        Calendar c = Calendar.getInstance();
        int h = 100 * c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        return h + m;
    }

    /**
     * True when now falls in the DND window, with both ends included. If start < stop, the window
     * is within one day. If start > stop, it wraps midnight: 2200 to 600 covers 2300 but not 700.
     * If they are equal, only that exact minute counts.
     */
    public boolean isTimeNowDND() {
        int start = sharePreferenceUtils.getDNDStartTime();
        int stop = sharePreferenceUtils.getDNDStopTime();
        int now = getTimeNow();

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

    private class PhoneListener extends PhoneStateListener {

        final CallEvent callEvent;

        private PhoneListener(CallEvent callEvent) {
            this.callEvent = callEvent;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // for check ringer mode
                switch (callEvent.audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        // Each ringer mode has its own stored switch. Any other mode never
                        // flashes.
                        isOnThisRingerMode = callEvent.sharePreferenceUtils.isSilentMode();
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        isOnThisRingerMode = callEvent.sharePreferenceUtils.isVibrateMode();
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        isOnThisRingerMode = callEvent.sharePreferenceUtils.isNormalMode();
                        break;
                    default:
                        isOnThisRingerMode = false;
                }

                if (callEvent.sharePreferenceUtils.isFlashOnOff()) {
                    if (callEvent.sharePreferenceUtils.isCall()) {
                        // The battery must be strictly above the stored threshold. With the
                        // default of 0, any level above 0% passes.
                        if (callEvent.battery > callEvent.sharePreferenceUtils.getBattery() && isOnThisRingerMode) {
                            // DND blocks the flash only when it is enabled and now is inside the
                            // window.
                            if (!callEvent.sharePreferenceUtils.isDNDOnOff() || (callEvent.sharePreferenceUtils.isDNDOnOff() && !isTimeNowDND())) {
                                // Calls pass 0 as the third argument, while SMS passes the stored
                                // count. The last one tells whether the phone rings aloud, the
                                // normal mode in which a volume change leaves the flash on.
                                flashManager = FlashManager.getInstance(callEvent.sharePreferenceUtils.getCallOnLength(), callEvent.sharePreferenceUtils.getCallOffLength(), 0, callEvent.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
                                new Thread(flashManager).start();
                            }
                        }

                    }
                }
            }
            // After IDLE or OFFHOOK, this is what ends a running flash. While ringing it would stop
            // the flash just started.
            if (state != TelephonyManager.CALL_STATE_RINGING && flashManager != null && flashManager.isRunning()) {
                flashManager.stop();
            }

        }
    }

}
