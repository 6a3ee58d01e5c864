// Stand-in for the sqlj translator's source position (sqlj.framework.error.Position): a region
// of a source file given by its first and last line and column.
package sqlj.framework.error;

public class Position
{
  public final int lineBegin, colBegin, lineEnd, colEnd;

  public Position(int lineBegin, int colBegin, int lineEnd, int colEnd)
  {
    this.lineBegin = lineBegin;
    this.colBegin = colBegin;
    this.lineEnd = lineEnd;
    this.colEnd = colEnd;
  }

  public String toString()
  {
    return lineBegin + "." + colBegin + "-" + lineEnd + "." + colEnd;
  }
}
