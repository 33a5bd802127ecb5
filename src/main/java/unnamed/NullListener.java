package unnamed;

import com.valrinia.stomp.Listener;

/** 
 * This listener does nothing when a message is received.
 */
public class NullListener 
    implements Listener
{
	public void message(java.util.Map headers, String body) { }

}
