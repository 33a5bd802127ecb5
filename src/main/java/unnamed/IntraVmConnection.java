package unnamed;

import java.util.Map;

/** 
 * A connection that will accept messages directly from the embedded broker 
 * implementation.
 */
public class IntraVmConnection
	extends AbstractConnection
	implements ErrorAwareConnection, MessageListener
{

	/** The server to send messages to */
	private Broker server;
	
	protected IntraVmConnection(Broker server)
	{
		this.server = server;
		// Connected from construction; isClosed reports true once disconnected.
		connected = true;
	}

	@Override
	public boolean isClosed()
	{
		return server == null;
	}
	
	@Override
	public Object token()
	{
		// Every in-VM connection shares this fixed token.
		return "IntraVMClient";
	}
	
	@Override
	public void transmit(Command command, Map headers, String body)
	{
		server.route(command, headers, body, this);
	}

	@Override
	public void disconnect(Map headers)
	{
		// The headers passed in are not forwarded. Dropping the broker afterwards means transmit
		// fails once disconnected.
		server.route(Command.DISCONNECT, null, null, this);
		server = null;
	}

	@Override
	public void message(Map headers, String body)
	{
		receive(Command.MESSAGE, headers, body);
	}
	public void receipt(Map headers)
	{
		receive(Command.RECEIPT, headers, null);
	}
	@Override
	public void error(Map headers, String body)
	{
		receive(Command.ERROR, headers, body);
	}
	
}
