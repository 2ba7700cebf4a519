package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;

/**
 * Wraps the basic column reader so a null indicator is checked before any value bytes are decoded.
 */
public class NullableColumnData extends BasicColumnData implements NullableData
  {
  private static String revision = "$Revision: #1 $";

  public NullableColumnData (BaseConnection con)
    {
    super(con);
    }

  public final boolean readNullFlag (DRDAColumnInfo c, DRDAContext context) throws SQLException, DB2Exception
    {
    super.isNull = DataTypeUtil.isNull(c);
    return super.isNull;
    }
  
  @Override
  public final void readRowData (DRDAReader r, DRDAColumnInfo c, DRDAContext context) throws SQLException, DB2Exception
    {
    // The null flag must be read first; on null the value is not decoded and isNull stays true.
    if (!readNullFlag(c, context))
      {
      super.readRowData(r, c, context);
      }
    }

  @Override
  public final void readParameterData (DRDAReader r, DRDAColumnInfo c, DRDAContext context) throws SQLException, DB2Exception
    {
    // A null parameter is recorded in the value list under this holder's type instead of being
    // decoded.
    if (readNullFlag(c, context))
      {
      context.values.setNull(super.type);
      }
    else
      {
      super.readParameterData(r, c, context);
      }
    }

  @Override
  public final void setNull (boolean v) throws SQLException
    { super.isNull = v; }
  }
