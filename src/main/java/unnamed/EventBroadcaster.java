package unnamed;

public class EventBroadcaster extends Observable
{

    /**
     * Notifies all registered listeners that something has begun.
     */
    public final void broadcastStart(Object reason)
    {
        Event i = new Event(this, reason);
        Object aobj[] = getListeners();
        for (int j = 0; j < aobj.length; j++)
        {
            Listener listener = (Listener)aobj[j];
            listener.onBegin(i);
        }
    }

    public final void broadcastStop(Object reason)
    {
        Event i = new Event(this, reason);
        Object aobj[] = getListeners();
        for (int j = 0; j < aobj.length; j++)
        {
            Listener listener = (Listener)aobj[j];
            listener.onEnd(i);
        }
    }

    public final void broadcastResult(Object result)
    {
        Event i = new Event(this, result);
        Object aobj[] = getListeners();
        for (int j = 0; j < aobj.length; j++)
        {
            Listener listener = (Listener)aobj[j];
            listener.onResult(i);
        }
    }
}
