/* Stand-in for the oracle.cabo web UI framework: names of the bean attributes the code sets. */
package oracle.cabo.ui;

public interface UIConstants
{
  AttributeKey BLOCK_SIZE_ATTR = new AttributeKey("blockSize");
  AttributeKey DESTINATION_ATTR = new AttributeKey("destination");
  AttributeKey MAX_VALUE_ATTR = new AttributeKey("maxValue");
  AttributeKey SORTABLE_ATTR = new AttributeKey("sortable");
  AttributeKey TEXT_ATTR = new AttributeKey("text");
  AttributeKey VALUE_ATTR = new AttributeKey("value");
}
