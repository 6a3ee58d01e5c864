package oracle.sysman.emSDK.util.error;

/**
 * One error a form can show: its title and message, the anchor and field it points at, the id
 * of the inline message next to the field, the action that tells the user what to do, and the
 * id of the inline message type; serverValidation says whether the server found it.
 */
public class ErrorData
{
  private final boolean m_serverValidation;
  private final String m_title;
  private final String m_message;
  private final String m_anchor;
  private final String m_field;
  private final String m_inlineMsgId;
  private final String m_action;
  private final String m_msgTypeId;

  /**
   * Any text may be null. ErrorUtil leaves null values out of the row, and skips the inline
   * message or message type whose id is null.
   */
  public ErrorData(boolean serverValidation, String title, String message, String anchor,
                   String field, String inlineMsgId, String action, String msgTypeId)
  {
    m_serverValidation = serverValidation;
    m_title = title;
    m_message = message;
    m_anchor = anchor;
    m_field = field;
    m_inlineMsgId = inlineMsgId;
    m_action = action;
    m_msgTypeId = msgTypeId;
  }

  public boolean isServerValidation() { return m_serverValidation; }
  public String getTitle() { return m_title; }
  public String getMessage() { return m_message; }
  public String getAnchor() { return m_anchor; }
  public String getField() { return m_field; }
  public String getInlineMsgId() { return m_inlineMsgId; }
  public String getAction() { return m_action; }
  public String getMsgTypeId() { return m_msgTypeId; }
}
