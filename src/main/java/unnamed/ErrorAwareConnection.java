package unnamed;

import java.util.Map;

/** 
 * A connection that can notify its client when an error occurs.
 */
public interface ErrorAwareConnection extends Connection
{

	/** 
	 * Deliver an error to the listener. 
	 */
	void error(Map headers, String message);

	/** @return The token allocated to this connection */
	Object token();
	
}
