/*
 * Holds one SQL statement's identifying keys, its execution statistics, a list of detected
 * problems and an optional execution plan, all set through plain setters after construction.
 * Numeric statistics start at -1 and most strings start empty. The derived per-execution, ratio
 * and per-fetch getters check these values before dividing, so unset or zero counters give 0.0
 * rather than an exception or a negative figure. Each constructor fills a different identifying
 * key. clone produces a shallow copy, so a copy shares the problem list and plan with its source.
 */
package oracle.sysman.emdrep.dbjava.sqleval;

import java.util.ArrayList;

public class SqlEntity implements Cloneable
{
   /**
    * Stays null unless the single-argument constructor or setSqlText supplies it.
    */
   protected String m_sqlText;
   protected String m_digest;
   /**
    * Numeric statistics use -1 as their starting value; the derived getters below test for a
    * non-negative or positive value, so -1 is never divided into a result.
    */
   protected int    m_commandType = -1;
   protected String m_address = ""; 
   protected String m_hashValue = ""; 
   protected int    m_childNum = -1;
   protected String m_application = "";
   protected String m_action = "";
   protected String m_module = "";
   protected String m_parsingUser = "";
   protected String m_parsingSchema = "";
   protected int    m_parsingUserId = -1;
   protected int    m_parsingSchemaId = -1; 
   protected String m_executingUser = "";
   protected String m_optimizerMode = "";
   protected long   m_sharableMem = -1;              
   protected long   m_executions = -1;               
   protected long   m_parseCalls = -1;               
   protected int    m_openVersions = -1;             
   /**
    * Disk reads and the per-execution disk reads are floats, while buffer gets are longs, so the
    * two per-execution figures round differently when callers compute them.
    */
   protected float  m_diskReads = -1;                
   protected long   m_bufferGets = -1;                  
   protected long   m_rowsProcessed = -1;            
   protected int    m_sorts = -1;                    
   protected int    m_sid = -1;
   protected int    m_sessSerial = -1;
   protected int    m_severity = -1;
   protected String m_problemStatus = "";
   protected long   m_planHashValue = -1;
   protected float  m_diskReadsPerExec = -1;
   protected long   m_bufGetsPerExec = -1;     
   /**
    * The percentages start at 0 rather than -1, so an unset percentage reads as zero share instead
    * of a marker value.
    */
   protected double m_percentDiskReads = 0; 
   protected double m_percentBufGets = 0;
   protected float  m_cpuTime = -1;                    
   protected float  m_elapsedTime = -1;
   protected int    m_sqlTextLength = -1;
   protected double m_percentElapsedTime = 0;  
   /**
    * Root of the plan tree; stays null until setPlan is called.
    */
   protected SqlPlanStepEntity m_plan = null;
   /**
    * Raw list whose elements are cast to SqlProblem in findSqlProblem, so only SqlProblem objects
    * should be added; clone shares this same list object.
    */
   protected ArrayList m_sqlProblems = new ArrayList();
   protected int    m_loads = -1;
   protected int    m_invalidations = -1;
   protected String m_lastLoadTime = "";
   /**
    * Has no initializer and is set only by the five-argument constructor, so it is null for
    * objects built any other way; getSignature and getSqlId both return it.
    */
   protected String m_signature;
   /**
    * The three wait fields have no initializer, so they start at 0 rather than the -1 used by the
    * other statistics.
    */
   protected float  m_ioWait;
   protected float  m_ccWait;
   protected float  m_apWait;
   protected long   m_fetches = -1;                         
   protected String m_sqlProfile = "";
   protected String m_sqlProfileStatus = "";
   protected String m_sqlProfileCategory = "";

   /**
    * Keeps callers from creating an instance without going through one of the public constructors
    * below.
    */
   private SqlEntity()
   {
   }

   /**
    * Identifies the statement by address, hash value and child number; the signature and digest
    * remain null.
    */
   public SqlEntity(String address, String hashValue, int childNum)
   {
      m_address = address;
      m_hashValue = hashValue;
      m_childNum = childNum;
   }

   /**
    * A null address is ignored so the field keeps its empty-string default, and getAddress does
    * not return null for objects built here unless setAddress later stores null.
    */
   public SqlEntity(String signature, long planHashValue, int childNum,
                    String hashValue, String address)
   {
      m_signature = signature;
      m_planHashValue = planHashValue;
      m_childNum = childNum;
      m_hashValue = hashValue;
      if (address != null)
        m_address = address;
   }

