/*
 * Stand-in for the Firebase client (the realtime database cannot be had here). A reference is a
 * url; addChildEventListener reads url + ".json", the database's REST form, off the main thread,
 * then calls onChildAdded for each child on the main thread, or onCancelled when the read fails,
 * until removeEventListener takes the listener off.
 */
package com.firebase.client;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class Firebase {
    private static final Set<ChildEventListener> listening = new HashSet<>();
    private final String url;

    public Firebase(String url) {
        this.url = url;
    }

    public Firebase child(String path) {
        return new Firebase(url.endsWith("/") ? url + path : url + "/" + path);
    }

    /**
     * This stub reads once and calls only onChildAdded or onCancelled; the Firebase client keeps
     * listening and reports later changes, removals and moves too.
     */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        listening.add(listener);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An absent node reads as null, which JSONObject rejects, so here it reaches
                    // onCancelled; the client sends no child events for it.
                    final JSONObject node = new JSONObject(read(url + ".json"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            String previous = null;
                            for (Iterator<String> keys = node.keys(); keys.hasNext() && listening.contains(listener); ) {
                                String key = keys.next();
                                listener.onChildAdded(new DataSnapshot(node.opt(key)), previous);
                                previous = key;
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listening.contains(listener)) listener.onCancelled(new FirebaseError(String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        }).start();
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        listening.remove(listener);
    }

    private static String read(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
