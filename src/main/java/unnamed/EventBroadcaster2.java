package unnamed;

/**
 * EventBroadcaster used for broadcasting event notification
 * to all registered listeners.
 */
public class EventBroadcaster2 extends Observable {
    
    /**
     * Creates a new instance of EventBroadcaster
     */
    public EventBroadcaster2() {
    	super();            
    }

    /**
     * fire error message
     */
    public final void fireError(Object message) {

    	Event e = new Event(this, message);
        Object[] ls = getListeners();
        
        for(int i=0; ls!=null && i<ls.length; i++)
            ((EventListener) ls[i]).handleError(e);
    }
    
    /**
     * fire info message
     */
    public final void fireInfo(Object message) {
        
    	Event e = new Event(this, message);
        Object[] ls = getListeners();
        
        for(int i=0; ls!=null && i<ls.length; i++)
            ((EventListener)ls[i]).handleInfo(e);
    }
}
