package mobi.telnevik.android.license;

import android.util.Base64;

import com.android.vending.licensing.e;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a signed licence response of the licensing service: the signature (SHA1withRSA with the
 * app's licensing public key) over the signed data, then the data itself, in the licensing
 * service's format "responseCode|nonce|packageName|versionCode|userId|timestamp[:extras]".
 * The nonce must be one of the app's key ids (LicenseCheckDialog sends the key id as the nonce,
 * which lets a stored response be checked again later) and the package name this app's.
 * Judging the response code and the timestamp is left to the caller.
 */
public class LicenseChecker {
    private final int[] keyIds;
    private final String packageName;
    private final PublicKey publicKey;

    /**
     * @param base64PublicKey the X.509 (SubjectPublicKeyInfo) RSA key, Base64
     * @throws IllegalArgumentException if the key cannot be decoded
     */
    public LicenseChecker(int[] keyIds, String packageName, String base64PublicKey) {
        this.keyIds = keyIds.clone();
        this.packageName = packageName;
        try {
            byte[] encoded = Base64.decode(base64PublicKey, Base64.DEFAULT);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Invalid licensing public key", e);
        }
    }

    public e verify(String signedData, String signature) throws LicenseCheckException {
        if (signedData == null || signedData.isEmpty() || signature == null || signature.isEmpty()) {
            throw new LicenseCheckException(LicenseReason.NO_RESPONSE, "No signed licence response");
        }

        boolean valid;
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            valid = sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException ex) {
            throw new LicenseCheckException(LicenseReason.INVALID_SIGNATURE,
                    "Licence response signature cannot be checked", ex);
        }
        if (!valid) {
            throw new LicenseCheckException(LicenseReason.INVALID_SIGNATURE,
                    "Licence response signature does not match");
        }

        int colon = signedData.indexOf(':');
        String main = colon < 0 ? signedData : signedData.substring(0, colon);
        String extras = colon < 0 ? "" : signedData.substring(colon + 1);
        String[] fields = main.split("\\|", -1);
        e data = new e();
        long nonce;
        try {
            if (fields.length < 6) {
                throw new NumberFormatException("expected 6 fields, got " + fields.length);
            }
            data.a = Integer.parseInt(fields[0]);
            nonce = Long.parseLong(fields[1]);
            data.f = Long.parseLong(fields[5]);
        } catch (NumberFormatException ex) {
            throw new LicenseCheckException(LicenseReason.MALFORMED_RESPONSE,
                    "Malformed licence response", ex);
        }
        data.g = extras;

        boolean knownKey = false;
        for (int keyId : keyIds) {
            if (keyId == nonce) {
                knownKey = true;
                break;
            }
        }
        if (!knownKey) {
            throw new LicenseCheckException(LicenseReason.WRONG_KEY_ID,
                    "Licence response is for another signing key");
        }
        if (!packageName.equals(fields[2])) {
            throw new LicenseCheckException(LicenseReason.WRONG_PACKAGE,
                    "Licence response is for package " + fields[2]);
        }
        return data;
    }
}
