package com.beldavel.LLActivity.util;

import android.os.Handler;
import android.os.Looper;

import com.beldavel.LLActivity.ILLLibSetCallback;

/**
 * Holds the callback of one plug-in answer and delivers its arguments. With no callback set,
 * an answer is dropped.
 */
public class BeldaVelCallbackProxy {
    public enum HandlerMode {
        /** Deliver on the looper of the thread that set the callback. */
        SaveThread
    }

    private ILLLibSetCallback callback;
    private Handler handler;

    public BeldaVelCallbackProxy() {
    }

    public BeldaVelCallbackProxy(ILLLibSetCallback callback, HandlerMode mode) {
        setCallback(callback, mode);
    }

    public synchronized void setCallback(ILLLibSetCallback callback, HandlerMode mode) {
        this.callback = callback;
        Looper looper = mode == HandlerMode.SaveThread ? Looper.myLooper() : null;
        this.handler = looper == null ? null : new Handler(looper);
    }

    public void OnCallback(final Object... args) {
        final ILLLibSetCallback target;
        final Handler targetHandler;
        synchronized (this) {
            target = callback;
            targetHandler = handler;
        }
        if (target == null) {
            return;
        }
        if (targetHandler == null || targetHandler.getLooper() == Looper.myLooper()) {
            target.OnCallback(args);
        } else {
            targetHandler.post(() -> target.OnCallback(args));
        }
    }
}
