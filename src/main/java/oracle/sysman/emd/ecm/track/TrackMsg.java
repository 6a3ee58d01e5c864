/*
 * Supplies the English texts of the inventory collection's messages as a ListResourceBundle, keyed
 * by constant names, which SnapshotFactory.getTrkMsgBundle loads by this class's name.
 */
package oracle.sysman.emd.ecm.track;

import java.util.ListResourceBundle;

/** Messages of the agent's inventory collection, in English. */
public class TrackMsg extends ListResourceBundle
{
    /**
     * Each row is a key and its text; texts ending in a colon are written to have more text put
     * after them, and {0} marks an argument the caller fills in.
     */
    private static final Object[][] CONTENTS =
    {
        {"CONFLICTING_LOCKS_DETECTED", "The inventory was changed by an installer while it was read; collect again later."},
        {"DEFAULT", "the default inventory pointer"},
        {"FAILED_INVENTORY_COLLECTION", "Failed to collect the installer inventory: "},
        {"FAILED_INVENTORY_COLLECTION_WITH_ARG", "Failed to collect the installer inventory pointed to by {0}: "},
        {"HOME_ZERO_EXTNAME", "Installer inventory"},
        {"HOME_ZERO_LOCATION", "<installer inventory>"},
        {"INVALID_INVENTORY", "The installer inventory is not valid: "},
        {"IO_EXCEPTION", "cannot read the inventory: "},
        {"OUI_CLASSNOTFOUND_EXCEPTION", "The installer inventory API is not available: "},
        {"OUI_EXCEPTION", "Installer inventory error: "},
        {"SINGLE_HOME_MAP_FOR_INV_WITH_MULTIPLE_HOMES", "A home mapping without original home is given for {0}, whose inventory has several homes."},
        {"TARGETLOCK_EXCEPTION", "the inventory is locked: "},
    };

    /**
     * ListResourceBundle calls this to build its key lookup, so a key missing from CONTENTS cannot
     * be found through this bundle.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
