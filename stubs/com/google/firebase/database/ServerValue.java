// Stand-in for the Firebase Realtime Database client: values that the database works out as it writes them.
package com.google.firebase.database;

public class ServerValue {
    /** Given to setValue, adds delta to the number at that path in the same step as the write. */
    public static Object increment(long delta) {
        return new Increment(delta);
    }

    static class Increment {
        final long delta;

        Increment(long delta) {
            this.delta = delta;
        }
    }
}
