package oracle.sysman.eml.event;

import oracle.sysman.eml.mntr.util.GenDataObjectList;

/**
 * The alerts of one alert page as kept in the session cache between requests: every alert row
 * (actualData), the rows being shown (displayData, rows currentStart to currentEnd), whether the
 * rows are sorted, and what the page shows (type column, selection boxes, the row limit notice).
 */
class AlertData
{
  String _ctxType;
  GenDataObjectList _actualData;
  GenDataObjectList _displayData;
  boolean _sorted;
  /**
   * _currentStart is the first row shown and _currentEnd is one past the last; both are indices
   * into _actualData.
   */
  int _currentStart;
  int _currentEnd;
  /** Shown unless the page is for one target type. */
  boolean _showTargetTypeColumn = true;
  /** Shown when the user may act on at least one of the alerts' targets. */
  boolean _showSelection;
  /**
   * True only when the query returned more rows than the row limit.
   */
  boolean _exceededMaxNumRows;
}
