package unnamed;

import java.util.Map;

/** 
 * Represents a deserialized message frame.
 */
public class Frame
{
	/** The command of the underlying frame */
	private Command command;
	/** The map containing this frame's headers */
	private Map headers;
	/** The body of this frame (may be null) */
	private String body;
	
	/** Create a new Frame around the given elements */
	protected Frame(Command command, Map headers, String body)
	{
		this.command = command;
		// Keeps the caller's map itself, not a copy, so later changes to it show through
		// headers().
		this.headers = headers;
		this.body = body;
	}
	
	public Map headers()
	{
		return headers;
	}

	public String body()
	{
		return body;
	}

	public Command command()
	{
		return command;
	}
}
