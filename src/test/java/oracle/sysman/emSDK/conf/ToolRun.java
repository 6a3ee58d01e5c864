/*
 * Starts the given main class in a child JVM, using the same java binary and class path as the
 * tests. -D settings go before the class name and arguments after it. Optional standard input is
 * written, then the exit code, standard output and standard error are collected as UTF-8 text.
 */
package oracle.sysman.emSDK.conf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Runs a command-line tool in its own JVM as a user types it: -D settings, arguments, standard input, environment. */
final class ToolRun
{
    int exit;
    String out;
    String err;

    static ToolRun run(Class main, String[] sysProps, String stdin, Map env, String... args) throws Exception
    {
        List cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.addAll(Arrays.asList(sysProps));
        cmd.add(main.getName());
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd);
        // Entries are added on top of the environment the child inherits from the test JVM.
        if (env != null) pb.environment().putAll(env);
        Process p = pb.start();
        // The child's input is closed even when there is nothing to send, so a tool that reads
        // input sees its end and does not wait.
        try (OutputStream in = p.getOutputStream())
        {
            if (stdin != null) in.write(stdin.getBytes(StandardCharsets.UTF_8));
        }
        ToolRun r = new ToolRun();
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        // Both streams are drained on their own threads while waiting, so the child cannot stall
        // on a full pipe.
        Thread t1 = copy(p.getInputStream(), o), t2 = copy(p.getErrorStream(), e);
        // After 60 seconds the child is killed and the test fails, naming the command.
        if (!p.waitFor(60, TimeUnit.SECONDS))
        {
            p.destroyForcibly();
            throw new AssertionError("tool did not end: " + cmd);
        }
        // The joins make sure all output has been copied before the buffers are read.
        t1.join();
        t2.join();
        r.exit = p.exitValue();
        r.out = o.toString("UTF-8");
        r.err = e.toString("UTF-8");
        return r;
    }

    private static Thread copy(final InputStream in, final ByteArrayOutputStream out)
    {
        // A copy error is ignored; the buffer keeps whatever arrived before it.
        Thread t = new Thread(() -> { try { in.transferTo(out); } catch (Exception ex) { } });
        t.start();
        return t;
    }
}
