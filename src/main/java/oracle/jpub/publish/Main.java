package oracle.jpub.publish;

import oracle.jpub.Doit;
import oracle.jpub.mesg.AbstractMessages;

/**
 * The publisher's command-line start (oracle.jpub.Main hands its arguments here): parses the
 * options, connects, publishes and, for .sqlj output, runs the translator, through Doit.
 */
public class Main
{
  public static void main(String[] args)
  {
    // The cast selects the Doit.main overload that takes an AbstractMessages argument.
    Doit.main(args, (AbstractMessages) null);
  }
}
