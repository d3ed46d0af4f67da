// Stand-in for Firebase Authentication (a Google sign-in service, not rebuilt here): signing in with a credential
// that holds a non-empty access token succeeds and makes the current user, whose uid is derived from the provider
// and token, so the same token always gives the same user. It answers on the main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(final AuthCredential credential) {
        final Task<AuthResult> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (credential.token == null || credential.token.isEmpty()) {
                task.setException(new IllegalArgumentException("The credential holds no access token"));
                return;
            }
            synchronized (FirebaseAuth.this) {
                currentUser = new FirebaseUser(uidOf(credential));
            }
            task.setResult(new AuthResult());
        });
        return task;
    }

    private static String uidOf(AuthCredential credential) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((credential.provider + ":" + credential.token).getBytes(StandardCharsets.UTF_8));
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 14; i++) {
                uid.append(String.format("%02x", digest[i]));
            }
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
