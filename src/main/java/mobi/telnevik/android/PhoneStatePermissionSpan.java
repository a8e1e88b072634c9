/*
 * Clickable span in the error dialog text. A tap calls GDActivity.requirePhoneState with a
 * rationale string, and the buy dialog opens when that call returns true.
 */
package mobi.telnevik.android;

import android.text.style.ClickableSpan;
import android.view.View;

class PhoneStatePermissionSpan extends ClickableSpan {
		
		PhoneStatePermissionSpan(ErrorDialogRunnable message) {
			owner = message;
		}
		
		final ErrorDialogRunnable owner;
		
		/**
		 * Request code 3; showBuyDialog runs only when requirePhoneState returns true.
		 */
		@Override
		public void onClick(View widget) {
			GDActivity activity = owner.activity;
			if ( activity.requirePhoneState( 3, 
                activity.getString( R.string.read_phone_state_to_see_id_required ) ) )
				owner.activity.showBuyDialog();
		}
	}
