/*
 * Builds and shows an error dialog titled with the error number, with a message that embeds the
 * device ID message or a no-permission notice, and a Retry button. The negative button depends on
 * a signature check. When the check passes, it is a Continue button using FinishOnClickListener,
 * restartRunnable runs at once and finishRunnable is posted ten seconds later. When it fails, the
 * button is Close using ActivityFinishClickListener and dialogShown is cleared. Without the
 * phone-state permission, the message's links are redirected to PhoneStatePermissionSpan.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

class ErrorDialogRunnable implements Runnable {

	private int errorNumber;
	
	final GDActivity activity;

	/**
	 * Shows the dialog asking the user to buy the program.
	 * @param  errorNumber  the error number shown in the dialog title
	 */
	public ErrorDialogRunnable(GDActivity activity, int errorNumber) {
		this.activity = activity;
		this.errorNumber = errorNumber;
	}

	public void run() {
		// Build the alert dialog for this activity
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(String.format(activity.getString(
				R.string.app_name_error_num), errorNumber));

		boolean hasReadPhoneState = activity.hasPhoneStatePermission();
		boolean canContinue;
		// Any exception from the check counts as failure, so the dialog falls back to the Close
		// button and no delayed finish is posted.
		try {
			canContinue = Api.fn2b7ed4458d2f9c7bd85f8a0cac91a3b3(activity.getAppSignature().getData());
		} catch (Exception e) {
			canContinue = false;
		}

		SpannableStringBuilder messageBuilder;
		String deviceId = hasReadPhoneState ? activity.getDeviceIdMessage() : activity
				.getString(R.string.you_must_buy_program_no_device_id);
		Spanned msg = Html.fromHtml(String.format(activity.getString(R.string.you_must_buy_program), deviceId));
		messageBuilder = new SpannableStringBuilder(msg);
		// Without the permission, each URL link in the formatted message is replaced by a
		// PhoneStatePermissionSpan over the same range with the same flags. A tap then goes to
		// that span instead of opening the URL.
		if (!hasReadPhoneState) {
			URLSpan[] spans = messageBuilder.getSpans(0, msg.length(), URLSpan.class);
			for (URLSpan span : spans) {
				int start = messageBuilder.getSpanStart(span);
				int end = messageBuilder.getSpanEnd(span);
				int flags = messageBuilder.getSpanFlags(span);
				messageBuilder.setSpan(new PhoneStatePermissionSpan(this), start, end, flags);
				messageBuilder.removeSpan(span);
			}
		}

		builder.setMessage(messageBuilder)
				.setCancelable(true)
				.setPositiveButton(R.string.retry,
						new LicenseCheckClickListener(this));
		if (canContinue) {
			builder.setNegativeButton(R.string.continue_,
					new FinishOnClickListener(this));
		} else {
			builder.setNegativeButton(R.string.close,
					new ActivityFinishClickListener(this));
		}
		activity.alertDialog = builder.create();

		if (canContinue) {
			activity.restartRunnable.run();
		} else {
			activity.dialogShown = false;
		}
		// The dismiss listener is attached in both cases, so closing the dialog by any means goes
		// through FinishOnDismissListener.
		activity.alertDialog.setOnDismissListener(new FinishOnDismissListener(this));
		// Run finishRunnable after 10 seconds
		if (canContinue) {
			activity.handler.postDelayed(activity.finishRunnable, 10 * 1000);
		}
		activity.alertDialog.show();
		// The movement method is set after show(), because the dialog's message view exists only
		// once the dialog has been created. Without it the replaced spans would not react to taps.
		if (!hasReadPhoneState) {
			TextView message = (TextView) activity.alertDialog.findViewById(android.R.id.message);
			message.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
