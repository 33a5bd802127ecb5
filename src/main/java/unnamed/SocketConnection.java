package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.LoginException;

/** 
 * A connection used by clients to talk to a broker.
 */
public class SocketConnection
	extends AbstractConnection
	implements Connection
{

	/** The socket connection to the server */
	private Socket socket;
	/** The input stream coming from the server */
	private InputStream inputStream;
	/** The output stream going to the server */
	private OutputStream outputStream;
	/** The thread that reads incoming messages */
	private Thread readerThread;
	
	/** 
	 * Open a connection to the given server, using the given credentials.
	 * 
	 * @throws IOException
	 * @throws LoginException
	 */
	public SocketConnection(String server, int port, String username, String password)
		throws IOException, LoginException
	{
		socket = new Socket(server, port);
		inputStream = socket.getInputStream();
		outputStream = socket.getOutputStream();
		// The reader starts before CONNECT is sent so the broker's reply is picked up.
		readerThread = new ReaderThread(this, inputStream);
		readerThread.start();
		String responseMessage = null;
		Map connectHeaders = new HashMap();
		connectHeaders.put("login", username);
		connectHeaders.put("passcode", password);
		transmit(Command.CONNECT, connectHeaders, null);
		
		// Loop until we know we have successfully connected (or failed to do so)		
		try 
		{
			// Polls every 100 ms until connected or an error arrives; an error becomes a
			// LoginException, while an interrupt becomes an InterruptedIOException.
			while (!isConnected())
			{
				if (null != (responseMessage = nextError()))
				{
					break;
				}
				Thread.sleep(100);
			}			
			if (null != responseMessage)
			{
				closeQuietly();
				throw new LoginException(responseMessage);
			}
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			closeQuietly();
			throw new InterruptedIOException("Interrupted while connecting");
		}
	}

	/**
	 * Stops the reader and closes the streams and socket. The reader is interrupted before the
	 * streams close; close errors are ignored so the socket still gets closed.
	 */
	private void closeQuietly()
	{
		readerThread.interrupt();
		Thread.yield();
		try { inputStream.close(); } catch (IOException e) { }
		try { outputStream.close(); } catch (IOException e) { }
		try { socket.close(); } catch (IOException e) { }
	}
	
	@Override
	public boolean isClosed()
	{
		return socket.isClosed();
	}
	
	@Override
	public void disconnect(Map headers)
	{
		if (isConnected())
		{
			transmit(Command.DISCONNECT, headers, null);
			closeQuietly();
			connected = false;
		}
	}
	
	@Override
	public void transmit(Command command, Map headers, String body)
	{
		try
		{
			FrameCodec.transmit(command, headers, body, outputStream);
		}
		catch (Exception e)
		{
			// Write failures are not thrown but fed back as a local ERROR frame.
			receive(Command.ERROR, null, e.getMessage());
		}
	}

}
