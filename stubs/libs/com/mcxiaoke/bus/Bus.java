// Stand-in for com.mcxiaoke.bus.Bus (mcxiaoke event bus, not served): a small event bus that hands a
// posted event to every registered object's @BusReceiver methods whose one parameter takes the
// event's type, on the main thread; a receiver that throws is logged and the others still get it.
package com.mcxiaoke.bus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mcxiaoke.bus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Bus {

    private static final Bus DEFAULT = new Bus();

    private final List<Object> receivers = new ArrayList<>();

    public static Bus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object target) {
        if (!receivers.contains(target)) {
            receivers.add(target);
        }
    }

    public synchronized void unregister(Object target) {
        receivers.remove(target);
    }

    /** Delivers at once on the main thread; from another thread, posts the delivery to it. */
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers);
        }
        for (Object target : targets) {
            synchronized (this) {
                if (!receivers.contains(target)) {
                    continue;
                }
            }
            List<String> seen = new ArrayList<>();
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(BusReceiver.class) && m.getParameterTypes().length == 1
                            && m.getParameterTypes()[0].isInstance(event) && !seen.contains(m.getName())) {
                        seen.add(m.getName());
                        try {
                            m.setAccessible(true);
                            m.invoke(target, event);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            // One receiver's failure is logged and does not keep the event from the others.
                            Log.e("Bus", "receiver " + target + " failed on " + event, e.getCause());
                        }
                    }
                }
            }
        }
    }
}
