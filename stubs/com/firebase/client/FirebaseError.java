/*
 * Stand-in for the Firebase client (the realtime database cannot be had here): why a read failed.
 */
package com.firebase.client;

public class FirebaseError {
    private final String message;

    public FirebaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
