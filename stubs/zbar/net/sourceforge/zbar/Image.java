// Stand-in for native zbar's Image (the zbar .so cannot load on the JVM); ImageScanner decodes it through ZXing.
package net.sourceforge.zbar;

/**
 * A camera frame: width x height with its luminance plane in the first width*height bytes
 * (Y800, and the Y plane that leads an NV21 preview frame).
 */
public class Image {

    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
