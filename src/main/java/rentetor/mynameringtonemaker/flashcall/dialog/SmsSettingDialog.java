/*
 * Shows a settings panel for SMS flash alerts with three seek bars: flash-on length, flash-off
 * length and repeat count. Each bar position maps to a value, (progress+1)*50 ms for the two
 * lengths and progress+1 for the count. The constructor applies the inverse mapping when it loads
 * the saved values into the bars. The Test button toggles a FlashManager thread built from the
 * current lengths, and the seek bar listener pushes length changes into it while it runs. OK
 * writes all three values before dismissing, and any dismiss or cancel stops a running test flash.
 */
package rentetor.mynameringtonemaker.flashcall.dialog;

import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.flashcall.actvity.MainActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

public class SmsSettingDialog extends Dialog {

	/**
	 * Host activity, used for its preferences helper and its string resources.
	 */
	private MainActivity main;

	/**
	 * Test flasher that is running, or null when no test is active; the Test button switches on
	 * whether this is null.
	 */
	private FlashManager flashManager;

	private TextView tvOnLengthCount;
	private TextView tvOffLengthCount;
	private TextView tvTimesCount;

	private TextView tvOk;
	private TextView tvCancel;
	private TextView tvTest;

	private SeekBar sbOnLength;
	private SeekBar sbOffLength;
	private SeekBar sbTimes;

