package unnamed;

import java.io.IOException;

/**
 * A connection to the server could not be made.
 */
public class NetworkException extends IOException
{
    public NetworkException(String aMessage)
    {
        super(aMessage);
    }
}
