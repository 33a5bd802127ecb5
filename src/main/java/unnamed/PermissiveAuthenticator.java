package unnamed;

import javax.security.auth.login.LoginException;

/** 
 * An authenticator that accepts every connection and allows all 
 * sends and subscriptions.
 */
public class PermissiveAuthenticator implements Authenticator
{

	/**
	 * Never throws LoginException, so any credentials connect; every connection gets the same
	 * token.
	 */
	@Override
	public Object connect(String username, String password) throws LoginException
	{
		return "";
	}

	@Override
	public boolean authorizeSend(Object token, String destination)
	{
		return true;
	}
	
	@Override
	public boolean authorizeSubscribe(Object token, String destination)
	{
		return true;
	}

}
