package macromedia.jdbc.db2.data;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.CharsetConverter;
import macromedia.jdbc.db2.drda.ConversionTables;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.BinaryDataValue;

/**
 * The BaseData type for DECIMAL values from DB2.
 * Represents a subtype of numeric.
 */
public class DecimalData extends BinaryDataValue implements ColumnData { 

  private static String revision = "$Revision: #3 $";
  
  // Used for range checking during numeric conversions
  public static final BigDecimal	BYTE_MIN =        new BigDecimal(Byte.MIN_VALUE );
  /**
   * Bounds are compared with compareTo, so scale plays no part: 127.00 counts as within BYTE_MAX.
   */
  public static final BigDecimal	BYTE_MAX =        new BigDecimal(Byte.MAX_VALUE );
  public static final BigDecimal	SHORT_MIN =       new BigDecimal(Short.MIN_VALUE );
  public static final BigDecimal	SHORT_MAX =       new BigDecimal(Short.MAX_VALUE );
  public static final BigDecimal	INT_MIN =         new BigDecimal(Integer.MIN_VALUE );
  public static final BigDecimal	INT_MAX =         new BigDecimal(Integer.MAX_VALUE );
  public static final BigDecimal	LONG_MIN =        new BigDecimal(Long.MIN_VALUE );
  public static final BigDecimal	LONG_MAX =        new BigDecimal(Long.MAX_VALUE );
  public static final BigDecimal	DOUBLE_MAX =      new BigDecimal(Double.MAX_VALUE );
  public static final BigDecimal	DOUBLE_MIN =      new BigDecimal(-Double.MAX_VALUE );
  public static final BigDecimal	FLOAT_MAX =       new BigDecimal(Float.MAX_VALUE );
  /**
   * Rounded to 8 significant digits. The other bounds hold the exact value of their double
   * argument, so FLOAT_MIN is not exactly the negative of FLOAT_MAX.
   */
  public static final BigDecimal	FLOAT_MIN =       new BigDecimal(-Float.MAX_VALUE, new MathContext(8));

  
  /*
   * Create a new DecimalData.
   */
  public DecimalData(BaseConnection conn){
    super(conn, 155, 16);  // DB2 DECIMAL(31)
  }

  //------------------------------------------------------------------------
  
  public void flush() throws SQLException {  }
  
  @Override
  public final BigDecimal getBigDecimal(ConversionContext errors) throws SQLException
  {
    if (this.isNull) {
      return null;
    } else {
      // Only kind 3 converts. The getters below map 0, 1 and 2 to NaN, negative infinity and
      // positive infinity, which have no BigDecimal form, so those kinds raise 6104.
      switch (ConversionTables.getSpecialKind( buffer, 0)) {
        case 3:                                           return ConversionTables.toBigDecimal(buffer, 0, length);
        default:                                          throw errors.createException(6104);
      }
    }
  }

  //----------------------------------------------------------------------------------------

  /**
   * Copy operation.  Copies an object, with its buffer, length, and isNull.
   */
  public final BaseData copy() throws SQLException
  {
    BaseData copy;
    
    copy = new DecimalData(connection);

    copy.isNull = isNull;
    // The copy gets a buffer as long as this one, but only the first length bytes are filled. A
    // null value keeps the new object's own buffer and length.
    if (!isNull) {
      ((BinaryDataValue)copy).buffer = new byte[buffer.length];
      System.arraycopy(buffer, 0, ((BinaryDataValue)copy).buffer, 0, length);
      ((BinaryDataValue)copy).length = length;
    }

    return copy;
  }

  /**
   * Obtain the contents of this object as a String.
   * @param maxLength maximum length of the result, or -1 for no limit
   */
  @Override
  public final String getString(final int maxLength, ConversionContext errors) throws SQLException
  {
    if (isNull) {
      return null;
    } else {
      switch (ConversionTables.getSpecialKind( buffer, 0)) {
        case 0:                                           return Double.toString(Double.NaN);
        case 1:                                           return Double.toString(Double.NEGATIVE_INFINITY);
        case 2:                                           return Double.toString(Double.POSITIVE_INFINITY);
        // Kind 3 and any kind not listed above are decoded as a finite number.
        case 3:
        default:
        {
          String returnValue = null;
          try{
            returnValue = ConversionTables.toBigDecimal(buffer, 0, length).toString();
            // The text is cut from the right with no rounding, so "12345.678" with maxLength 5
            // becomes "12345".
            if( maxLength != -1 && returnValue.length() > maxLength )
              returnValue = returnValue.substring(0, maxLength);
          }catch(Exception e){
            // SQLExceptions from the conversion pass through unchanged; any other failure becomes
            // error 6024.
            if (e instanceof SQLException)
              throw (SQLException)e;
            throw errors.createException(6024);
          }
          return returnValue;
        }
      }
    }
  }
  
