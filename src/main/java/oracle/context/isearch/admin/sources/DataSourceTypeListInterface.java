package oracle.context.isearch.admin.sources;

/**
 * Unlike DataSourceTypeList, this takes a parent type ID, and the jar file comes before the agent
 * class.
 */
public interface DataSourceTypeListInterface extends DataSourceListInterface {

  /*
     * create a type
     *
     * @param sName         name
     * @param dParentType   parent type
     * @param sAgentJarfile
     * @param sAgentClass
     */
  public int createUserDefinedSourceType(String sName,
                                         int dParentType,
                                         String sAgentJarfile,
                                         String sAgentClass) throws Exception;

}
