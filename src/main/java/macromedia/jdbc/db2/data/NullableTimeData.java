/*
 * Lets DB2DataTimestamp values be null. Reads check the null flag from the column info and call
 * the base timestamp reader only when a value is present; a null parameter is sent to the query
 * descriptor as a null of this type.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;

public class NullableTimeData extends DB2DataTimestamp implements NullableColumnData
  {
  private static String revision = "$Revision: #1 $";

  public NullableTimeData (BaseConnection con)
    {
    super(con);
    }

  public final boolean readNullFlag (DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception
    {
    // Saved to isNull and returned, so callers and later getters agree.
    this.isNull = DataTypeUtil.readNullFlag(column);
    return this.isNull;
    }

  @Override
  public final void readRowData (DRDAReader reader, DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception
    {
    if (!readNullFlag(column, context))
      {
      super.readRowData(reader, column, context);
      }
    }

  @Override
  public final void readParameterData (DRDAReader reader, DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception
    {
    if (readNullFlag(column, context))
      {
      // For a null, only the type reaches the query descriptor and no timestamp is read.
      context.queryDescriptor.setNull(this.type);
      }
    else
      {
      super.readParameterData(reader, column, context);
      }
    }

  /**
   * Accepts both values; the flag is simply stored.
   */
  @Override
  public final void setNull (boolean isNull) throws SQLException
    { this.isNull = isNull; }
  }
