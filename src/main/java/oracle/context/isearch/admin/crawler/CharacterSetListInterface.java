package oracle.context.isearch.admin.crawler;

import java.util.Vector;

import oracle.context.isearch.admin.util.AdminReadOnlyObjectInterface;

/**
 *
 * <p>Title: ORACLE ISEARCH CONFIGURATION TOOL</p>
 *
 *  Interface for the read-only list of character sets.
 * It inherits from AdminReadOnlyObjectInterface and so gives reading
 * from database feature
 */
public interface CharacterSetListInterface
  extends AdminReadOnlyObjectInterface {

  /**
   * Pairs of (encoding, message id) as filled by the last database read.
   */
  public Vector getCharacterSetList();
}
