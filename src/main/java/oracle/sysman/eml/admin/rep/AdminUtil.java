package oracle.sysman.eml.admin.rep;

/** Checks of names entered on the administration pages. */
public class AdminUtil
{
  public static final int MAX_NAME_LENGTH = 30;

  private AdminUtil() {}

  /**
   * Whether a name can stand as a repository user name or password: 1 to 30 characters, a
   * letter first, then letters, digits, '_', '$' or '#'.
   */
  public static boolean verifyName(String name)
  {
    if (name == null || name.length() == 0 || name.length() > MAX_NAME_LENGTH)
      return false;
    if (!Character.isLetter(name.charAt(0)))
      return false;
    // Starts at 1 because the first char was already checked as a letter.
    for (int i = 1; i < name.length(); i++) {
      char c = name.charAt(i);
      // isLetterOrDigit accepts any Unicode letter or digit, not only ASCII ones.
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#'))
        return false;
    }
    return true;
  }
}
