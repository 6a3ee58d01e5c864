/*
 * Prints and returns fixed release and build information, and main prints the full banner with its
 * build date. The date comes from s_buildOn, a millisecond timestamp wrapped in a new Date on each
 * call, so the printed text uses the JVM's default time zone.
 */
package oracle.context.isearch.admin.config;

import java.util.Date;

public class Version
{
   protected final int    s_buildNumber = 1;
   protected final long   s_buildOn     = 938480897000l;
   protected final String s_releaseVersion = "8.1.7";
   protected final String s_copyright = "(c) Copyright 2000 Oracle Corporation.  All rights reserved.";
   protected final String s_productName = "Oracle iSearch";
   protected final String s_groupName = "iSearch. A Server Technologies Group";

   public static void main(String[] args)
   {
      Version version = new Version();
      version.printVersion();
   }

   public void printVersion()
   {
      printVersion(true);
   }

   public void printVersion(boolean withBuildDate)
   {
       StringBuffer sb = new StringBuffer();
       sb.append("\n\n");
       sb.append(s_productName).append(" - Release ").append(s_releaseVersion).append("\n");

       if (withBuildDate)
           sb.append("Build " ).append(s_buildNumber).append(" on ").append(new Date(s_buildOn)).append("\n");

       sb.append(s_copyright).append("\n\n");
       System.out.print(sb.toString());
   }

   public String getBuildVersion()
   {
       return "Build " + s_buildNumber + " on " + new Date(s_buildOn);
   }

   public Date getBuildDate()
   {
       return new Date(s_buildOn);
   }

   public int getBuildNumber()
   {
       return s_buildNumber;
   }
}
