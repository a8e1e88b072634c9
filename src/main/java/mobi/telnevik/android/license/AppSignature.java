package mobi.telnevik.android.license;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One signing certificate of this app, as seen on this device.
 * <p>
 * The key id names the signing key alone: the first four bytes (big-endian) of the SHA-1 of the
 * certificate. It is the nonce of the online licence request and what LicenseChecker accepts back.
 * <p>
 * The digest names this install: SHA-1 over the certificate followed by the device's ANDROID_ID
 * (UTF-8; empty where there is none). Its text plus that of the check byte (the XOR of the digest
 * bytes, which catches a mistyped id) is the device id a key is bought for, and key files name it.
 */
public final class AppSignature {
    private final byte[] digest;
    private final int keyId;

    private AppSignature(byte[] certificate, String deviceId) throws NoSuchAlgorithmException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        byte[] certDigest = sha1.digest(certificate);
        keyId = toInt(certDigest);
        sha1.update(certificate);
        sha1.update(deviceId.getBytes(StandardCharsets.UTF_8));
        digest = sha1.digest();
    }

    /**
     * Every signing certificate of the package: its whole rotation history, oldest first and the
     * current one last (or all signers where the APK has several). Empty if the package manager
     * reports none.
     */
    public static AppSignature[] getAll(Context context) throws NoSuchAlgorithmException {
        return wrap(context, signers(context, true));
    }

    /** The certificate the installed APK is signed with now. */
    public static AppSignature getCurrent(Context context) throws NoSuchAlgorithmException {
        AppSignature[] current = wrap(context, signers(context, false));
        if (current.length == 0) {
            throw new IllegalStateException("No signing certificate for " + context.getPackageName());
        }
        return current[0];
    }

    /** SHA-1 over the certificate and the device's ANDROID_ID (20 bytes; a copy). */
    public byte[] getDigest() {
        return digest.clone();
    }

    /** XOR of the digest's bytes. */
    public byte getCheckByte() {
        byte check = 0;
        for (byte b : digest) {
            check ^= b;
        }
        return check;
    }

    /** First four bytes (big-endian) of the SHA-1 of the certificate alone. */
    public int getKeyId() {
        return keyId;
    }

    /** First four bytes (big-endian) of the digest: this install's identity as one int. */
    public int getData() {
        return toInt(digest);
    }

    private static int toInt(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    private static AppSignature[] wrap(Context context, Signature[] signatures)
            throws NoSuchAlgorithmException {
        if (signatures == null) {
            signatures = new Signature[0];
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = "";
        }
        AppSignature[] result = new AppSignature[signatures.length];
        for (int i = 0; i < signatures.length; i++) {
            result[i] = new AppSignature(signatures[i].toByteArray(), deviceId);
        }
        return result;
    }

    /**
     * The package's signers: with history, the certificate rotation history; without, the
     * certificates the APK itself is signed with. Before API 28 both are GET_SIGNATURES.
     */
    @SuppressWarnings("deprecation")
    private static Signature[] signers(Context context, boolean history) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo info = pm.getPackageInfo(packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = info.signingInfo;
                if (signingInfo != null) {
                    if (history && !signingInfo.hasMultipleSigners()) {
                        return signingInfo.getSigningCertificateHistory();
                    }
                    return signingInfo.getApkContentsSigners();
                }
            }
            return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Own package not found: " + packageName, e);
        }
    }
}
