/*
 * Shows a slider for a battery percentage in 5 % steps, pre-set from the value stored through
 * MainActivity's preference helper. Moving the slider only updates the label. OK stores the new
 * percentage and passes its text to MainActivity. Cancel, or a touch outside the window, closes
 * without saving.
 */
package rentetor.mynameringtonemaker.flashcall.dialog;

import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.flashcall.actvity.MainActivity;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

public class BatterySettingDialog extends Dialog {
	public MainActivity mainActivity;
	public TextView tvBatteryPercent;
	private TextView tvOk;
	private TextView tvCancel;
	public SeekBar sbBattery;
	public BatterySettingDialog(MainActivity main, int theme) {
		super(main, theme);
		mainActivity = main;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		// A touch outside the window cancels the dialog, which drops the slider position without
		// storing it.
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_battery_setting);
		tvBatteryPercent = (TextView) findViewById(R.id.battery_setting_onlength_count);
		tvOk = (TextView) findViewById(R.id.battery_setting_bt_ok);
		tvCancel = (TextView) findViewById(R.id.battery_setting_bt_cancel);
		sbBattery =  (SeekBar) findViewById(R.id.battery_setting_onlength_seekbar);
		sbBattery.setOnSeekBarChangeListener(onSeekBarChangeListener);
		tvOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching on the clicked view's id means only the case for this button runs. The
				// OK case has no break, so after saving it falls through to dismiss().
				switch (v.getId()) {
				case R.id.battery_setting_bt_ok:
					// Slider steps map to percent by multiplying by 5, so progress 7 stores 35.
					mainActivity.getSharePreferenceUtils().setBattery(sbBattery.getProgress() * 5);
					mainActivity.updateBattery(sbBattery.getProgress() * 5 + " %");
				case R.id.battery_setting_bt_cancel:
					dismiss();
					break;
				}
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.battery_setting_bt_ok:
					mainActivity.getSharePreferenceUtils().setBattery(sbBattery.getProgress() * 5);
					mainActivity.updateBattery(sbBattery.getProgress() * 5 + " %");
				case R.id.battery_setting_bt_cancel:
					dismiss();
					break;
				}
			}
		});
		// Integer division turns the stored percent back into a step, so 35 gives 7 and 37 also
		// gives 7. The label is set after this line, so it shows the stored value rather than the
		// text the listener writes for the rounded step.
		sbBattery.setProgress(main.getSharePreferenceUtils().getBattery()/ 5);
		tvBatteryPercent.setText(main.getSharePreferenceUtils().getBattery()+" %");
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
			case R.id.battery_setting_onlength_seekbar:
				tvBatteryPercent.setText(( progress * 5) + " %");
				break;
			}
		}
	};
}
