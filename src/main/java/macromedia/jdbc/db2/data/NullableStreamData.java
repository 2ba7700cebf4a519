/*
 * Gives StreamLobData null support: every row or parameter read checks the column's null flag
 * first and passes to the base stream reader only for a non-null value. For a null parameter the
 * query descriptor is told of a null of this type.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;

public class NullableStreamData extends StreamLobData implements NullableColumnData
  {
  private static String revision = "$Revision: #1 $";

  public NullableStreamData (BaseConnection con)
    {
    super(con);
    }

  public final boolean readNullFlag (DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception
    {
    // Kept in isNull as well as returned, so later getters see the null state.
    super.isNull = DataTypeUtil.readNullFlag(column);
    return super.isNull;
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
  public final void readParameterData (DRDAReader reader, DRDAColumnInfo column, DRDAContext context)
                                       throws SQLException, 
                                              DB2Exception
    {
    
    if (readNullFlag(column, context))
      {
      // A null parameter records only its type in the query descriptor; no stream data is read.
      context.queryDescriptor.setNull(super.type);
      }
    else
      {
      super.readParameterData(reader, column, context);
      }
    }

  /**
   * Sets the flag directly, so both null and non-null are accepted.
   */
  @Override
  public final void setNull (boolean isNull) throws SQLException
    { super.isNull = isNull; }
  }
