// Stand-in for Tapjoy's error (an offerwall SDK, not rebuilt here): the code and message of a failed
// content request.
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
