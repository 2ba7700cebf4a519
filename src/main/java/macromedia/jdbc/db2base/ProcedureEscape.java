package macromedia.jdbc.db2base;

/**
 * A {call name[(parameters)]} or {? = call name[(parameters)]} escape.
 */
public class ProcedureEscape
{
    private final int callType;
    private final StringBuilder procedureName;
    private final String parameterList;

    /**
     * @param callType 8209 for a procedure call, 8210 for a function call.
     * @param text The text after the call keyword.
     * @throws IllegalArgumentException when text is not a name with an optional parameter list.
     */
    public ProcedureEscape(int callType, String text)
    {
        this.callType = callType;
        int open = text.indexOf('(');
        if (open < 0)
        {
            procedureName = new StringBuilder(text);
            parameterList = "";
        }
        else if (open > 0 && text.endsWith(")"))
        {
            procedureName = new StringBuilder(text.substring(0, open).trim());
            parameterList = text.substring(open + 1, text.length() - 1).trim();
        }
        else
        {
            throw new IllegalArgumentException(text);
        }
    }

    public int getCallType()
    {
        return callType;
    }

    public StringBuilder getProcedureName()
    {
        return procedureName;
    }

    public String getParameterList()
    {
        return parameterList;
    }
}
