/*
 * Orders UrlAuthenticationInterface objects in ascending order of one string key, built by
 * appending the realm directly after the host name.
 */
package oracle.context.isearch.admin.web.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.web.UrlAuthenticationInterface;

/**
 * Compares UrlAuthenticationInterface objects by host name followed by realm,
 * in ascending order.
 */
public class UrlAuthenticationLessName implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    UrlAuthenticationInterface uai1 = (UrlAuthenticationInterface) o1;
    UrlAuthenticationInterface uai2 = (UrlAuthenticationInterface) o2;

    StringBuffer key1 = new StringBuffer().append(uai1.getHostName());
    key1.append(uai1.getRealm());
    
    StringBuffer key2 = new StringBuffer().append(uai2.getHostName());
    key2.append(uai2.getRealm());

    // Plain lexicographic order: with keys "a.comx" and "b.comy", compare(first, second) is
    // negative, so "a.comx" sorts first, and equal keys give zero.
    return key1.toString().compareTo(key2.toString());
  }
}
