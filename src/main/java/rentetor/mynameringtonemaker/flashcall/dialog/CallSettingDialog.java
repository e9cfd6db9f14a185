/*
 * Lets the user pick the on and off lengths of the flash blink in 50 ms steps, loading them from
 * and saving them to MainActivity's preference helper, and try them out live. Every button uses
 * the same click logic keyed on the view id. OK saves both lengths and closes, Cancel closes, and
 * Test toggles a blink run on a background thread. While a test runs, slider moves are pushed into
 * it at once, and cancelling or dismissing the dialog stops it.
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

public class CallSettingDialog extends Dialog {
	public MainActivity main;
	public TextView tvOnLengthCount;
	public TextView tvOffLengthCount;
	private TextView tvOk;
	private TextView tvCancel;
	public SeekBar sbOnLength;
	public SeekBar sbOffLength;
	public TextView tvTest;
	/**
	 * Set only while a test started from this dialog is running, and null otherwise. It is the
	 * shared FlashManager instance, so the timings given here replace those set by any other user
	 * of it.
	 */
	public FlashManager flashManager;
	public CallSettingDialog(MainActivity main, int theme) {
		super(main, theme);
		this.main= main;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		// A touch outside cancels without saving, and the cancel and dismiss listeners below stop
		// any running test.
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_call_setting);
		tvOnLengthCount = (TextView) findViewById(R.id.call_setting_onlength_count);
		tvOffLengthCount = (TextView) findViewById(R.id.call_setting_offlength_count);
		tvOk = (TextView) findViewById(R.id.call_setting_bt_ok);
		tvCancel = (TextView) findViewById(R.id.call_setting_bt_cancel);
		tvTest = (TextView) findViewById(R.id.call_setting_bt_test);
		sbOnLength =  (SeekBar) findViewById(R.id.call_setting_onlength_seekbar);
		sbOffLength = (SeekBar) findViewById(R.id.call_setting_offlength_seekbar);
		sbOnLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
		sbOffLength.setOnSeekBarChangeListener(onSeekBarChangeListener);
		
		tvOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.call_setting_bt_ok:
					// Steps map to milliseconds as (progress + 1) * 50, so progress 0 is 50 ms and
					// progress 3 is 200 ms. Because progress is never negative, a length below 50
					// ms cannot be saved.
					main.getSharePreferenceUtils().setCallOnLength(((sbOnLength.getProgress() +1) * 50));
					main.getSharePreferenceUtils().setCallOffLength(((sbOffLength.getProgress() +1) * 50));
					dismiss();
					break;
				case R.id.call_setting_bt_cancel:
					dismiss();
					break;
				case R.id.call_setting_bt_test:
					// A non-null field means a test is running, so this press stops it, resets the
					// label and clears the field so that the next press starts a new run.
					if(flashManager !=null) {
						tvTest.setText(main.getResources().getString(R.string.test_on));
						if(flashManager.isRunning()) {
							flashManager.stop();
						}
						flashManager = null;
					} else {
						tvTest.setText(main.getResources().getString(R.string.test_off));
						// getInstance overwrites the shared instance's timings and sets repeat to
						// 0, which makes run() blink until stop() is called. Each start gets a new
						// Thread because a Thread can be started only once.
						flashManager = FlashManager.getInstance(((sbOnLength.getProgress()+1)*50), ((sbOffLength.getProgress()  +1) * 50), 0, false);
						( new Thread( flashManager )).start();
					}
					break;
				}
			}
		});
		
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.call_setting_bt_ok:
					main.getSharePreferenceUtils().setCallOnLength(((sbOnLength.getProgress() + 1) * 50));
					main.getSharePreferenceUtils().setCallOffLength(((sbOffLength.getProgress()+1) * 50));
					dismiss();
					break;
				case R.id.call_setting_bt_cancel:
					dismiss();
					break;
				case R.id.call_setting_bt_test:
					if(flashManager !=null) {
						tvTest.setText(main.getResources().getString(R.string.test_on));
						if(flashManager.isRunning()) {
							flashManager.stop();
						}
						flashManager = null;
					} else {
						tvTest.setText(main.getResources().getString(R.string.test_off));
						flashManager = FlashManager.getInstance(((sbOnLength.getProgress() +1)*50), ((sbOffLength.getProgress() +1)*50), 0, false);
						( new Thread( flashManager )).start();
					}
					break;
				}
			}
		});
		tvTest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.call_setting_bt_ok:
					main.getSharePreferenceUtils().setCallOnLength(((sbOnLength.getProgress()+1) * 50));
					main.getSharePreferenceUtils().setCallOffLength(((sbOffLength.getProgress()+1) * 50));
					dismiss();
					break;
				case R.id.call_setting_bt_cancel:
					dismiss();
					break;
				case R.id.call_setting_bt_test:
					if(flashManager !=null) {
						tvTest.setText(main.getResources().getString(R.string.test_on));
						if(flashManager.isRunning()) {
							flashManager.stop();
						}
						flashManager = null;
					} else {
						tvTest.setText(main.getResources().getString(R.string.test_off));
						flashManager = FlashManager.getInstance(((sbOnLength.getProgress()+1)*50), ((sbOffLength.getProgress()+1) * 50), 0, false);
						( new Thread( flashManager )).start();
					}
					break;
				}
			}
		});
		// This inverts the save mapping: 200 ms stored gives 200 / 50 - 1 = 3. The count labels
		// are set after this, so they show the stored values rather than the text the listener
		// writes.
		sbOnLength.setProgress((main.getSharePreferenceUtils().getCallOnLength()/50) -1);
		sbOffLength.setProgress((main.getSharePreferenceUtils().getCallOffLength()/50) -1);
		tvOnLengthCount.setText(main.getSharePreferenceUtils().getCallOnLength()+" ms");
		tvOffLengthCount.setText(main.getSharePreferenceUtils().getCallOffLength()+" ms");
		setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Stopping only sets a flag. The run loop ends after its current on/off cycle and
				// then releases the camera.
				if(flashManager !=null) {
					flashManager.stop();
				}
			}
		});
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(flashManager !=null) {
					flashManager.stop();
				}
				
			}
		});
	}
	
	private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.call_setting_onlength_seekbar:
				if(flashManager !=null) {
					// The running test reads time_on on its next cycle, so the new length takes
					// effect without a restart.
					flashManager.setTime_on((progress+1)*50);
				}
				tvOnLengthCount.setText(((progress+1)*50)+" ms");
				break;
			case R.id.call_setting_offlength_seekbar:
				if(flashManager !=null) {
					flashManager.setTime_off((progress+1)*50);
				}
				tvOffLengthCount.setText(((progress+1)*50)+" ms");
				break;
			}
		}
	};
}
