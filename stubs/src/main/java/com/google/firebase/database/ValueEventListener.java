// Replacement for the Firebase Realtime Database (a Google data server, not reachable here): the listener of a read.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
