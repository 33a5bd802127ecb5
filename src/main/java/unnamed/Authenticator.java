package unnamed;

import javax.security.auth.login.LoginException;

/** 
 * Decides which connections are made and what they may send to 
 * or subscribe to.
 */
public interface Authenticator
{
	/** @return true if the user identified by the authentication token is allowed to submit messages to the given destination */
	boolean authorizeSend(Object token, String destination);
	
	/** @return true if the user identified by the authentication token is allowed to subscribe to the given destination */	
	boolean authorizeSubscribe(Object token, String destination);

	/** Throw a LoginException if the connection should not be made under the provided credentials */
	Object connect(String username, String password) throws LoginException;
}
