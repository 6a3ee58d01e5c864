package oracle.sysman.eml.ecm;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.sysman.emSDK.util.help.Help;

/** The online help topic of a configuration-management page: the page's name. */
public final class OnlineHelp
{
  /**
   * No instances; every member is static.
   */
  private OnlineHelp()
  {
  }

  public static void setHelpTopic(BajaContext context, Page page)
  {
    // The topic is the page name with each '/' turned into '_', so "ecm/patch/review" gives
    // "ecm_patch_review".
    Help.setHelpTopic(context, page.getName().replace('/', '_'));
  }

  /** The topic of a clone-home wizard page; other pages have none here. */
  public static void setCloneHomeHelpTopic(BajaContext context, Page page) throws HelpNoTopicFoundException
  {
    setWizardHelpTopic(context, page, "ecm/cloneHome/");
  }

  /** The topic of a patch wizard page; other pages have none here. */
  public static void setPatchHelpTopic(BajaContext context, Page page) throws HelpNoTopicFoundException
  {
    setWizardHelpTopic(context, page, "ecm/patch/");
  }

  private static void setWizardHelpTopic(BajaContext context, Page page, String prefix) throws HelpNoTopicFoundException
  {
    // A null page, a page without a name, or a name outside the prefix gets no topic. The prefix
    // ends in '/', so "ecm/patchX" does not match "ecm/patch/".
    if (page == null || page.getName() == null || !page.getName().startsWith(prefix))
      throw new HelpNoTopicFoundException("No help topic for page " + (page == null ? null : page.getName()));
    setHelpTopic(context, page);
  }
}
