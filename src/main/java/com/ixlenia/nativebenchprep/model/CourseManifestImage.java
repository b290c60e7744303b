/*
 * Gson target for one image entry in a course manifest: key, slug, etag and size, with the address
 * taken from the content_url JSON key into url.
 */
package com.ixlenia.nativebenchprep.model;

import com.google.gson.annotations.SerializedName;

public class CourseManifestImage {
    private String key;
    @SerializedName("content_url")
    private String url;
    private String slug;
    private String etag;
    private int size;

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getSlug() {
        return slug;
    }

    public String getEtag() {
        return etag;
    }

    public int getSize() {
        return size;
    }
}
