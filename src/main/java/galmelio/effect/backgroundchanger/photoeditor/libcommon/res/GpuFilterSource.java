package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.shared.lib.common.util.BitmapLoader;
import app.core.shared.lib.common.util.ThreadHelper;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmallLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.util.FilterRenderer;

/**
 * Builds GPU filters from an asset bitmap and an intensity, and caches the
 * last filtered bitmap for its source bitmap.
 */
public class GpuFilterSource extends Resource {
    public interface ResultCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    private Bitmap sourceBitmap;
    private Bitmap filteredBitmap;
    private String assetName;
    private Bitmap maskBitmap;
    /**
     * Percent. buildFilter divides it by 100, so 100 becomes 1.0 and 50 becomes 0.5.
     */
    private int intensity = 100;

    /**
     * Apply the GPU filter to the provided source bitmap in the background and
     * hand the result to {@code callback}. If filtering has already been
     * performed for the same source bitmap the cached result is returned.
     * Without an asset bitmap the source bitmap itself is the result.
     */
    public synchronized void applyFilter(Context context, Bitmap source, final ResultCallback callback) {
        Bitmap previous = sourceBitmap;
        sourceBitmap = source;
        // The cache is used only when the same bitmap instance is passed again and a result
        // already exists. In that case the callback runs on the calling thread.
        if (previous == sourceBitmap && filteredBitmap != null) {
            if (callback != null) {
                callback.onBitmapReady(filteredBitmap);
            }
            return;
        }
        filteredBitmap = null;

        // Filtering runs off the main thread, and the callback is posted back to the main thread
        // with this call's own result. Only the result for the current source is cached.
        ThreadHelper.runInBackground(() -> {
            Bitmap result;
            Bitmap assetBitmap = loadAssetBitmap(context);
            if (assetBitmap != null) {
                GPUImageTwoInputFilter filter;
                // Asset bitmaps 100 pixels wide or wider use the lookup filter, and narrower ones
                // the small lookup filter.
                if (assetBitmap.getWidth() >= 100) {
                    filter = new GPUImageLookupFilter();
                } else {
                    filter = new GPUImageSmallLookupFilter();
                }
                filter.setBitmap(assetBitmap);
                result = FilterRenderer.render(source, filter);
            } else {
                // With no asset bitmap, the unfiltered source is the result.
                result = source;
            }
            synchronized (this) {
                if (sourceBitmap == source) filteredBitmap = result;
            }

            if (callback != null) {
                ThreadHelper.runOnUiThread(() -> callback.onBitmapReady(result));
            }
        });
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public int getIntensity() {
        return intensity;
    }

    /**
     * Returns null when the asset bitmap cannot be loaded. Otherwise it returns a filter that
     * carries the intensity and the asset bitmap.
     */
    public GPUImageFilter buildFilter(Context context) {
        Bitmap assetBitmap = loadAssetBitmap(context);
        GPUImageTwoInputFilter filter = null;
        if (assetBitmap != null) {
            if (assetBitmap.getWidth() >= 100) {
                filter = new GPUImageLookupFilter();
                filter.setIntensity(getIntensity() / 100.0f);
            } else {
                filter = new GPUImageSmallLookupFilter();
                filter.setIntensity(getIntensity() / 100.0f);
            }
            filter.setBitmap(assetBitmap);
        }
        return filter;
    }

    /**
     * Specify the asset path of the bitmap the filter is built from.
     */
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetName() {
        return assetName;
    }

    public Bitmap loadAssetBitmap(Context context) {
        return BitmapLoader.loadBitmap(context, getAssetName());
    }

    /**
     * Drops the cached source and filtered bitmaps.
     */
    public void clear() {
        sourceBitmap = null;
        filteredBitmap = null;
    }
}
