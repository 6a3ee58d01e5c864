package oracle.sysman.emdrep.omsservice;

/**
 * A periodic service of the management server: preTask once, then mainTask
 * every getSleepInterval milliseconds. A driver may supply its connection.
 */
public interface OmsServiceIf
{
    void setServiceDriver(OmsServiceDriverIf driver);

    void preTask();

    void mainTask();

    /**
     * Milliseconds between two mainTask runs.
     */
    long getSleepInterval();

    /** The driver took back the connection it supplied. */
    void connectionReleased();
}
