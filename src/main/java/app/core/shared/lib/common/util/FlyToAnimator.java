/*
 * Smoothly scrolls a RecyclerView to a position and does nothing for a null view. The
 * four-argument form passes straight to the two-argument one.
 */
package app.core.shared.lib.common.util;

import androidx.recyclerview.widget.RecyclerView;

public class FlyToAnimator {

    public static void animateTo(RecyclerView recyclerView, int position) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    public static void animateTo(RecyclerView recyclerView, int position, int duration, int offset) {
        animateTo(recyclerView, position);
    }
}
