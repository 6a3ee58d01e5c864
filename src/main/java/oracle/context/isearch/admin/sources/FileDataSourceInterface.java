package oracle.context.isearch.admin.sources;

/**
 * This interface acts as an interface to any data source
 * definition that deals with Files
 */
public interface FileDataSourceInterface
extends DataSourceInterface {
}
