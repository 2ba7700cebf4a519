package macromedia.jdbc.db2.drda;

import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.function.Supplier;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.db2util.DecimalConverter;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.db2util.DrdaTransport;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.DrdaServerInfo;
import macromedia.jdbc.db2.drda.datatypes.BigDecimalType;
import macromedia.jdbc.db2.drda.datatypes.BinaryType;
import macromedia.jdbc.db2.drda.datatypes.BitType;
import macromedia.jdbc.db2.drda.datatypes.BlobType;
import macromedia.jdbc.db2.drda.datatypes.BooleanType;
import macromedia.jdbc.db2.drda.datatypes.ClobType;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2.drda.datatypes.DateType;
import macromedia.jdbc.db2.drda.datatypes.DoubleType;
import macromedia.jdbc.db2.drda.datatypes.DrdaBigintType;
import macromedia.jdbc.db2.drda.datatypes.DrdaCharType;
import macromedia.jdbc.db2.drda.datatypes.DrdaVarCharType;
import macromedia.jdbc.db2.drda.datatypes.FixedCharType;
import macromedia.jdbc.db2.drda.datatypes.GraphicType;
import macromedia.jdbc.db2.drda.datatypes.LongVarCharType;
import macromedia.jdbc.db2.drda.datatypes.NumericType;
import macromedia.jdbc.db2.drda.datatypes.PackedDecimalType;
import macromedia.jdbc.db2.drda.datatypes.RealType;
import macromedia.jdbc.db2.drda.datatypes.StreamType;
import macromedia.jdbc.db2.drda.datatypes.TimeType;
import macromedia.jdbc.db2.drda.datatypes.TimestampType;
import macromedia.jdbc.db2.drda.datatypes.VarBinaryType;
import macromedia.jdbc.db2.drda.datatypes.VarCharType;
import macromedia.jdbc.db2.drda.datatypes.ZonedDecimalType;

/**
 * A DRDA session with the server: the socket, the request writer and reply reader, and what the
 * server reported when the session was opened.
 */
public class DRDASession
{
    /** The product id the driver sends: plain DRDA behaviour at SQLAM 7. */
    private static final String PRODUCT_ID = "DNC10030";
    /**
     * Database names are padded with spaces to 18 characters, so RDBNAM is always at least that
     * long; longer names are sent as they are.
     */
    private static final int RDBNAM_LENGTH = 18;
    /**
     * CCSID 1208 is UTF-8; TYPDEFOVR asks the server to send single-byte and mixed character data
     * in it.
     */
    private static final int CCSID_UTF8 = 1208;
    private static final String X86 = "QTDSQLX86";

    public DB2ImplConnection connection;
    public ConversionContext exceptions;
    public DRDAParameterInfo writer;
    public DRDAColumnInfo reader;
    /** Encoding of DDM character strings. */
    public Charset ddmCharset = Charset.forName("IBM500");
    public String databaseName;
    public String serverClass;
    public String serverRelease;
    public String productId;
    /** The server's data representation (TYPDEFNAM of ACCRDBRM): QTDSQLX86 puts the least significant byte first. */
    public String typeDefName;
    /** Whether procedures are called with CALL statements. */
    public boolean useCallSyntax = true;
    public DrdaServerInfo serverInfo = new DrdaServerInfo();
    /** Whether a request chain is wrapped in SYNCCTL requests that return codes. */
    public boolean extendedSections;
    /** Whether statements are named by package sections. */
    public boolean usesPackages = true;
    /** Whether one EXCSQLSTT may carry several rows; the server answers one row per request. */
    public boolean supportsMultiRow;

    /** Converters of EBCDIC, ASCII and UTF-16 data, and of the data the server sends. */
    public CharsetConverter ebcdicTable = new CharsetConverter(ddmCharset);
    public CharsetConverter asciiTable = new CharsetConverter(Charset.forName("US-ASCII"));
    public CharsetConverter unicodeTable = new CharsetConverter(Charset.forName("UTF-16BE"));
    /**
     * Null until open has finished the login; built from the connection's charset.
     */
    public CharsetConverter conversion;
    /** Converter of packed decimal data. */
    public DecimalConverter decimalConverter = new DecimalConverter();

