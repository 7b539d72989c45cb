// Stands in for the GPUImage fork's filter group (GPUImageFilterGroup): it only keeps its list.
package jp.co.cyberagent.android.gpuimage.c;

import java.util.ArrayList;
import java.util.List;

public class n extends m {
    private final List<m> filters = new ArrayList<>();

    public void a(m filter) {
        filters.add(filter);
    }

    public void b(m filter) {
        filters.remove(filter);
    }

    public List<m> getFilters() {
        return filters;
    }
}
