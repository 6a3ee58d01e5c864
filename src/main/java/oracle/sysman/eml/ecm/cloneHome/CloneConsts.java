package oracle.sysman.eml.ecm.cloneHome;

/** Page sequences of the clone wizard and where a home keeps its cloning tool and clone variables. */
public final class CloneConsts
{
  /**
   * Constants only. Both page sequences end in the same four pages. CloneHomeData.getWizardStep
   * counts those back from the last step, so both sequences must keep that tail.
   */
  private CloneConsts() {}

  /** The steps when the source is a home chosen from the repository. */
  public static final String[] S_WIZARDCLONESEQ_HOME = {
    "ecm/cloneHome/cloneWiz_SourceHome",
    "ecm/cloneHome/cloneWiz_SourceSettings",
    "ecm/cloneHome/cloneWiz_SelectDestination",
    "ecm/cloneHome/cloneWiz_CustomizeParams",
    "ecm/cloneHome/cloneWiz_Schedule",
    "ecm/cloneHome/cloneWiz_Review"
  };

  /** The steps when the source is a working directory already holding a clone archive. */
  public static final String[] S_WIZARDCLONESEQ_WORKINGDIR = {
    "ecm/cloneHome/cloneWiz_WorkingDir",
    "ecm/cloneHome/cloneWiz_SelectDestination",
    "ecm/cloneHome/cloneWiz_CustomizeParams",
    "ecm/cloneHome/cloneWiz_Schedule",
    "ecm/cloneHome/cloneWiz_Review"
  };

  /** The cloning tool staged inside a home (relative to the home); none there means the central stage. */
  public static final String S_HOME_CLONER_DIR = "clone/cloner";

  /**
   * The variables a home asks for when it is cloned (relative to the home), one a line:
   * name|fully qualified name|type|secure (true/false)|default value|description; '#' starts a comment.
   */
  public static final String S_CLONE_PARAMS_FILE = "clone/params.lst";

  /** Variable types: free text, true or false, a whole number, a comma-separated list. */
  public static final int PARAM_TYPE_STRING = 0;
  /**
   * CloneHomeData compares type 1 and sets type 0 as raw numbers, not through these names, so
   * renumbering here is not followed there.
   */
  public static final int PARAM_TYPE_BOOLEAN = 1;
  public static final int PARAM_TYPE_NUMBER = 2;
  public static final int PARAM_TYPE_LIST = 3;
}
