package oracle.sysman.emSDK.util.help;

import javax.servlet.ServletRequest;

import oracle.cabo.servlet.BajaContext;

/**
 * The help topic of the page being shown: handlers set it on the request, and the page's help
 * link opens that topic.
 */
public class Help
{
  /** Request attribute holding the topic. */
  public static final String HELP_TOPIC = "oracle.sysman.emSDK.util.help.topic";

  private Help() {}

  public static void setHelpTopic(ServletRequest request, String topic)
  {
    // Replaces any topic set earlier for the request; a null topic removes it.
    request.setAttribute(HELP_TOPIC, topic);
  }

  public static void setHelpTopic(BajaContext context, String topic)
  {
    setHelpTopic(context.getServletRequest(), topic);
  }
}
