package oracle.sysman.emd.ecm.track;

import java.util.ResourceBundle;

/** The agent side of configuration snapshots: the messages of its inventory collection. */
public class SnapshotFactory
{
    private SnapshotFactory() {}

    /**
     * The bundle is looked up by TrackMsg's class name, so the default locale may select a
     * localized variant.
     */
    public static ResourceBundle getTrkMsgBundle()
    {
        return ResourceBundle.getBundle(TrackMsg.class.getName());
    }
}
