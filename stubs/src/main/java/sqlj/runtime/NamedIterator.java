/* Stand-in for sqlj.runtime.NamedIterator (outside code): an iterator whose columns are read by name. */
package sqlj.runtime;

public interface NamedIterator extends ResultSetIterator
{
}