	/**
	 * Shared by all three seek bars, which it tells apart by view id. On the length bars, position
	 * 0 gives 50 ms and position 3 gives (3+1)*50 = 200 ms; on the count bar, position 0 gives 1
	 * time.
	 */
	private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			int viewID = seekBar.getId();
			if (viewID == R.id.sms_setting_onlength_seekbar) {
				// Only a test flash that is already running gets the new timing, so dragging
				// during a test changes it live; with no test, only the label changes.
				if (flashManager != null) {
					flashManager.setTime_on((progress + 1) * 50);
				}
				tvOnLengthCount.setText((progress + 1) * 50
						+ " ms");
			} else if (viewID == R.id.sms_setting_offlength_seekbar) {
				if (flashManager != null) {
					flashManager.setTime_off((progress + 1) * 50);
				}
				tvOffLengthCount
						.setText((progress + 1) * 50 + " ms");
			} else if (viewID == R.id.sms_setting_times_seekbar) {
				// The count only updates its label; a running test keeps the fixed 0 it was
				// created with.
				tvTimesCount.setText(progress + 1 + " time(s)");
			}
		}
	};

	public SmsSettingDialog(final MainActivity main, int id) {
		super(main, id);

		this.main = main;
		// Window features have to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.dialog_sms_setting);

		// These lookups depend on setContentView having run first, otherwise findViewById returns
		// null.
		tvOnLengthCount = (TextView) findViewById(R.id.sms_setting_onlength_count);
		tvOffLengthCount = (TextView) findViewById(R.id.sms_setting_offlength_count);
		tvTimesCount = (TextView) findViewById(R.id.sms_setting_times_count);

		tvOk = (TextView) findViewById(R.id.sms_setting_bt_ok);
		tvCancel = (TextView) findViewById(R.id.sms_setting_bt_cancel);
		tvTest = (TextView) findViewById(R.id.sms_setting_bt_test);

		sbOnLength = (SeekBar) findViewById(R.id.sms_setting_onlength_seekbar);
		sbOffLength = (SeekBar) findViewById(R.id.sms_setting_offlength_seekbar);
		sbTimes = (SeekBar) findViewById(R.id.sms_setting_times_seekbar);

		sbOnLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
		sbOffLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
		sbTimes.setOnSeekBarChangeListener(onSeekBarChangeListener);

		// Each button gets its own listener with the same switch on the clicked view's id, so for
		// this listener only the OK case is reached. That case saves the bar positions converted
		// back to milliseconds and a count, then dismisses.
		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.sms_setting_bt_ok:
					main.getSharePreferenceUtils().setSMSOnLength(
							(sbOnLength.getProgress() + 1) * 50);
					main.getSharePreferenceUtils().setSMSOffLength(
							(sbOffLength.getProgress() + 1) * 50);
					main.getSharePreferenceUtils().setTimes(
							sbTimes.getProgress() + 1);
					dismiss();
					break;
				case R.id.sms_setting_bt_cancel:
					dismiss();
					break;
				case R.id.sms_setting_bt_test:
					if (flashManager != null) {
						tvTest.setText(main
								.getResources().getString(R.string.test_on));
						if (flashManager.isRunning()) {
							flashManager.stop();
						}
						flashManager = null;
					} else {
						tvTest.setText(main
								.getResources().getString(R.string.test_off));
						flashManager = FlashManager.getInstance(
								(sbOnLength.getProgress() + 1) * 50,
								(sbOffLength.getProgress() + 1) * 50,
								0, false);
						new Thread(flashManager).start();
					}

					break;

				default:
					break;
				}
			}
		});

		// This listener matches only its own id, so Cancel dismisses without saving; the dismiss
		// listener then stops any test flash.
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.sms_setting_bt_ok:
					main.getSharePreferenceUtils().setSMSOnLength(
							(sbOnLength.getProgress() + 1) * 50);
					main.getSharePreferenceUtils().setSMSOffLength(
							(sbOffLength.getProgress() + 1) * 50);
					main.getSharePreferenceUtils().setTimes(
							sbTimes.getProgress() + 1);
					dismiss();
					break;
				case R.id.sms_setting_bt_cancel:
					dismiss();
					break;
				case R.id.sms_setting_bt_test:
					if (flashManager != null) {
						tvTest.setText(main
								.getResources().getString(R.string.test_on));
						if (flashManager.isRunning()) {
							flashManager.stop();
						}
						flashManager = null;
					} else {
						tvTest.setText(main
								.getResources().getString(R.string.test_off));
						flashManager = FlashManager.getInstance(
								(sbOnLength.getProgress() + 1) * 50,
								(sbOffLength.getProgress() + 1) * 50,
								0, false);
						new Thread(flashManager).start();
					}

					break;

				default:
					break;
				}

			}
		});

		tvTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.sms_setting_bt_ok:
					main.getSharePreferenceUtils().setSMSOnLength(
							(sbOnLength.getProgress() + 1) * 50);
					main.getSharePreferenceUtils().setSMSOffLength(
							(sbOffLength.getProgress() + 1) * 50);
					main.getSharePreferenceUtils().setTimes(
							sbTimes.getProgress() + 1);
					dismiss();
					break;
				case R.id.sms_setting_bt_cancel:
					dismiss();
					break;
				case R.id.sms_setting_bt_test:
					// With a test running, this stops it and clears the field so the next press
					// builds a fresh flasher, and the label swaps to the test_on string.
					if (flashManager != null) {
						tvTest.setText(main
								.getResources().getString(R.string.test_on));
						if (flashManager.isRunning()) {
							flashManager.stop();
						}
						flashManager = null;
					} else {
						tvTest.setText(main
								.getResources().getString(R.string.test_off));
						// Built from the current length bars, with 0 and false as the last two
						// arguments, and run on its own thread so the UI thread is not blocked.
						flashManager = FlashManager.getInstance(
								(sbOnLength.getProgress() + 1) * 50,
								(sbOffLength.getProgress() + 1) * 50,
								0, false);
						new Thread(flashManager).start();
					}

					break;

				default:
					break;
				}

			}
		});

		// Inverse of the (progress+1)*50 mapping: a stored 250 ms gives 250/50-1 = 4. Integer
		// division drops any remainder, so a stored 275 also lands on 4 while the label below
		// still shows 275. setProgress can fire the listener, but flashManager is still null here,
		// so only labels change.
		sbOnLength.setProgress(main.getSharePreferenceUtils().getSMSOnLength() / 50 - 1);
		sbOffLength.setProgress(main.getSharePreferenceUtils().getSMSOffLength() / 50 - 1);
		sbTimes.setProgress(main.getSharePreferenceUtils().getTimes() - 1);

		// Labels come from the stored values directly and replace whatever the listener wrote.
		tvOnLengthCount.setText(main.getSharePreferenceUtils().getSMSOnLength()
				+ " ms");
		tvOffLengthCount.setText(main.getSharePreferenceUtils().getSMSOffLength()
				+ " ms");
		tvTimesCount.setText(main.getSharePreferenceUtils().getTimes()
				+ " time(s)");

		// Both this and the dismiss listener stop a running test, so every way of closing ends the
		// flash; the field itself stays set.
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (flashManager != null) {
					flashManager.stop();
				}
			}
		});
		
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (flashManager != null) {
					flashManager.stop();
				}
				
			}
		});

	}
}
