package macromedia.jdbc.db2.drda;

/**
 * Description of one field: type, size, nullability and its offset.
 */
public class DrdaFieldDescriptor
{

    public short dataType;
    public short precision;
    public short scale;
    public int length;
    public byte nullable;
    public byte primaryKey;
    public int offset;
    /** The CCSID of character data; 0 for bit data and non-character types. */
    public int ccsid;

    public DrdaFieldDescriptor()
    {
    }
}
