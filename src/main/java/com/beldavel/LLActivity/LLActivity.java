/*
 * Extends the Unity player activity to publish its running instance statically and to forward its
 * pause, resume, stop and destroy events to registered handlers. Plug-in code gets the activity
 * through getSelfInstance and registers an ActivityListenerImpl through AddHandler. Each lifecycle
 * override then walks a snapshot of the handler list.
 */
package com.beldavel.LLActivity;

import android.os.Bundle;

import com.beldavel.LLActivity.util.ActivityListenerImpl;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's activity: the Unity player, which the plug-in managers reach through
 * getSelfInstance() and whose lifecycle events they receive through AddHandler.
 */
public class LLActivity extends UnityPlayerActivity {
    private static final String TAG = "LLActivity";

    private static LLActivity selfInstance;
    // The managers are process-wide singletons that register once, so the handlers outlive an activity.
    private static final List<ActivityListenerImpl> handlers = new ArrayList<>();

    public static LLActivity getSelfInstance() {
        // Null until onCreate has run; afterwards the activity created most recently.
        return selfInstance;
    }

    public void AddHandler(ActivityListenerImpl handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    /**
     * Copies the list under the lock, so AddHandler called during a dispatch, even from a handler,
     * cannot throw ConcurrentModificationException in the dispatch loop.
     */
    private static List<ActivityListenerImpl> getHandlers() {
        synchronized (handlers) {
            return new ArrayList<>(handlers);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfInstance = this;
        LLCustomDebug.logDebug(TAG, "onCreate");
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityListenerImpl handler : getHandlers()) {
            handler.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityListenerImpl handler : getHandlers()) {
            handler.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityListenerImpl handler : getHandlers()) {
            handler.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Handlers run before super.onDestroy, while the activity has not yet finished its own
        // teardown.
        for (ActivityListenerImpl handler : getHandlers()) {
            handler.onDestroy();
        }
        super.onDestroy();
    }
}
