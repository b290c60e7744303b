/*
 * Gson target that lists a content package's media: a version number, the package id, and arrays
 * of image, video and audio entries.
 */
package com.ixlenia.nativebenchprep.model;

public class CourseManifest {

    private int version;
    private Long content_package_id;
    private CourseManifestImage[] images;
    private CourseManifestVideo[] videos;
    private CourseManifestAudio[] audios;

    public int getVersion() {
        return version;
    }

    public Long getContent_package_id() {
        return content_package_id;
    }

    public CourseManifestImage[] getImages() {
        return images;
    }

    public CourseManifestVideo[] getVideos() {
        return videos;
    }

    public CourseManifestAudio[] getAudios() {
        return audios;
    }
}
