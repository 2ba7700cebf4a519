package macromedia.jdbc.db2base;

/**
 * A character value of at most a given number of characters.
 */
public abstract class BaseStringData extends BaseData
{
    public char[] chars;
    public int charCount;
    /** The string value, for holders that keep it whole. */
    protected String data;

    protected BaseStringData(BaseConnection connection, int type, int length)
    {
        super(connection, type);
        chars = new char[Math.max(length, 0)];
    }

    /**
     * Takes a value from the application: its text.
     */
    public void setValue(int type, Object value) throws java.sql.SQLException
    {
        isNull = value == null;
        String text = isNull ? "" : value.toString();
        if (chars.length < text.length())
        {
            chars = new char[text.length()];
        }
        text.getChars(0, text.length(), chars, 0);
        charCount = text.length();
    }

    /**
     * Takes the value of another holder.
     */
    public void copyFrom(BaseData other) throws java.sql.SQLException
    {
        setValue(type, other.isNull() ? null : other.getObject());
    }

    @Override
    public Object getObject() throws java.sql.SQLException
    {
        return isNull ? null : getString(-1, null);
    }
}
