package oracle.jpub.java;

import oracle.jpub.Doit;

/**
   This is the main class to invoke.
*/
public class Main {
/**
   This is the main to invoke
   @param args command line arguments, passed on to Doit
*/  public static void main(String[] args)
  {
    // All arguments are passed through to Doit unchanged.
    Doit.main(args);
  }
}
