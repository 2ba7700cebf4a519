package macromedia.jdbc.db2.drda;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;

/**
 * A row whose data is sent after its request, in DSSes of its own (such as a large object).
 */
public class DrdaPendingRow
{
    /**
     * Sends the data of a pending row.
     */
    public interface Processor
    {
        /**
         * Writes the row's data as DSSes through writer after the row's request.
         */
        void write(DRDAReader statement, DRDAParameterInfo writer, DrdaPendingRow row, short chain, int id)
            throws SQLException, DB2Exception;

        /** @return Whether the row still waits for its reply. */
        boolean isPending();
    }

    /**
     * Sends this row's data; nothing in this class sets it.
     */
    public Processor processor;
}
