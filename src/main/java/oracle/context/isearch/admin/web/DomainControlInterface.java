package oracle.context.isearch.admin.web;

import java.util.Iterator;

import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 * DomainControlInterface contains parameters which filter the crawl process
 * so that only the specified domains will be included or excluded from
 * a crawl.
 *
 */
public interface DomainControlInterface extends AdminObjectInterface {

   /**
    * Add a new exclusion domain to the list.
    * This is only applied when it has been persisted to the database.
    */
   public void addExclusionDomain(String domain);


   /**
    * Add a new inclusion domain to the list.
    * This is only applied when it has been persisted to the database.
    */
   public void addInclusionDomain(String domain);


   /**
    * Returns the exclusion domain list in ascending alphabetic order.
    */
   public Iterator getExclusionDomains();


   /**
    * Returns the inclusion domain list in ascending alphabetic order.
    */
   public Iterator getInclusionDomains();


   /**
    * Remove an exclusion domain from the list.
    * This is only applied when it has been persisted to the database.
    */
   public void removeExclusionDomain(String domain);


   /**
    * Remove an inclusion domain from the list.
    * This is only applied when it has been persisted to the database.
    */
   public void removeInclusionDomain(String domain);


   /**
    * Declared again so the interface shows that implementations report their state as text.
    */
   public String toString();
} /* End interface DomainControlInterface */
