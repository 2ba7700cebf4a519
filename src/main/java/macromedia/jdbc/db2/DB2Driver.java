package macromedia.jdbc.db2;

import macromedia.jdbc.db2base.BaseDriver;

/**
 * Driver class for DB2.  It includes the command-line entry point of the
 * driver.
 * 
 */
public class DB2Driver extends BaseDriver
{
    private static String footprint = "$Revision: #1 $";

    static
    {
        // Registering an instance in the static initializer makes the driver available as soon as
        // this class is loaded.
        registerDriver(new DB2Driver());
    }
    
	/**
	* Command-line entry point of this driver.
	*/
	public static void main( String[] args )
	{
		try
		{   
			runCommandLine(new DB2Driver());
		}
		catch(Exception e)
		{
			// Only the exception message is printed; the stack trace is dropped and the method
			// returns normally.
			System.err.println(e.getMessage());
		}
	}
}
