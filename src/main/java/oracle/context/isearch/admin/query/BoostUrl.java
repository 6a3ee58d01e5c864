/*
 * Holds one document URL picked for boosting: its data source id, URL id, URL text, title and a
 * Vector of term entries. BoostUrlList fills it in two ways: with both ids and the URL for a
 * listing, or with URL, URL id and a Vector of term/score Pairs. The constructors are
 * package-private, so instances are made inside this package.
 */
package oracle.context.isearch.admin.query;

import java.util.Vector;

import oracle.context.isearch.admin.util.AdminObject;

public class BoostUrl extends AdminObject
{
	protected int m_dataSourceId;
	protected int m_docUrlId;
	protected String m_docUrl;
	protected String m_docTitle;
	protected Vector m_boostTermList;

	/**
	 * Both ids stay 0 until they are set.
	 */
	BoostUrl()
	{
		m_boostTermList = new Vector();
	}

	BoostUrl(int a_dataSourceId, int a_docUrlId)
	{
		m_boostTermList = new Vector();
		setDataSourceId(a_dataSourceId);
		setDocUrlId(a_docUrlId);
	}

	public int getDataSourceId()
	{
		return m_dataSourceId;
	}

	public int getDocUrlId()
	{
		return m_docUrlId;
	}

        public String getDocUrl()
        {
                return m_docUrl;
        }

        public String getDocUrlTitle()
        {
                return m_docTitle;
        }


	public Vector getBoostTermList()
	{
		return m_boostTermList;
	}

	public void setDataSourceId(int a_dataSourceId)
	{
		m_dataSourceId = a_dataSourceId;
	}

	public void setDocUrlId(int a_docUrlId)
	{
		m_docUrlId = a_docUrlId;
	}

	public void setDocUrl(String a_docUrl)
	{
		m_docUrl = a_docUrl;
	}

	public void setDocUrlTitle(String a_docUrlTitle)
	{
		m_docTitle = a_docUrlTitle;
	}
	/**
	 * Replaces the list reference, which drops the Vector the constructor made; passing null makes
	 * getBoostTermList return null.
	 */
	public void setBoostTermList(Vector a_boostTermList)
	{
		m_boostTermList = a_boostTermList;
	}

	public static void main(String args[])
        {
	}
}
