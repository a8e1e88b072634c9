// Stands in for com.android.vending.licensing.e, the (obfuscated) ResponseData class of Google's
// License Verification Library: the parsed fields of a signed licence response. Only the fields
// the app reads are here; their letters follow ResponseData's field order (a responseCode,
// b nonce, c packageName, d versionCode, e userId, f timestamp, g extra).
package com.android.vending.licensing;

public class e {
    /** The response code (0 licensed, 1 not licensed, 2 licensed with an old key, ...). */
    public int a;
    /** When the server made the response, in milliseconds since the epoch. */
    public long f;
    /** The extras after the ':' of the response, as URL query text (e.g. "VT=...&GT=..."). */
    public String g;
}
