/*
 * Holds the per-column and per-statement state that DRDA type handling works from, so one context
 * object can be passed to the type descriptor's helpers. The type descriptor comes from the
 * session, through selectType or configureTypes. Most accessors and compute methods then delegate
 * to that descriptor, passing this context so it can read fields such as precision, scale and
 * displayWidth. Because of this, a type must be selected before any of those methods or
 * setDataObject is called.
 */
package macromedia.jdbc.db2.drda;

import java.util.Properties;

import macromedia.db2util.IUtilCacheableArgs;
import macromedia.db2util.CharsetConverter;
import macromedia.jdbc.db2base.ResultHandler;
import macromedia.jdbc.db2base.DataTypeArgs;
import macromedia.jdbc.db2base.QueryDescriptor;

/**
 * <p>
 * Common DRDA type and value state holder.
**/

public class DRDAContext implements DataTypeArgs, IUtilCacheableArgs
{
	private static String footprint = "$Revision: #3 $";

	public int	cursorType = 0;
	public int	concurrency = 0;
	public int	precision;
	public int	displayWidth;
	public int	scale;
	public int	fieldLength;
	public int	columnIndex;
	/** The number of bytes of the column's values. */
	public int length;
	/** The converter of the column's character data. */
	public CharsetConverter codeTable;

	public boolean		hasResult;
	public boolean		scrollable = false;
	public boolean		holdable = false;
	public boolean		updatable = false;

	public String		sqlText;
	public CharsetConverter	bindConverter;
	public String		cursorName;
	public String packageName;
	public String catalogName = "";
	public String schemaName = "";
	public macromedia.jdbc.db2.Utf8Encoding connectionEncoding;
	public int rowCount;
	public macromedia.jdbc.db2.drda.DRDASession	session;
	public QueryDescriptor queryDescriptor;
	public long timestamp;

	public macromedia.jdbc.db2.drda.datatypes.DataTypeUtil typeDescriptor;
	public macromedia.jdbc.db2.data.ColumnData dataObject;
	public macromedia.jdbc.db2.data.CopyableData rowData;
	public ResultHandler resultHandler;
	public boolean		argsSet;
	public boolean		hasQueryDescriptor;

	private macromedia.jdbc.db2.data.CopyableData cachedRow;

	/**
	 * Builds a context for a connection encoding, with no query descriptor attached.
	 */
	public DRDAContext(macromedia.jdbc.db2.drda.DRDASession session, macromedia.jdbc.db2.Utf8Encoding connectionEncoding)
	{
		this.session = session;
		this.connectionEncoding = connectionEncoding;
		queryDescriptor = null;
		hasQueryDescriptor = false;
	}
	/**
	 * Builds a context around a query descriptor. hasQueryDescriptor records whether one was
	 * given, and connectionEncoding is left null.
	 */
	public DRDAContext(macromedia.jdbc.db2.drda.DRDASession session, QueryDescriptor queryDescriptor)
	{
		this.session = session;
		this.connectionEncoding = null;
		this.queryDescriptor = queryDescriptor;
		hasQueryDescriptor = (queryDescriptor != null);
	}
	/**
	 * Reads the flag from the selected type descriptor. This throws NullPointerException if
	 * selectType or configureTypes has not run yet.
	 */
	public boolean isUpdateable()
	{
		return typeDescriptor.updateable;
	}
	public boolean	isLongData()
	{
		return typeDescriptor.longData;
	}
	public boolean	isRowSetEnabled()
	{
		return typeDescriptor.rowSetEnabled;
	}
	public void selectType(int drdaType)
	{
		// only look the type up again when it changes
		if((typeDescriptor == null) || (typeDescriptor.sqlType != drdaType))
		{
			typeDescriptor = session.getType(drdaType);
		}
	}
	/**
	 * When adjustNeg10 is true, the type code is shifted down by ten before lookup. For example,
	 * 50 selects the descriptor for 40.
	 */
	public void selectTypeAdjusted(int drdaType, boolean adjustNeg10)
	{
		if(adjustNeg10)
		{
			selectType(drdaType - 10);
		}
		else
		{
			selectType(drdaType);
		}
	}

	public void configureTypes(int index,
		boolean nullable,
		int precision,
		int displayWidth,
		int scale,
		int fieldLength,
		boolean keepFullPrecision)
		{
			// Unlike selectType, this looks the type up on every call and replaces it with the
			// resolved variant for the given nullability, precision and field length. It also
			// marks the arguments as set.
			typeDescriptor = session.getType(index).resolveType(nullable, precision, fieldLength);
			argsSet = true;
			this.precision = precision;
		}
	public void setDataObject(macromedia.jdbc.db2.data.ColumnData dataObject)
	{
		this.dataObject = dataObject;
		// The data object must also implement ResultHandler, or this cast throws
		// ClassCastException.
		resultHandler = (ResultHandler)dataObject;
		// rowData is only assigned for updateable types backed by CopyableData. Otherwise it keeps
		// whatever value it had before.
		if((typeDescriptor.updateable) && (dataObject instanceof macromedia.jdbc.db2.data.CopyableData))
		{
			rowData = (macromedia.jdbc.db2.data.CopyableData) dataObject;
		}
	}
	public int computeRowLength()
	{
		return typeDescriptor.getRowLength(this);
	}
	public String getDisplayText()
	{
		return typeDescriptor.getDisplayText(this);
	}
	public int computeFieldLength()
	{
		// The descriptor receives the current displayWidth field as the base width, so that field
		// must be set before this call.
		return typeDescriptor.getFieldLength(this, displayWidth);
	}
	public int computeScale()
	{
		// Passes the stored scale field to the descriptor, which may adjust it for the selected
		// type.
		return typeDescriptor.getScale(this, scale);
	}
	public CharsetConverter getConverter(Properties connProperties)
	{
		// Returns the bind converter stored on this context.
		return bindConverter;
	}
	public macromedia.jdbc.db2.data.CopyableData getCachedRow()
	{
	  	return cachedRow;
	}
	public void setCachedRow(macromedia.jdbc.db2.data.CopyableData row)
	{
		this.cachedRow = row;
	}
}
