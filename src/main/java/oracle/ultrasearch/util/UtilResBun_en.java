package oracle.ultrasearch.util;

/**
 * This class contains the error messages and usage messages.
 * <P>
 *
 * This class extends the English version
 */
public class UtilResBun_en extends UtilResBun
{
}
