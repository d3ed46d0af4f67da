// Replacement for the Firebase Realtime Database (a Google data server, not reachable here): a reference to one
// path of the in-memory tree kept by FirebaseDatabase. The server's rule: only a signed-in user (Firebase Auth)
// reads or writes; otherwise a read is cancelled and a write fails with "Permission denied".
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private static final DatabaseError PERMISSION_DENIED = new DatabaseError(-3, "Permission denied");

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, String.join("/", keys(path + "/" + pathString)));
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        if (!signedIn()) {
            post(() -> listener.onCancelled(PERMISSION_DENIED));
            return;
        }
        final Object value = database.read(keys(path));
        post(() -> listener.onDataChange(new DataSnapshot(value)));
    }

    public void setValue(Object value, final CompletionListener listener) {
        if (!signedIn()) {
            if (listener != null) {
                post(() -> listener.onComplete(PERMISSION_DENIED, this));
            }
            return;
        }
        database.write(keys(path), value);
        if (listener != null) {
            post(() -> listener.onComplete(null, this));
        }
    }

    private static boolean signedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    private static List<String> keys(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeIf(String::isEmpty);
        return keys;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
