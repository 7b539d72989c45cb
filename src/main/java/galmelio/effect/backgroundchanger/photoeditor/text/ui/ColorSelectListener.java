/*
 * Callback that receives a chosen colour as an int colour value.
 */
package galmelio.effect.backgroundchanger.photoeditor.text.ui;

public interface ColorSelectListener {
    void onColorSelected(int color);
}
