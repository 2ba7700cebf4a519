package macromedia.jdbc.db2base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The parts of a {d 'yyyy-mm-dd'}, {t 'hh:mm:ss'} or {ts 'yyyy-mm-dd hh:mm:ss[.f]'} escape.
 */
public class DateTimeLiteral
{
    private static final Pattern LITERAL = Pattern.compile(
        "'\\s*(?:(\\d+)-(\\d+)-(\\d+))?\\s*(?:(\\d+):(\\d+):(\\d+)(\\.\\d*)?)?\\s*'");

    private final int literalType;
    private final Matcher parts;

    /**
     * @param literalType 8193 for a time, 8194 for a date, 8196 for a timestamp.
     * @param text The quoted literal.
     * @throws IllegalArgumentException when text is not a literal of that type.
     */
    public DateTimeLiteral(int literalType, String text)
    {
        this.literalType = literalType;
        parts = LITERAL.matcher(text);
        if (!parts.matches() || (parts.group(1) == null) != (literalType == 8193)
            || (parts.group(4) == null) != (literalType == 8194))
        {
            throw new IllegalArgumentException(text);
        }
    }

    public int getLiteralType()
    {
        return literalType;
    }

    public String getYear()
    {
        return parts.group(1);
    }

    public String getMonth()
    {
        return parts.group(2);
    }

    public String getDay()
    {
        return parts.group(3);
    }

    public String getHour()
    {
        return parts.group(4);
    }

    public String getMinute()
    {
        return parts.group(5);
    }

    public String getSecond()
    {
        return parts.group(6);
    }

    /**
     * @return The fraction of a second with its leading ".", or null when there is none.
     */
    public String getFraction()
    {
        return parts.group(7);
    }
}
