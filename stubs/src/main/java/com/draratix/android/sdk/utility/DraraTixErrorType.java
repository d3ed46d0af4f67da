// Stand-in for the draratix ad SDK's error types (an ad SDK, not rebuilt here): the one the project sends.
package com.draratix.android.sdk.utility;

public enum DraraTixErrorType {
    HYPRErrorExitingAd
}
