/*
 * Checks LLActivity under Robolectric: that the app's launch intent starts it and that it sets
 * itself up as the Unity activity. It also checks that handlers added with AddHandler keep getting
 * lifecycle calls after the activity is recreated. The last test covers BeldaVelCallbackProxy,
 * which drops calls made before a callback is set and, in SaveThread mode, posts calls to the
 * looper of the thread that called setCallback.
 */
package com.beldavel.LLActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.beldavel.LLActivity.util.ActivityListenerImpl;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LLActivityTest {

    /**
     * The package's launch intent must name LLActivity. Once built, the same instance is returned
     * by getSelfInstance and set as UnityPlayer.currentActivity.
     */
    @Test
    public void launcherStartsLLActivityAsTheUnityPlayer() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.alrero.sportmasters");
        assertEquals(LLActivity.class.getName(), launch.getComponent().getClassName());

        LLActivity activity = Robolectric.buildActivity(LLActivity.class, launch).setup().get();
        assertSame(activity, LLActivity.getSelfInstance());
        assertSame(activity, UnityPlayer.currentActivity);
    }

    /**
     * The handler is added to the first instance and overrides only four lifecycle methods, so
     * create and start are not recorded. pause/resume gives two entries; recreate gives pause,
     * stop and destroy for the old instance, then resume for the new one. The handler still hears
     * the new instance, and its later pause, stop and destroy, so handlers are not tied to the
     * instance they were added to.
     */
    @Test
    public void handlersSeeTheLifecycleAlsoAfterRecreation() {
        ActivityController<LLActivity> controller = Robolectric.buildActivity(LLActivity.class).setup();
        List<String> events = new ArrayList<>();
        controller.get().AddHandler(new ActivityListenerImpl() {
            @Override public void onPause() { events.add("pause"); }
            @Override public void onResume() { events.add("resume"); }
            @Override public void onStop() { events.add("stop"); }
            @Override public void onDestroy() { events.add("destroy"); }
        });
        controller.pause().resume();
        LLActivity first = controller.get();
        controller.recreate();
        assertNotSame(first, LLActivity.getSelfInstance());
        assertEquals(Arrays.asList("pause", "resume", "pause", "stop", "destroy", "resume"), events);
        events.clear();
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("pause", "stop", "destroy"), events);
    }

    @Test
    public void proxyDeliversOnTheLooperOfTheThreadThatSetTheCallback() throws Exception {
        List<Object[]> calls = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        // No callback has been set yet, which is what the next call relies on.
        BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy();
        proxy.OnCallback(1); // no callback yet: dropped
        // The test thread calls setCallback, and under Robolectric that thread runs the main
        // looper, so the main looper is the one recorded for delivery.
        proxy.setCallback(args -> { calls.add(args); threads.add(Thread.currentThread()); },
                BeldaVelCallbackProxy.HandlerMode.SaveThread);

        // After join, OnCallback has returned, yet nothing has been delivered: the call was only
        // posted to the recorded looper.
        Thread worker = new Thread(() -> proxy.OnCallback("id", true));
        worker.start();
        worker.join();
        assertTrue(calls.isEmpty());
        // Running the main looper delivers the posted call, with its arguments passed as one
        // array.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls.size());
        assertEquals(Arrays.asList("id", true), Arrays.asList(calls.get(0)));
        // Delivery happens on the main looper's thread, not on the worker that made the call.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
