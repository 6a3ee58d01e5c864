package oracle.sysman.emSDK.util.jdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/** File helpers. */
public class FileUtil
{
    private FileUtil() {}

    /** Copies the whole file to the end of the stream, bufSize bytes at a time. */
    public static void appendFile(OutputStream out, File file, int bufSize) throws IOException
    {
        // A size of zero or less falls back to 1024 bytes.
        byte[] buf = new byte[bufSize > 0 ? bufSize : 1024];
        // The file is closed even when a read or write fails; the stream stays open for the
        // caller.
        try (FileInputStream in = new FileInputStream(file))
        {
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
        }
        out.flush();
    }
}
