// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/**
 * Deferred delivery of an EventDispatcher string event on the event thread: the listeners are in
 * pendingArray, the event ({text, style}) in pendingEvent.
 */
final class NotifyTask implements Runnable {
    private final EventDispatcher dispatcher;

    NotifyTask(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void run() {
        Object[] listeners = dispatcher.pendingArray;
        Object[] pair = (Object[]) dispatcher.pendingEvent;
        if (listeners == null) {
            return;
        }
        for (int i = 0; i < listeners.length; i++) {
            ((StringEventListener) listeners[i]).onStringEvent((String) pair[0], (Style) pair[1]);
        }
    }
}
