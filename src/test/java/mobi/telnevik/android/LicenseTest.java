/*
 * Runs TelneVik's licence check under Robolectric, with the sample dictionary installed and
 * indexed and the licensing service unbindable. Start-up tests read the nag dialog's title error
 * number and message. Key-file tests write a key into the app folder or open one through
 * InstallLicenseFile. The checkLicense tests pass in a LicenseChecker whose verify returns a
 * prepared response or throws a reason. checkLicense either returns false for a response outside
 * its time window or throws ActivityErrorException carrying the error number, and errorOf turns
 * that throw into the number.
 */
package mobi.telnevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.licensing.e;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mobi.telnevik.android.license.LicenseCheckException;
import mobi.telnevik.android.license.LicenseChecker;
import mobi.telnevik.android.license.LicenseReason;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

/** The licence check refuses on every path, for the reasons its code gives. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    // The app's online-check public key (GDActivity.runLicenseCheck).
    private static final String LVL_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiDWn0EldvCmq6zbI3zJOSQ9ESzXS7Fk7nhPgLUEMuvn8WqnrxBrnNCmo0ZZ/TVN/58x0Wlu55yarKMMpw89JfMFBP2A1nQxP0BGLLM9eD7BmFE+VPP9viYsLo7QDu1cC41UHflfyDZ18QHs4QthJ+RnQvQVBMH+4LVrdRDkTu3A1ASHtzjRuxribb/uJhwQIIwBV8myHeovQk5TyWcCTkPBZHMf//R0SkG4dU6aLg7ohYjCjFAM7ql0xce5n5IFm3bcJEBY1Skn3UBU1We30DB7yaQEQC0VBI9eF7sKLHGZa1fmFX12sCjfoL+9EDIg8LuD0WMiTqihWqU2L+gXJwwIDAQAB";

    /**
     * The installed app folder returned by installSample; key-file tests write telnevik-key.txt
     * into it, or check that nothing was written there.
     */
    private File appDir;

    /**
     * Runs before each test. It gives a fresh sample install and index, a package with a signature
     * and a licensing service that cannot be bound, so with no key file the start-up tests expect
     * to end in the nag.
     */
    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        appDir = TestHost.installSample();
        TestHost.indexSample();
        // Installed as a device installs it: signed with a certificate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("mobi.telnevik.android").signatures = new Signature[] { new Signature("3082") };
        // As on a device without the Play Store: the licensing service cannot be bound.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.android.vending.licensing.ILicensingService");
    }

    /**
     * Starts TelneVik through TestHost and casts what startFollowing returns, so the tests can
     * reach the screen's fields such as alertDialog, wordInput and resultsList.
     */
    private static TelneVik start() throws InterruptedException {
        return (TelneVik) TestHost.startFollowing(TelneVik.class);
    }

    /**
     * Reads a dialog's message through the platform message view id; the same lookup serves the
     * nag, the permission request and the refusal dialogs.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startWithoutKeyShowsNagAndRetryRunsCheckAgain() throws Exception {
        TelneVik activity = start();
        AlertDialog nag = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(nag);
        // With no key file and the service unbindable, the title carries error 205.
        assertEquals("TelneVik (error 205)", shadowOf(nag).getTitle().toString());
        // No phone-state permission: the message asks for it instead of showing the id.
        assertTrue(message(nag).contains("tap here to show it"));
        assertEquals("Close", nag.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Showing the nag does not mark the check as passed.
        assertFalse(GDActivity.licenseChecked);

        // The positive button retries. Idling the main looper lets the retry run, show a progress
        // dialog and then a second nag.
        nag.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // A new dialog is expected after the retry, not the first one shown again.
        assertTrue(again != nag && again.isShowing());
        assertEquals("TelneVik (error 205)", shadowOf(again).getTitle().toString());
        assertFalse(GDActivity.licenseChecked);
        // The old notice's dismissal neither closes the screen nor drops the new notice.
        assertFalse(activity.isFinishing());
        // The activity's alertDialog field must hold the new nag, so the later Close acts on the
        // notice that is on screen.
        assertTrue(activity.alertDialog == again);
        // The dictionary screen behind keeps working until the nag is closed.
        activity.wordInput.setText("h");
        // "h" must still give the sample's two matches while the nag is up.
        TestHost.waitFor(() -> activity.resultsList.getAdapter().getCount() == 2);
        assertEquals(2, activity.resultsList.getAdapter().getCount());
        // Only the current nag's Close button finishes the screen; TestHost.idle lets the
        // dismissal run before the check.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unsignedInstallGivesError100() throws Exception {
        // Null signatures override the signed install from setUp, and start then stops at error
        // 100.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("mobi.telnevik.android").signatures = null;
        start();
        assertEquals("TelneVik (error 100)", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void nagShowsDeviceIdWithPhoneState() throws Exception {
        // With READ_PHONE_STATE granted, the nag shows the device id instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start();
        AlertDialog nag = (AlertDialog) ShadowDialog.getLatestDialog();
        // The pattern needs "Device id:" at least twice, the last one followed by 42 uppercase hex
        // digits; (?s) lets .* run across the message's line breaks.
        assertTrue(message(nag).matches("(?s).*Device id: .*Device id: [0-9A-F]{42}.*"));
        assertEquals("Close", nag.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void keyFileAsksPhoneStateThenIsRefused() throws Exception {
        // The key goes into the installed app folder under the name that start-up reports as the
        // key file.
        File key = new File(appDir, "telnevik-key.txt");
        // Package, Device and Signature lines, which the check is expected to refuse once it can
        // read the device.
        Files.write(key.toPath(), "Package: mobi.telnevik.android\nDevice: 00\nSignature: AAAA\n".getBytes(StandardCharsets.UTF_8));
        TelneVik activity = start();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without the phone-state permission the key file cannot be checked yet, so start asks for
        // it first.
        assertTrue(message(ask).contains("To check the key file"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED. Calling the callback directly gives
        // the user's answer, and the request code routes it to the licence check.
        activity.onRequestPermissionsResult(GDActivity.PERM_CODE_PHONE_STATE_LICENSE,
                new String[] { Manifest.permission.READ_PHONE_STATE }, new int[] { 0 });
        TestHost.idle();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message names the key file by its canonical path and then gives a reason, which the
        // test leaves open; on failure the assertion prints the whole text.
        assertTrue(message(refused), message(refused).startsWith("The key file " + key.getCanonicalPath() + " could not be verified: "));
        assertFalse(GDActivity.licenseChecked);
    }

    @Test
    public void installLicenseFileRefusesKeyFromAnotherApp() throws Exception {
        // A key in the cache folder, as if downloaded, opened through a VIEW intent on its file
        // URI. It has Package and Signature lines but no Device line.
        File key = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download.txt");
        Files.write(key.toPath(), "Package: mobi.telnevik.android\nSignature: AAAA\n".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(key));
        Robolectric.buildActivity(InstallLicenseFile.class, view).setup();
        TestHost.idle();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        // The refusal names the installed file name, not the downloaded one, and no key file lands
        // in appDir.
        assertEquals("The key file telnevik-key.txt could not be verified, so it was not installed.", message(refused));
        assertFalse(new File(appDir, "telnevik-key.txt").exists());
    }

    /** A checker whose verify hands back a prepared response (or reason), as a signature check would. */
    private static LicenseChecker answering(final e response, final LicenseReason reason) {
        // Only verify is replaced. The constructor gets the same arguments as the real checker in
        // tamperedSignatureRefused.
        return new LicenseChecker(new int[] { 1 }, "mobi.telnevik.android", LVL_KEY) {
            @Override
            public e verify(String signedData, String signature) throws LicenseCheckException {
                // A reason takes precedence over a response: verify throws with it, as a failed
                // check would, and the response goes unused (callers then pass null).
                if (reason != null) {
                    throw new LicenseCheckException(reason, "refused");
                }
                return response;
            }
        };
    }

    /**
     * Sets a, f and g from code, timestamp and extras. The extras carry the VT= entry that the
     * time-window test varies.
     */
    private static e response(int code, long timestamp, String extras) {
        e response = new e();
        response.a = code;
        response.f = timestamp;
        response.g = extras;
        return response;
    }

    @Test
    public void checkLicenseTimeWindowAndVt() throws Exception {
        GDActivity activity = Robolectric.buildActivity(TelneVik.class).get();
        // now is read once, so each timestamp below is an exact offset. For example, now - 120000
        // is two minutes old, past the one-minute window.
        long now = ShadowSystem.currentTimeMillis(); // the app's clock under the host
        // Without VT a response is good for one minute; a past VT ends it; a bad VT keeps the minute.
        assertFalse(activity.checkLicense(answering(response(0, now - 120000, ""), null), "d", "s"));
        // Sent one second ago, so still inside the minute, but VT ended half a second ago, so it
        // is refused.
        assertFalse(activity.checkLicense(answering(response(0, now - 1000, "VT=" + (now - 500)), null), "d", "s"));
        // "soon" cannot be read as a time, so the one-minute rule applies and two minutes is too
        // old.
        assertFalse(activity.checkLicense(answering(response(0, now - 120000, "VT=soon"), null), "d", "s"));
        // A response from the future is not yet valid.
        assertFalse(activity.checkLicense(answering(response(0, now + 60000, "VT=" + (now + 3600000)), null), "d", "s"));
    }

    @Test
    public void errorNumberRanges() throws Exception {
        GDActivity activity = Robolectric.buildActivity(TelneVik.class).get();
        long now = ShadowSystem.currentTimeMillis(); // the app's clock under the host
        // Response code 1 gives 401 and 3 gives 403. Checker reasons land in the 300s: NO_RESPONSE
        // gives 300, WRONG_PACKAGE gives 304, and INVALID_SIGNATURE gives 301 below.
        assertEquals(401, errorOf(activity, answering(response(1, now, ""), null)));
        assertEquals(403, errorOf(activity, answering(response(3, now, ""), null)));
        assertEquals(300, errorOf(activity, answering(null, LicenseReason.NO_RESPONSE)));
        assertEquals(304, errorOf(activity, answering(null, LicenseReason.WRONG_PACKAGE)));
    }

    /**
     * Returns the code of the ActivityErrorException thrown by checkLicense. A normal return,
     * whether accepted or rejected by time, fails the test; the return 0 is never reached because
     * fail throws.
     */
    private static int errorOf(GDActivity activity, LicenseChecker checker) {
        try {
            activity.checkLicense(checker, "d", "s");
        } catch (ActivityErrorException ex) {
            return ex.code;
        }
        fail("accepted");
        return 0;
    }

    @Test
    public void tamperedSignatureRefused() throws Exception {
        // A real checker with the app's key, so verify runs its own signature check on the data.
        LicenseChecker checker = new LicenseChecker(new int[] { 1 }, "mobi.telnevik.android", LVL_KEY);
        // Signed data in the pipe-separated form, with the VT entry after the colon.
        String data = "0|1|mobi.telnevik.android|1|user|" + System.currentTimeMillis() + ":VT=9999999999999";
        try {
            // An arbitrary Base64 string must be refused with the INVALID_SIGNATURE reason.
            checker.verify(data, "dGFtcGVyZWQgc2lnbmF0dXJl");
            fail("garbage signature accepted");
        } catch (LicenseCheckException ex) {
            assertEquals(LicenseReason.INVALID_SIGNATURE, ex.reason);
        }
        GDActivity activity = Robolectric.buildActivity(TelneVik.class).get();
        // Through checkLicense the same refusal becomes error 301.
        assertEquals(301, errorOf(activity, checker));
    }
}
