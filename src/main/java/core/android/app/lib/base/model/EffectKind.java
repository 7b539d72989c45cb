package core.android.app.lib.base.model;

import android.content.Context;

public class EffectKind {
    private String name;
    private int count;

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Every group ships with the app, so each one is available.
     */
    public boolean isAvailable(Context context) {
        return true;
    }
}
