/*
 * Contract for accepting a command with headers and body, disconnecting, and reporting closure.
 */
package com.valrinia.stomp;

import java.util.Map;

public interface MessageReceiver {
	void receive( Command cmd, Map headers, String body );
	void disconnect();
	boolean isClosed();
}
