// Replacement for the Firebase Realtime Database (a Google data server, not reachable here): the value read at one
// path.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value as the given type, null when nothing is stored at the path. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (!valueType.isInstance(value)) {
            throw new DatabaseException("Failed to convert value of type " + value.getClass().getName()
                    + " to " + valueType.getName());
        }
        return valueType.cast(value);
    }
}
