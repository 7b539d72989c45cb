package core.android.app.lib.base.model;

import android.content.Context;

public class EffectKind {
    private String name;
    private int count;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public boolean isAvailable(Context context) {
        return true;
    }
}