  /**
   * Obtain the contents of this object as a boolean.
   */
  @Override
  public final boolean      getBoolean(ConversionContext errors)
    throws SQLException
  {
  	if (isNull) {
  	  return false;
  	} else {
      switch (ConversionTables.getSpecialKind( buffer, 0)) {
        case 3:
          // Any nonzero value is true, fractions such as 0.001 included. A null reads as false
          // here and as 0 in the numeric getters.
          return (ConversionTables.toBigDecimal(buffer, 0, length).doubleValue() != 0);
        default:                                                                                        // For everything else,
          throw errors.createException(6104);       // the conversion is always invalid.
      }
    }
  }
  
  /**
   * Obtain the contents of this object as a byte.
   */
  @Override
  public final byte         getByte(ConversionContext errors)
    throws SQLException
  {
  	if (isNull) {
  	  return 0;
  	} else {
      switch (ConversionTables.getSpecialKind( buffer, 0)) {
        case 3:
        {
          final BigDecimal bigDecimal = ConversionTables.toBigDecimal(buffer, 0, length);
          // The range is checked first because byteValue keeps only the low eight bits, so 300
          // would come back as 44. Inside the range any fraction is dropped, so 12.7 gives 12.
          if ((bigDecimal.compareTo(BYTE_MAX) > 0) || (bigDecimal.compareTo(BYTE_MIN) < 0))     // If the value being converted is outside the range of a byte,
            throw errors.createException(6104);
          return bigDecimal.byteValue();
        }
        default:                                                                                        // For everything else,
          throw errors.createException(6104);       // the conversion is always invalid.
      }
    }
  }
  
  /**
   * Obtain the contents of this object as a short.
   */
  @Override
  public final short        getShort(ConversionContext errors)
    throws SQLException
  {
  	if (isNull) {
  	  return 0;
  	} else {
      switch (ConversionTables.getSpecialKind( buffer, 0)) {
        case 3:
        {
          final BigDecimal bigDecimal = ConversionTables.toBigDecimal(buffer, 0, length);
          // shortValue keeps only the low 16 bits, so without this check 40000 would come back as
          // -25536.
          if ((bigDecimal.compareTo(SHORT_MAX) > 0) || (bigDecimal.compareTo(SHORT_MIN) < 0))   // If the value being converted is outside the range of a short,
            throw errors.createException(6104);
          return bigDecimal.shortValue();
        }
        default:                                                                                        // For everything else,
          throw errors.createException(6104);       // the conversion is always invalid.
      }
    }
  }
  
  /**
   * Obtain the contents of this object as an int.
   */
  @Override
  public final int          getInt(ConversionContext errors)
    throws SQLException
  {
  	if (isNull) {
  	  return 0;
  	} else {
      switch (ConversionTables.getSpecialKind( buffer, 0)) {
        case 3:
        {
          final BigDecimal bigDecimal = ConversionTables.toBigDecimal(buffer, 0, length);
          // intValue wraps the same way, so 2147483648 would come back as -2147483648.
          if ((bigDecimal.compareTo(INT_MAX) > 0) || (bigDecimal.compareTo(INT_MIN) < 0))       // If the value being converted is outside the range of an int,
            throw errors.createException(6104);
          return bigDecimal.intValue();
        }
        default:                                                                                        // For everything else,
          throw errors.createException(6104);       // the conversion is always invalid.
      }
    }
  }
  
