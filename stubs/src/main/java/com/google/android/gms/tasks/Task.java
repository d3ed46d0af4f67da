// Stand-in for Google Play services' Task (com.google.android.gms.tasks, a library not served from Maven Central):
// the result of an asynchronous call. The stand-in that starts the call completes it with setResult or
// setException. Every listener runs on the main looper, also one added after completion; one bound to an
// activity is dropped when that activity stops before it runs.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        return whenComplete(activity, () -> listener.onComplete(this));
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        return whenComplete(null, () -> {
            if (isSuccessful()) {
                listener.onSuccess(getResult());
            }
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(null, listener);
    }

    public Task<TResult> addOnFailureListener(Activity activity, final OnFailureListener listener) {
        return whenComplete(activity, () -> {
            Exception e = getException();
            if (e != null) {
                listener.onFailure(e);
            }
        });
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Completes the task with a result (the producer's side). */
    public void setResult(TResult result) {
        finish(result, null);
    }

    /** Completes the task with a failure (the producer's side). */
    public void setException(Exception exception) {
        finish(null, exception);
    }

    private void finish(TResult result, Exception exception) {
        List<Runnable> listeners;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            listeners = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable listener : listeners) {
            post(listener);
        }
    }

    private Task<TResult> whenComplete(Activity activity, Runnable listener) {
        Runnable delivery = activity == null ? listener : new ActivityBound(activity, listener);
        synchronized (this) {
            if (!complete) {
                waiting.add(delivery);
                return this;
            }
        }
        post(delivery);
        return this;
    }

    private static void post(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    /** A listener that runs only if its activity has not stopped since it was added. */
    private static class ActivityBound implements Runnable, Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final Runnable listener;
        private volatile boolean stopped;

        ActivityBound(Activity activity, Runnable listener) {
            this.activity = activity;
            this.listener = listener;
            activity.registerActivityLifecycleCallbacks(this);
        }

        @Override
        public void run() {
            activity.unregisterActivityLifecycleCallbacks(this);
            if (!stopped) {
                listener.run();
            }
        }

        @Override
        public void onActivityStopped(Activity a) {
            stopped = true;
        }

        @Override public void onActivityCreated(Activity a, Bundle state) { }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
        @Override public void onActivityDestroyed(Activity a) { }
    }
}
