/*
 * Parses the type and proc attributes of a callback element, turns the type name into an integer
 * code, and can write the element back as XML or as a SQL INSERT row tied to its JobType. init
 * must succeed before printXml or writeSQL is called; until then the type is -1 and the strings
 * are null.
 */
package oracle.sysman.emSDK.job.dtd;

import java.io.IOException;
import java.io.Writer;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Callback implements XmlPrintable, XmlParseable
{
	public static final String TAGNAME = "callback";
	private static final String ATTR_type = "type";
	private static final String ATTR_proc = "proc";

	public static final String CALLBACK_TAGNAME = "callback";

	private JobType m_jobType = null;
	/**
	 * Stays -1 until init succeeds; after that it holds one of the codes 1 to 5 below.
	 */
	private int m_type = -1;
	private String m_proc = null;
	/**
	 * Keeps the attribute text exactly as parsed, so printXml writes back the name and not the
	 * integer code.
	 */
	private String m_typeString = null;

	private static final int EXECUTION_SUSPENDED_CALLBACK = 1;
	private static final int EXECUTION_RESUMED_CALLBACK = 2;
	private static final int EXECUTION_STOPPED_CALLBACK = 3;
	private static final int EXECUTION_DELETED_CALLBACK = 4;
	private static final int JOB_DELETED_CALLBACK = 5;

	private static final String EXECUTION_SUSPENDED_CALLBACK_STR = "executionSuspendedCallback";
	private static final String EXECUTION_RESUMED_CALLBACK_STR = "executionResumedCallback";
	private static final String EXECUTION_STOPPED_CALLBACK_STR = "executionStoppedCallback";
	private static final String EXECUTION_DELETED_CALLBACK_STR = "executionDeletedCallback";
	private static final String JOB_DELETED_CALLBACK_STR = "jobDeletedCallback";

	public Callback(JobType jobType)
	{
		m_jobType = jobType;
	}
	
	public int getType()
	{
		return m_type;
	}

	public String getProcName()
	{
		return m_proc;
	}

	/**
	 * Matches exactly and with case, so "executionStoppedCallback" gives 3 but
	 * "ExecutionStoppedCallback" throws SAXException. It never sees null, because init checks for
	 * null first.
	 */
	private int getTypeFromString(String typeName)
	throws SAXException
	{
		if (typeName.equals(EXECUTION_SUSPENDED_CALLBACK_STR))
		{
			return EXECUTION_SUSPENDED_CALLBACK;
		}
		else if (typeName.equals(EXECUTION_RESUMED_CALLBACK_STR))
		{
			return EXECUTION_RESUMED_CALLBACK;
		}
		else if (typeName.equals(EXECUTION_STOPPED_CALLBACK_STR))
		{
			return EXECUTION_STOPPED_CALLBACK;
		}
		else if (typeName.equals(EXECUTION_DELETED_CALLBACK_STR))
		{
			return EXECUTION_DELETED_CALLBACK;
		}
		else if (typeName.equals(JOB_DELETED_CALLBACK_STR))
		{
			return JOB_DELETED_CALLBACK;
		}

		throw new SAXException("Invalid value for callback " + ATTR_type);
	}

	public void init(Attributes attr)
	throws SAXException
	{
		String type = attr.getValue(ATTR_type);
		String proc = attr.getValue(ATTR_proc);

		// Both attributes are required, and the null check comes before conversion so
		// getTypeFromString is never handed null.
		if ((type == null) || (proc == null))
		{
			throw new SAXException("Missing \"" + ATTR_type + "\" or \"" + ATTR_proc + "\" in callback specification");
		}
		else
		{
			// If the type name is rejected, the exception is thrown before any field is set, so
			// the earlier state is kept.
			m_type = getTypeFromString(type);
			m_typeString = type;
			m_proc = proc;
		}
	}

	/**
	 * Writes one self-closing element, for example <callback type="jobDeletedCallback"
	 * proc="..."/>, indented at the writer's current level.
	 */
	public void printXml(XmlPrintWriter out)
	{
		out.printIndent();
		out.print('<');
		out.print(TAGNAME);

		out.printAttr(ATTR_type, m_typeString);
		out.printAttr(ATTR_proc, m_proc);

		out.println("/>");
	}

	void writeSQL(Writer writer)
	throws IOException
	{
		// Each row stores the owning job type's name, the integer code and the proc name; a
		// jobDeletedCallback, for example, is stored with callback_type 5.
		StringBuffer sqlStr = new StringBuffer("INSERT INTO MGMT_JOB_CALLBACKS(job_type, callback_type, callback_name) ");
		sqlStr.append(" VALUES\n\t( ");
		JobType.appendValue(sqlStr, m_jobType.getName(), true);
		JobType.appendValue(sqlStr, m_type, true);
		JobType.appendValue(sqlStr, m_proc, false);
		sqlStr.append(" );\n\n");
		
		writer.write(sqlStr.toString());
	}

}