   /**
    * The digest can be set only here, since there is no setter for it.
    */
   public SqlEntity(String digest, int childNum)
   {
      m_digest = digest;
      m_childNum = childNum;
   }

   public SqlEntity(String sqlText)
   {
      m_sqlText = sqlText;
   }





   public String getSqlText() { return m_sqlText; }
   public void setSqlText(String sqlText) { m_sqlText = sqlText; }

   public String getDigest() { return m_digest; }

   public int getCommandType() { return m_commandType; }
   public void setCommandType(int commandType) { m_commandType = commandType; }

   public String getAddress() { return m_address; }
   public void setAddress(String address) { m_address = address; }

   public String getHashValue() { return m_hashValue; }
   public void setHashValue(String hashValue) { m_hashValue = hashValue; }

   public int getChildNumber() { return m_childNum; }

   public String getSignature() { return m_signature; }
   /**
    * Returns the same field as getSignature.
    */
   public String getSqlId() { return m_signature; }

   public long getPlanHashValue() { return m_planHashValue; }
   public void setPlanHashValue(long planHashValue) { m_planHashValue = planHashValue; }

   public void removeAllSqlProblems() { m_sqlProblems.clear(); }
   public void addSqlProblem(SqlProblem sqlProblem) 
   {
      m_sqlProblems.add(sqlProblem);
   }

   public ArrayList getSqlProblems() { return m_sqlProblems; }

   /**
    * Scans the list in insertion order and returns the first problem whose class code, severity
    * and derived value all match exactly, or null if none does. Because the doubles are compared
    * with ==, a stored severity of 2.0 matches 2.0 but not 1.9999999.
    */
   public SqlProblem findSqlProblem(int problemClassCode, double severity,
                                    double derivedValue)
   {
      for (int i = 0; i < m_sqlProblems.size(); i++)
      {
         SqlProblem problem = (SqlProblem) m_sqlProblems.get(i);

         if ((problem.getProblemClassCode() == problemClassCode) &&
             (problem.getProblemSeverity() == severity) &&
             (problem.getProblemDerivedValue() == derivedValue))
            return problem;
      }

      return null;
   }

   public float getDiskReadsPerExec() { return m_diskReadsPerExec; }
   public void setDiskReadsPerExec(float diskReadsPerExec)
   {
      m_diskReadsPerExec = diskReadsPerExec;
   }

   public long getBufferGetsPerExec() { return m_bufGetsPerExec; }
   public void setBufferGetsPerExec(long bufferGetsPerExec)
   {
      m_bufGetsPerExec = bufferGetsPerExec;
   }

   public double getPercentDiskReads() { return m_percentDiskReads; }
   public void setPercentDiskReads(double percentDiskReads)
   {
      m_percentDiskReads = percentDiskReads;
   }

   public double getPercentElapsedTime() { return m_percentElapsedTime; }
   public void setPercentElapsedTime(double percentElapsedTime)
   {
      m_percentElapsedTime = percentElapsedTime;
   }

   public double getPercentBufferGets() { return m_percentBufGets; }
   public void setPercentBufferGets(double percentBufGets)
   {
      m_percentBufGets = percentBufGets;
   }

   public float getCpuTime() { return m_cpuTime; }
   public void setCpuTime(float cpuTime)
   {
      m_cpuTime = cpuTime;
   }

   public float getElapsedTime() { return m_elapsedTime; }
   public void setElapsedTime(float elapsedTime)
   {
      m_elapsedTime = elapsedTime;
   }

   public int getSqlTextLength() { return m_sqlTextLength; }
   public void setSqlTextLength(int sqlTextLength)
   {
      m_sqlTextLength = sqlTextLength;
   }

   public SqlPlanStepEntity getPlan() { return m_plan; }

   public void setPlan(SqlPlanStepEntity plan)
   {
       m_plan = plan;
    }

   /**
    * A null field reads back as an empty string, and the setter turns a single space into an empty
    * string, so a caller passing " " later gets "".
    */
   public String getApplication() { return m_application == null ? "" : m_application; }
   public void setApplication(String application)
   {
      m_application = (" ".equals(application) ? "" : application);
   }

   public String getAction() { return m_action == null ? "" : m_action; }
   public void setAction(String action)
   {
      m_action = (" ".equals(action) ? "" : action);
   }

