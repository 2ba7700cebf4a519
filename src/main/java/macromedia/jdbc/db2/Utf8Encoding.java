package macromedia.jdbc.db2;

import macromedia.jdbc.db2base.EncodingSelector;

/**
 * Encoding selection that uses UTF-8.
 * 
 */

public class Utf8Encoding extends EncodingSelector
{
    private static String footprint = "$Revision: #1 $";

    /**
     * @return The encoding
     */
    @Override
    public String getEncodingName()
	{
		// This name must be one the Java runtime accepts as a charset.
		return "UTF-8";
	}
}