    private DrdaTransport transport;
    /** The type class of each DRDA type code. */
    private final DataTypeUtil[] types = new DataTypeUtil[256];
    /**
     * Starts at 0, so the first section handed out is 1.
     */
    private int lastSection;

    /** The number of package sections statements are numbered in. */
    public static final int SECTIONS = Short.MAX_VALUE;

    public DRDASession(DB2ImplConnection connection)
    {
        this.connection = connection;
        this.exceptions = connection.exceptions;
    }

    /**
     * Connects and runs EXCSAT, ACCSEC, SECCHK and ACCRDB.
     */
    public void open(String host, int port, String database, String user, String password, int loginTimeout)
        throws SQLException
    {
        try
        {
            transport = new DrdaTransport(host, port, loginTimeout);
            writer = new DRDAParameterInfo(transport, this);
            reader = new DRDAColumnInfo(transport, this);
            // The name stays in RDBNAM padded form; ACCSEC, SECCHK, ACCRDB and every package
            // section send this same value.
            StringBuilder name = new StringBuilder(database);
            while (name.length() < RDBNAM_LENGTH)
            {
                name.append(' ');
            }
            databaseName = name.toString();
            // beginRequest makes login the reply handler, so the SECTKN, server attributes and
            // TYPDEFNAM in the replies land on login and this session.
            DrdaStatementState login = new DrdaStatementState(connection, this, reader, writer);
            login.beginRequest();
            // securityMechanism 9 (DES) or 2 (AES): the user id and password go encrypted, SECMEC 9
            int mechanism = Integer.parseInt(connection.properties.getProperty("securitymechanism", "3"));
            DrdaEncryptor encryptor = mechanism == 9 || mechanism == 2 ? new DrdaEncryptor(this, mechanism) : null;
            // Both 9 and 2 send SECMEC 9; AES differs only by the ENCALG and ENCKEYLEN parameters
            // added to ACCSEC.
            int secmec = encryptor == null ? 3 : 9;

            int dss = writer.beginDss((short)1, (short)64, 1);
            int object = writer.beginObject((short)0x1041); // EXCSAT
            writeString(0x115E, "DB2JDBC"); // EXTNAM
            int levels = writer.beginObject((short)0x1404); // MGRLVLLS
            // Pairs of manager code point and level, written as shorts; SQLAM (0x2407) is asked
            // for at level 7.
            int[] managers = {0x1403, 7, 0x2407, 7, 0x240F, 7, 0x1440, 7, 0x1474, 5, 0x1C01, 7};
            for (int manager : managers)
            {
                writer.writeShort(manager);
            }
            writer.endObject(levels);
            writeString(0x1147, "DB2/JDBC"); // SRVCLSNM
            writeString(0x116D, host); // SRVNAM
            writeString(0x115A, PRODUCT_ID); // SRVRLSLV
            writer.endObject(object);
            writer.endDss(dss);
            dss = writer.beginDss((short)1, (short)0, 2);
            object = writer.beginObject((short)0x106D); // ACCSEC
            writeShort(0x11A2, secmec); // SECMEC 3 user id and password, 9 encrypted ones
            writeString(0x2110, databaseName); // RDBNAM
            if (encryptor != null)
            {
                writeBytes(0x11DC, encryptor.createPublicValue(user, password)); // SECTKN
                if (mechanism == 2)
                {
                    writeShort(0x1909, 2); // ENCALG AES
                    writeShort(0x190A, 256); // ENCKEYLEN
                }
            }
            writer.endObject(object);
            writer.endDss(dss);
            writer.flush();
            // This reply must be read before SECCHK is built: it carries the server's SECTKN,
            // which the encrypted user id and password depend on.
            reader.receive();

            dss = writer.beginDss((short)1, (short)64, 1);
            object = writer.beginObject((short)0x106E); // SECCHK
            writeShort(0x11A2, secmec);
            writeString(0x2110, databaseName);
            if (encryptor == null)
            {
                writeString(0x11A0, user); // USRID
                writeString(0x11A1, password); // PASSWORD
            }
            else
            {
                // Order matters: the shared secret needs the server's key, and the IV is derived
                // from the same key bytes.
                encryptor.serverKeyBytes = login.securityToken;
                encryptor.deriveKeys(encryptor.computeSharedSecret());
                encryptor.deriveIv(encryptor.serverKeyBytes);
                writeBytes(0x11DC, encryptor.encryptString(user, ebcdicTable)); // SECTKN user id
                writeBytes(0x11DC, encryptor.encryptString(password, ebcdicTable)); // SECTKN password
            }
            writer.endObject(object);
            writer.endDss(dss);
            dss = writer.beginDss((short)1, (short)0, 2);
            object = writer.beginObject((short)0x2001); // ACCRDB
            writeString(0x2110, databaseName);
            writeShort(0x210F, 0x2407); // RDBACCCL SQLAM
            writeString(0x112E, PRODUCT_ID); // PRDID
            writeString(0x002F, "QTDSQLASC"); // TYPDEFNAM
            // The correlation token is "DB2JDBC." and the low 48 bits of nanoTime as 12 hex
            // digits. For example, 0x123456789ABCD gives "DB2JDBC.23456789ABCD".
            writeString(0x2135, String.format("DB2JDBC.%012X", System.nanoTime() & 0xFFFFFFFFFFFFL)); // CRRTKN
            int overrides = writer.beginObject((short)0x0035); // TYPDEFOVR
            writeShort(0x119C, CCSID_UTF8); // CCSIDSBC
            writeShort(0x119E, CCSID_UTF8); // CCSIDMBC
            writer.endObject(overrides);
            writer.endObject(object);
            writer.endDss(dss);
            writer.flush();
            reader.receive();
            // typeDefName is set from the ACCRDBRM reply just read. Only then is it known whether
            // reply numbers come least significant byte first.
            if (X86.equals(typeDefName))
            {
                reader = new DrdaLittleEndianReader(transport, this);
            }
            conversion = new CharsetConverter(connection.charset);
            // serverClass must have come in SRVCLSNM of the EXCSAT reply. A class starting with
            // "QAS" gives platform 8, "QDB2" gives 3, and any other gives 0.
            serverInfo.platform = serverClass.startsWith("QAS") ? 8 : serverClass.equals("QDB2") ? 3 : 0;
            serverInfo.identify(serverClass, serverRelease, productId);
            registerTypes();
        }
        catch (DB2Exception e)
        {
            // The socket is closed on any failed login step before the error is passed on, so a
            // half-open session is never left behind.
            close();
            throw exceptions.convert(e);
        }
        catch (SQLException e)
        {
            close();
            throw e;
        }
    }

