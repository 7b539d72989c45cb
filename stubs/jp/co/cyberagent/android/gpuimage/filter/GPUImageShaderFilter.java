// Stands in for the GPUImage fork's filter built from fragment-shader source.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageShaderFilter extends GPUImageFilter {
    private final String shader;

    public GPUImageShaderFilter(String shader) {
        this.shader = shader;
    }
}
