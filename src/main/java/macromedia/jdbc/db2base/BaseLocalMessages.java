package macromedia.jdbc.db2base;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Locates message texts by number.  A subclass XxxLocalMessages reads the bundle XxxMessages of
 * its own package.
 */
public class BaseLocalMessages
{
    protected ResourceBundle bundle;

    public BaseLocalMessages()
    {
        bundle = ResourceBundle.getBundle(getClass().getName().replaceFirst("LocalMessages$", "Messages"));
    }

    /**
     * @return The template of the message, with {0}-style placeholders for the arguments.
     */
    public String formatMessage(int messageNum, String[] args) throws MissingResourceException
    {
        return bundle.getString(Integer.toString(messageNum));
    }

    /**
     * @return The name under which a DRDA code point appears in messages.
     */
    public String getName(int codePoint)
    {
        return "0x" + Integer.toHexString(codePoint).toUpperCase();
    }

    /**
     * @return The complete message: the template with the arguments filled in.
     */
    public String getMessage(int messageNum, String[] args)
    {
        return MessageFormat.format(formatMessage(messageNum, args), (Object[]) args);
    }
}
