/* Stand-in for the oracle.cabo web UI framework: table formats. */
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.data.DictionaryData;

public class TableStyle
{
  /** The format data that bands alternate rows. */
  public static DictionaryData getRowBandingFormat()
  {
    return new DictionaryData("tableBanding", "rowBanding");
  }
}
