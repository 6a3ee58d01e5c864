package oracle.sysman.emdrep.omsservice;

import java.sql.Connection;
import java.sql.SQLException;

/** Supplies repository connections to the services it drives. */
public interface OmsServiceDriverIf
{
    Connection getConnection() throws SQLException;

    /**
     * Takes back the connection this driver supplied to the given service.
     */
    void releaseConnection(OmsServiceIf service);
}
