package oracle.sysman.eml.ecm.track;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.eml.ecm.ui.EcmUIUtil;

/**
 * A failure of the snapshot code that carries, beside its English message, the bundle and key
 * (with parameters) of its text for the user.
 */
abstract class TrackException extends Exception
{
  private final String m_bundle;
  private final String m_key;
  private final Object[] m_params;

  /**
   * All fields are null, so getLocalizedMessage returns getMessage(), which is also null here.
   */
  TrackException()
  {
    this(null, null, null, null, null);
  }

  TrackException(String message)
  {
    this(message, null, null, null, null);
  }

  TrackException(String message, String bundle, String key, Object[] params, Throwable cause)
  {
    super(message, cause);
    m_bundle = bundle;
    m_key = key;
    m_params = params;
  }

  /** The text for the user in the request's language, else the English message. */
  public String getLocalizedMessage(HttpServletRequest request)
  {
    // The bundle and params are read only when a key is set. A null key means the message is shown
    // untranslated.
    return m_key == null ? getMessage() : EcmUIUtil.getResourceString(request, m_bundle, m_key, m_params);
  }
}
