package unnamed;

/** 
 * This listener does nothing when a message is received.
 */
public class NullListener 
    implements Listener
{

}
