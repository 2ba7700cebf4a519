package macromedia.db2util;

/**
 * Fills the "?" marks of a text template with values.
 */
public class TemplateFormatter
{
    /**
     * Appends template to out with each value, in order, put in place of the first "?" left in it
     * (a value may itself be "?").
     *
     * @param append Whether out keeps what it holds; when false it is emptied first.
     */
    public static void substitute(String template, String[] values, StringBuilder out, boolean append)
    {
        if (!append)
        {
            out.setLength(0);
        }
        // Marks are sought only from here on, so a "?" already in out is left alone.
        int start = out.length();
        out.append(template);
        for (String value : values)
        {
            // The search restarts at start, so a "?" inside a value put in earlier takes the next
            // value. For example, "a?b?" with "?", "x", "y" gives "axby".
            int at = out.indexOf("?", start);
            if (at < 0)
            {
                // Extra values are ignored; marks left over stay as "?".
                break;
            }
            out.replace(at, at + 1, value);
        }
    }
}
