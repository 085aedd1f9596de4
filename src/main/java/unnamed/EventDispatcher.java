/*
 * Keeps a list of listeners and delivers int, string, pair, action and focus events to them. Each
 * dispatch copies the list under the object lock, then calls the listeners directly when already
 * on the event thread. Otherwise it hands the call to the event thread through `AppContext`. Every
 * registered listener must implement the listener type of the dispatch method used, since each
 * element of the copy is cast to that type. String events are handed over through the
 * `pendingArray` and `pendingEvent` fields and wait for completion, while the other kinds are
 * queued without waiting.
 */
package unnamed;

import java.util.Vector;

/**
 * A dispatcher for sending events to listeners of a component.
 * <p>Listeners are notified directly when called on the event thread,
 * otherwise the notification is handed to the event thread.</p>
 */
public final class EventDispatcher {

    /**
     * Created lazily on the first `addListener`; null and empty both make every dispatch return at
     * once.
     */
    private Vector listeners;
    /**
     * Listener snapshot left for `deferredNotifier` by `dispatchStringEvent` before it is run on
     * the event thread.
     */
    Object[] pendingArray;
    /**
     * Holds an `Object[]` of `{srcCode, style}` for the same deferred string notification.
     */
    Object pendingEvent;
    /**
     * Built with this dispatcher so it can reach the pending fields; passed to
     * `callSeriallyAndWait` in `dispatchStringEvent`.
     */
    private final Runnable deferredNotifier = new NotifyTask(this);
    
    /**
     * Add an event listener
     *
     * @param listener new listener
     */
    public synchronized void addListener(Object listener) {
        if (this.listeners == null) {
            this.listeners = new Vector();
        }

        this.listeners.addElement(listener);
        
    }

    /**
     * Remove an event listener
     *
     * @param listener listener to be removed
     */
    public synchronized void removeListener(Object listener) {
        if (this.listeners != null) {
            this.listeners.removeElement(listener);
        }
    }

    /**
     * Fire event for registered listeners.
     */
    public final void dispatchIntEvent(int type, int t) {
        if ((this.listeners == null) || (this.listeners.size() == 0)) {
            return;
	}
        
        IntEventListener[] ult;
        // Copying under the lock means listeners added or removed while notification runs do not
        // change this dispatch.
        synchronized (this) {
            ult = new IntEventListener[this.listeners.size()];
            for (int i = 0; i < ult.length; i++) {
                ult[i] = (IntEventListener) this.listeners.elementAt(i);
            }
        }
        
        if (AppContext.getInstance().isEventThread()) {
            notifyIntListeners(ult, t, type);
        } else {
            // Final copies let the anonymous `Runnable` capture the snapshot and values; the call
            // returns before the listeners run.
            final IntEventListener[] arr = ult;
            final int data = t;
            final int evType = type;
            AppContext.getInstance().callSerially(new Runnable() {
                public void run() {
                    notifyIntListeners(arr, data, evType);
                }
            });
        }
    }

    public final void dispatchStringEvent(String srcCode, Style style) {
        if ((this.listeners == null) || (this.listeners.size() == 0)) {
            return;
	}

        StringEventListener[] ult;
        synchronized (this) {
            ult = new StringEventListener[this.listeners.size()];
            for (int i = 0; i < ult.length; i++) {
                ult[i] = (StringEventListener) this.listeners.elementAt(i);
            }
        }

        // Unlike the other dispatch methods, this one blocks the calling thread until the event
        // thread has notified all string listeners.
        if (AppContext.getInstance().isEventThread()) {
            notifyStringListeners(ult, srcCode, style);
        } else {
            this.pendingArray = ult;
            this.pendingEvent = new Object[] {srcCode, style};
            AppContext.getInstance().callSeriallyAndWait(this.deferredNotifier);
        }
    }

    private static void notifyIntListeners(IntEventListener[] listeners, int data, int type) {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].onIntEvent(data, type);
        }
    }

    private static void notifyStringListeners(StringEventListener[] listeners, String name, Style type) {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].onStringEvent(name, type);
        }
    }

    private static void notifyPairListeners(PairEventListener[] listeners, int first, int second) {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].onPairEvent(first, second);
        }
    }

    public final void dispatchActionEvent(ActionEvent aet) {
        if ((this.listeners == null) || (this.listeners.size() == 0)) {
            return;
	}
        
        ActionListener[] ult;
        synchronized (this) {
            ult = new ActionListener[this.listeners.size()];
            for (int i = 0; i < ult.length; i++) {
                ult[i] = (ActionListener) this.listeners.elementAt(i);
            }
        }
        
        if(AppContext.getInstance().isEventThread()){
            notifyActionListeners(ult, aet);
        } else {
            final ActionListener[] arr = ult;
            final ActionEvent evt = aet;
            AppContext.getInstance().callSerially(new Runnable() {
                public void run() {
                    notifyActionListeners(arr, evt);
                }
            });
        }
    }

    public final void dispatchPairEvent(int x, int y) {
        if ((this.listeners == null) || (this.listeners.size() == 0)) {
            return;
	}

        PairEventListener[] ult;
        synchronized (this) {
            ult = new PairEventListener[this.listeners.size()];
            for (int i = 0; i < ult.length; i++) {
                ult[i] = (PairEventListener) this.listeners.elementAt(i);
            }
        }

        if (AppContext.getInstance().isEventThread()) {
            notifyPairListeners(ult, x, y);
        } else {
            final PairEventListener[] arr = ult;
            final int first = x;
            final int second = y;
            AppContext.getInstance().callSerially(new Runnable() {
                public void run() {
                    notifyPairListeners(arr, first, second);
                }
            });
        }
    }

    private static void notifyActionListeners(ActionListener[] listeners, ActionEvent event) {
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(event);
        }
    }

    /**
     * The focus state of `cmp` is read when notification runs, which is later than this call when
     * it is queued from another thread.
     */
    public final void dispatchEvent(Component cmp) {
        if ((this.listeners == null) || (this.listeners.size() == 0)) {
            return;
	}
        
        EventListener[] ult;
        synchronized (this) {
            ult = new EventListener[this.listeners.size()];
            for (int i = 0; i < ult.length; i++) {
                ult[i] = (EventListener) this.listeners.elementAt(i);
            }
        }
        
        if (AppContext.getInstance().isEventThread()) {
            notifyEventListeners(ult, cmp);
        } else {
            final EventListener[] arr = ult;
            final Component c = cmp;
            AppContext.getInstance().callSerially(new Runnable() {
                public void run() {
                    notifyEventListeners(arr, c);
                }
            });
        }
    }

    /**
     * With focus, each listener gets `focusGained`; listeners are never told about focus loss.
     */
    private static void notifyEventListeners(EventListener[] listeners, Component cmp) {
        if (cmp.hasFocus())
        {
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].focusGained(cmp);
            }
        }
        else
        {
            // Without focus the listeners are not called; a running label ticker is stopped
            for (int i = 0; i < listeners.length; i++) {
                if(cmp instanceof Label)
                {
                    Label lbl = (Label)cmp;
                    if(lbl.isTickerRunning())
                    {
                        lbl.stopTicker();
                    }
                }
            }
        }
    }
}
