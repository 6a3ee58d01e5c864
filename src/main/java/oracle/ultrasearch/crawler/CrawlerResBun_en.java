package oracle.ultrasearch.crawler;

/**
 * English resource bundle; all entries are inherited from CrawlerResBun.
 */
public class CrawlerResBun_en extends CrawlerResBun 
{
}
