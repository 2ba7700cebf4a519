package macromedia.jdbc.db2base;

/**
 * The parameter values of one row of a batch.
 */
public class DrdaRowValue
{
    public final Object[] values;

    public DrdaRowValue(Object[] values)
    {
        this.values = values;
    }
}
