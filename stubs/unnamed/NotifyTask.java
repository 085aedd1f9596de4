// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/**
 * Deferred delivery of an EventDispatcher event on the event thread: the listeners are in
 * pendingArray, the event in pendingEvent; the kind of listener decides how it is called.
 */
final class NotifyTask implements Runnable {
    private final EventDispatcher dispatcher;

    NotifyTask(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void run() {
        Object[] listeners = dispatcher.pendingArray;
        Object event = dispatcher.pendingEvent;
        if (listeners == null) {
            return;
        }
        if (listeners instanceof ActionListener[]) {
            for (int i = 0; i < listeners.length; i++) {
                ((ActionListener) listeners[i]).actionPerformed((ActionEvent) event);
            }
        } else if (listeners instanceof PairEventListener[]) {
            int[] pair = (int[]) event;
            for (int i = 0; i < listeners.length; i++) {
                ((PairEventListener) listeners[i]).onPairEvent(pair[0], pair[1]);
            }
        } else if (listeners instanceof IntEventListener[]) {
            int[] pair = (int[]) event;
            for (int i = 0; i < listeners.length; i++) {
                ((IntEventListener) listeners[i]).onIntEvent(pair[0], pair[1]);
            }
        } else if (listeners instanceof StringEventListener[]) {
            Object[] pair = (Object[]) event;
            for (int i = 0; i < listeners.length; i++) {
                ((StringEventListener) listeners[i]).onStringEvent((String) pair[0], (Style) pair[1]);
            }
        } else if (listeners instanceof EventListener[]) {
            Component cmp = (Component) event;
            if (cmp.hasFocus()) {
                for (int i = 0; i < listeners.length; i++) {
                    ((EventListener) listeners[i]).focusGained(cmp);
                }
            } else if (cmp instanceof Label && ((Label) cmp).isTickerRunning()) {
                ((Label) cmp).stopTicker();
            }
        }
    }
}
