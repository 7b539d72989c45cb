/*
 * Robolectric tests for the editor's bottom panels. Each test opens a panel in a fresh Activity
 * and drives it through real clicks, RecyclerView items, SeekBar touches and compare-button
 * presses. The callbacks record their arguments in the shared events list, which the test then
 * checks. open installs a func-view listener that also adds to events, and the tests expect the
 * panel itself to appear there after a confirm click. The helpers idle the main looper after each
 * step so that posted layout and callbacks run before the next assertion.
 */
package app.editor.panel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.util.ProgressUtils;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.GpuFilterSource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageEffectResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.LayeredImageResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.RatioResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets.FramePresets;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.vip.PAVipActivity;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    /**
     * Built fresh for each test in setUp.
     */
    private Activity activity;
    /**
     * A shared log of callback arguments; each test asserts on its order and contents.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends BasePanel> T open(T panel) {
        activity.setContentView(panel);
        // A near-zero alpha before show; the filter test expects it to be back at 1 once the panel
        // is open.
        panel.setAlpha(0.01f);
        panel.show();
        panel.setOnFuncViewListener(events::add);
        idle();
        return panel;
    }

    private void idle() {
        // Runs the tasks queued on the main looper now, so layout and posted callbacks finish
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View item(View panel, int listId, int position) {
        RecyclerView list = panel.findViewById(listId);
        // Scrolls first so a far position gets a laid-out holder; findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pick(View panel, int position) {
        item(panel, R.id.func_list, position).performClick();
    }

    private void drag(SeekBar bar, int progress) {
        // The touch x for a progress out of 100 along the track between the paddings; a width of
        // 300 with 10 px paddings puts 80 at 10 + 280 × 0.8 = 234.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / 100f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot set the SeekBar to that progress.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void adjustAddsFilterOffNeutralAndSnapsBack() {
        AdjustPanel panel = open(new AdjustPanel(activity));
        List<GPUImageFilterGroup> groups = new ArrayList<>();
        panel.setOnAdjustListener(new AdjustPanel.AdjustListener() {
            public void onAdjusted(GPUImageFilterGroup filter, boolean isProgress) {
                groups.add(filter);
            }

            public void onTouch(MotionEvent event) {
                events.add(event);
            }
        });
        SeekBar bar = panel.findViewById(R.id.double_seekbar_adjust_progress);
        View compare = panel.findViewById(R.id.btn_contrast);
        // 80 is away from the neutral 50, so a filter group is reported and compare appears.
        drag(bar, 80);
        assertEquals(80, bar.getProgress());
        GPUImageFilterGroup group = groups.get(0);
        assertTrue(group.getFilters().get(0) instanceof GPUImageBrightnessFilter);
        assertEquals(View.VISIBLE, compare.getVisibility());
        // Item 0 of the adjust list is marked as changed.
        assertEquals(View.VISIBLE, item(panel, R.id.adjust_list, 0).findViewById(R.id.mark).getVisibility());
        // A press on compare is forwarded to onTouch and logged.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, events.size());

        // 51 snaps back to 50, which empties the same group object and hides compare again.
        drag(bar, 51);
        assertEquals(50, bar.getProgress());
        assertTrue(group.getFilters().isEmpty());
        assertEquals(View.INVISIBLE, compare.getVisibility());

        // Picking item 5 shows seekbar_adjust_progress and hides the double seek bar.
        item(panel, R.id.adjust_list, 5).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.seekbar_adjust_progress).getVisibility());
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void toValueMapsProgressLinearly() {
        // All three cases fit min + (max - min) × progress / 100: 50 on 0 to 2 gives 1, 0 on 1 to
        // 0 gives 1, and 80 on -0.5 to 0.5 gives -0.5 + 0.8 = 0.3.
        assertEquals(1f, ProgressUtils.toValue(50, 0f, 2f), 1e-6);
        assertEquals(1f, ProgressUtils.toValue(0, 1f, 0f), 1e-6);
        assertEquals(0.3f, ProgressUtils.toValue(80, -0.5f, 0.5f), 1e-6);
    }

    @Test
    public void filterPreviewsOnPickAndAppliesOnConfirm() throws Exception {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FilterBarView panel = open(new FilterBarView(activity, photo));
        assertEquals(1f, panel.getAlpha(), 0);
        panel.setOnFilterListener(new FilterBarView.FilterListener() {
            public void onTouch(MotionEvent event) {
                events.add("touch");
            }

            public void onFilterSelected(GpuFilterSource filter) {
                events.add("preview " + filter.getTitle());
            }

            public void onFilterApply(GpuFilterSource filter, int position) {
                events.add("apply " + filter.getTitle());
            }
        });
        // Item 1 is Warm; picking it only previews it.
        pick(panel, 1);
        panel.findViewById(R.id.btn_compare).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        panel.findViewById(R.id.btn_func_confirm).performClick();
        // The expected order is preview, compare touch, apply, and then the panel from the
        // func-view listener.
        assertEquals(List.of("preview Warm", "touch", "apply Warm", panel), events);

        ImageView icon = item(panel, R.id.func_list, 0).findViewById(R.id.icon);
        // The icon is set later, so the test polls for up to 500 × 20 ms and idles the looper on
        // each pass.
        for (int i = 0; i < 500 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // Item 0's icon holds the very photo given to the panel, checked by identity.
        assertSame(photo, ((BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    @Test
    public void glitchSelectionFollowsThePhoto() {
        GlitchView panel = open(new GlitchView(activity, null));
        panel.setOnGlitchListener(new GlitchView.GlitchListener() {
            public void onTouch(MotionEvent event) {
            }

            public void onGlitchPreview(ImageEffectResource effect) {
                events.add("preview " + effect.getTitle());
            }

            public void onGlitchChanged(ImageEffectResource effect, int position) {
                events.add("apply " + effect.getTitle());
            }
        });
        // Nothing is selected before the first pick.
        assertNull(panel.getCurSelectedGlitchRes());
        pick(panel, 1);
        ImageEffectResource pixel = panel.getCurSelectedGlitchRes();
        // Clearing with nulls empties the selection, and passing the saved effect back restores
        // it, so the confirm applies Pixel.
        panel.updateSelection(null, null);
        assertNull(panel.getCurSelectedGlitchRes());
        panel.updateSelection(null, pixel);
        panel.findViewById(R.id.btn_func_confirm).performClick();
        assertEquals(List.of("preview Pixel", "apply Pixel", panel), events);
    }

    @Test
    public void scaleReportsRatio() {
        ScaleBarView panel = open(new ScaleBarView(activity));
        panel.setOnScaleListener(events::add);
        panel.setOriginalMode(true);
        // Original mode marks item 0 as selected.
        assertTrue(item(panel, R.id.func_list, 0).isSelected());
        pick(panel, 3);
        // Item 3 reports a ratio of 1, and item 0 then reports -1.
        assertEquals(1f, ((RatioResource) events.get(0)).getRatio(), 0);
        pick(panel, 0);
        assertEquals(-1f, ((RatioResource) events.get(1)).getRatio(), 0);
    }

    @Test
    public void framePreviewsAndApplies() {
        // Loads the frame presets that the panel's list shows.
        FramePresets.loadFrames();
        FrameBarView panel = open(new FrameBarView(activity));
        panel.setOnFrameListener(new FrameBarView.FrameListener() {
            public void onFrameTouch(MotionEvent event) {
            }

            public void onFrameSelected(LayeredImageResource frame) {
                events.add("preview " + frame.getTitle());
            }

            public void onFrameApply(LayeredImageResource frame, int position) {
                events.add("apply " + frame.getTitle());
            }
        });
        pick(panel, 2);
        panel.findViewById(R.id.btn_func_confirm).performClick();
        assertEquals(List.of("preview F-2", "apply F-2", panel), events);
        // Item 2's icon has a drawable once it is bound.
        assertNotNull(((ImageView) item(panel, R.id.func_list, 2).findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void stickerPickHandsOverItsBitmap() {
        StickerBarView panel = open(new StickerBarView(activity));
        // The listener turns the picked sticker into a bitmap; item 0's bitmap is 64 px wide.
        panel.setOnStickerListener(sticker -> events.add(sticker.getBitmap(activity)));
        pick(panel, 0);
        assertEquals(64, ((Bitmap) events.get(0)).getWidth());
    }

    @Test
    public void lockedItemsShowMarkAndOpenVipPage() {
        StickerBarView panel = open(new StickerBarView(activity));
        panel.setOnStickerListener(events::add);
        panel.refresh();
        // Item 0 shows no lock mark, while item 6 shows one.
        assertEquals(View.GONE, item(panel, R.id.func_list, 0).findViewById(R.id.mark).getVisibility());
        assertEquals(View.VISIBLE, item(panel, R.id.func_list, 6).findViewById(R.id.mark).getVisibility());
        pick(panel, 6);
        // A locked pick reports nothing to the listener and starts PAVipActivity instead.
        assertTrue(events.isEmpty());
        assertEquals(PAVipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        panel.hide();
        // hide leaves the panel INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }
}