    /**
     * @return A reader of the first length bytes of rows, in the server's number format.
     */
    public DRDAColumnInfo newRowReader(DrdaDataBuffer rows, int length) throws DB2Exception
    {
        // Row data follows the same byte order as the session's reader.
        return X86.equals(typeDefName) ? new DrdaLittleEndianReader(rows, length, transport, this)
            : new DRDAColumnInfo(rows, length, transport, this);
    }

    /**
     * @return The type class of a DRDA type code.
     */
    public DataTypeUtil getType(int drdaType)
    {
        // The mask keeps the index in 0..255 for sign-extended byte codes; an unregistered code
        // gives null.
        return types[drdaType & 0xFF];
    }

    private void register(Supplier<DataTypeUtil> type, int... drdaTypes)
    {
        for (int drdaType : drdaTypes)
        {
            // Each code gets a fresh object from the supplier, so the nullable and not-null codes
            // of a type never share state.
            types[drdaType] = type.get();
            types[drdaType].typeCode = drdaType;
            types[drdaType].sqlType = drdaType;
        }
    }

    /**
     * Fills the type table: one object of a type class for each DRDA type code it serves, the
     * nullable and the not-null codes of its types.
     */
    private void registerTypes()
    {
        register(() -> new NumericType(this), 0x02, 0x03, 0x04, 0x05);
        register(() -> new DrdaBigintType(this), 0x16, 0x17);
        register(() -> new RealType(this), 0x0C, 0x0D);
        register(() -> new DoubleType(this), 0x0A, 0x0B);
        register(() -> new PackedDecimalType(this), 0x0E, 0x0F);
        register(() -> new BinaryType(this), 0x26, 0x27);
        register(() -> new VarBinaryType(this), 0x28, 0x29, 0x2A, 0x2B);
        register(() -> new FixedCharType(this), 0x30, 0x31, 0x3C, 0x3D);
        register(() -> new VarCharType(this), 0x32, 0x33, 0x34, 0x35, 0x3E, 0x3F, 0x40, 0x41);
        register(() -> new DateType(this), 0x20, 0x21);
        register(() -> new TimeType(this), 0x22, 0x23);
        register(() -> new TimestampType(this), 0x24, 0x25, 0xB6, 0xB7);
        register(() -> new BooleanType(this), 0xBE, 0xBF);
        register(() -> new ZonedDecimalType(this), 0x10, 0x11);
        register(() -> new BigDecimalType(this), 0xBA, 0xBB);
        register(() -> new BitType(this), 0x1E, 0x1F);
        register(() -> new DrdaCharType(this), 0x36, 0x37);
        register(() -> new DrdaVarCharType(this), 0x38, 0x39, 0x3A, 0x3B);
        register(() -> new BlobType(this), 0xC8, 0xC9);
        register(() -> new ClobType(this), 0xCE, 0xCF);
        register(() -> new GraphicType(this), 0xCA, 0xCB);
        register(() -> new StreamType(this), 0x12, 0x13);
        register(() -> new LongVarCharType(this), 0xCC, 0xCD);
    }

