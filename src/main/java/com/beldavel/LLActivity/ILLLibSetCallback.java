package com.beldavel.LLActivity;

/**
 * The callback object that the game's C# side hands to a plug-in manager (a Unity AndroidJavaProxy).
 * Only BeldaVelCallbackProxy calls it, with the arguments of each answer.
 */
public interface ILLLibSetCallback {
    void OnCallback(Object... args);
}
