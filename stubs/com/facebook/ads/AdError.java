// Stand-in for the Facebook Audience Network ad SDK, which is not rebuilt here: the errors a load
// can answer with.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001);
    public static final AdError LOAD_TOO_FREQUENTLY = new AdError(1002);

    private final int errorCode;

    private AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
