package macromedia.jdbc.db2;

import java.util.StringTokenizer;

import macromedia.db2util.DebugAssert;
import macromedia.db2util.TemplateFormatter;
import macromedia.jdbc.db2base.BaseEscapeTranslator;
import macromedia.jdbc.db2base.DateTimeLiteral;
import macromedia.jdbc.db2base.FunctionEscape;
import macromedia.jdbc.db2base.ProcedureEscape;

/**
 * This class translates the SQL escape syntax into DB2 syntax: scalar
 * functions, date/time literals and procedure calls.
 * 
 */
public class DB2EscapeTranslator extends BaseEscapeTranslator 
{
	private static String footprint = "$Revision: #3 $";

	/** Reference to the connection */
	private DB2ImplConnection connection = null;

	/**
	 * Constructor which sets up the connection.
	 * @param conn Connection which called the escape translation.
	 */
	public DB2EscapeTranslator(DB2ImplConnection conn)
	{
		/* get connection */
		connection = conn;
	}

	// mapFunction
	/**
	 * Function to map the ODBC/JDBC specific functions to DB2 functions.
	 *
	 * @param func An ODBC escape-specific function definition.
	 * @return A DB2-supported function-definition.
     * 
     */
	@Override
	public String mapFunction (FunctionEscape func)
	{
		/* temporary return value */
		String result = null;

		/* perform proper mapping based on function */
		switch (func.getFunctionType())
		{
			case 5 :
			{
				/* create buffer for working string */
				StringBuilder work = new StringBuilder("ATAN2(");

				/* put in the proper strings */
				work.append(func.getArgument(2).toString());
				// The arguments are swapped: argument 2 comes first in the ATAN2 call and argument
				// 1 second.
				work.append(",");
				work.append(func.getArgument(1).toString());
				work.append(")");

				/* set our result */
				result = work.toString();
			}
			break;

			case 8 :
			/* server type 8 keeps the original function text */
			if (connection.serverInfo.platform == 8)
			{
				/* leave as is */
				result = func.getOriginalText();
			}
			else
			{
				/* set our output */
				result = "CHR(" + func.getArguments() + ")";
			}
			break;

			case 12 :
			{
				/* create a string containing our conversion type */
				String convType = func.getArgument(2).toString();
				String l_Precision = "";
			
				// Only a conversion type that starts with SQL_ (in any case) and has more than
				// four characters is rewritten; any other type is passed to CAST as written.
				if (convType.length() > 4 && ( (convType.substring( 0, 4) )
				  .toUpperCase().equals("SQL_")) )
				{
					String ODBCTypes[] = {"BIGINT", "CHAR", "DATE", "DECIMAL", "DOUBLE", "FLOAT",
					              "INT", "INTEGER", "NUMERIC", "REAL", "SMALLINT", "TIME", "TIMESTAMP", "VARCHAR"};
			
					int i = 0;
			
					/*
						Assume SQL_<ODBCTYPE>[ (prec [,scale] ) ]
					*/
					String typeName = convType.substring( 4).toUpperCase();    // Chop off SQL_ prefix
					int indexPrecStart = typeName.indexOf('(');
					if (indexPrecStart > 0)
					{
						// Example: "SQL_DECIMAL (10,2)" gives the type name DECIMAL and keeps "
						// (10,2)" as the precision text.
						typeName = typeName.substring( 0, indexPrecStart).trim();    // Chop off (prec [,scale] ) and any trailing spaces
						// The precision is cut from the original string, not the upper-cased one,
						// so its case is kept.
						l_Precision = convType.substring( 4 + indexPrecStart);
					}

					// A TYPE_ prefix is dropped, so SQL_TYPE_DATE maps the same way as SQL_DATE.
					if (typeName.length() > 5 && typeName.startsWith("TYPE_"))
					{
						typeName = typeName.substring( 5);
					}

					/*
						Is typeName a valid ODBC type?  If not, the original
						string is used unchanged.
					*/
					for (i = 0; i < ODBCTypes.length; i++)
					{
						if (typeName.equals(ODBCTypes[i]))
						{
							// On a match the SQL_ prefix is dropped; if no entry matches, the
							// unchanged original string is used.
							convType = typeName + l_Precision;
							break;
						}
					}
				}

				/* Work up the cast */
				convType = "CAST(" + func.getArgument(1).toString() + 
				                " AS " + convType + ")";

				/* Set the output */
				result = convType;
			}
			break;

			// Both function types map to the same current-date expression.
			case 15 :
			case 16 :
			{
				/* set to current date with right syntax */
				result = "DATE(CURRENT DATE)";
			}
			break;

			case 17 :
			case 19 :
			{
				result = "TIME(CURRENT TIME)";
			}
			break;

			case 18 :
			case 44 :
			{
				result = "TIMESTAMP(CURRENT TIMESTAMP)";
			}
			break;

			case 35 :
			{
				// Trailing blanks are trimmed before measuring, so the count leaves them out.
				result = "LENGTH(RTRIM(" + func.getArguments() + "))";
			}
			break;

			case 31 :
			{
				result = "COALESCE (" + func.getArguments() + ")";
			}
			break;

			case 34 :
				/* server type 8 uses SUBSTR */
				if (connection.serverInfo.platform == 8)
				{
					/* create buffer for working string */
					StringBuilder work = new StringBuilder("SUBSTR(");

					/* put in the proper strings */
					work.append(func.getArgument(1).toString());
					// Result is the first argument-2 characters of argument 1, as a substring
					// starting at position 1.
					work.append(", 1, ");
					work.append(func.getArgument(2).toString());
					work.append(')');

					/* set our result */
					result = work.toString();
				}
				/* otherwise the original text is used below */
			break;

			case 63 :
			{
				/* perform a substr */
				result = "SUBSTR(" + func.getArguments() + ")";
			}
			break;

			case 47 :
			{
				result = "POSSTR(" + func.getArguments() + ")";
			}
			break;

			case 54 :
				/* server type 8 uses SUBSTR */
				if (connection.serverInfo.platform == 8)
				{
					/* create buffer for working string */
					StringBuilder work = new StringBuilder("SUBSTR(");

					/* put in the proper strings */
					work.append(func.getArgument(1).toString());
					work.append(", LENGTH(");
					work.append(func.getArgument(1).toString());
					// Takes the last argument-2 characters: the start is LENGTH(s)+1-n. Example:
					// length 10 and n 3 give a start of 8.
					work.append(")+1-(");
					work.append(func.getArgument(2).toString());
					work.append("),");
					work.append(func.getArgument(2).toString());
					work.append(')');

					/* set our result */
					result = work.toString();
				}
				/* otherwise the original text is used below */
			break;

			case 28 :
			{
				/* "<field> <keyword> <value>" becomes "<field>(<value>)" */
				String expr = func.getArgument(1).toString();
				// Expects at least three blank-separated tokens; the middle one is skipped. Fewer
				// tokens make nextToken throw NoSuchElementException.
				StringTokenizer tokens = new StringTokenizer(expr, " ");
				String field = tokens.nextToken();
				tokens.nextToken();
				String value = tokens.nextToken();
				// The value is the rest of the expression, blanks and all, such as CURRENT DATE.
				value += tokens.hasMoreTokens() ? tokens.nextToken("") : "";
				result = field + "(" + value + ")";
			}
			break;

			case 65 :
			{
				/* working string */
				String modif = func.getArgument(1).toString();
				// Each suffix closes the parenthesis opened before argument 2. Weeks and quarters
				// multiply the count by 7 and 3. Example: count 2 in weeks gives "(2 * 7) DAYS".
				String cvModif = "";

				/* match modif up */
				if (modif.equals("SQL_TSI_FRAC_SECOND"))
					cvModif = ")MICROSECONDS";
				else if (modif.equals("SQL_TSI_SECOND"))
					cvModif = ")SECONDS";
				else if (modif.equals("SQL_TSI_MINUTE"))
					cvModif = ")MINUTES";
				else if (modif.equals("SQL_TSI_HOUR"))
					cvModif = ")HOURS";
				else if (modif.equals("SQL_TSI_DAY"))
					cvModif = ")DAYS";
				else if (modif.equals("SQL_TSI_WEEK"))
					cvModif = " * 7) DAYS";
				else if (modif.equals("SQL_TSI_MONTH"))
					cvModif = ")MONTHS";
				else if (modif.equals("SQL_TSI_QUARTER"))
					cvModif = " * 3) MONTHS";
				else if (modif.equals("SQL_TSI_YEAR"))
					cvModif = ")YEARS";
				else
					cvModif = ")" + modif;

				/* Jack up the query and convert */
				modif = "TIMESTAMP(TIMESTAMP_ISO(" + func.getArgument(3) + ")) + (" +
				          func.getArgument(2) + cvModif;

				/* return the string */
				result = modif;
			}
			break;

			case 66 :
			{
				/* working string */
				String modif = func.getArgument(1).toString();
				// These are the numeric interval codes passed to TIMESTAMPDIFF.
				String cvModif = "";

				/* match modif up */
				if (modif.equals("SQL_TSI_FRAC_SECOND"))
					cvModif = "1";
				else if (modif.equals("SQL_TSI_SECOND"))
					cvModif = "2";
				else if (modif.equals("SQL_TSI_MINUTE"))
					cvModif = "4";
				else if (modif.equals("SQL_TSI_HOUR"))
					cvModif = "8";
				else if (modif.equals("SQL_TSI_DAY"))
					cvModif = "16";
				else if (modif.equals("SQL_TSI_WEEK"))
					cvModif = "32";
				else if (modif.equals("SQL_TSI_MONTH"))
					cvModif = "64";
				else if (modif.equals("SQL_TSI_QUARTER"))
					cvModif = "128";
				else if (modif.equals("SQL_TSI_YEAR"))
					cvModif = "256";
				else
					cvModif = modif;

				/* Jack up the query and convert */
				modif = "ABS(TIMESTAMPDIFF( " + cvModif + ", " + 
				          "CHAR( (TIMESTAMP(TIMESTAMP_ISO(" + func.getArgument(2) + "))" +
						  "-TIMESTAMP(TIMESTAMP_ISO(" + func.getArgument(3) + "))))))";

				/* return the string */
				result = modif;
			}
			break;

			default :
			{
				/* return function identical */
				result = func.getOriginalText();
			}
			break;
		}

		/* return our result */
		if (result == null)
			result = func.getOriginalText();

		return result;
	}

