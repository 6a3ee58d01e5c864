package oracle.sysman.emSDK.img;

import java.io.ByteArrayOutputStream;

/** An image made on request (a GIF chart), as the bytes to send. */
public class DynamicImage
{
    private final byte[] m_bytes;
    private final String m_contentType;

    public DynamicImage(ByteArrayOutputStream bytes)
    {
        // The content type defaults to GIF.
        this(bytes, "image/gif");
    }

    public DynamicImage(ByteArrayOutputStream bytes, String contentType)
    {
        // The bytes are copied now, so later writes to the stream do not change the image; a null
        // stream gives an empty image.
        m_bytes = bytes == null ? new byte[0] : bytes.toByteArray();
        m_contentType = contentType;
    }

    public byte[] getBytes() { return m_bytes; }
    public String getContentType() { return m_contentType; }
}
