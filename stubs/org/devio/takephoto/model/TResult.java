// Stand-in for TakePhoto (org.devio.takephoto): the result handed to takeSuccess.
package org.devio.takephoto.model;

public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
