package unnamed;

import java.util.Map;

/** 
 * Callback through which messages are delivered to a subscriber.
 */
public interface MessageListener
{
	/** Deliver a message with the given properties */
	void message(Map headers, String body);
}
