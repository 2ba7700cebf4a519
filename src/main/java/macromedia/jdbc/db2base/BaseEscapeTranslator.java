package macromedia.jdbc.db2base;

import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import macromedia.db2util.DB2Exception;

/**
 * Translates the JDBC escapes in SQL text: finds each {...} outside quoted strings, nested ones
 * first, and puts in its place what the database's hooks make of it.
 */
public abstract class BaseEscapeTranslator
{
    /** The escape keywords, and the type number of each. */
    private static final List<String> KEYWORDS = Arrays.asList("t", "d", "ts", "fn", "escape", "call", "?=call", "oj");
    /**
     * Each number belongs to the keyword at the same index in KEYWORDS, so both lists must keep
     * the same order.
     */
    private static final int[] TYPES = {8193, 8194, 8196, 8200, 8208, 8209, 8210, 8212};
    /**
     * Group 1 is the keyword, with "? = call" allowed to contain spaces. Group 2 is the body
     * without surrounding blanks. DOTALL lets a body span lines.
     */
    private static final Pattern ESCAPE = Pattern.compile("\\s*(\\?\\s*=\\s*call|\\w+)\\s*(.*?)\\s*", Pattern.DOTALL);

    /** The statement whose SQL is translated, or null; a call escape describes itself on it. */
    public Statement statement;

    public abstract String mapFunction(FunctionEscape func);

    public abstract String buildProcedureCall(ProcedureEscape func);

    public abstract String formatDateLiteral(DateTimeLiteral date);

    /**
     * @return 2 for an escape that a hook translates, 1 for one whose text the server takes.
     */
    public abstract int getEscapeArgCount(int escapeType);

    /**
     * @return sql with its escapes translated.
     * @throws DB2Exception 6030 for an escape that is not valid.
     */
    public String translate(String sql) throws DB2Exception
    {
        // The one-element array is the shared cursor, starting at 0.
        return translate(sql, new int[1], false);
    }

    /**
     * Copies sql from position[0] on, translating escapes, to its end or, when nested, to the "}"
     * that closes the escape.
     */
    private String translate(String sql, int[] position, boolean nested) throws DB2Exception
    {
        StringBuilder out = new StringBuilder();
        int start = position[0];
        while (position[0] < sql.length())
        {
            char c = sql.charAt(position[0]++);
            if (c == '\'' || c == '"')
            {
                // Quoted text is copied unchanged through its closing quote, so braces inside it
                // are not escapes. An unclosed quote runs to the end.
                int end = sql.indexOf(c, position[0]);
                end = end < 0 ? sql.length() : end + 1;
                out.append(sql, position[0] - 1, end);
                position[0] = end;
            }
            else if (c == '{')
            {
                out.append(translateEscape(sql, position));
            }
            else if (c == '}' && nested)
            {
                // The cursor is already past this "}", and the brace is not copied.
                return out.toString();
            }
            else
            {
                out.append(c);
            }
        }
        if (nested)
        {
            // The text from the opening "{" to the end of sql has no closing "}".
            throw new DB2Exception(6030, sql.substring(start - 1));
        }
        return out.toString();
    }

    /**
     * @return The translation of the escape that starts before position[0].
     */
    private String translateEscape(String sql, int[] position) throws DB2Exception
    {
        int start = position[0] - 1;
        // Nested escapes are translated first, so the hooks see their results. Afterwards
        // position[0] is past the closing "}".
        Matcher escape = ESCAPE.matcher(translate(sql, position, true));
        // This is the original escape, braces included, used in error messages.
        String text = sql.substring(start, position[0]);
        // Blanks are removed and case is lowered, so "? = CALL" finds "?=call".
        int keyword = escape.matches() ? KEYWORDS.indexOf(escape.group(1).replaceAll("\\s", "").toLowerCase()) : -1;
        if (keyword < 0)
        {
            throw new DB2Exception(6030, text);
        }
        int type = TYPES[keyword];
        String body = escape.group(2);
        if (getEscapeArgCount(type) == 1)
        {
            // LIKE's escape clause keeps its keyword; an outer join is its body.
            return type == 8212 ? body : escape.group(1) + " " + body;
        }
        // An escape that a hook translates must have a body.
        if (body.isEmpty())
        {
            throw new DB2Exception(6030, text);
        }
        try
        {
            switch (type)
            {
                case 8200:
                    return mapFunction(new FunctionEscape(body));
                case 8209:
                case 8210:
                    return buildProcedureCall(new ProcedureEscape(type, body));
                default:
                    return formatDateLiteral(new DateTimeLiteral(type, body));
            }
        }
        catch (RuntimeException e)
        {
            // Parts missing or not of their form.
            throw new DB2Exception(6030, text);
        }
    }
}
