package oracle.context.isearch.admin.util;

import oracle.context.isearch.admin.exception.UnsupportedMethodException;

/**
 * A model object that only reads from the database; writing it is refused.
 */
public abstract class AdminReadOnlyObject extends AdminObject
    implements AdminReadOnlyObjectInterface
{
    /**
     * Writing through this hook always throws UnsupportedMethodException, so subclasses implement
     * only the read side.
     */
    protected void writeDBValues() throws Exception
    {
        throw new UnsupportedMethodException();
    }
}
