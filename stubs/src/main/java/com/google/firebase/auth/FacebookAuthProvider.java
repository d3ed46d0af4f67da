// Stand-in for Firebase Authentication's Facebook provider (a Google sign-in service, not rebuilt here): it wraps a
// Facebook access token into a credential.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    private static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken);
    }
}
