/*
 * Adapts an ArrayList to the cabo DataSet interface so components can read it by index. Every
 * element must be a DataObject, because getItem casts it. The max and start values are plain
 * properties that the class never reads.
 */
package oracle.context.isearch.admin.cabo.data;

import java.util.ArrayList;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;

public class ArrayListDataSet implements DataSet
{
  private ArrayList _data;
  private int maxValue;
  private int startValue;
    
    /**
     * Keeps the caller's list without copying it, so later changes to that list show up in this
     * data set.
     */
    public ArrayListDataSet(ArrayList data)
    {
        if (data == null)
            throw new IllegalArgumentException();
        
        _data = data;
    }
    
    /**
     * Wraps each element in a DictionaryData under the given key and keeps the elements in their
     * original order, which lets a plain list of values serve as DataObjects.
     */
    public ArrayListDataSet(ArrayList data, Object key)
    {
        if (data == null || key == null)
            throw new IllegalArgumentException();
        
        _data = new ArrayList(data.size());
        for (int i = 0; i < data.size(); i++)
            _data.add(i, new DictionaryData(key, data.get(i)));
    }


    public int getLength()
    {
        return _data.size();
    }

    public DataObject getItem(int index)
    {
        return (DataObject) _data.get(index);
    }

    public Object selectValue(RenderingContext arc, Object choiceData)
    {
        return null;
    }
	
    public int getMaxValue(){
    	return maxValue;
    }
    
    public int getStartValue(){
    	return startValue;
    }

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setStartValue(int startValue) {
		this.startValue = startValue;
	}

}
