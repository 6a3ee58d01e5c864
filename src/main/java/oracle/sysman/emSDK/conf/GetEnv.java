/*
 * Reads an environment variable by running the environment listing command (cmd /c set when
 * Platform.getCurPlatform() returns 912, env otherwise) and scanning its output for a NAME=value
 * line. Two OutputReader objects drain the process's output and error streams; both are started,
 * the process is waited for, and both are joined before the collected stdout bytes are parsed by
 * getProperty. An I/O failure or interruption yields null.
 */
package oracle.sysman.emSDK.conf;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class GetEnv
{

    private static String ENV_CMD_UNIX = "env";
    private static String ENV_CMD_WINDOWS = "set";
    private static String CMD = "cmd";
    private static String CMD_OPTION = "/c";

   /**
    * Prints the value of the named environment variable, PATH by default.
    * @param args  optional variable name
    */
    public static void main(String[] args)
    {
        String propertyName = null;
        if ((args != null) && (args.length > 0))
        {
            propertyName = args[0];
        }
        else
        {
            propertyName = "PATH";
        }
        String propValue = getEnvironmentVariable(propertyName);
        System.out.println(propertyName + ":" + propValue);
    }

    public static String getEnvironmentVariable(String propertyName)
    {
        boolean isWindows = false;
        // An empty or null name returns null without starting a process.
        if ((propertyName == null) || (propertyName.length() <= 0))
        {
            return null;
        }
        ArrayList cmd = null;
        String[] cmdArray = null;
        cmd = new ArrayList();
        int curPlatform = Platform.getCurPlatform();

        // 912 is the Windows platform id
        if (curPlatform == 912)
        {
            isWindows = true;
            cmd.add(CMD);
            cmd.add(CMD_OPTION);
            cmd.add(ENV_CMD_WINDOWS);
        }
        else
        {
            cmd.add(ENV_CMD_UNIX);
        }
        cmdArray = new String[cmd.size()];
        cmd.toArray(cmdArray);

        Process proc = null;
        OutputReader outReader = null;
        OutputReader errReader = null;

        try
        {
                        proc = Runtime.getRuntime().exec(cmdArray);
            // Closing the child's input up front makes it see end of input instead of waiting for
            // it.
            proc.getOutputStream().close();

            outReader = new OutputReader(proc.getInputStream());
            errReader = new OutputReader(proc.getErrorStream());

            outReader.start();
            errReader.start();

            // The readers are started before waitFor so output is consumed while the child runs,
            // and the joins ensure all of it is captured before parsing.
            proc.waitFor();
            outReader.join();
            errReader.join();

        }
        catch (IOException e)
        {
            return null;
        }
        catch (InterruptedException ex)
        {
            return null;
        }
        finally
        {
            if (proc != null)
            {
                proc.destroy();
            }
        }

        if(outReader == null)
        {
            return null;
        }

        BufferedReader stdBR =  null;
        stdBR = new BufferedReader(new InputStreamReader(
                    new ByteArrayInputStream(outReader.getOutputBytes())));


        String line = getProperty(stdBR, propertyName, isWindows);
        try
            {if (stdBR != null) stdBR.close();
        }
            catch(IOException ieo)
            {
            }
        return line;
    }

    static String getProperty(BufferedReader bfr, String propertyName)
    {
        return getProperty(bfr, propertyName, false);
    }

    /**
     * On Windows both the name and each line are uppercased for matching, but the value is cut
     * from the original line, so for path a line Path=C:\x gives C:\x; elsewhere matching is case
     * sensitive. The first matching line wins, and null means no line matched.
     */
    static String getProperty(BufferedReader bfr, String propertyName,
                              boolean isWindows)
    {
        String line = null;

        if (isWindows)
        {
            propertyName = propertyName.toUpperCase();
        }

        String returnValue = null;

        if (bfr == null || propertyName == null)
        {
            return null;
        }

        try
        {
            String tempLine = null;
            int index = -1;
           while ( (line = bfr.readLine()) != null)
           {
               tempLine = line;
               if (isWindows)
               {
                   tempLine = line.toUpperCase();
               }
               if ((tempLine.indexOf("=") != -1) &&
                   (tempLine.startsWith(propertyName + "=")))
               {
                   // Splits at the first '=', so values containing '=' stay whole: A=b=c gives
                   // b=c.
                   index = line.indexOf("=");
                   if (index < line.length())
                   {
                       returnValue = line.substring(index+1, line.length());
                   }
                   break;
               }
        }
        }
        catch (IOException e)
        {
            return null;
        }

        return returnValue;
    }

}
