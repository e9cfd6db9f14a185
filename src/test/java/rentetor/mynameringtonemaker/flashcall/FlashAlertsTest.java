/*
 * Drives the app's broadcast receivers and notification listener under Robolectric and checks when
 * the shared FlashManager.instance starts and stops flashing. Each test resets the settings
 * singleton and FlashManager.instance, and posts a battery level of 80 of 100. It then fires
 * phone-state, SMS, volume or notification events through the main looper. The flash runs on its
 * own thread and its pauses move the paused clock, so the helpers poll FlashManager.instance and
 * SystemClock instead of asserting at once. The negative tests share assertNoFlash, which sends
 * all three kinds of event and expects no FlashManager to have been created.
 */
package rentetor.mynameringtonemaker.flashcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import rentetor.mynameringtonemaker.flashcall.application.ApplicationInfo;
import rentetor.mynameringtonemaker.flashcall.dialog.FlashManager;
import rentetor.mynameringtonemaker.flashcall.notification.NotificationService;
import rentetor.mynameringtonemaker.flashcall.sharepreference.SharePreferenceUtils;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * The receivers and the notification listener, as the system starts them from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashAlertsTest {

    private Application app;
    private SharePreferenceUtils prefs;

    /**
     * The app keeps its settings object for the life of its process; each test is a new process.
     */
    static SharePreferenceUtils freshSettings(Application app) throws Exception {
        // Clears the private static field by reflection, so getInstance builds a new object for
        // this test's Application instead of returning one left from an earlier test;
        // FlashSettingsTest reuses this helper.
        Field field = SharePreferenceUtils.class.getDeclaredField("sharePreferenceUtils");
        field.setAccessible(true);
        field.set(null, null);
        return SharePreferenceUtils.getInstance(app);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = freshSettings(app);
        // FlashManager.instance is static as well; clearing it lets the assertNull checks tell
        // whether this test created a flash.
        FlashManager.instance = null;
        // Sticky battery intent at 80 of 100, so any code that reads the battery sees a level;
        // aBatteryAtTheThresholdStopsEveryFlash stores a threshold of the same 80.
        setBattery(80);
    }

    /**
     * A flash thread that the test started may not have run yet when it ends, so the stop is
     * repeated for a while.
     */
    @After
    public void stopFlash() throws InterruptedException {
        // Calls stop at most 10 times, 10 ms apart, and only while an instance exists.
        for (int i = 0; i < 10 && FlashManager.instance != null; i++) {
            FlashManager.instance.stop();
            Thread.sleep(10);
        }
    }

    private void setBattery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper runs the receivers queued by sendBroadcast, so assertions right
        // after see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ring(int state) {
        // The receiver reads the call state from TelephonyManager, so the shadow is set before the
        // phone-state broadcast goes out.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, "5550100");
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    private void sms() {
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
    }

    private void notification(String packageName) {
        // A new service is built, created and bound for each call, and the notification is posted
        // straight to it, with packageName as both package and op package.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().bind().get();
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0));
    }

    private static boolean flashRuns() throws InterruptedException {
        // Polls up to 100 times at 10 ms, about one second, because the flash starts on another
        // thread; returns false if it never starts.
        for (int i = 0; i < 100 && (FlashManager.instance == null || !FlashManager.instance.isRunning()); i++) {
            Thread.sleep(10);
        }
        return FlashManager.instance != null && FlashManager.instance.isRunning();
    }

    private static boolean flashEnds() throws InterruptedException {
        // Assumes an instance exists, so it is only called after flashRuns returned true.
        for (int i = 0; i < 100 && FlashManager.instance.isRunning(); i++) {
            Thread.sleep(10);
        }
        return !FlashManager.instance.isRunning();
    }

    /**
     * The host's clock moves by each pause of the flash, so a pattern that has run its course has
     * moved it by its whole length.
     */
    private static long flashedMillis(long start) throws InterruptedException {
        long last = -1;
        for (int i = 0; i < 100; i++) {
            long now = SystemClock.uptimeMillis();
            // Leaves the loop once the clock has moved from start, stayed still over one 20 ms
            // sleep, and the flash has stopped; for 2 × (50 + 100) the clock settles 300 ms on and
            // 300 is returned.
            if (now != start && now == last && !FlashManager.instance.isRunning()) {
                break;
            }
            last = now;
            Thread.sleep(20);
        }
        return SystemClock.uptimeMillis() - start;
    }

    @Test
    public void anIncomingCallFlashesUntilTheCallIsTakenOrAVolumeKeySilencesIt() throws Exception {
        ring(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(flashRuns());
        // With the ringer in normal mode, a volume key does not stop the flash, and a repeated
        // RINGING keeps it running; only OFFHOOK ends it.
        broadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        ring(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(FlashManager.instance.isRunning());
        ring(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(flashEnds());

        ring(TelephonyManager.CALL_STATE_IDLE);
        // In vibrate mode the same volume key does end the flash.
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        ring(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(flashRuns());
        broadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertTrue(flashEnds());
        Map<?, ?> listeners = ReflectionHelpers.getField(shadowOf(app.getSystemService(TelephonyManager.class)), "phoneStateRegistrations");
        // After two rings, exactly one phone-state registration exists, so ringing does not add a
        // listener each time.
        assertEquals(1, listeners.size());
    }

    @Test
    public void anSmsFlashesTheStoredNumberOfTimes() throws Exception {
        prefs.setTimes(2);
        prefs.setSMSOnLength(50);
        prefs.setSMSOffLength(100);
        long start = SystemClock.uptimeMillis();
        sms();
        // 2 cycles × (50 ms on + 100 ms off) = 300 ms.
        assertEquals(2 * (50 + 100), flashedMillis(start));
    }

    @Test
    public void onlyAChosenAppsNotificationFlashes() throws Exception {
        prefs.saveAppList(new ArrayList<>(Collections.singletonList(new ApplicationInfo("com.example.chat"))));
        notification("com.example.news");
        // com.example.news is not in the stored list, so no FlashManager is created.
        assertNull(FlashManager.instance);
        long start = SystemClock.uptimeMillis();
        notification("com.example.chat");
        // No timing is stored here, so the expected 5 × (500 + 500) = 5000 ms is the pattern used
        // when nothing is saved.
        assertEquals(5 * (500 + 500), flashedMillis(start));
    }

    /**
     * Sends a ring, an SMS and a notification from the listed app; since setUp cleared
     * FlashManager.instance, null proves none of them started a flash.
     */
    private void assertNoFlash() {
        ring(TelephonyManager.CALL_STATE_RINGING);
        sms();
        notification("com.example.chat");
        assertNull(FlashManager.instance);
    }

    @Test
    public void theMasterSwitchStopsEveryFlash() {
        prefs.saveAppList(new ArrayList<>(Collections.singletonList(new ApplicationInfo("com.example.chat"))));
        prefs.setFlashOnOff(false);
        assertNoFlash();
    }

    @Test
    public void aRingerModeThatIsSwitchedOffStopsEveryFlash() {
        prefs.saveAppList(new ArrayList<>(Collections.singletonList(new ApplicationInfo("com.example.chat"))));
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        prefs.setVibrateMode(false);
        assertNoFlash();
    }

    @Test
    public void aBatteryAtTheThresholdStopsEveryFlash() {
        prefs.saveAppList(new ArrayList<>(Collections.singletonList(new ApplicationInfo("com.example.chat"))));
        // The battery posted in setUp is also 80, equal to this stored threshold.
        prefs.setBattery(80);
        assertNoFlash();
    }

    @Test
    public void theDoNotDisturbWindowStopsEveryFlash() {
        prefs.saveAppList(new ArrayList<>(Collections.singletonList(new ApplicationInfo("com.example.chat"))));
        prefs.setDNDOnOff(true);
        // Times are stored as hour × 100 + minute, so 0 to 2359 spans the whole day.
        prefs.setDNDStartTime(0);
        prefs.setDNDStopTime(2359);
        assertNoFlash();
    }
}
