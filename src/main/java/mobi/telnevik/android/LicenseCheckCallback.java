/*
 * Receives the license service's reply and chooses between GDActivity.onLicensed and
 * showLicenseError. It keeps the signed response in the activity's preferences when checkLicense
 * accepts it or fails with code 401.
 */
package mobi.telnevik.android;

import android.content.SharedPreferences;
import mobi.telnevik.android.license.LicenseCallback;
import mobi.telnevik.android.license.LicenseChecker;
import mobi.telnevik.android.license.LicenseReason;

class LicenseCheckCallback
    implements LicenseCallback
{

    /**
     * commit() writes synchronously. lvlSignedData and lvlSignature always hold the last kept
     * pair.
     */
    private void saveSignedData(String signedData, String signature)
    {
        android.content.SharedPreferences.Editor editor = activity.getPreferences().edit();
        editor.putString("lvlSignedData", signedData);
        editor.putString("lvlSignature", signature);
        editor.commit();
    }

    @Override
    public void onResponse(int responseCode, String signedData, String signature)
    {
        // Nulls become empty strings, so checkLicense and the preference editor never receive
        // null.
        if(signedData == null) {
			signedData = "";
		}
        if(signature == null) {
			signature = "";
		}
        try
        {
            // Data is saved only if checkLicense returns without throwing ActivityErrorException.
            activity.checkLicense(licenseChecker, signedData, signature);
            saveSignedData(signedData, signature);
            activity.onLicensed();
        }
        catch(ActivityErrorException e)
        {
            // Code 401 saves the data and always shows the error. With any other code,
            // retryOnError decides: for example, code 402 with retryOnError true calls onLicensed,
            // and with retryOnError false it shows error 402.
            boolean dataSaved = e.code == 401;
            if(dataSaved) {
				saveSignedData(signedData, signature);
			}
            if(retryOnError && !dataSaved) {
				activity.onLicensed();
			} else {
				activity.showLicenseError(e.code);
			}
        }
    }

    @Override
    public void onError(LicenseReason reason)
    {
        if(!retryOnError) {
			// Error codes from this path start at 200 and follow the enum order. The first
			// LicenseReason gives 200 and the third gives 202.
			activity.showLicenseError(200 + reason.ordinal());
		} else {
			activity.onLicensed();
		}
    }

   

    LicenseCheckCallback(GDActivity activity, LicenseChecker licenseChecker, boolean retryOnError)
    {
        this.activity = activity;
        this.licenseChecker = licenseChecker;
        this.retryOnError = retryOnError;
    }

    final GDActivity activity;
    private LicenseChecker licenseChecker;
    private boolean retryOnError;
  
}
