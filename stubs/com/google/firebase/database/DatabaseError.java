// Stand-in for the Firebase Realtime Database client: why a listener was cancelled.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    /**
     * The real client returns a DatabaseException.
     */
    public RuntimeException toException() {
        return new IllegalStateException(message);
    }
}
