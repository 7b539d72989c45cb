// Stands in for the GPUImage fork's base filter; no GPU runs here.
package jp.co.cyberagent.android.gpuimage.filter;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GPUImageFilter {
    protected float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public static String loadShader(String file, Context context) {
        try (InputStream in = context.getAssets().open(file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            return null;
        }
    }
}
