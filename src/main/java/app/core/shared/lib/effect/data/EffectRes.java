package app.core.shared.lib.effect.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One effect background: a drawable from the catalogue, decoded when first drawn, or a picked
 * photo set as a bitmap. Neither means no background.
 */
public class EffectRes {
    private String name;
    private int drawableId;
    private Bitmap bitmap;

    public EffectRes() {
    }

    public EffectRes(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }

    public String getName() {
        return name;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap(Context context) {
        if (bitmap == null && drawableId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
        return bitmap;
    }
}
