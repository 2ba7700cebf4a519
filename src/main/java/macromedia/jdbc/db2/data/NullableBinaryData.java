/*
 * Adds SQL null handling to DB2BinaryData. Each read first takes the null flag from the column
 * info, and the base binary reader runs only when the value is not null; a null parameter is
 * reported to the query descriptor as a null of this type instead.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;

public class NullableBinaryData extends DB2BinaryData implements NullableColumnData
  {
  private static String revision = "$Revision: #1 $";

  public NullableBinaryData (BaseConnection con, int length)
    {
    super(con, length);
    }

  public final boolean readNullFlag (DRDAColumnInfo column, DRDAContext context)
                                     throws SQLException, DB2Exception
    {
    // The flag is stored in isNull as well as returned, so later calls see it.
    this.isNull = DataTypeUtil.readNullFlag(column);
    return this.isNull;
    }

  @Override
  public final void readRowData (DRDAReader reader, DRDAColumnInfo column, DRDAContext context)
                                 throws SQLException, DB2Exception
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
      // Nothing more is read for a null; only its type goes to the query descriptor.
      context.queryDescriptor.setNull(this.type);
      }
    else
      {
      super.readParameterData(reader, column, context);
      }
    }

  /**
   * Unlike non-nullable holders, setNull(true) is accepted and only sets the flag.
   */
  @Override
  public final void setNull (boolean isNull) throws SQLException
    { this.isNull = isNull; }
  }
