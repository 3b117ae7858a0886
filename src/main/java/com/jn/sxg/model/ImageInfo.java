/*
 * One image request: the URL to load and the ImageView that receives it.
 */
package com.jn.sxg.model;

import android.widget.ImageView;

public class ImageInfo {
    public String url;
    public ImageView imageView;
}