	// buildProcedureCall
	/**
	  * Builds a procedure call string while using proper escape syntax.
	  *
	  * @param func An escape-specific procedure definition.
	  * @return A buildable escape fragment.
	  */
	@Override
	public String buildProcedureCall (ProcedureEscape func)
	{
		/* working
                  strings */
		StringBuilder buildStr = func.getProcedureName();

		// For server type 8, a name with no dot is qualified with the connection's current schema.
		if ((connection.serverInfo.platform == 8) && (buildStr.toString().indexOf(".") == -1))
		{
			/* qualify as <schema>.<procName> */
			buildStr = new StringBuilder(connection.currentSchema + "." +
									buildStr.toString());

		}

        // The statement gets the upper-cased name, while the SQL text keeps the original case.
        String procName = buildStr.toString().toUpperCase();
        String origParamList = func.getParameterList();
        boolean isFunction = (func.getCallType() == 8210);

        if (super.statement != null)
        {
            ((DrdaStatementHandle)super.statement).procedureName = procName;
            ((DrdaStatementHandle)super.statement).procedureParameters = origParamList;
            ((DrdaStatementHandle)super.statement).isFunctionCall = isFunction;
        }

        // Use the CALL syntax when the session asks for it.
		if (connection.session.useCallSyntax)
		{
			if (isFunction) // JDBC function call
			{
                String procCall = "CALL " + buildStr.append("(" +
                        func.getParameterList() + ")").toString();
                
                // Set background value that describes how this procedure
                // should be prepared.
                if (super.statement != null)
                    ((DrdaStatementHandle)super.statement).procedureCall = procCall;
                
                // Function calls get a "? = " prefix so the return value is bound as the first
                // parameter.
                buildStr = new StringBuilder("? = ").append(procCall);
            }
            else
            { // JDBC Stored Procedure call
                buildStr = new StringBuilder("CALL " + buildStr.append("(" +
                        func.getParameterList() + ")").toString());
            }
		}
		else
		{
            // Check for call of scalar-valued user-defined function.
            if (isFunction)
            {
                String procCall = buildStr.append("(" +
                            func.getParameterList() + ")").toString();
                
                // Set background value that describes how this procedure
                // should be prepared.
                if (super.statement != null)
                    ((DrdaStatementHandle)super.statement).procedureCall = procCall;
                
                // Need to insert "return-value: ? = " before scalar function name in function call
                buildStr = new StringBuilder("? = ").append(procCall);
            }
            else
            {
                buildStr = buildStr.append("(" +
    					func.getParameterList() + ")");
            }
		}

		/* return as string */
		return buildStr.toString();
	}

