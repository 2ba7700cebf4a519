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
        String[] parts = FunctionEscape.split(text);
        procedureName = new StringBuilder(parts[0]);
        parameterList = parts[1].trim();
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
