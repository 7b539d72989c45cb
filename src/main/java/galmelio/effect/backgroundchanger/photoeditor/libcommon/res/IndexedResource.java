/*
 * Adds an integer index to Resource; it holds -1 until setIndex is called.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

public class IndexedResource extends Resource {
    private int index = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
