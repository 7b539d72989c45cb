/*
 * Adds an integer size that reads -1 until setSize runs, and setSize also records that a size was
 * given.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

public class SizedResource extends Resource {
    private int size = -1;
    private boolean sizeSet;

    public void setSize(int size) {
        this.size = size;
        sizeSet = true;
    }

    public int getSize() {
        return size;
    }
}