	// formatDateLiteral
	/**
	 * This method formats a DB2 specific date, time or timestamp literal.
	 *
	 * @param date A date literal.
	 * @return The generated DB2 literal, or an empty string for an unknown type.
     * 
     */
	@Override
	public String formatDateLiteral(DateTimeLiteral date)
	{
		/* initial return value as null */
		String result = null;

		/* templates from DB2 */
		String dateForm = "'?-?-?'";
		String timeForm = "'?.?.?'";
		String timestampForm = "'?-?-?-?.?.?.?'";

		/* substitution values */
		String[] format = new String[8];

		/* format into the proper string */
		StringBuilder tempStr = new StringBuilder();

		/* Get the literal output */
		format[0] = "?";
		// Index 0 holds a literal "?", so the templates first replace their leading "?" with a "?"
		// again.
		format[1] = date.getYear();
		format[2] = date.getMonth();
		format[3] = date.getDay();
		format[4] = date.getHour();
		format[5] = date.getMinute();
		format[6] = date.getSecond();
		format[7] = date.getFraction();
		
		/* format different strings */
		switch (date.getLiteralType())
		{
			case 8193 :
			{
				/* time fields only */
				String[] timeFormat = new String[4];
				timeFormat[0] = format[0];
				timeFormat[1] = format[4];
				timeFormat[2] = format[5];
				timeFormat[3] = format[6];

				TemplateFormatter.substitute(timeForm, timeFormat, tempStr, false);
			}
			break;

			case 8194 :
			{
				/* date fields only */
				String[] dateFormat = new String[4];
				dateFormat[0] = format[0];
				dateFormat[1] = format[1];
				dateFormat[2] = format[2];
				dateFormat[3] = format[3];

				TemplateFormatter.substitute(dateForm, dateFormat, tempStr, false);
			}
			break;

			// Only the timestamp form uses all eight values; a missing fraction becomes 0.
			case 8196 :
			{
				/* default a missing fraction to 0 and drop its leading character */
				if (format[7] == null)
					format[7] = "0";
				else if (format[7].indexOf(".") != -1)
					format[7] = format[7].substring(1, format[7].length());

				TemplateFormatter.substitute(timestampForm, format, tempStr, false);
			}
			break;

			// An unknown literal type leaves the buffer empty, so an empty string is returned.
			default :
			break;
		}

		/* return result */
		result = tempStr.toString();

		return result;
	}

	// getEscapeArgCount;
	/**
	 * Determine the category of escape, such as function, 
	 * procedure call and return the correct count of arguments.
	 *
	 * @param escapeType Type of escape to retrieve count for.
	 * @return The count of the number of parameters.
     * 
     */
	@Override
	public int getEscapeArgCount(int escapeType)
	{	
		/* holds count */
		int result = 0;
		
		/* perform identification */
		switch (escapeType)
		{
			case 8193:
			case 8194:
			case 8196:
			case 8200:
			case 8209:
			case 8210:
				result = 2;
			break;
			
			case 8208:
			case 8212:
				result = 1;
			break;
			
			default:
				// An unknown type reports through the debug check and returns 0.
				DebugAssert.check("Unknown escape type.", false);
		}
		
		return result;
	}
}
