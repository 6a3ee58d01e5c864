package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.log4j.Category;

/**
 * File handling of the loader in the receive directory: upload files are
 * named &lt;designator&gt;&lt;10-digit counter&gt;.xml; a file being loaded has a
 * lock file &lt;name&gt;.lk beside it; files that failed go to the errors
 * folder; T*.dat files are the receiver's temporary files.
 */
public class JLoadFileUtils
{
    static final String LOCK_EXTENSION = ".lk";
    static final String ERRORS_DIR = "errors";
    private static final Category s_log = Category.getInstance(JLoadFileUtils.class);

    private JLoadFileUtils() {}

    /** Locks the file for loading; false (with the reason in errorMsg) when it is locked, missing or empty. */
    public static boolean prepareLoadFile(File file, StringBuffer errorMsg)
    {
        // Directories and zero-length files are refused before any lock file is made.
        if (!file.isFile() || file.length() == 0)
        {
            errorMsg.append(file.getName()).append(" is missing or empty");
            return false;
        }
        try
        {
            // createNewFile is atomic, so only one loader can create the .lk; false means another
            // loader holds it. The lock stays until removeLockFile, or until cleanupRecvDir
            // removes leftovers.
            if (!lockFile(file).createNewFile())
            {
                errorMsg.append(file.getName()).append(" is being loaded by another loader");
                return false;
            }
            return true;
        }
        catch (IOException e)
        {
            errorMsg.append("Cannot lock ").append(file.getName()).append(": ").append(e.getMessage());
            return false;
        }
    }

    static File lockFile(File file)
    {
        return new File(file.getPath() + LOCK_EXTENSION);
    }

    public static void removeLockFile(File file)
    {
        // The result is ignored, so an absent lock file is not an error.
        lockFile(file).delete();
    }

    /** Moves a file that failed to the errors folder of its directory. */
    public static void renameLoadFile(File file)
    {
        // The errors folder sits in the file's own directory. REPLACE_EXISTING overwrites an
        // earlier failed file of the same name. If the move fails, the file stays where it is and
        // the failure is only logged.
        File dir = new File(file.getParentFile(), ERRORS_DIR);
        dir.mkdirs();
        try
        {
            Files.move(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            s_log.error("Cannot move " + file + " to " + dir + ": " + e.getMessage());
        }
    }

    /** Copies a load file (by path) into the errors folder errDir. */
    public static void copyLoadFile(String errDir, String fileName)
    {
        File src = new File(fileName);
        File dir = new File(errDir);
        dir.mkdirs();
        try
        {
            // This is a copy, so the source stays in place.
            Files.copy(src.toPath(), new File(dir, src.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            s_log.error("Cannot copy " + fileName + " to " + errDir + ": " + e.getMessage());
        }
    }

    /** Keeps a copy of a loaded file in saveDir (when loads are kept for diagnosis). */
    public static void saveLoadFile(File saveDir, File file)
    {
        // A null saveDir means saving is off.
        if (saveDir == null) return;
        saveDir.mkdirs();
        try
        {
            Files.copy(file.toPath(), new File(saveDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            s_log.error("Cannot save " + file + " in " + saveDir + ": " + e.getMessage());
        }
    }

    /** Deletes a loaded file; a failure is logged (see logDeleteFileError). */
    public static void deleteFile(Connection conn, File file, String emdUrl)
    {
        // A file already gone is not an error; only a failed delete is reported.
        if (file.exists() && !file.delete())
            logDeleteFileError(conn, file, emdUrl);
    }

    /** Records that a file could not be deleted, in the log and in MGMT_SYSTEM_ERROR_LOG. */
    public static void logDeleteFileError(Connection conn, File file, String emdUrl)
    {
        // The " from" part is added only when emdUrl is non-empty.
        String msg = "Cannot delete " + file.getAbsolutePath() + (emdUrl == null || emdUrl.length() == 0 ? "" : " from " + emdUrl);
        s_log.error(msg);
        // With no connection, the failure is only logged.
        if (conn == null) return;
        PreparedStatement ps = null;
        try
        {
            ps = conn.prepareStatement(
                "INSERT INTO MGMT_SYSTEM_ERROR_LOG (module_name, error_msg, log_timestamp) VALUES (?, ?, ?)");
            ps.setString(1, "Loader");
            ps.setString(2, msg);
            ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
            // Not committed here, so the row belongs to the caller's transaction.
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            // This is swallowed, so reporting a failed delete never throws.
            s_log.error("Cannot record the error: " + e.getMessage());
        }
        finally
        {
            if (ps != null) try { ps.close(); } catch (SQLException e) { /* closing */ }
        }
    }

    /** Removes the receiver's temporary files and the lock files left by a stopped server. */
    public static void cleanupRecvDir(String dir)
    {
        File[] files = new File(dir).listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            String n = files[i].getName();
            // Any .lk file is removed, so this must run only while no loader holds a lock.
            if ((n.startsWith("T") && n.endsWith(".dat")) || n.endsWith(LOCK_EXTENSION))
                files[i].delete();
        }
    }

    /**
     * The counters of one designator from the files in dir: {load count,
     * receive count}; the receive count is the highest file number, the load
     * count one less than the lowest (files are deleted once loaded).
     */
    public static int[] recoverCounter(File dir, char designator)
    {
        int min = Integer.MAX_VALUE, max = 0;
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            String n = files[i].getName();
            // 15 = 1 designator + 10 digits + ".xml". For example, "30000000042.xml" gives 42. A
            // 10-digit number above Integer.MAX_VALUE fails to parse and is skipped.
            if (n.length() == 15 && n.charAt(0) == designator && n.endsWith(".xml"))
            {
                try
                {
                    int c = Integer.parseInt(n.substring(1, 11));
                    min = Math.min(min, c);
                    max = Math.max(max, c);
                }
                catch (NumberFormatException e)
                {
                    // not an upload file
                }
            }
        }
        // Files 5 to 8 give {4, 8}. No files, or only file 0, gives {0, 0}.
        return max == 0 ? new int[] {0, 0} : new int[] {min - 1, max};
    }

    /** recoverCounter for each designator: receive counts into recvCounters, load counts into loadCounters. */
    public static void recoverCounters(File dir, String designators, int[] recvCounters, int[] loadCounters)
    {
        // Stops at the shorter of designators and recvCounters, so loadCounters must be at least
        // that long.
        for (int i = 0; i < designators.length() && i < recvCounters.length; i++)
        {
            int[] c = recoverCounter(dir, designators.charAt(i));
            loadCounters[i] = c[0];
            recvCounters[i] = c[1];
        }
    }
}