   public String getModule() { return m_module == null ? "" : m_module; }
   public void setModule(String module)
   {
      m_module = (" ".equals(module) ? "" : module);
   }

   /**
    * Falls back to the parsing schema only when the user is null; an empty-string user is returned
    * as is.
    */
   public String getParsingUser() { return m_parsingUser != null ? m_parsingUser : m_parsingSchema; }
   public void setParsingUser(String parsingUser) { m_parsingUser = parsingUser; }
   
   public int getParsingUserId() { return m_parsingUserId; }   
   public void setParsingUserId(int parsingUserId) { m_parsingUserId = parsingUserId; }   

   public String getExecutingUser() { return m_executingUser; }
   public void setExecutingUser(String executingUser)
   {
      m_executingUser = executingUser;
   }

   public String getOptimizerMode() { return m_optimizerMode; }
   public void setOptimizerMode(String optimizerMode)
   {
      m_optimizerMode = optimizerMode;
   }

   public int getLoads() { return m_loads; }   
   /**
    * Unlike the other setters, this one returns the value it stored.
    */
   public int setLoads(int loads)
   {
      m_loads = loads;
      return loads;
   }

   public int getInvalidations() { return m_invalidations; }
   public void setInvalidations(int invalidations) { m_invalidations = invalidations; }      
   
   public String getLastLoadTime() { return m_lastLoadTime; }   
   public void setLastLoadTime(String lastLoadTime) { m_lastLoadTime = lastLoadTime; }

   public long getFetches() { return m_fetches; }
   public void setFetches(long fetches) {m_fetches = fetches; }   
   
   /**
    * Reads and writes the same field as getSqlProfile and setSqlProfile, so setting either
    * overwrites the other.
    */
   public String getHintsetApplied() { return m_sqlProfile; }   
   public void setHintsetApplied(String profile) { m_sqlProfile = profile; }
   
   public String getSqlProfile() { return m_sqlProfile; }
   public void setSqlProfile(String sqlProfile)  { m_sqlProfile = sqlProfile; }
   
   public String getSqlProfileStatus() { return m_sqlProfileStatus; }   
   public void setSqlProfileStatus(String status) { m_sqlProfileStatus = status; }
   
   public String getSqlProfileCategory() { return m_sqlProfileCategory; }
   public void setSqlProfileCategory(String category) { m_sqlProfileCategory = category; }      
   
   /**
    * Prefers a non-empty schema, then the parsing user, then "". For example, schema "" and user
    * null gives ""; schema null and user "APP" gives "APP"; schema "HR" gives "HR" whatever the
    * user is.
    */
   public String getParsingSchema() { 
	   if (((m_parsingSchema == null) || (m_parsingSchema.length() == 0)) && (m_parsingUser == null))
		    return ""; 
	   if ((m_parsingSchema != null) && (m_parsingSchema.length() != 0)) {
		   return m_parsingSchema;
	   } else
           return m_parsingUser;		   
   }   
   public void setParsingSchema(String parsingSchema) { m_parsingSchema = parsingSchema; }
   
   public int getParsingSchemaId() { return m_parsingSchemaId; }   
   public void setParsingSchemaId(int parsingSchemaId) { m_parsingSchemaId = parsingSchemaId; }
   
   public long getSharableMem() { return m_sharableMem; }
   public void setSharableMem(long sharableMem)
   {
      m_sharableMem = sharableMem;
   }

   public long getExecutions() { return m_executions; }
   public void setExecutions(long executions)
   {
      m_executions = executions;
   }

   public long getParseCalls() { return m_parseCalls; }
   public void setParseCalls(long parseCalls)
   {
      m_parseCalls = parseCalls;
   }

   public int getOpenVersions() { return m_openVersions; }
   public void setOpenVersions(int openVersions)
   {
      m_openVersions = openVersions;
   }

   public float getDiskReads() { return m_diskReads; }
   public void setDiskReads(float diskReads)
   {
      m_diskReads = diskReads;
   }

   public long getBufferGets() { return m_bufferGets; }
   public void setBufferGets(long bufGets)
   {
      m_bufferGets = bufGets;
   }

   public long getRowsProcessed() { return m_rowsProcessed; }
   public void setRowsProcessed(long rowsProcessed)
   {
      m_rowsProcessed = rowsProcessed;
   }

   public int getSorts() { return m_sorts; }
   public void setSorts(int sorts)
   {
      m_sorts = sorts;
   }

