/*
 * Loads an image URL into its ImageView with Glide, tied to that view's lifecycle.
 */
package app.core.base.image;

import com.bumptech.glide.Glide;
import com.jn.sxg.model.ImageInfo;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageInfo imageInfo) {
        Glide.with(imageInfo.imageView).load(imageInfo.url).into(imageInfo.imageView);
    }
}
