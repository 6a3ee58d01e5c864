package oracle.ultrasearch.crawler;

import java.net.URL;

import oracle.ultrasearch.xml.sax.mapper.SaxMapper;

/**
 * Source-specific XML handler.
 */
   
public abstract class XmlSourceAdaptor {

    /**
     * Processes an XML document at the given URL.
     * @return the resulting URL information
     * @throws WebCrawlerException
     */
    public abstract URLInfo processXmlUrl(
        SaxMapper      mapper,
        URL            url,
        boolean        modify,
        String         contentType,
        int            retr,
        long           ls,
        int            boost_factor,
        int            source_type)
        throws WebCrawlerException;

}
