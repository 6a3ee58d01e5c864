package oracle.sysman.eml.ecm;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.sysman.emSDK.util.help.Help;

/** The online help topic of a configuration-management page: the page's name. */
public final class OnlineHelp
{
  private OnlineHelp()
  {
  }

  public static void setHelpTopic(BajaContext context, Page page)
  {
    Help.setHelpTopic(context, page.getName().replace('/', '_'));
  }
}
