package com.valrinia.stomp;

import java.util.Map;

/**
 * <p>The Listener is something that receives STOMP messages from the
 * STOMP server when it subscribes to a channel.</p>
 */
public interface Listener {
	/**
	 * Receives the headers and body of a message from a subscribed channel.
	 */
	void message( Map headers, String body );
}
