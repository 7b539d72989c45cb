/*
 * Produces a tiled background bitmap. createTiledBitmap returns a bitmap set with setBitmap, or
 * one loaded from the fallback path. Only when neither is available does it load the primary asset
 * and repeat it in a grid covering the requested size, centred so any overhang splits evenly. The
 * Builder sets tile size, group and primary path on one instance.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import core.android.app.lib.base.model.EffectKind;
import app.core.shared.lib.common.util.BitmapLoader;
import app.core.shared.lib.common.util.DensityUtils;

public class TiledImageResource extends Resource {
    private Bitmap bitmap;
    private int tileSize = -1;
    private boolean tileSizeSet;
    private String primaryPath;
    private String fallbackPath;

    private Bitmap resolveBitmap(Context context) {
        if (bitmap != null) {
            return bitmap;
        }
        return BitmapLoader.loadBitmap(context, getFallbackPath());
    }

    private Bitmap loadPrimaryBitmap(Context context) {
        return BitmapLoader.loadBitmap(context, getPrimaryPath());
    }

    public Bitmap createTiledBitmap(Context context, int finalWidth, int finalHeight) {
        Bitmap resolved = resolveBitmap(context);
        if (resolved != null) {
            return resolved;
        }

        Bitmap primary = loadPrimaryBitmap(context);
        if (primary == null || primary.isRecycled()) {
            return null;
        }

        // Tiles use half the pixels per dp: at 3 px per dp, a 100x60 asset gives 150x90 tiles.
        float scaleFactor = DensityUtils.dpToPx(context, 1.0f) / 2.0f;
        int tileWidth = (int) (primary.getWidth() * scaleFactor);
        int tileHeight = (int) (primary.getHeight() * scaleFactor);
        // Ceiling division, so the grid covers the target: 400 wide with 150-wide tiles gives 2
        // remainder 100, hence 3 columns.
        int columns = (finalWidth % tileWidth == 0) ? (finalWidth / tileWidth) : (finalWidth / tileWidth + 1);
        int rows = (finalHeight % tileHeight == 0) ? (finalHeight / tileHeight) : (finalHeight / tileHeight + 1);
        // Zero or negative offset centres the grid: (400 - 450) / 2 gives -25, cutting 25 pixels
        // from each side.
        int offsetX = (int) ((finalWidth - columns * tileWidth) / 2.0f);
        int offsetY = (int) ((finalHeight - rows * tileHeight) / 2.0f);

        Bitmap output = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                Rect dst = new Rect();
                dst.left = x * tileWidth + offsetX;
                dst.top = y * tileHeight + offsetY;
                dst.right = (x + 1) * tileWidth + offsetX;
                dst.bottom = (y + 1) * tileHeight + offsetY;
                // A null source rect scales the whole asset into each tile rectangle, and the
                // canvas clips any parts that fall past the edges.
                canvas.drawBitmap(primary, null, dst, null);
            }
        }

        return output;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTileSize(int size) {
        // Also sets the flag that isTileSizeSet reports; createTiledBitmap reads neither value.
        tileSize = size;
        tileSizeSet = true;
    }

    public void setPrimaryPath(String path) {
        this.primaryPath = path;
    }

    public int getTileSize() {
        return tileSize;
    }

    public String getFallbackPath() {
        return fallbackPath;
    }

    public String getPrimaryPath() {
        return this.primaryPath;
    }

    public boolean isTileSizeSet() {
        return tileSizeSet;
    }

    public static class Builder {
        /**
         * Every with-call changes this one instance, and build returns it without copying.
         */
        private TiledImageResource resource = new TiledImageResource();

        public Builder withTileSize(int size) {
            this.resource.setTileSize(size);
            return this;
        }

        public Builder withGroup(EffectKind group) {
            this.resource.setGroup(group);
            return this;
        }

        public Builder withPrimaryPath(String path) {
            this.resource.setPrimaryPath(path);
            return this;
        }

        public TiledImageResource build() {
            return this.resource;
        }
    }
}
