/*
 * Supplies the English texts of the configuration tool's messages as a
 * java.util.ListResourceBundle, so a ResourceBundle loaded by this class's name returns from
 * getString(key) the text paired with that key here. The texts use java.text.MessageFormat pattern
 * form, where {0} and {1} mark the places the arguments fill once the text is formatted. A
 * translation would be a sibling class whose name adds the locale suffix and which holds the same
 * keys.
 */
package oracle.sysman.emSDK.conf;

import java.util.ListResourceBundle;

/** Messages of the agent-home configuration tool (TargetInstaller), in English. */
public class EmConfigMsg extends ListResourceBundle
{
    /**
     * Each row is a key and its text. Lookup goes by key, so the order of rows does not matter. A
     * key given twice keeps only the later text, because ListResourceBundle puts all rows into one
     * map. The USAGE text is a single string joined with newlines, one line for each command form.
     */
    private static final Object[][] CONTENTS =
    {
        {"BAD_ORAHOME", "The home given by {0} does not exist: {1}"},
        {"BAD_PLATFORM", "This platform is not supported."},
        {"CANNOT_RENAME_FILE", "Cannot replace the file {0}"},
        {"CMDEXEC_FAILED", "Command failed: {0}\n{1}"},
        {"DUPLICATE_ENTRY", "Duplicate entry \"{0}\" in {1}"},
        {"DUP_TGT", "A target of type {0} named {1} already exists in {2}"},
        {"FILE_NOT_FOUND", "File not found: {0}"},
        {"FILE_NOT_WRITEABLE", "Cannot write to {0}"},
        {"INVALID_CENTRAL_AGENT_HOME", "Targets cannot be uploaded to the repository from this home: it is not valid or it has central agents."},
        {"INVALID_ENTRY", "Invalid entry \"{0}\" in {1}: expected name=value"},
        {"NO_ADMIN_FILE", "The configuration file {0} does not exist."},
        {"NO_CLASSPATH_FILE", "The class path list {0} does not exist."},
        {"NO_CONFIG_FILE", "The console configuration file {0} does not exist."},
        {"NO_EMLOC", "The EM location (home) cannot be determined."},
        {"NO_LOCK", "Cannot lock the configuration files: {0}"},
        {"NO_ORAHOME", "The home is not set: set {0} or run from the lib directory holding {1}."},
        {"NO_ORAHOME_INJAR", "The home cannot be derived: set ORACLE_HOME or emLocOverride, or run with emConfigInstall.jar alone on the class path."},
        {"NO_TARGET", "No target found in {0}"},
        {"NO_TGTS_FILE", "The targets file {0} does not exist."},
        {"TGT_ABSENT", "No target of type {0} named {1} in {2}"},
        {"TGT_PARSE_ERR", "Error parsing {0}: {1}"},
        {"TGT_SAVE_ERR", "Error saving {0}: {1}"},
        {"USAGE", "Usage: TargetInstaller <command> [arguments]\n"
            + "  console|consolesn|consolewebapp <file> [home]\n"
            + "  admin <file> [home]\n"
            + "  classpath <entry> [home]\n"
            + "  addtarget|targets|addtargets [-f] <file> [home]\n"
            + "  modifytarget <file> [home]\n"
            + "  deletetarget <type> <name> [home]\n"
            + "  listtargets [home]\n"
            + "  listtargetsfully <home> [dumpHome]\n"
            + "  reload [home]\n"
            + "  updateTZ [home] | getTZ | getSupportedTZ [home]\n"
            + "  setactiveem | getreposurl [home] | getlocalhost\n"
            + "  addcentralagent|removecentralagent <centralHome> [home]\n"
            + "  setcentralagents <centralHome>... | listcentralagents [home]\n"
            + "  registercentralagent <centralHome> <agentHome> <oracleHome>\n"
            + "  regcentralagentwith904 <centralHome> <agentHome>\n"
            + "  unregistercentralagent <centralHome> <agentHome> <oracleHome>\n"
            + "  addTargetsToRepository <repositoryURL> true|false"},
        {"USING_BACKUP_FILE", "Using the backup file {0} because {1} does not exist."},
    };

    /**
     * ListResourceBundle calls this the first time it needs a key and builds its lookup table from
     * the rows returned.
     */
    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
