/*
 * Holds one process-wide static list of frame resources and fills it lazily from bundled assets
 * under frame/F1 through frame/F36. loadFrames fills the list only once, returning early whenever
 * it already has entries, so getFrames gives an empty list until loadFrames has been called. Some
 * runs of frames share an EffectKind, and each kind's count equals the number of frames given to
 * it.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets;

import java.util.ArrayList;
import java.util.List;

import core.android.app.lib.base.model.EffectKind;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.LayeredImageResource;

public class FramePresets {

    private static List<LayeredImageResource> frames = new ArrayList<>();

    public static List<LayeredImageResource> getFrames() {
        return frames;
    }

    private static void addFrame(int index, boolean downloaded, EffectKind kind) {
        LayeredImageResource resource = new LayeredImageResource();
        String prefix = "file:///android_asset/frame/F" + index + "/";
        resource.setIconUrl(prefix + "icon.png");
        resource.setTitle("F-" + index);
        resource.setEnabled(downloaded);
        resource.setGroup(kind);
        resource.setTopPath(prefix + "l_t.png");
        resource.setBottomPath(prefix + "l_b.png");
        resource.setRightPath(prefix + "r_t.png");
        resource.setLeftPath(prefix + "r_b.png");
        resource.setMaskPath(prefix + "t_c.png");
        resource.setOverlayPath(prefix + "b_c.png");
        resource.setMidPath(prefix + "t_f.png");
        resource.setLightPath(prefix + "b_f.png");
        frames.add(resource);
    }

    public static void loadFrames() {
        if (frames != null && frames.size() > 0) return;
        frames = new ArrayList<>();
        // Entry with no paths or title at position 0, so frame Fn lands at list index n, for
        // example F6 at index 6.
        frames.add(new LayeredImageResource());
        // Every call passes false, so all frames start disabled; a null kind leaves
        // isGroupDownloaded false for that frame.
        addFrame(1, false, null);
        addFrame(2, false, null);
        addFrame(3, false, null);
        addFrame(4, false, null);
        addFrame(5, false, null);

        EffectKind kind = new EffectKind();
        kind.setName("frame_group1");
        kind.setCount(4);

        addFrame(6, false, kind);
        addFrame(7, false, kind);
        addFrame(8, false, kind);
        addFrame(9, false, kind);
        addFrame(10, false, null);

        kind = new EffectKind();
        kind.setName("frame_group2");
        kind.setCount(4);

        addFrame(11, false, kind);
        addFrame(12, false, kind);
        addFrame(13, false, kind);
        addFrame(14, false, kind);
        addFrame(15, false, null);

        kind = new EffectKind();
        kind.setName("frame_group3");
        kind.setCount(4);

        addFrame(16, false, kind);
        addFrame(17, false, kind);
        addFrame(18, false, kind);
        addFrame(19, false, kind);
        addFrame(20, false, null);

        kind = new EffectKind();
        kind.setName("frame_group4");
        kind.setCount(5);

        addFrame(21, false, kind);
        addFrame(22, false, kind);
        addFrame(23, false, kind);
        addFrame(24, false, kind);
        addFrame(25, false, kind);
        addFrame(26, false, null);
        addFrame(27, false, null);

        kind = new EffectKind();
        kind.setName("frame_group5");
        kind.setCount(5);

        addFrame(28, false, kind);
        addFrame(29, false, kind);
        addFrame(30, false, kind);
        addFrame(31, false, kind);
        addFrame(32, false, kind);
        addFrame(33, false, null);

        kind = new EffectKind();
        kind.setName("frame_group6");
        kind.setCount(3);

        addFrame(34, false, kind);
        addFrame(35, false, kind);
        addFrame(36, false, kind);
    }
}
