/*
 * Blinks the camera torch on a worker thread through one shared instance. Callers set timings with
 * getInstance, start run() on a new Thread and end it with stop(). run() opens the camera and
 * toggles the torch with time_on and time_off sleeps, either until stopped (repeat 0) or for
 * repeat cycles. It then turns the torch off and releases the camera. The isStopping and done
 * flags, guarded by the instance's monitor, coordinate starts and stops across threads.
 */
package rentetor.mynameringtonemaker.flashcall.dialog;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;

import java.io.IOException;

public class FlashManager implements Runnable {
	private Camera camera;
	private Camera.Parameters parameters;
	private boolean flashOn = false;
	/**
	 * True when idle or once stop() asks the loop to end. run() clears it when it takes the
	 * camera.
	 */
	private volatile boolean isStopping = true;
	/**
	 * False while a thread runs the flash and holds the camera.
	 */
	public volatile boolean done = true;
	/**
	 * Created lazily by either getInstance and shared by every caller.
	 */
	public static FlashManager instance;
	private int time_on = 200;
	private int time_off = 200;
	private int repeat = 0;
	private boolean normalMode;
	private int count;
	
	public int getTime_on() {
		return time_on;
	}
	
	public void setTime_on(int time_on) {
		this.time_on = time_on;
	}

	public int getTime_off() {
		return time_off;
	}

	public void setTime_off(int time_off) {
		this.time_off = time_off;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
	
	public boolean isNormalMode() {
		return normalMode;
	}

	public void setNormalMode(boolean normalMode) {
		this.normalMode = normalMode;
	}
	
	public void increaseCountNormalMode() {
		count ++;
	}
	
	public int getCountNormalMode() {
		return count;
	}
	
	public static FlashManager getInstance(int time_on, int time_off,
			int repeat, boolean normalMode) {
		if (instance == null) {
			instance = new FlashManager();
		}
		instance.setNormalMode(normalMode);
		instance.setTime_on(time_on);
		instance.setTime_off(time_off);
		instance.setRepeat(repeat);
		return instance;
	}

	public static FlashManager getInstance() {
		if (instance == null) {
			instance = new FlashManager();
		}
		return instance;
	}
	
	private FlashManager() {
		// These 500 ms defaults replace the 200 ms field initializers.
		this.time_on = 500;
		this.time_off = 500;
		this.repeat = 0;
	}
	@Override
	public void run() {
		// A start while already running returns at once, so only one thread drives the flash. A
		// start just after a stop first waits until the stopped thread has let the camera go.
		boolean start;
		synchronized (this) {
			while (isStopping && !done) {
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			start = isStopping;
			if (start) {
				isStopping = false;
				done = false;
			}
		}
		if (start) {
			openCamera();
			if (repeat == 0) {
				// stop() is noticed only between cycles, so the torch can keep blinking for up to
				// time_on plus time_off ms after it.
				while (!isStopping) {
					turnOnFlash();
					SystemClock.sleep(time_on);
					turnOffFlash();
					SystemClock.sleep(time_off);
				}
			} else {
				// With repeat 3 the torch blinks three times, taking about 3 * (time_on +
				// time_off) ms, unless stop() cuts it short.
				for (int i = 0; i < repeat; i++) {
					if (isStopping) {
						break;
					}
					turnOnFlash();
					SystemClock.sleep(time_on);
					turnOffFlash();
					SystemClock.sleep(time_off);
				}
			}
			// Leaves the torch off before release even if the last off-switch threw and left
			// flashOn true.
			turnOffFlash();
			if (camera != null) {
				camera.stopPreview();
				try {
					camera.release();
					camera = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			synchronized (this) {
				isStopping = true;
				done = true;
				notifyAll();
			}
		}
	}
	public void turnOnFlash() {
		if (!flashOn) {
			// If opening the camera failed, camera stays null, so both switches do nothing and
			// run() just sleeps through its cycles.
			if (camera == null || parameters == null) {
				return;
			}
			try {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				// Set only after setParameters succeeds, so a failed switch is tried again on the
				// next call.
				flashOn = true;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
	public void turnOffFlash() {
		if (flashOn) {
			if (camera == null || parameters == null) {
				return;
			}
			try {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				flashOn = false;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
	private void openCamera() {
		if (camera != null) {
			try {
				camera.release();
				camera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (camera == null) {
			try {
				camera = Camera.open();
				parameters = camera.getParameters();
				// Device models whose name contains Nexus get a throwaway preview texture before
				// startPreview.
				if (Build.MODEL.contains("Nexus")) {
					try {
						camera.setPreviewTexture(new SurfaceTexture(100));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				camera.startPreview();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void stop()
    {
    	isStopping = true;
    	count = 0;
    }
	
	public boolean isRunning()
    {
    	return !isStopping;
    }
}
