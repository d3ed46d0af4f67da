// Stand-in for Firebase Authentication's sign-in result (a Google sign-in service, not rebuilt here); the app only
// checks whether the sign-in task succeeded.
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
