package oracle.context.isearch.admin.test;

/**
 * Output of the developers' regression tests run from the model classes' main methods: a header
 * per test, a line per check passed and per error found, on standard output.
 */
public class RegressionTest
{
    /**
     * The blank line separates each test's output from the lines of the test before it.
     */
    public static void printTestHeader(String title)
    {
        System.out.println();
        System.out.println("==== " + title + " ====");
    }

    /**
     * The "OK" and "ERROR" prefixes have the same width, so check and error messages start in the
     * same column.
     */
    public static void printCheck(String message)
    {
        System.out.println("  OK    " + message);
    }

    public static void printError(String message)
    {
        System.out.println("  ERROR " + message);
    }
}
