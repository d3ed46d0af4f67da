// Stand-in for Firebase Authentication's credential (a Google sign-in service, not rebuilt here): a provider and
// the access token it issued.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
