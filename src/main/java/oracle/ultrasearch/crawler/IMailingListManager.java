package oracle.ultrasearch.crawler;

/**
 * Keeps mailing lists by name and internal id, with sequence numbers and a message count per id.
 * getName expects an id that already exists. addList with a name already known keeps the existing
 * list and ignores the new description.
 */
public interface IMailingListManager
{
   /**
    *  Allow Mailing List Manager to be properly initialized.
    */

   public void init
   (
      WebCrawler owner,
      boolean    fResume

   ) throws WebCrawlerException;

   /**
    * Counterpart to init, which is told the owning crawler and whether the crawl is resuming.
    */
   public void close();

   /**
    *  return list of all mailing list names currently known by this
    *  object.
    */

   public String[] getAllNames();

   /**
    *  return internal id for this mailing list name
    */

   public int getId
   (
      String name

   );

   /**
    *  return name of this id (must be already exists)
    */

   public String getName
   (
      int id

   );

   /**
    *  return acl id for this mailing list id
    */

   public String getACLId
   (
      int id

   );

   /**
    *  return description for this mailing list id
    */

   public String getDescription
   (
      int id

   );

   /**
    *  return new sequence number for this id.
    */

   public int getNewSequence
   (
      int id

   ) throws WebCrawlerException;

   /**
    *  return currently known sequence number for this id.
    */

   public int getSequence
   (
      int id

   ) throws WebCrawlerException;

   /**
    *  finish seqence number regardless whether it has been
    *  opened prior.
    */

   public void finishSequence
   (
      int id

   ) throws WebCrawlerException;

   /**
    *  finish all seqence numbers in the list
    */

   public void finishSequence
   (
      int[] id

   ) throws WebCrawlerException;

   /**
    *  return number of messages currently know for this mailing
    *  list id.
    */

   public int getMessageCount
   (
      int id

   );

   /**
    *  add a list for this name and description.  if this list
    *  already exists ignore the description and don't insert
    *  a new list.
    */

   public void addList
   (
      String name,
      String desc

   ) throws WebCrawlerException;

   /**
    *  add a new sequence for this mailing list id.
    */

   public int addSequence
   (
      int id,
      int seq

   ) throws WebCrawlerException;

   /**
    *  add count to the list.
    */

   public int addCount
   (
      int id,
      int count

   ) throws WebCrawlerException;
}
