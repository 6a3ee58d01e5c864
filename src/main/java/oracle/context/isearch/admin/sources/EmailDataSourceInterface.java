/*
 * Declares the name, description, id and text form of an email data source.
 */
package oracle.context.isearch.admin.sources;

public interface EmailDataSourceInterface
extends DataSourceInterface
{
    public String getName();

    public String getDesc();

    public int    getID();

    public  String    toString();

}
