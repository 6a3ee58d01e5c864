package oracle.sysman.eml.ecm.ui;

import java.util.Map;

import oracle.cabo.ui.data.DictionaryData;

/** A table row of a configuration-management page: its cells keyed by column name. */
public class KeyedDisplayItem extends DictionaryData
{
  /**
   * Takes the row's cells, keyed by column name.
   */
  public KeyedDisplayItem(Map row)
  {
    super(row);
  }
}
