package oracle.jpub;

/** 
 * This is the main class used to invoke JPublisher.
 */

public class Main
{
   public static void main (String[] args)
   {
     // All work is delegated to the publish package's entry point.
     oracle.jpub.publish.Main.main(args);
  } // end of main ()
} // end of Main.java
