package oracle.sysman.eml.health;

/** Names shared by the health pages. */
public interface HealthConstants
{
  /** The tab selected when the health home page opens. */
  String OVERVIEW_TAB = "overview";
}
