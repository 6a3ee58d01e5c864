package oracle.sysman.emSDK.util.mtrx;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Metric helpers of the console, on top of the target-type texts: the guid of a composite key
 * and the icon and label of a severity code (15 clear, 20 warning, 25 critical).
 */
public class MetricUtil extends TargetMetricUtil
{
  public static final int SEVERITY_CLEAR = 15;
  public static final int SEVERITY_WARNING = 20;
  public static final int SEVERITY_CRITICAL = 25;

  private MetricUtil() {}

  /** The guid of a key of several parts: the MD5 digest of the parts joined with ';', in hex. */
  public static String getCompositeKeyGuid(String[] keyParts)
  {
    if (keyParts == null)
      return null;
    StringBuffer joined = new StringBuffer();
    for (int i = 0; i < keyParts.length; i++) {
      if (i > 0)
        joined.append(';');
      // A null part counts as empty, so {"a", null} and {"a", ""} give the same guid.
      joined.append(keyParts[i] == null ? "" : keyParts[i]);
    }
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes("UTF-8"));
      StringBuffer hex = new StringBuffer();
      // Each byte becomes two upper-case hex digits, high nibble first, so the 16 MD5 bytes give
      // 32 characters. The mask after the shift drops the sign bits of a negative byte, so byte
      // 0xA3 gives "A3".
      for (int i = 0; i < digest.length; i++)
        hex.append(Character.toUpperCase(Character.forDigit((digest[i] >> 4) & 0xF, 16)))
           .append(Character.toUpperCase(Character.forDigit(digest[i] & 0xF, 16)));
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e.toString());
    } catch (java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e.toString());
    }
  }

  private static String severityName(int code)
  {
    switch (code) {
      case SEVERITY_CRITICAL: return "critical";
      case SEVERITY_WARNING: return "warning";
      case SEVERITY_CLEAR: return "clear";
      // Any other code, for example 0, gives "unknown". That is the image unknown.gif and the key
      // SEVERITY_UNKNOWN.
      default: return "unknown";
    }
  }

  /** The image of a severity, under the console's context path. */
  public static String getSeverityIconDest(HttpServletRequest request, int code)
  {
    String contextPath = (request == null || request.getContextPath() == null) ? "" : request.getContextPath();
    // For example, context path "/em" and code 25 give "/em/images/critical.gif". With no request
    // the path starts at "/images".
    return contextPath + "/images/" + severityName(code) + ".gif";
  }

  public static String getSeverityLabel(HttpServletRequest request, int code)
  {
    // The key is "SEVERITY_" plus the upper-cased name, for example SEVERITY_WARNING for 20.
    // getString throws MissingResourceException when the bundle lacks the key.
    return NLSUtil.getBundle("oracle.sysman.emSDK.eml.SDKUIMsg", request)
                  .getString("SEVERITY_" + severityName(code).toUpperCase());
  }
}
