// Stand-in for TakePhoto (org.devio.takephoto): the picked or taken image.
package org.devio.takephoto.model;

public class TImage {

    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
