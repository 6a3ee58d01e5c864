// Stand-in for the sqlj translator's character stream (sqlj.util.io.CharStream): the input of the
// generated token managers, with token marking, backup and line/column tracking.
package sqlj.util.io;

public interface CharStream
{
  /** The next character; throws java.io.IOException (EOFException at the end). */
  char readChar() throws java.io.IOException;
  /** Marks the start of a token and returns its first character. */
  char BeginToken() throws java.io.IOException;
  /** Steps back amount characters, which will be read again. */
  void backup(int amount);
  /** The text from the token start up to the last character read. */
  String GetImage();
  int getBeginLine();
  int getBeginColumn();
  int getEndLine();
  int getEndColumn();
}
