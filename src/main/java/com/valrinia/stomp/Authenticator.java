/*
 * connect turns credentials into a token or throws LoginException, and the authorize methods then
 * check that token per channel.
 */
package com.valrinia.stomp;

import javax.security.auth.login.LoginException;

public interface Authenticator {
	Object connect( String username, String password ) 
		throws LoginException;
	boolean authorizeSend( Object token, String channel );
	boolean authorizeSubscribe( Object token, String channel );
}
