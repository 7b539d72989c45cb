/*
 * Describes one image effect and renders it onto a bitmap. A caller configures the resource, then
 * calls process, which builds a GPUImage filter with createFilter on a background thread, renders
 * the input, caches the result for that input and hands it to a BitmapCallback on the UI thread.
 * The cache is keyed by Bitmap reference: a repeat call with the same object answers at once from
 * the cache, while clearCache or a different input forces a new render. Strength, intensity and
 * secondaryIntensity all reach the filter through setIntensity, at different points.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

import android.content.Context;
import android.graphics.Bitmap;

import core.android.app.lib.base.model.EffectKind;
import app.core.shared.lib.common.util.ThreadHelper;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlitchCamFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMotionBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageShaderFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter;
import jp.co.cyberagent.android.gpuimage.util.FilterRenderer;

public class ImageEffectResource extends Resource {
    private Bitmap cachedOutput;
    /**
     * Most recent bitmap passed to process, compared by reference, not by pixels, to decide
     * whether cachedOutput still applies.
     */
    private Bitmap inputBitmap;
    private boolean reuseOutput;
    private EffectType effectType = EffectType.Shader;
    private Bitmap maskBitmap;
    /**
     * Starts at 1, so the filter gets 1 when neither intensity nor secondaryIntensity has been
     * set.
     */
    private float intensity = 1.f;
    /**
     * Defaults to 0, which makes process fall back to intensity.
     */
    private float secondaryIntensity;
    private String shaderPath;
    /**
     * Defaults to 0 and is what createFilter passes to setIntensity.
     */
    private float strength;

    /**
     * Synchronized so the input swap and cache check cannot interleave with the cache write in the
     * background block; the render itself runs outside the lock.
     */
    public synchronized void process(final Context context, final Bitmap input, final BitmapCallback callback) {
        final Bitmap previous = this.inputBitmap;
        this.inputBitmap = input;
        final Bitmap output = this.cachedOutput;
        // Reuse the cached result while the input bitmap is unchanged
        if (output != null && previous == this.inputBitmap) {
            // On a cache hit the callback runs at once on the calling thread, unlike the render
            // path, which posts to the UI thread.
            if (callback != null) {
                callback.onBitmapReady(output);
                return;
            }
            return;
        }
        // Cleared before rendering, so a second call with the same bitmap that arrives while this
        // render is still running finds no cache and starts its own render.
        cachedOutput = null;
        // Each call answers with its own render. Only the render for the current input is cached.
        ThreadHelper.runInBackground(() -> {
            final Bitmap result;
            // The filter is created on the background thread, so for Shader the loadShader call
            // runs there as well.
            final GPUImageFilter filter = createFilter(context);
            if (filter != null) {
                // secondaryIntensity is used when it is above 0, otherwise intensity: with the
                // defaults 0 and 1 the filter gets 1, and with secondaryIntensity 0.5 it gets 0.5.
                // This call comes after the setIntensity(strength) call inside createFilter.
                float secondary = getSecondaryIntensity();
                if (secondary <= 0) secondary = getIntensity();
                filter.setIntensity(secondary);
                result = FilterRenderer.render(input, filter);
            } else {
                // With no filter, the output is the input bitmap itself, as the same reference.
                result = input;
            }
            // Stores the result only if no later process or clearCache call replaced inputBitmap
            // meanwhile: process(A) then process(B) before A finishes leaves A's result uncached,
            // though A's callback still fires.
            synchronized (this) {
                if (inputBitmap == input) cachedOutput = result;
            }

            if (callback != null) {
                ThreadHelper.runOnUiThread(() -> callback.onBitmapReady(result));
            }
        });
    }

    public void setMaskBitmap(Bitmap bitmap) {
        this.maskBitmap = bitmap;
    }

    public void setReuseOutput(boolean reuse) {
        this.reuseOutput = reuse;
    }

    public void setEffectType(EffectType type) {
        this.effectType = type;
    }

    /**
     * Shader builds GPUImageShaderFilter from the loaded shader string, and the other types map
     * to fixed classes. Types with no case here, such as GaussianBlur, return null. Every filter
     * that is created gets strength through setIntensity before it is returned.
     */
    public GPUImageFilter createFilter(final Context context) {
        GPUImageFilter filter = null;
        // Shader is handled before the switch because it alone needs the loaded shader source, so
        // the switch has no Shader case.
        if (this.effectType == EffectType.Shader) {
            filter = new GPUImageShaderFilter(loadShader(context));
        } else {
            switch (this.effectType) {
                case MotionBlur:
                    filter = new GPUImageMotionBlurFilter();
                    break;
                case Emboss:
                    filter = new GPUImageEmbossFilter();
                    break;
                case SmoothToon:
                    filter = new GPUImageSmoothToonFilter();
                    break;
                case Pixel:
                    filter = new GPUImagePixelationFilter();
                    break;
                case ZoomBlur:
                    filter = new GPUImageZoomBlurFilter();
                    break;
                case Swirl:
                    filter = new GPUImageSwirlFilter();
                    break;
                case GlitchCam:
                    filter = new GPUImageGlitchCamFilter();
                    break;
                case BulgeDistortion:
                    filter = new GPUImageBulgeDistortionFilter();
                    break;
                case Sketch:
                    // Sketch and ColorSketch share GPUImageSketchFilter. They differ only by the
                    // boolean flag, and both pass the context.
                    filter = new GPUImageSketchFilter(true, context);
                    break;
                case ColorSketch:
                    filter = new GPUImageSketchFilter(false, context);
                    break;
            }
        }
        if (filter != null) {
            filter.setIntensity(this.getStrength());
        }
        return filter;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setShaderPath(String shaderPath) {
        this.shaderPath = shaderPath;
    }

    /**
     * Passes shaderPath to GPUImageFilter.loadShader and returns its result unchanged.
     */
    public String loadShader(final Context context) {
        return GPUImageFilter.loadShader(this.getShaderPath(), context);
    }

    public boolean isReuseOutput() {
        return this.reuseOutput;
    }

    /**
     * Dropping inputBitmap as well means the next process call always renders, and a render
     * already running for a non-null bitmap will not store its result.
     */
    public void clearCache() {
        this.cachedOutput = null;
        this.inputBitmap = null;
    }

    public Bitmap getMaskBitmap() {
        return this.maskBitmap;
    }

    public float getIntensity() {
        return this.intensity;
    }

    public float getSecondaryIntensity() {
        return this.secondaryIntensity;
    }

    public void setSecondaryIntensity(float intensity) {
        this.secondaryIntensity = intensity;
    }

    public float getStrength() {
        return this.strength;
    }

    public String getShaderPath() {
        return this.shaderPath;
    }

    public enum EffectType {
        Shader,
        Emboss,
        Pixel,
        SmoothToon,
        Swirl,
        ZoomBlur,
        MotionBlur,
        GaussianBlur,
        GlitchCam,
        Sketch,
        ColorSketch,
        BulgeDistortion
    }

    /**
     * Wraps one ImageEffectResource created together with the builder. Each method writes straight
     * through to it, and build returns that same instance, so calling build twice gives one shared
     * object and later builder calls still change it.
     */
    public static class Builder {

        private ImageEffectResource resource = new ImageEffectResource();

        public Builder() {
            resource.setEffectType(EffectType.Shader);
            resource.setReuseOutput(false);
        }

        public Builder intensity(float intensity) {
            resource.setIntensity(intensity);
            return this;
        }

        public Builder group(EffectKind kind) {
            resource.setGroup(kind);
            return this;
        }

        public Builder title(String title) {
            resource.setTitle(title);
            return this;
        }

        public Builder effectType(EffectType type) {
            resource.setEffectType(type);
            return this;
        }

        public Builder reuseOutput(boolean reuse) {
            resource.setReuseOutput(reuse);
            return this;
        }

        public ImageEffectResource build() {
            return resource;
        }

        public Builder secondaryIntensity(float intensity) {
            resource.setSecondaryIntensity(intensity);
            return this;
        }

        public Builder shaderPath(String shaderPath) {
            resource.setShaderPath(shaderPath);
            return this;
        }

        public Builder enabled(boolean enabled) {
            resource.setEnabled(enabled);
            return this;
        }
    }

    /**
     * Receives either the cached bitmap, synchronously on the thread that called process, or a
     * fresh render posted to the UI thread.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
