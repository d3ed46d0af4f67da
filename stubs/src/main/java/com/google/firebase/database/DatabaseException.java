// Replacement for the Firebase Realtime Database (a Google data server, not reachable here): the exception of a
// failed database operation.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