   public int getSid() { return m_sid; }
   public void setSid(int sid)
   {
      m_sid = sid;
   }

   public int getSessionSerialNumber() { return m_sessSerial; }
   public void setSessionSerialNumber(int sessSerial)
   {
      m_sessSerial = sessSerial;
   }

   public int getSeverity() { return m_severity; }
   public void setSeverity(int severity)
   {
      m_severity = severity;
   }

   public String getProblemStatus() { return m_problemStatus; }
   public void setProblemStatus(String problemStatus)
   {
      m_problemStatus = problemStatus;
   }

   public float getIOWait() { return m_ioWait; }
   public void setIOWait(float wait)
   {
      m_ioWait = wait;
   }

   public float getCCWait() { return m_ccWait; }
   public void setCCWait(float wait)
   {
      m_ccWait = wait;
   }

   public float getAPWait() { return m_apWait; }
   public void setAPWait(float wait)
   {
      m_apWait = wait;
   }

   /**
    * Divides elapsed time by executions, divides by 1000, rounds, then divides by 1000 again,
    * which scales by a million and keeps three decimals. For example, 2,500,000 over 4 executions
    * gives 625,000, then 625, then 0.625.
    */
   public double getElapsedTimeInSecPerExec()
   {
      double result = 0.0;
      // Requiring positive executions avoids division by zero and skips the -1 default; a negative
      // elapsed time also gives 0.0.
      if ((m_executions > 0.0) && (m_elapsedTime >= 0))
         result = (double)Math.round(((double)m_elapsedTime / m_executions) / 1000.0) / 1000.0;
      return result;
   }

   /**
    * Uses the same scaling and guards as the elapsed-time version; for example, a CPU time of
    * 1,000,000 over 3 executions gives 333.33, which rounds to 333 and returns 0.333.
    */
   public double getCpuTimeInSecPerExec()
   {
      double result = 0.0;
      if ((m_executions > 0.0) && (m_cpuTime >= 0))
         result = (double)Math.round(((double)m_cpuTime / m_executions) / 1000.0) / 1000.0;
      return result;
   }

   /**
    * Computes the share of elapsed time not spent on CPU, rounded to three decimals. For example,
    * elapsed 1000 and CPU 250 give 750 / 1000 = 0.75; elapsed 0 returns 0.0.
    */
   public double getWaitRatio()
   {
      double result = 0.0;
      if ((m_elapsedTime > 0.0) && (m_cpuTime >= 0))
         result = (double)Math.round(((double)(m_elapsedTime - m_cpuTime) / m_elapsedTime) * 1000.0) / 1000.0;
      return result;
   }

  /**
   * Rounds to one decimal by scaling by ten: 25 rows over 4 fetches is 6.25, scaled to 62.5,
   * rounded to 63 and returned as 6.3.
   */
  public double getRowsPerFetch()
  {
    double result = 0.0;
    if ((m_rowsProcessed >= 0) && (m_fetches > 0.0))
            result = (double) Math.round((m_rowsProcessed / (double)m_fetches) * 10) / 10.0;
    return result;
  }

  /**
   * Same one-decimal rounding as rows per fetch, but divides by executions; for example, 10 rows
   * over 3 executions gives 3.3.
   */
  public double getRowsPerExec()
  {
    double result = 0.0;
    if ((m_rowsProcessed >= 0) && (m_executions > 0.0))
            result = (double) Math.round((m_rowsProcessed / (double)m_executions) * 10) / 10.0;

    return result;
  }

  /**
   * Parse calls must be positive to divide, so an unset or zero count returns 0.0. Executions of 0
   * with 5 parse calls also gives 0.0.
   */
  public double getExecPerParse()
  {
    double result = 0.0;
    if ((m_parseCalls > 0) && (m_executions >= 0))
            result = (double) Math.round((m_executions / (double)m_parseCalls) * 10) / 10.0;
    return result;
  }

  /**
   * Object.clone copies the field values, so the copy refers to the same problem list and plan as
   * the original; adding a problem to one shows up in both.
   */
  public Object clone()
  {
      Object o = null;
      try 
      { 
         // The class implements Cloneable, so this call does not throw, and the empty catch exists
         // only to satisfy the checked exception.
         o = super.clone();   
      } 
      catch(CloneNotSupportedException e)
      {
         ;
      } 
   
      return o;
   }
}