  /**
   * Obtain the contents of this object as a long.
   */
  @Override
  public final long         getLong(ConversionContext errors)
    throws SQLException
  {
  	if (isNull) {
  	  return 0;
  	} else {
      switch (ConversionTables.getSpecialKind( buffer, 0)) {
        case 3:
        {
          final BigDecimal bigDecimal = ConversionTables.toBigDecimal(buffer, 0, length);
          // longValue wraps too, and a DECIMAL(31) can hold more digits than a long, so larger
          // values are refused here.
          if ((bigDecimal.compareTo(LONG_MAX) > 0) || (bigDecimal.compareTo(LONG_MIN) < 0))     // If the value being converted is outside the range of a long,
            throw errors.createException(6104);
          return bigDecimal.longValue();
        }
        default:                                                                                        // For everything else,
          throw errors.createException(6104);       // the conversion is always invalid.
      }
    }
  }
  
  /**
   * Obtain the contents of this object as a float.
   */
  @Override
  public final float        getFloat(ConversionContext errors)
    throws SQLException
  {
  	if (isNull) {
  	  return 0;
  	} else {
      switch (ConversionTables.getSpecialKind( buffer, 0)) {
        case 0:                                           return Float.NaN;
        case 1:                                           return Float.NEGATIVE_INFINITY;
        case 2:                                           return Float.POSITIVE_INFINITY;
        case 3:
        // As in getString, kind 3 and any unlisted kind are decoded as a number.
        default:
        {
          return ConversionTables.toBigDecimal(buffer, 0, length).floatValue();     // overflow clamps to inf
        }
      }
    }
  }
  
  /**
   * Obtain the contents of this object as a double.
   */
  @Override
  public final double       getDouble(ConversionContext errors)
    throws SQLException
  {
  	if (isNull) {
  	  return 0;
  	} else {
      switch (ConversionTables.getSpecialKind( buffer, 0)) {
        case 0:                                           return Double.NaN;
        case 1:                                           return Double.NEGATIVE_INFINITY;
        case 2:                                           return Double.POSITIVE_INFINITY;
        case 3:
        default:
        {
          return ConversionTables.toBigDecimal(buffer, 0, length).doubleValue();      // overflow clamps to inf
        }
      }
    }
  }
  
  /**
   * Obtain the contents of this object as an Object type.
   */
  @Override
  public final Object       getObject()  throws SQLException  {
    if (this.isNull) {
      return null;
    } else {
      return ConversionTables.toBigDecimal(buffer, 0, length);
    }
    
  }

  //-------------------------------------------------------------------------
  // Read/write methods of ColumnData.  They dispatch to the type
  // descriptor of the context, which does the actual DB2 marshalling.
  //-------------------------------------------------------------------------

  public void readRowData(DRDAReader reader,
              DRDAColumnInfo columnInfo,
              DRDAContext context) throws SQLException, DB2Exception {
    length = context.typeDescriptor.readBytes(columnInfo, context, buffer, 0, context.length);
  }

  public void readParameterData(DRDAReader reader,
              DRDAColumnInfo columnInfo,
              DRDAContext context) throws SQLException, DB2Exception {
      
    length = context.typeDescriptor.readBytes(columnInfo, context, buffer, 0, context.length);

    // Skipped when this object is already the descriptor's current entry.
    if( context.queryDescriptor.getCachedRow() != this ) {
      byte[] value = buffer;
      // When buffer is exactly length bytes the same array is passed on, so the query descriptor
      // then shares it with this object.
      if( value.length != length) {
        // This call will happen pretty often, so we might as well
        // try to minimize the memory we allocate.
        value = new byte[length];
        System.arraycopy(buffer, 0, value, 0, length);
      }
    
      context.queryDescriptor.setBytes(value, type);
    }
  }

  public final void writeParameterData(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context) throws SQLException, DB2Exception
  {
    if( DataTypeUtil.skipsParameter(parameter, isNull) )
      return;
    // The stored bytes are written exactly as read; no conversion happens here.
    context.typeDescriptor.writeBytes(out, parameter, context,  buffer, 0, length);
  }

  //-------------------------------------------------------------------------
  // Buffer-level methods of ColumnData.
  //-------------------------------------------------------------------------

  public final int getLength() throws SQLException { return length; }

  /**
   * Nothing is read; the value is already in buffer.
   */
  public final int load(CharsetConverter converter) throws SQLException { return length; }

  public final boolean isRewindable(){ return false;}
  
  /**
   * Only setNull(false) is accepted; asking for null always throws.
   */
  public void setNull(boolean isNull) throws SQLException { if (isNull) throw DataTypeUtil.unsupportedConversion(this.getClass().toString(), "null"); }
}
