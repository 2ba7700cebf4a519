/*
 * Pins the text DB2LocalMessages gives for a known number, for unknown numbers with and without
 * arguments, and for a number where it throws instead.
 */
package macromedia.jdbc.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;

class DB2LocalMessagesTest
{
    private final DB2LocalMessages messages = new DB2LocalMessages();

    @Test
    void formatMessageRules()
    {
        // formatMessage returns the pattern with its placeholders unfilled; getMessage fills them,
        // so 1017 with one argument ends in that argument.
        assertEquals("Unable to connect to {0}: {1}", messages.formatMessage(6001, new String[] {"h", "x"}));
        assertEquals("Message not found for number 5 with arguments: {0}, {1}",
            messages.formatMessage(5, new String[] {"a", "b"}));
        assertEquals("Message not found for error number -180", messages.formatMessage(-180, null));
        assertThrows(MissingResourceException.class, () -> messages.formatMessage(6500, null));
        assertEquals("Message not found for number 1017 with arguments: x", messages.getMessage(1017, new String[] {"x"}));
    }
}
