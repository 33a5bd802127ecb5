/*
 * Implements Authenticator by accepting every login with the same fixed token and approving every
 * send and subscribe.
 */
package com.valrinia.stomp;

import javax.security.auth.login.LoginException;

public class AllowAllAuthenticator implements Authenticator {
	public Object connect(String username, String password)
		throws LoginException
	{
		return "";
	}

	public boolean authorizeSend(Object token, String channel) {
		return true;
	}

	public boolean authorizeSubscribe(Object token, String channel) {
		return true;
	}
}
