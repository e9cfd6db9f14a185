/*
 * Runs the flash-alert settings screen: it loads saved values from SharePreferenceUtils into
 * switches, time labels and the battery label, and writes every switch change back through one
 * shared checked-change listener. The master flash switch drives flash(), which enables or greys
 * out all dependent rows, while the call, SMS and DND rows also depend on their own switches. Row
 * clicks open the battery, call or SMS dialog, open a time picker for the DND start or end, or
 * toggle the matching mode switch so that the same listener persists the change. DND times are
 * kept as one int, hour*100+minute. onCreate must assign the preference store before initView
 * runs, because initView reads it throughout.
 */
package rentetor.mynameringtonemaker.flashcall.actvity;

import rentetor.mynameringtonemaker.FirstActivity;
import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.flashcall.dialog.BatterySettingDialog;
import rentetor.mynameringtonemaker.flashcall.dialog.CallSettingDialog;
import rentetor.mynameringtonemaker.flashcall.dialog.SmsSettingDialog;
import rentetor.mynameringtonemaker.flashcall.notification.NotificationService;
import rentetor.mynameringtonemaker.flashcall.sharepreference.SharePreferenceUtils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

public class MainActivity extends AppCompatActivity {
    private SwitchCompat ivFlashOnOff;
    private SwitchCompat ivCallOnOff;
    private SwitchCompat ivSMSOnOff;
    public SwitchCompat ivNormalMode;
    public SwitchCompat ivVibrateMode;
    public SwitchCompat ivSilentMode;
    private SwitchCompat ivAppSetting;
    private SwitchCompat ivDNDTitle;

    /**
     * Preference store that every handler reads and writes. It is assigned in onCreate before
     * initView, which depends on it being set.
     */
    public SharePreferenceUtils sharePreferenceUtils;

    public RelativeLayout relativeCallOnOff;
    public RelativeLayout relativeSmsOnOff;
    private RelativeLayout relativeNormal;
    private RelativeLayout relativeVibrate;
    private RelativeLayout relativeSilent;
    private RelativeLayout relativeAppSetting;
    private RelativeLayout relativeBattery;
    public RelativeLayout relativeDNDStart;
    public RelativeLayout relativeDNDEnd;

    private LinearLayout linearDNDSetting;

    public TextView tvCallOnOff, tvCallOnOff_2nd;
    public TextView tvSmsOnOff, tvSmsOnOff_2nd;
    private TextView tvNormalMode;
    private TextView tvVibrateMode;
    private TextView tvSilentMode;
    private TextView tvAppSetting;
    private TextView tvBattery;
    public TextView tvDNDStart;
    public TextView tvDNDEnd;
    public TextView tvDNDStartTime;
    public TextView tvDNDEndTime;
    private TextView tvBatteryPercent;
    int count = 0;

    /**
     * Holds the most recently opened settings dialog. The click handler checks isShowing() on it
     * so that a second battery, call or SMS dialog is not stacked on one that is still visible.
     */
    public Dialog dialog;

    /**
     * The order matters here: the preference store is fetched first, setContentView inflates the
     * views, and only then can initView look them up and fill them from the store.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        setContentView(R.layout.activity_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
    }

    /**
     * Falls back to a fresh getInstance call when the field is still null, for example before
     * onCreate has run, but it does not store that result in the field.
     */
    public SharePreferenceUtils getSharePreferenceUtils() {
        if (this.sharePreferenceUtils != null) {
            return this.sharePreferenceUtils;
        }
        return SharePreferenceUtils.getInstance(this);
    }

