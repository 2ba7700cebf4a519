package macromedia.jdbc.db2base;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

/**
 * Rows the driver makes itself, handed out as a result set.
 */
public class DriverRows
{
    private final String[] names;
    private final List<Object[]> rows = new ArrayList<>();

    /**
     * @param columns The column names, comma separated; a name may end in ":n", its java.sql.Types
     *            number (VARCHAR if none).
     */
    public DriverRows(String columns)
    {
        names = columns.split(",");
    }

    public void add(Object... row)
    {
        rows.add(row);
    }

    public ResultSet toResultSet() throws SQLException
    {
        RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
        meta.setColumnCount(names.length);
        for (int i = 0; i < names.length; i++)
        {
            String[] name = names[i].split(":");
            meta.setColumnName(i + 1, name[0]);
            meta.setColumnLabel(i + 1, name[0]);
            meta.setColumnType(i + 1, name.length > 1 ? Integer.parseInt(name[1]) : Types.VARCHAR);
            meta.setNullable(i + 1, ResultSetMetaData.columnNullable);
        }
        CachedRowSet result = RowSetProvider.newFactory().createCachedRowSet();
        result.setMetaData(meta);
        for (Object[] row : rows)
        {
            result.moveToInsertRow();
            for (int i = 0; i < row.length; i++)
            {
                result.updateObject(i + 1, row[i]);
            }
            result.insertRow();
        }
        result.moveToCurrentRow();
        result.beforeFirst();
        return result;
    }
}
