package mobi.telnevik.android;

import android.text.style.ClickableSpan;
import android.view.View;

class PhoneStatePermissionSpan extends ClickableSpan {
		
		PhoneStatePermissionSpan(DeviceIdMessage message) {
			owner = message;
		}
		
		final DeviceIdMessage owner;
		
		/**
		 * Request code 3; access$1400 runs only when requirePhoneState returns true.
		 */
		@Override
		public void onClick(View widget) {
			GDActivity activity = owner.activity;
			if ( activity.requirePhoneState( 3, 
                activity.getString( R.string.read_phone_state_to_see_id_required ) ) )
				GDActivity.access$1400( owner.activity );
		}
	}
