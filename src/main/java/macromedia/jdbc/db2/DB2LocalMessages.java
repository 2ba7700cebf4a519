package macromedia.jdbc.db2;

import java.util.MissingResourceException;

import macromedia.db2util.JvmInfo;
import macromedia.jdbc.db2base.BaseLocalMessages;

/**
 * This class provides routines for locating a message by its identifier and 
 * for creating a complete message from a template and parameters.
 * 
 */
public class DB2LocalMessages extends BaseLocalMessages 
{
	private static String footprint = "$Revision: #1 $";
	
	// lookupMessage
	/**
	 * Look for a message by key and return the appropriate message
	 * 
	 * @param key Identifier of the requested message.
	 * @return The message.
	 * @exception MissingResourceException If the key could not be found.
     * 
     */
	public String lookupMessage(String key) throws MissingResourceException
	{
		return bundle.getString(key);
	}
	
	// formatMessage
	/**
	 * Look for a message by key and return the appropriate message.  If
	 * the message is missing and the number is outside of a specific range,
	 * look up one of the generic messages (7065 and 7066) and append the
	 * number to it, followed by placeholders for the parameters.
	 * 
	 * @param messageNum Identifier of the requested message.
	 * @param args Parameters for message
	 * @return The complete message, or null if none could be built.
	 * @exception MissingResourceException If the key could not be found.
     * 
     */
	@Override
	public String formatMessage(int messageNum, String[] args) throws MissingResourceException
	{
		String result = null;
		int start = 6000;
        int end = 11000;
		int argCount = 0;
			
		// Get correct number of parameters.
		if (args != null)
		{
			argCount = args.length;
		}
		
		// Get message number that corresponds to identifier.  Use generic
		// messages if the number is outside the specialized range.
		try
		{
			result = lookupMessage(Integer.toString(messageNum));
		}
		catch (MissingResourceException mre)
		{
			// Numbers from 6000 to 11000 must exist in the bundle, so a missing one is rethrown
			// rather than replaced by a generic message.
			if(messageNum >= start && messageNum <= end)
			{
				throw mre;
			}
			
			// A message number of zero gets no generic text, so result stays null and any
			// parameter text is appended to "null".
			if (messageNum > 0)
			{	
				result = lookupMessage(Integer.toString(7065)) + " " +
						 messageNum;
			}
			else if ( messageNum < 0)
			{
				result = lookupMessage(Integer.toString(7066)) + " " +
						 messageNum;
			}
			
			if(argCount > 0)
			{
				String placeholders = "";
				int paramCount = argCount;
				
				// Runtimes at version 1.3 or below always get ten placeholders.
				if(JvmInfo.getJavaVersion() <= 1.3)
                {
                    paramCount = 10;
                }
                
				for(int count = 0 ; count < paramCount ; count ++)
				{
					// The second test is always true inside the loop; the separator goes before
					// every placeholder except the first.
					if(count > 0 && count != paramCount)
					{
						placeholders = (placeholders + ", ");
					}
					
					placeholders = (placeholders + "{" + count + "}");
				}
				
				// Example: with two arguments the tail is the 7067 text followed by "{0}, {1}".
				result = (result + ' ' + lookupMessage(Integer.toString(7067)) + ' ' + placeholders);
			}
		}
		
		return result;
	}
}