    /**
     * Shows the given text exactly as passed. Unlike initView, it does not append " %", so the
     * caller supplies the full label text.
     */
    public void updateBattery(final String batteryPercent){
        tvBatteryPercent.setText(batteryPercent);
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout;
     * called earlier, every lookup would be null and the listener calls below would throw.
     */
    public void initView() {
        relativeCallOnOff = (RelativeLayout) findViewById(R.id.rlCallOnOff);
        relativeSmsOnOff = (RelativeLayout) findViewById(R.id.rlSMSOnOff);
        relativeNormal = (RelativeLayout) findViewById(R.id.rlNormalMode);
        relativeVibrate = (RelativeLayout) findViewById(R.id.rlVibrateMode);
        relativeSilent = (RelativeLayout) findViewById(R.id.rlSilentMode);
        relativeAppSetting = (RelativeLayout) findViewById(R.id.rlAppSetting);
        relativeBattery = (RelativeLayout) findViewById(R.id.rlBattery);
        relativeDNDStart = (RelativeLayout) findViewById(R.id.rlDNDStart);
        relativeDNDEnd = (RelativeLayout) findViewById(R.id.rlDNDEnd);

        linearDNDSetting = (LinearLayout) findViewById(R.id.llDNDSetting);

        tvCallOnOff = (TextView) findViewById(R.id.tvCallOnOff);
        tvCallOnOff_2nd = (TextView) findViewById(R.id.tvCallOnOff_2nd);
        tvSmsOnOff = (TextView) findViewById(R.id.tvSMSOnOff);
        tvSmsOnOff_2nd = (TextView) findViewById(R.id.tvSMSOnOff_2nd);
        tvNormalMode = (TextView) findViewById(R.id.tvNormalMode);
        tvVibrateMode = (TextView) findViewById(R.id.tvVibrateMode);
        tvSilentMode = (TextView) findViewById(R.id.tvSilentMode);
        tvAppSetting = (TextView) findViewById(R.id.tvAppSetting);
        tvBattery = (TextView) findViewById(R.id.tvBattery);
        tvBatteryPercent = (TextView) findViewById(R.id.tvBatteryPercent);
        tvDNDStart = (TextView) findViewById(R.id.tvDNDStart);
        tvDNDEnd = (TextView) findViewById(R.id.tvDNDEnd);
        tvDNDStartTime = (TextView) findViewById(R.id.tvDNDStartTime);
        tvDNDEndTime = (TextView) findViewById(R.id.tvDNDEndTime);

        ivFlashOnOff = (SwitchCompat) findViewById(R.id.ivFlashOnOff);
        ivCallOnOff = (SwitchCompat) findViewById(R.id.ivCallOnOff);
        ivSMSOnOff = (SwitchCompat) findViewById(R.id.ivSMSOnOff);
        ivNormalMode = (SwitchCompat) findViewById(R.id.ivNormalMode);
        ivVibrateMode = (SwitchCompat) findViewById(R.id.ivVibrateMode);
        ivSilentMode = (SwitchCompat) findViewById(R.id.ivSilentMode);
        ivAppSetting = (SwitchCompat) findViewById(R.id.ivAppSetting);
        ivDNDTitle = (SwitchCompat) findViewById(R.id.ivDNDTitle);

        // All rows share one click listener that dispatches on view id. ivAppSetting also gets a
        // click listener, so tapping that switch opens the app list screen just as its row does.
        relativeCallOnOff.setOnClickListener(this.onClickListener);
        relativeSmsOnOff.setOnClickListener(this.onClickListener);
        relativeNormal.setOnClickListener(this.onClickListener);
        relativeVibrate.setOnClickListener(this.onClickListener);
        relativeSilent.setOnClickListener(this.onClickListener);
        relativeAppSetting.setOnClickListener(this.onClickListener);
        relativeBattery.setOnClickListener(this.onClickListener);
        relativeDNDStart.setOnClickListener(this.onClickListener);
        relativeDNDEnd.setOnClickListener(this.onClickListener);
        ivAppSetting.setOnClickListener(this.onClickListener);

        sharePreferenceUtils.getCallOnLength();
        sharePreferenceUtils.getCallOffLength();
        sharePreferenceUtils.getSMSOnLength();
        sharePreferenceUtils.getSMSOffLength();
        sharePreferenceUtils.getTimes();
        // The battery label is built as the saved value plus " %", e.g. 20 becomes "20 %".
        tvBatteryPercent.setText(sharePreferenceUtils.getBattery() + " %");

        // The start time is stored as HHMM in one int, for example 2230 gives hour 22 and minute
        // 30, shown as "22:30"; 705 gives 7 and 5, and the %02d padding shows it as "07:05".
        int dndStartTime = sharePreferenceUtils.getDNDStartTime();
        int hourStart = dndStartTime / 100;
        int minStart = dndStartTime % 100;
        tvDNDStartTime.setText(String.format("%02d", hourStart) + ":" + String.format("%02d", minStart));

        // The stop time is decoded the same way as the start time.
        int dndStopTime = sharePreferenceUtils.getDNDStopTime();
        int hourStop = dndStopTime / 100;
        int minStop = dndStopTime % 100;
        tvDNDEndTime.setText(String.format("%02d", hourStop) + ":" + String.format("%02d", minStop));

        // The listeners are attached before the saved states are applied, so the setChecked calls
        // below go through onCheckedChanged. A CompoundButton only calls its listener when the
        // state actually changes, so that happens only where the saved value differs from the
        // switch's current state; the handler then re-saves the same value and updates the row.
        ivFlashOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivCallOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivSMSOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivNormalMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivVibrateMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivSilentMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivDNDTitle.setOnCheckedChangeListener(onCheckedChangeListener);

        // If this restores the master switch to on, its listener already calls flash(true) here.
        ivFlashOnOff.setChecked(sharePreferenceUtils.isFlashOnOff());
        ivCallOnOff.setChecked(sharePreferenceUtils.isCall());
        ivSMSOnOff.setChecked(sharePreferenceUtils.isSMS());
        ivNormalMode.setChecked(sharePreferenceUtils.isNormalMode());
        ivVibrateMode.setChecked(sharePreferenceUtils.isVibrateMode());
        ivSilentMode.setChecked(sharePreferenceUtils.isSilentMode());
        ivDNDTitle.setChecked(sharePreferenceUtils.isDNDOnOff());

        // Called explicitly after all setChecked calls for two reasons. The master listener may
        // not have fired if its state did not change. Also, restoring call, SMS or DND to on makes
        // their rows clickable even when flash is saved as off, and flash(false) here undoes that.
        flash(sharePreferenceUtils.isFlashOnOff());

        ImageView imageView = (ImageView) findViewById(R.id.imageSms);
        // MULTIPLY tints the icon's own pixels with the colour while keeping its shape and
        // transparency.
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);

        ImageView imageAppSetting = (ImageView) findViewById(R.id.imageAppSetting);
        imageAppSetting.setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);

