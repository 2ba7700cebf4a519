/*
 * Holds one socket to the server, or a byte array of recorded replies, behind blocking readFully
 * and write calls that turn I/O failures into DB2Exception. Writes go through a buffer and are
 * flushed on every call. The byte-array constructor leaves the socket and output stream null, so
 * write and close need an instance built with the socket constructor.
 */
package macromedia.db2util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The TCP connection to the DRDA server.
 */
public class DrdaTransport
{
    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;

    public DrdaTransport(String host, int port, int loginTimeoutSeconds) throws DB2Exception
    {
        try
        {
            socket = new Socket();
            // The timeout is in milliseconds; under Socket.connect a login timeout of 0 waits
            // without limit.
            socket.connect(new InetSocketAddress(host, port), loginTimeoutSeconds * 1000);
            // Nagle's delay is turned off, so small requests are not held back to be joined with
            // later bytes.
            socket.setTcpNoDelay(true);
            in = new DataInputStream(socket.getInputStream());
            out = new BufferedOutputStream(socket.getOutputStream());
        }
        catch (IOException e)
        {
            // Message 6001 carries "host:port" and the failure text; String.valueOf turns a null
            // message into "null".
            throw new DB2Exception(6001, host + ":" + port, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Reads replies kept in data instead of a connection.
     */
    public DrdaTransport(byte[] data)
    {
        socket = null;
        in = new DataInputStream(new ByteArrayInputStream(data));
        out = null;
    }

    public void readFully(byte[] b, int off, int len) throws DB2Exception
    {
        try
        {
            // This blocks until len bytes arrive; a stream that ends first throws EOFException,
            // which is reported as 6002.
            in.readFully(b, off, len);
        }
        catch (IOException e)
        {
            throw new DB2Exception(6002, String.valueOf(e.getMessage()));
        }
    }

    public void write(byte[] b, int off, int len) throws DB2Exception
    {
        try
        {
            out.write(b, off, len);
            // Flushing on each write sends the whole request out before the caller waits for its
            // reply.
            out.flush();
        }
        catch (IOException e)
        {
            throw new DB2Exception(6002, String.valueOf(e.getMessage()));
        }
    }

    public void close()
    {
        try
        {
            // Errors on closing are ignored, so close never throws.
            socket.close();
        }
        catch (IOException ignored)
        {
        }
    }
}
