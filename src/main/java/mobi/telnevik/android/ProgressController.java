package mobi.telnevik.android;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Shows some dots when the operation takes too long. Handles all of it's
 * lifecycle.
 * 
 */
class ProgressController {
	final GDActivity activity;	

	public Handler handler;
	public Runnable dismissTask;
	public Thread worker;
	public ProgressDialog progressDialog;

	ProgressController(GDActivity activity, boolean synchr) {
		this.activity = activity;
		handler = new Handler();

		dismissTask = new ScanProgressRunnable(this);
		worker = new Thread(new ScanDictionariesRunnable(this));

		// With synchr set, the task runs at once on this thread instead of after the delay.
		if (synchr) {
			dismissTask.run();
		} else {
			handler.postDelayed(dismissTask, 2000); // Wait some time before
													// showing the progress
													// dialog
		}

		worker.start();
	}

	public void dismissProgress() {
		// Cancels the delayed task if it has not run yet, so it cannot fire after this call.
		handler.removeCallbacks(dismissTask);

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
