/*
 * A BackgroundPanel that passes its context and type through unchanged.
 */
package app.editor.panel;

import android.content.Context;

public class BackgroundBarView extends BackgroundPanel {
    public BackgroundBarView(Context context, BgType type) {
        super(context, type);
    }
}
