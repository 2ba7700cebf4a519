package macromedia.jdbc.db2.drda;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2base.DB2Reply;

/**
 * Base of the objects that send one kind of request and read its reply: it handles the reply
 * parameters that every request can get (severity, server attributes, SQLCA).
 */
public class DrdaStatementState
{
    public DB2ImplConnection connection;
    public DRDASession session;
    public DRDAColumnInfo columnInfo;
    /**
     * Starts as the same object as columnInfo.
     */
    public DRDAColumnInfo reader;
    public DRDAParameterInfo writer;

    public int sqlCode;
    public String sqlState;
    public int rowCountResult;
    public SQLException pendingError;
    /** The server's security token (SECTKN) in its reply to ACCSEC. */
    public byte[] securityToken;

    public DrdaStatementState(DB2ImplConnection connection, DRDASession session, DRDAColumnInfo columnInfo,
        DRDAParameterInfo parameterInfo)
    {
        this.connection = connection;
        this.session = session;
        this.columnInfo = columnInfo;
        this.reader = columnInfo;
        this.writer = parameterInfo;
    }

    /**
     * Makes this object the one that reads the next reply.
     */
    public void beginRequest()
    {
        // The reader hands each reply object to its handler. pendingError is cleared so errors
        // from an earlier request are not reported again.
        reader.handler = this;
        pendingError = null;
    }

    /**
     * Reads one reply object.  Reply messages and other collections return true without reading:
     * their parameters follow.
     *
     * @return false when the object was not read, so the reader skips it.
     */
    public boolean readReply(int length, int codePoint, DB2Reply reply) throws SQLException
    {
        try
        {
            switch (codePoint)
            {
            case 0x1149: // SVRCOD
                // Read as unsigned. At severity 8 or more an error is made only if none is set
                // yet. It names the reply message whose code point was kept when its collection
                // was entered.
                reply.severity = reader.readDdmShort() & 0xFFFF;
                if (reply.severity >= 8 && reply.error == null)
                {
                    reply.error = connection.exceptions.createException(6004,
                        Integer.toHexString(reply.codePoint), Integer.toString(reply.severity));
                }
                return true;
            case 0x11A4: // SECCHKCD
                int check = reader.readUnsignedByte();
                // 0 means the security check passed; 1 maps to error 6040 and any other code to
                // 6003.
                if (check != 0)
                {
                    reply.error = connection.exceptions.createException(check == 1 ? 6040 : 6003,
                        Integer.toHexString(check));
                }
                return true;
            case 0x11DC: // SECTKN
                // length includes the 4-byte length and code point header; a 36-byte object holds
                // a 32-byte token.
                securityToken = new byte[length - 4];
                reader.readBytes(securityToken, 0, securityToken.length);
                return true;
            case 0x1404: // MGRLVLLS
                // Each pair after the header is 4 bytes; a length of 28 holds 6 pairs. Only the
                // SQLAM level is kept.
                for (int i = 4; i < length; i += 4)
                {
                    int manager = reader.readUnsignedShort();
                    int level = reader.readUnsignedShort();
                    if (manager == 0x2407) // SQLAM
                    {
                        connection.serverVersion = level;
                    }
                }
                return true;
            case 0x1147: // SRVCLSNM
                session.serverClass = reader.readString(length - 4, session.ddmCharset);
                return true;
            case 0x115A: // SRVRLSLV
                session.serverRelease = reader.readString(length - 4, session.ddmCharset);
                return true;
            case 0x002F: // TYPDEFNAM: how the server represents numbers in reply data
                session.typeDefName = reader.readString(length - 4, session.ddmCharset);
                return true;
            case 0x112E: // PRDID
                session.productId = reader.readString(length - 4, session.ddmCharset);
                return true;
            case 0x2408: // SQLCARD
                readSqlca(reply);
                if (pendingError != null)
                {
                    // An SQL error replaces any error SVRCOD set for this reply.
                    reply.error = pendingError;
                }
                return true;
            default:
                if (isCollection(codePoint))
                {
                    reply.codePoint = codePoint;
                    return true;
                }
                return false;
            }
        }
        catch (DB2Exception e)
        {
            throw connection.exceptions.convert(e);
        }
    }

    /**
     * @return true for reply messages and the other reply objects made of parameters.
     */
    private static boolean isCollection(int codePoint)
    {
        // Code points 0x12xx and 0x22xx are reply messages; the three named ones are other
        // parameter collections.
        int group = codePoint & 0xFF00;
        return group == 0x1200 || group == 0x2200 || codePoint == 0x1443 // EXCSATRD
            || codePoint == 0x14AC // ACCSECRD
            || codePoint == 0x0035; // TYPDEFOVR
    }

    /**
     * Reads an SQLCA: sets sqlCode and rowCountResult, and pendingError for a negative SQLCODE.
     */
    protected void readSqlca(DB2Reply reply) throws DB2Exception, SQLException
    {
        readSqlca(reader);
    }

    /**
     * Reads an SQLCA from in.
     */
    public void readSqlca(DRDAColumnInfo reader) throws DB2Exception, SQLException
    {
        // Reset on every SQLCA so the values describe only the latest one. pendingError is kept
        // and cleared only by beginRequest.
        sqlCode = 0;
        sqlState = null;
        rowCountResult = 0;
        // A null indicator of 0xFF means no SQLCA: success with a zero row count.
        if (reader.readUnsignedByte() == 0xFF)
        {
            return;
        }
        sqlCode = reader.readInt();
        sqlState = reader.readString(5, connection.charset);
        reader.skipBytes(8); // SQLERRPROC
        String tokens = "";
        // A second null indicator: when this group is absent, the row count stays 0 and there are
        // no message tokens.
        if (reader.readUnsignedByte() != 0xFF)
        {
            reader.skipBytes(8); // SQLERRD1, SQLERRD2
            // The row count is SQLERRD3, after skipping SQLERRD1 and SQLERRD2.
            rowCountResult = reader.readInt();
            // Three 4-byte SQLERRD values, then 11 one-byte warning flags.
            reader.skipBytes(12 + 11); // SQLERRD4..6, SQLWARN0..A
            reader.skipBytes(reader.readUnsignedShort()); // SQLRDBNAME
            // The message tokens are two length-prefixed strings joined together.
            tokens = reader.readString(reader.readUnsignedShort(), connection.charset);
            tokens += reader.readString(reader.readUnsignedShort(), connection.charset);
        }
        // Only a null SQLDIAGGRP can be read; any other marker raises error 6004.
        if (reader.readUnsignedByte() != 0xFF)
        {
            throw new DB2Exception(6004, "SQLDIAGGRP", "0");
        }
        if (sqlCode < 0)
        {
            SQLException error = new SQLException(connection.exceptions.createException(6005,
                Integer.toString(sqlCode), sqlState, tokens.replace('\u0014', ';')).getMessage(), sqlState, sqlCode);
            // The first negative SQLCODE becomes pendingError; later ones are chained to it in
            // order.
            if (pendingError == null)
            {
                pendingError = error;
            }
            else
            {
                pendingError.setNextException(error);
            }
        }
    }
}
