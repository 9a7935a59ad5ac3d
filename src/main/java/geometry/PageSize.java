/*
 * Immutable page dimensions in floating point, with value equality and conversion to the integer
 * Size used by Pdfium. The constructor takes height before width, and toString keeps that order,
 * for example "842.0x595.0".
 */
package geometry;

import com.shockwave.pdfium.util.Size;

public class PageSize {
    private final float height;
    private final float width;

    public PageSize(float height, float width) {
        this.height = height;
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public Size toPdfiumSize(){
        // The casts truncate toward zero, and Size takes width first: a page 595.9 wide and 842.4
        // high becomes Size(595, 842).
        return new Size((int)width, (int)height);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(this == obj){
            return true;
        }

        if(obj instanceof PageSize){
            PageSize size = (PageSize) obj;
            return height == size.height && width == size.width;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.height) ^ Float.floatToIntBits(this.width);
    }

    @Override
    public String toString() {
        return this.height + "x" + this.width;
    }
}
