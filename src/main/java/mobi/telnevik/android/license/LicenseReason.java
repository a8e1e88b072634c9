package mobi.telnevik.android.license;

/**
 * Why a licence check failed before any response code could be judged. Callers turn a reason
 * into an error number by its ordinal: 200 + ordinal when the licensing service reports it through
 * LicenseCallback.onError, 300 + ordinal when LicenseChecker.verify rejects a response. The order
 * of the constants is therefore part of the error numbers shown to the user.
 */
public enum LicenseReason {
    /** 0: the signed data or its signature is empty, e.g. no response was ever stored. */
    NO_RESPONSE,
    /** 1: the signature does not verify with the licensing public key. */
    INVALID_SIGNATURE,
    /** 2: the signed data is not "code|nonce|package|versionCode|userId|timestamp[:extras]". */
    MALFORMED_RESPONSE,
    /** 3: the response's nonce is none of this app's key ids. */
    WRONG_KEY_ID,
    /** 4: the response is for another package. */
    WRONG_PACKAGE,
    /** 5: the licensing service could not be bound (it is not installed or refused the bind). */
    SERVICE_UNAVAILABLE,
    /** 6: the service connection gave no usable binder, or the call to it failed or dropped. */
    SERVICE_ERROR,
    /** 7: the service was asked but gave no answer in time. */
    SERVICE_TIMEOUT
}
