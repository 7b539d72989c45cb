// Stands in for the GPUImage fork's filter group: it only keeps its list.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    public void removeFilter(GPUImageFilter filter) {
        filters.remove(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }
}
