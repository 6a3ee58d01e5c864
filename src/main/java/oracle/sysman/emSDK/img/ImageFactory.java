package oracle.sysman.emSDK.img;

import java.util.Properties;

/** Makes the images of one kind (by name), from the request's properties. */
public interface ImageFactory
{
    /**
     * properties carries the request's parameters for the image; context gives the request and its
     * application.
     */
    DynamicImage getImage(DynamicImageContext context, Properties properties);

    String getName();
}
