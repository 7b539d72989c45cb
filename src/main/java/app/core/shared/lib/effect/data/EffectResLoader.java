package app.core.shared.lib.effect.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photoeditor.effect.backgroundchanger.backgrounderaser.libeffect.R;

/**
 * The effect backgrounds. The list's adapter shows them from position 2 on, after the "pick a
 * photo" and "no effect" tiles.
 */
public class EffectResLoader {
    private final List<EffectRes> effectList = new ArrayList<>();

    public void load(Context context) {
        effectList.add(new EffectRes("sunset", R.drawable.effect_bg_sunset));
        effectList.add(new EffectRes("ocean", R.drawable.effect_bg_ocean));
        effectList.add(new EffectRes("forest", R.drawable.effect_bg_forest));
    }

    public List<EffectRes> getEffectList() {
        return effectList;
    }
}
