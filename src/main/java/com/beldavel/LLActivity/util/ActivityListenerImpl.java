package com.beldavel.LLActivity.util;

/**
 * Receives the lifecycle events of LLActivity. Every method does nothing here, so a handler
 * overrides only the events it needs.
 */
public class ActivityListenerImpl {
    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
