// Stand-in for androidx.lifecycle:lifecycle-process's ProcessLifecycleOwner (an AndroidX AAR that Maven Central
// does not serve): the lifecycle of the whole app process. It does not track activities itself; the host moves
// the process state with handleLifecycleEvent (e.g. ON_PAUSE, ON_STOP when the app goes to the background).
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final ProcessLifecycle lifecycle = new ProcessLifecycle(this);

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Host side: moves the process to the event's state and tells every observer about the event. */
    public static void handleLifecycleEvent(Lifecycle.Event event) {
        INSTANCE.lifecycle.handleLifecycleEvent(event);
    }

    private static final class ProcessLifecycle extends Lifecycle {
        private final LifecycleOwner owner;
        private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
        private State state = State.CREATED;

        ProcessLifecycle(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver adapter;
            State target;
            synchronized (this) {
                if (observers.containsKey(observer)) return;
                adapter = Lifecycling.lifecycleEventObserver(observer);
                observers.put(observer, adapter);
                target = state;
            }
            // A new observer gets the events up to the current state, as with any Lifecycle.
            State reached = State.INITIALIZED;
            while (reached.compareTo(target) < 0) {
                Event event = Event.upFrom(reached);
                adapter.onStateChanged(owner, event);
                reached = event.getTargetState();
            }
        }

        @Override
        public synchronized void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public synchronized State getCurrentState() {
            return state;
        }

        void handleLifecycleEvent(Event event) {
            List<LifecycleEventObserver> targets;
            synchronized (this) {
                state = event.getTargetState();
                targets = new ArrayList<>(observers.values());
            }
            for (LifecycleEventObserver target : targets) {
                target.onStateChanged(owner, event);
            }
        }
    }
}
