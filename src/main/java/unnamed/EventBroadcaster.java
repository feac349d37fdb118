/*
 * Sends start, stop and result notifications to the listeners returned by getListeners, wrapping
 * the argument in a new Event whose source is this broadcaster. Each broadcast method calls the
 * listeners in array order on the caller's thread.
 */
package unnamed;

public class EventBroadcaster extends Observable
{

    /**
     * Notifies all registered listeners that something has begun.
     */
    public final void broadcastStart(Object reason)
    {
        Event event = new Event(this, reason);
        Object listeners[] = getListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            // Every registered listener must be a Listener, or the cast throws ClassCastException
            // and the remaining listeners are skipped.
            Listener listener = (Listener)listeners[i];
            listener.onBegin(event);
        }
    }

    public final void broadcastStop(Object reason)
    {
        Event event = new Event(this, reason);
        Object listeners[] = getListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            Listener listener = (Listener)listeners[i];
            listener.onEnd(event);
        }
    }

    public final void broadcastResult(Object result)
    {
        // ProcessRunner passes the process exit value here as an Integer after the process and its
        // stream threads finish.
        Event event = new Event(this, result);
        Object listeners[] = getListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            Listener listener = (Listener)listeners[i];
            listener.onResult(event);
        }
    }
}
