package lib.photo.editor.base.collage.res.template;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage template: its cells as fractions of the collage, laid out in pixels for a size with
 * the outer frame (margin) and inner frame (gap between cells). Frame widths are in 1/600 of the
 * collage's shorter side.
 */
public class CollageRes {
    private final List<RectF> cells;
    private List<RectF> rects;
    private int width;
    private int height;
    private int innerFrame;
    private int outerFrame;

    public CollageRes(List<RectF> cells) {
        this.cells = cells;
        updateSize(0, 0);
    }

    /**
     * The templates for a photo count: grids of about sqrt(count) columns and one more, the last
     * row stretched, each also turned on its side.
     */
    public static List<CollageRes> createTemplates(int count) {
        List<CollageRes> list = new ArrayList<>();
        int first = (int) Math.ceil(Math.sqrt(count));
        for (int cols = first; cols <= Math.min(count, first + 1); cols++) {
            list.add(new CollageRes(grid(count, cols, false)));
            if (cols * cols != count) {
                list.add(new CollageRes(grid(count, cols, true)));
            }
        }
        return list;
    }

    private static List<RectF> grid(int count, int cols, boolean turned) {
        int rows = (count + cols - 1) / cols;
        List<RectF> cells = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int row = i / cols;
            int col = i % cols;
            int inRow = Math.min(cols, count - row * cols);
            RectF r = new RectF((float) col / inRow, (float) row / rows, (float) (col + 1) / inRow, (float) (row + 1) / rows);
            cells.add(turned ? new RectF(r.top, r.left, r.bottom, r.right) : r);
        }
        return cells;
    }

    public int size() {
        return cells.size();
    }

    public RectF getRect(int index) {
        return rects.get(index);
    }

    public void setFrames(int inner, int outer) {
        innerFrame = inner;
        outerFrame = outer;
        updateSize(width, height);
    }

    public void updateSize(int width, int height) {
        this.width = width;
        this.height = height;
        float unit = Math.min(width, height) / 600f;
        float outer = outerFrame * unit;
        float half = innerFrame * unit / 2;
        float w = width - 2 * outer;
        float h = height - 2 * outer;
        List<RectF> list = new ArrayList<>();
        for (RectF c : cells) {
            list.add(new RectF(outer + c.left * w + (c.left > 0 ? half : 0), outer + c.top * h + (c.top > 0 ? half : 0),
                    outer + c.right * w - (c.right < 1 ? half : 0), outer + c.bottom * h - (c.bottom < 1 ? half : 0)));
        }
        rects = list;
    }
}
