package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseDataValue;

/**
 * LOB variant of the nullable wrapper; each read overwrites isNull before any LOB data is touched.
 */
public class NullableLobData extends LobData implements NullableData
  {
  private static String revision = "$Revision: #1 $";

  public NullableLobData (BaseConnection con)
    {
    super(con);
    }

  public final boolean readNullFlag (DRDAColumnInfo c, DRDAContext context) throws SQLException, DB2Exception
    {
    ((BaseDataValue) this).isNull = DataTypeUtil.isNull(c);
    return ((BaseDataValue) this).isNull;
    }

  @Override
  public final void readRowData (DRDAReader r, DRDAColumnInfo c, DRDAContext context) throws SQLException, DB2Exception
    {
    // A null LOB is not decoded, so no LOB data is read for it.
    if (!readNullFlag(c, context))
      {
      super.readRowData(r, c, context);
      }
    }

  @Override
  public final void readParameterData (DRDAReader r, DRDAColumnInfo c, DRDAContext context) throws SQLException, DB2Exception
    {
    // A null LOB parameter goes into the value list as a typed null and skips the LOB reader.
    if (readNullFlag(c, context))
      {
      context.values.setNull(((BaseDataValue) this).type);
      }
    else
      {
      super.readParameterData(r, c, context);
      }
    }

  @Override
  public final void setNull (boolean v) throws SQLException
    { ((BaseDataValue) this).isNull = v; }
  }
