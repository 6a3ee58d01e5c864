/*
 * Declares the file-source creation call, which returns the new source ID.
 */
package oracle.context.isearch.admin.sources;

public interface FileDataSourceListInterface extends DataSourceListInterface
{
   public int createFileSource(FileDataSourceHelperInterface fdshi) throws Exception;

}
