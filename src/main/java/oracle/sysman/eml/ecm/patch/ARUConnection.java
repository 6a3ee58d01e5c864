package oracle.sysman.eml.ecm.patch;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A connection to the patch service over HTTP, signed in with the console's patch service credentials (basic
 * authentication). The service's URL is the repository parameter "Patch_Search_URL". A search
 * (GET url/ARU/Search/process_form?product=&release=&platform=&language=, ids of the MGMT_ARU_* lists, -1 or
 * empty for any) answers {@code <results><patch bug= aru_id= product= platform= release= type= size= status=
 * url=/></results>}; a patch's url followed by a password answers 200 when the password opens the patch, 403
 * when it does not.
 */
public class ARUConnection
{
  private final String m_url;
  private final String m_authorization;

  public ARUConnection(String url, String user, String password)
  {
    // Only one trailing slash is dropped, so "base/" becomes "base" and joining "/ARU/..." gives a
    // single slash.
    m_url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    // A null user or password counts as "". The pair is UTF-8 encoded, so user "u" and password
    // "p" give "Basic dTpw".
    m_authorization = "Basic " + Base64.getEncoder().encodeToString(
        ((user == null ? "" : user) + ":" + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Whether the password at the end of the URL opens a password protected patch. The service refusing the
   * sign-in or failing is an IOException.
   */
  public boolean authenticatePassword(String url) throws IOException
  {
    HttpURLConnection c = open(url);
    try
    {
      // Any status other than 200 or 403, 401 included, is an error rather than a no.
      int status = c.getResponseCode();
      if (status == HttpURLConnection.HTTP_OK)
        return true;
      if (status == HttpURLConnection.HTTP_FORBIDDEN)
        return false;
      throw new IOException("Patch service " + url + ": HTTP " + status);
    }
    finally
    {
      // Runs on every path, including when the error above is thrown.
      c.disconnect();
    }
  }

  /** The patches (ARUPatchData) of the product, release, platform and language (ids; null or "-1" for any). */
  public ArrayList searchPatches(String product, String release, String platform, String language) throws IOException
  {
    // Each id goes through param, so null or "-1" sends an empty value, which the service reads as
    // any.
    String url = m_url + "/ARU/Search/process_form?product=" + param(product) + "&release=" + param(release)
                 + "&platform=" + param(platform) + "&language=" + param(language);
    HttpURLConnection c = open(url);
    try
    {
      int status = c.getResponseCode();
      if (status != HttpURLConnection.HTTP_OK)
        throw new IOException("Patch service search: HTTP " + status);
      ArrayList patches = new ArrayList();
      InputStream in = c.getInputStream();
      try
      {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // External entities, external DTDs and XInclude are switched off, so the response cannot
        // make the parser load other resources.
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        f.setFeature("http://xml.org/sax/features/external-general-entities", false);
        f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        f.setXIncludeAware(false);
        f.setExpandEntityReferences(false);
        NodeList list = f.newDocumentBuilder().parse(in)
                         .getElementsByTagName("patch");
        for (int i = 0; i < list.getLength(); i++)
        {
          Element p = (Element) list.item(i);
          patches.add(new ARUPatchData(number(p, "bug"), number(p, "product"), number(p, "platform"),
                                       p.getAttribute("release"), p.getAttribute("type"), number(p, "aru_id"),
                                       number(p, "size"), p.getAttribute("status"), p.getAttribute("url")));
        }
      }
      catch (IOException e)
      {
        // Read errors pass through unchanged. Parser setup errors, parse errors and bad numbers
        // are wrapped below.
        throw e;
      }
      catch (Exception e)
      {
        // This also wraps the NumberFormatException that number throws for a non-numeric
        // attribute.
        throw new IOException("Patch service search: " + e.getMessage(), e);
      }
      finally
      {
        // The stream is closed first; the connection is disconnected afterwards in the outer
        // finally.
        in.close();
      }
      return patches;
    }
    finally
    {
      c.disconnect();
    }
  }

  private HttpURLConnection open(String url) throws IOException
  {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    c.setRequestProperty("Authorization", m_authorization);
    // 30 s to connect and 60 s between reads. A stall past either surfaces as an IOException.
    c.setConnectTimeout(30000);
    c.setReadTimeout(60000);
    return c;
  }

  private static String param(String id)
  {
    // The id is trimmed before encoding, but "-1" only matches when it has no surrounding spaces.
    return id == null || "-1".equals(id) ? "" : URLEncoder.encode(id.trim(), StandardCharsets.UTF_8);
  }

  private static long number(Element e, String name)
  {
    String v = e.getAttribute(name);
    // DOM returns "" for a missing attribute, which gives 0. Spaces are trimmed, and any other
    // non-numeric text throws NumberFormatException.
    return v.length() == 0 ? 0L : Long.parseLong(v.trim());
  }
}
