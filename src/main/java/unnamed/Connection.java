package unnamed;

import java.util.Map;

/**
 * Represents the connection to and from a client.  The implementation 
 * mechanism could be anything from a local method call to an over-the-wire 
 * socket connection.
 */
public interface Connection
{

	/** Disconnect from the server */
	void disconnect();
	
	/** @return true if the connection has been closed */
	boolean isClosed();
	
	/** Deliver a message from the server */
	void receive(Command command, Map headers, String body);

}
