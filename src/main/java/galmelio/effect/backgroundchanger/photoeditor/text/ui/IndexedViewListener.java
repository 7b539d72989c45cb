/*
 * Callback reporting a selected item by its position and the view showing it.
 */
package galmelio.effect.backgroundchanger.photoeditor.text.ui;

import android.view.View;

public interface IndexedViewListener {
    void onItemSelected(int position, View view);
}
