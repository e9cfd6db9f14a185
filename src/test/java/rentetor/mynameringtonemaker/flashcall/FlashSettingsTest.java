/*
 * Drives MainActivity's switches, setting dialogs, time pickers and app row, and
 * ManageAppActivity's app list, under Robolectric, then checks what SharePreferenceUtils stores
 * and what the views show. setUp resets the settings singleton through
 * FlashAlertsTest.freshSettings and makes paused AsyncTasks run on the calling thread, so
 * background work ends within the click that starts it. Live flash tests are watched through the
 * threads whose stacks are inside FlashManager.run. One test holds the shadow clock's lock to
 * freeze a flash thread in its pause while Test is pressed again.
 */
package rentetor.mynameringtonemaker.flashcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import rentetor.mynameringtonemaker.FirstActivity;
import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.flashcall.actvity.MainActivity;
import rentetor.mynameringtonemaker.flashcall.actvity.ManageAppActivity;
import rentetor.mynameringtonemaker.flashcall.application.ApplicationInfoToShow;
import rentetor.mynameringtonemaker.flashcall.dialog.FlashManager;
import rentetor.mynameringtonemaker.flashcall.sharepreference.SharePreferenceUtils;

import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FlashSettingsTest {

    private Application app;
    private SharePreferenceUtils prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = FlashAlertsTest.freshSettings(app);
        // Runnable::run makes each AsyncTask's background step run on the calling thread, so
        // loading finishes before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopFlash() {
        // A single stop, unlike the retry loop in FlashAlertsTest.
        if (FlashManager.instance != null) {
            FlashManager.instance.stop();
        }
    }

    private static MainActivity open() {
        // setup runs create, start and resume, so views and their listeners are in place before
        // clicks.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean checked(MainActivity main, int id) {
        return ((SwitchCompat) main.findViewById(id)).isChecked();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void switchesAreSavedAndShownAgainOnReopening() {
        MainActivity main = open();
        // These three clicks turn SMS off, vibrate mode off and do-not-disturb on, as the asserts
        // below confirm.
        main.findViewById(R.id.ivSMSOnOff).performClick();
        main.findViewById(R.id.rlVibrateMode).performClick();
        main.findViewById(R.id.ivDNDTitle).performClick();
        assertFalse(prefs.isSMS());
        // With SMS off, its settings row stops taking clicks.
        assertFalse(main.findViewById(R.id.rlSMSOnOff).isClickable());
        assertFalse(prefs.isVibrateMode());
        assertTrue(prefs.isDNDOnOff());
        main.findViewById(R.id.ivFlashOnOff).performClick();
        assertFalse(prefs.isFlashOnOff());
        // Turning the master switch off also disables the other switches, such as ivNormalMode.
        assertFalse(main.findViewById(R.id.ivNormalMode).isEnabled());

        // A second activity reads its state back from prefs; the call switch was never touched and
        // stays on, and the battery row stays unclickable while the master switch is off.
        MainActivity again = open();
        assertFalse(checked(again, R.id.ivFlashOnOff));
        assertTrue(checked(again, R.id.ivCallOnOff));
        assertFalse(checked(again, R.id.ivSMSOnOff));
        assertFalse(checked(again, R.id.ivVibrateMode));
        assertTrue(checked(again, R.id.ivDNDTitle));
        assertFalse(again.findViewById(R.id.rlBattery).isClickable());
    }

    @Test
    public void dialogsSaveTheirSettingsAndTestTheFlashLive() {
        MainActivity main = open();
        main.findViewById(R.id.rlBattery).performClick();
        Dialog battery = ShadowDialog.getLatestDialog();
        ((SeekBar) battery.findViewById(R.id.battery_setting_onlength_seekbar)).setProgress(16);
        assertEquals("80 %", text(battery.findViewById(R.id.battery_setting_onlength_count)));
        battery.findViewById(R.id.battery_setting_bt_ok).performClick();
        assertEquals(80, prefs.getBattery());
        assertEquals("80 %", text(main.findViewById(R.id.tvBatteryPercent)));

        main.findViewById(R.id.rlCallOnOff).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        SeekBar onLength = (SeekBar) call.findViewById(R.id.call_setting_onlength_seekbar);
        // Progress 3 is shown as "200 ms"; progress 5 later gives 300 ms.
        onLength.setProgress(3);
        assertEquals("200 ms", text(call.findViewById(R.id.call_setting_onlength_count)));
        call.findViewById(R.id.call_setting_bt_test).performClick();
        // While a live test flash runs, the button reads test_off.
        assertEquals(main.getString(R.string.test_off), text(call.findViewById(R.id.call_setting_bt_test)));
        onLength.setProgress(5);
        // Moving the seek bar during a test changes the running FlashManager's on time at once,
        // before OK is pressed.
        assertEquals(300, FlashManager.instance.getTime_on());
        call.findViewById(R.id.call_setting_bt_test).performClick();
        assertEquals(main.getString(R.string.test_on), text(call.findViewById(R.id.call_setting_bt_test)));
        call.findViewById(R.id.call_setting_bt_ok).performClick();
        assertEquals(300, prefs.getCallOnLength());
        // The off length was not touched and is stored as 500.
        assertEquals(500, prefs.getCallOffLength());

        // Cancel runs first and leaves the times count at 3, the value before; OK then stores
        // progress 4, shown as "5 time(s)", as 5.
        int[] buttons = {R.id.sms_setting_bt_cancel, R.id.sms_setting_bt_ok};
        int[] saved = {3, 5};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(R.id.rlSMSOnOff).performClick();
            Dialog sms = ShadowDialog.getLatestDialog();
            ((SeekBar) sms.findViewById(R.id.sms_setting_times_seekbar)).setProgress(4);
            assertEquals("5 time(s)", text(sms.findViewById(R.id.sms_setting_times_count)));
            sms.findViewById(buttons[i]).performClick();
            assertEquals(saved[i], prefs.getTimes());
        }
    }

    /**
     * Threads in FlashManager.run, each once.
     */
    private static List<Thread> flashThreads() {
        // Scans the stacks of all live threads; the break adds each thread at most once even if
        // run appears in several frames.
        List<Thread> found = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals(FlashManager.class.getName()) && frame.getMethodName().equals("run")) {
                    found.add(thread.getKey());
                    break;
                }
            }
        }
        return found;
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 tries at 10 ms, about two seconds, before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    private static boolean held(List<Thread> threads) {
        // A thread waiting for the clock lock is BLOCKED; allMatch is true for an empty list, so
        // callers also check the count.
        return threads.stream().allMatch(t -> t.getState() == Thread.State.BLOCKED || t.getState() == Thread.State.WAITING);
    }

    /**
     * The host's SystemClock.sleep takes its clock's lock, so holding that lock keeps the test's
     * flash thread in its pause, as a real sleep would, while Test is pressed off and on again.
     */
    @Test
    public void aTestRestartedWhileTheLastOneStillPausesLeavesOneThreadOnTheCamera() throws Exception {
        MainActivity main = open();
        main.findViewById(R.id.rlCallOnOff).performClick();
        View test = ShadowDialog.getLatestDialog().findViewById(R.id.call_setting_bt_test);
        test.performClick();
        // While this lock is held, each flash thread stops at its pause and cannot move on.
        synchronized (ShadowPausedSystemClock.class) {
            assertTrue(waitFor(() -> flashThreads().size() == 1 && held(flashThreads())));
            // Off then on again starts a second thread while the first is still stuck in its
            // pause, so two held threads are expected.
            test.performClick();
            test.performClick();
            assertTrue(waitFor(() -> flashThreads().size() == 2 && held(flashThreads())));
        }
        // Once the lock is released, the old thread ends and only one running flash remains.
        assertTrue(waitFor(() -> flashThreads().size() == 1 && FlashManager.instance.isRunning()));
        test.performClick();
        // The last click stops the flash, and no thread stays in FlashManager.run.
        assertTrue(waitFor(() -> flashThreads().isEmpty()));
    }

    @Test
    public void theDoNotDisturbPickersSaveTheirTimes() {
        MainActivity main = open();
        main.findViewById(R.id.ivDNDTitle).performClick();
        main.findViewById(R.id.rlDNDStart).performClick();
        TimePickerDialog start = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 22:30 is stored as 22 × 100 + 30 = 2230, and 7:05 as 705.
        start.updateTime(22, 30);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main.findViewById(R.id.rlDNDEnd).performClick();
        TimePickerDialog end = (TimePickerDialog) ShadowDialog.getLatestDialog();
        end.updateTime(7, 5);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2230, prefs.getDNDStartTime());
        assertEquals(705, prefs.getDNDStopTime());
        // A freshly opened activity formats 705 back as "07:05".
        assertEquals("07:05", text(open().findViewById(R.id.tvDNDEndTime)));
    }

    @Test
    public void theAppRowOpensTheAppListAndBackGoesHome() {
        MainActivity main = open();
        main.findViewById(R.id.rlAppSetting).performClick();
        // The app row starts ManageAppActivity; back starts FirstActivity.
        assertEquals(ManageAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onBackPressed();
        assertEquals(FirstActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private void install(String packageName, String label) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // Registers the package with a MAIN/LAUNCHER activity carrying the given label, so it
        // resolves as a launchable app.
        packages.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void theAppListKeepsTicksAndDropsUninstalledApps() {
        install("com.example.chat", "Chat");
        SharedPreferences data = app.getSharedPreferences("data1", Context.MODE_PRIVATE);
        // Seeds the "data1" file's "apps_list" key with a JSON list of packageName entries:
        // com.gone, which is not installed, and com.example.chat, which is.
        data.edit().putString("apps_list", "[{\"packageName\":\"com.gone\"},{\"packageName\":\"com.example.chat\"}]").commit();

        ManageAppActivity activity = Robolectric.buildActivity(ManageAppActivity.class).setup().get();
        // Idling lets list loading finish; afterwards the stored list has dropped com.gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[{\"packageName\":\"com.example.chat\"}]", data.getString("apps_list", null));
        ListView list = (ListView) activity.findViewById(R.id.manage_app_listview);
        // Two rows: Chat, ticked because it was stored, and this app's own package in row 1.
        assertEquals(2, list.getCount());
        ApplicationInfoToShow chat = (ApplicationInfoToShow) list.getItemAtPosition(0);
        assertEquals("Chat", chat.getName());
        assertTrue(chat.isSelected());

        shadowOf(list).performItemClick(1);
        // Ticking a row appends its package to the end of the stored list, and the counter shows
        // 2.
        assertEquals("[{\"packageName\":\"com.example.chat\"},{\"packageName\":\"" + app.getPackageName() + "\"}]",
                data.getString("apps_list", null));
        assertEquals("2", text(activity.findViewById(R.id.tvCount)));
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        // Unticking both rows removes the key rather than storing an empty list.
        assertNull(data.getString("apps_list", null));

        activity.findViewById(R.id.manage_app_active_container).performClick();
        // The first click opens notification-listener settings.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        // With checkActivities on, an intent that no activity resolves cannot be started; only the
        // accessibility settings activity is registered, and the second click opens that screen.
        shadowOf(app).checkActivities(true);
        ComponentName accessibility = new ComponentName("com.android.settings", "com.android.settings.Accessibility");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(accessibility);
        IntentFilter filter = new IntentFilter("android.settings.ACCESSIBILITY_SETTINGS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(accessibility, filter);
        activity.findViewById(R.id.manage_app_active_container).performClick();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