        ImageView imageDNDStart = (ImageView) findViewById(R.id.imageDNDStart);
        imageDNDStart.setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);

        ImageView imageDNDEnd = (ImageView) findViewById(R.id.imageDNDEnd);
        imageDNDEnd.setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Enables or disables every dependent control by the master flash state. When enabled, the
     * call, SMS and DND rows are further limited by their own saved switches. Text colours are
     * then derived from the resulting clickability.
     */
    public void flash(boolean enabled) {
        this.ivCallOnOff.setEnabled(enabled);
        this.ivSMSOnOff.setEnabled(enabled);
        this.ivNormalMode.setEnabled(enabled);
        this.ivVibrateMode.setEnabled(enabled);
        this.ivSilentMode.setEnabled(enabled);
        this.ivAppSetting.setEnabled(enabled);
        this.ivDNDTitle.setEnabled(enabled);

        this.relativeCallOnOff.setClickable(enabled);
        this.relativeSmsOnOff.setClickable(enabled);
        this.relativeNormal.setClickable(enabled);
        this.relativeVibrate.setClickable(enabled);
        this.relativeSilent.setClickable(enabled);
        this.relativeAppSetting.setClickable(enabled);
        // The battery row has no switch of its own, so the master state alone decides whether it
        // is clickable.
        this.relativeBattery.setClickable(enabled);
        this.relativeDNDStart.setClickable(enabled);
        this.relativeDNDEnd.setClickable(enabled);

        // A second pass narrows the rows that have their own switch. For example, with enabled
        // true and isCall() false, the call row ends up not clickable.
        if (enabled) {
            this.relativeCallOnOff.setClickable(sharePreferenceUtils.isCall());
            this.relativeSmsOnOff.setClickable(sharePreferenceUtils.isSMS());
            this.relativeDNDStart.setClickable(sharePreferenceUtils.isDNDOnOff());
            this.relativeDNDEnd.setClickable(sharePreferenceUtils.isDNDOnOff());
        }

        int colorEnable = ContextCompat.getColor(this, R.color.lollipop_light_text_normal);
        int colorDisable = ContextCompat.getColor(this, R.color.lollipop_light_text_disable);

        // The DND labels set in this block are overwritten by the isClickable checks further down,
        // so their final colour follows the DND switch as well.
        if (enabled) {
            this.tvNormalMode.setTextColor(colorEnable);
            this.tvVibrateMode.setTextColor(colorEnable);
            this.tvSilentMode.setTextColor(colorEnable);
            this.tvAppSetting.setTextColor(colorEnable);
            this.tvBattery.setTextColor(colorEnable);
            this.tvDNDStart.setTextColor(colorEnable);
            this.tvDNDEnd.setTextColor(colorEnable);
        } else {
            this.tvNormalMode.setTextColor(colorDisable);
            this.tvVibrateMode.setTextColor(colorDisable);
            this.tvSilentMode.setTextColor(colorDisable);
            this.tvAppSetting.setTextColor(colorDisable);
            this.tvBattery.setTextColor(colorDisable);
            this.tvDNDStart.setTextColor(colorDisable);
            this.tvDNDEnd.setTextColor(colorDisable);
        }

        // The colour is read back from clickability rather than from the enabled flag, so it
        // reflects both the master and the row's own switch. The secondary call label uses the
        // seekbar title colour when active, not the normal text colour.
        if (relativeCallOnOff.isClickable()) {
            this.tvCallOnOff.setTextColor(colorEnable);
            this.tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_text_title));
        } else {
            this.tvCallOnOff.setTextColor(colorDisable);
            this.tvCallOnOff_2nd.setTextColor(colorDisable);
        }

        if (relativeSmsOnOff.isClickable()) {
            this.tvSmsOnOff.setTextColor(colorEnable);
            this.tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_text_title));
        } else {
            this.tvSmsOnOff.setTextColor(colorDisable);
            this.tvSmsOnOff_2nd.setTextColor(colorDisable);
        }

        if (relativeDNDStart.isClickable()) {
            this.tvDNDStart.setTextColor(colorEnable);
        } else {
            this.tvDNDStart.setTextColor(colorDisable);
        }
        if (relativeDNDEnd.isClickable()) {
            this.tvDNDEnd.setTextColor(colorEnable);
        } else {
            this.tvDNDEnd.setTextColor(colorDisable);
        }
    }

    /**
     * Re-reads the static NotificationService.isActive flag each time the screen becomes visible,
     * for instance on returning from ManageAppActivity. ivAppSetting has no checked-change
     * listener, so this changes only what is shown and writes no preference.
     */
    public void onResume() {
        if (NotificationService.isActive) {
            ivAppSetting.setChecked(true);
        } else {
            ivAppSetting.setChecked(false);
        }
        super.onResume();
    }

    /**
     * Each case first persists the new state and then updates the related row. The call, SMS and
     * DND cases set clickability without checking the master flash state; that is why initView
     * calls flash() after the restoring setChecked calls.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.ivCallOnOff:
                    if (!isChecked) {
                        sharePreferenceUtils.setCall(false);
                        relativeCallOnOff.setClickable(false);
                        tvCallOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        return;
                    }
                    sharePreferenceUtils.setCall(true);
                    relativeCallOnOff.setClickable(true);
                    tvCallOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                    tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_seekbar_text_title));
                    return;
                // Turning DND off makes both time rows unclickable and greys their labels; turning
                // it on restores both.
                case R.id.ivDNDTitle:
                    if (!isChecked) {
                        sharePreferenceUtils.setDNDOnOff(false);
                        relativeDNDStart.setClickable(false);
                        relativeDNDEnd.setClickable(false);
                        tvDNDStart.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvDNDEnd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        return;
                    }
                    sharePreferenceUtils.setDNDOnOff(true);
                    relativeDNDStart.setClickable(true);
                    relativeDNDEnd.setClickable(true);
                    tvDNDStart.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                    tvDNDEnd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                    return;
                // The master switch persists its own value and leaves all dependent enabling,
                // clickability and colours to flash().
                case R.id.ivFlashOnOff:
                    if (!isChecked) {
                        sharePreferenceUtils.setFlashOnOff(false);
                        flash(false);
                        return;
                    }
                    sharePreferenceUtils.setFlashOnOff(true);
                    flash(true);
                    return;
                // The three mode switches only persist their value and change nothing else on
                // screen.
                case R.id.ivNormalMode:

                    if (!isChecked) {
                        sharePreferenceUtils.setNormalMode(false);
                        return;
                    }
                    sharePreferenceUtils.setNormalMode(true);
                    return;
                case R.id.ivSMSOnOff:
                    if (!isChecked) {

                        sharePreferenceUtils.setSMS(false);
                        relativeSmsOnOff.setClickable(false);
                        tvSmsOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        return;
                    }
                    sharePreferenceUtils.setSMS(true);
                    relativeSmsOnOff.setClickable(true);
                    tvSmsOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                    tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_seekbar_text_title));
                    return;
                case R.id.ivSilentMode:
                    if (!isChecked) {
                        sharePreferenceUtils.setSilentMode(false);
                        return;
                    }
                    sharePreferenceUtils.setSilentMode(true);
                    return;
                case R.id.ivVibrateMode:
                    if (!isChecked) {
                        sharePreferenceUtils.setVibrateMode(false);
                        return;
                    }
                    sharePreferenceUtils.setVibrateMode(true);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Dispatches on the id of the clicked view: rows open dialogs, open time pickers or toggle the
     * switch they contain.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Every click is counted
            if(v.getId() == R.id.rlAppSetting){
                count++;

            }
            else{
                count++;
            }

            switch (v.getId()) {
                // The switch and its row both open the app list screen, so either tap has the same
                // effect.
                case R.id.ivAppSetting:
                    startActivity(new Intent(MainActivity.this, ManageAppActivity.class));
                    break;
                case R.id.rlAppSetting:
                    startActivity(new Intent(MainActivity.this, ManageAppActivity.class));
                    break;
                case R.id.rlBattery:
                    // If the shared dialog is still showing, the click does nothing; otherwise a
                    // new battery dialog replaces the reference.
                    if (dialog != null && dialog.isShowing()) {

                    } else {
                        dialog = new BatterySettingDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    break;
                case R.id.rlCallOnOff:
                    if (dialog != null && dialog.isShowing()) {

                    } else {
                        dialog = new CallSettingDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    break;
                case R.id.rlDNDEnd:
                    // The picker starts at the saved stop time, decoded from HHMM. The final true
                    // argument selects a 24-hour view, which matches the 0-23 hours that the HHMM
                    // format stores.
                    int time2 = sharePreferenceUtils.getDNDStopTime();
                    int hour2 = time2 / 100;
                    int min2 = time2 % 100;
                    TimePickerDialog mTimePicker2;
                    mTimePicker2 = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // The chosen time is encoded back as HHMM, for example 6:45 is saved
                            // as 645 and shown as "06:45".
                            sharePreferenceUtils.setDNDStopTime((selectedHour * 100) + selectedMinute);
                            tvDNDEndTime.setText(String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                        }
                    }, hour2, min2, true);
                    mTimePicker2.setTitle(getString(R.string.end_time));
                    mTimePicker2.show();
                    break;
                case R.id.rlDNDStart:
                    int time = sharePreferenceUtils.getDNDStartTime();
                    int hour = time / 100;
                    int min = time % 100;
                    TimePickerDialog mTimePicker;
                    // Works the same way as the end picker but reads and writes the start time.
                    mTimePicker = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            sharePreferenceUtils.setDNDStartTime((selectedHour * 100) + selectedMinute);
                            tvDNDStartTime.setText(String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                        }
                    }, hour, min, true);
                    mTimePicker.setTitle(getString(R.string.start_time));
                    mTimePicker.show();
                    break;
                // A click on the row only flips the switch; the checked-change listener then
                // persists the new value, so the preference and the switch stay in step.
                case R.id.rlNormalMode:
                    if (ivNormalMode.isChecked()) {
                        ivNormalMode.setChecked(false);
                        return;
                    } else {
                        ivNormalMode.setChecked(true);
                        return;
                    }

                // Uses the same one-dialog-at-a-time check as the battery and call rows.
                case R.id.rlSMSOnOff:
                    if (dialog != null && dialog.isShowing()) {
                        return;
                    } else {
                        dialog = new SmsSettingDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                        return;
                    }
                case R.id.rlSilentMode:
                    if (ivSilentMode.isChecked()) {
                        ivSilentMode.setChecked(false);
                        return;
                    } else {
                        ivSilentMode.setChecked(true);
                        return;
                    }
                case R.id.rlVibrateMode:
                    if (ivVibrateMode.isChecked()) {
                        ivVibrateMode.setChecked(false);
                        return;
                    } else {
                        ivVibrateMode.setChecked(true);
                        return;
                    }
                default:
                    return;
            }
        }
    };

    /**
     * After the default back handling, FirstActivity is started explicitly, so leaving this screen
     * always lands there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