    /**
     * @return Whether the server is of a version before 8, whose longest LONG VARCHAR is 32700 bytes.
     */
    public boolean isLegacy()
    {
        // Without a PRDID in the reply this is false, whatever the version.
        return productId != null && serverInfo.version < 8;
    }

    /**
     * @return A package section of its own for a new statement.
     */
    public DrdaParamDescriptor newSection()
    {
        // Sections cycle through 1..32767 and never reach 0; after 32767, 32767 % 32767 + 1 gives
        // 1, so sections are reused.
        lastSection = lastSection % SECTIONS + 1;
        return new DrdaParamDescriptor(databaseName, "NULLID", "SYSSH200", (short)lastSection,
            "SYSLVL01".getBytes(ddmCharset));
    }

    private void writeString(int codePoint, String value) throws DB2Exception
    {
        // endObject fills in the object's length once its value is written.
        int object = writer.beginObject((short)codePoint);
        writer.writeString(value);
        writer.endObject(object);
    }

    private void writeBytes(int codePoint, byte[] value) throws DB2Exception
    {
        int object = writer.beginObject((short)codePoint);
        writer.writeBytes(value);
        writer.endObject(object);
    }

    private void writeShort(int codePoint, int value) throws DB2Exception
    {
        // A fixed 6-byte object: 2 bytes of length, 2 of code point and 2 of value.
        writer.writeShort(6);
        writer.writeShort(codePoint);
        writer.writeShort(value);
    }

    /**
     * Ends the session by closing the socket.
     */
    public void close()
    {
        // Clearing transport makes a second call do nothing.
        if (transport != null)
        {
            transport.close();
            transport = null;
        }
    }
}
