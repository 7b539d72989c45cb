/*
 * Builds eight asset stickers, each using its image path as its icon, and passes the picked
 * sticker to an optional listener.
 */
package app.editor.panel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import core.android.app.lib.base.model.EffectKind;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageResource;

/**
 * The stickers; a pick hands the sticker to the listener, which loads its bitmap.
 */
public class StickerBarView extends ListBarView<ImageResource> {
    private OnStickerListener listener;

    public StickerBarView(Context context) {
        super(context, createStickers());
    }

    private static List<ImageResource> createStickers() {
        // Shared group object: any sticker given it stays locked by ListBarView until VIP is
        // active.
        EffectKind vip = new EffectKind();
        List<ImageResource> stickers = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            ImageResource sticker = new ImageResource();
            sticker.setBitmapPath("file:///android_asset/sticker/s" + i + ".png");
            // The icon is loaded from the full image, since the list's default binding loads the
            // icon URL.
            sticker.setIconUrl(sticker.getBitmapPath());
            // Stickers s6 to s8 get the group, so s1 to s5 are free and the last three are locked.
            if (i > 5) {
                sticker.setGroup(vip);
            }
            stickers.add(sticker);
        }
        return stickers;
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPick(ImageResource item, int position) {
        if (listener != null) {
            listener.onStickerSelected(item);
        }
    }

    public interface OnStickerListener {
        void onStickerSelected(ImageResource sticker);
    }
}
