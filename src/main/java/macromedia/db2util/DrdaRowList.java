package macromedia.db2util;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a batch, in the order they were added.
 */
public class DrdaRowList
{
    private final List<Object> rows = new ArrayList<>();

    public void add(Object row)
    {
        rows.add(row);
    }

    public void clear()
    {
        rows.clear();
    }

    public int size()
    {
        return rows.size();
    }

    public Object getRow(int index)
    {
        // Throws IndexOutOfBoundsException outside 0 to size() - 1.
        return rows.get(index);
    }

    /**
     * @return The number of rows not sent yet.
     */
    public int pendingCount()
    {
        // Equal to size(): every row held counts as not sent, since nothing here marks a row sent.
        return rows.size();
    }
}
