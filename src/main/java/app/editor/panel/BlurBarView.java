/*
 * Turns the given photos into blurred background tiles, shown in the same layout as
 * BackgroundPanel with its kind strip and gallery button hidden. The first show sets loaded and
 * calls load. load blurs each photo on ThreadHelper's background thread, then appends the tiles
 * and refreshes the adapter on the UI thread. A tap clears the linked BackgroundPanel's selection
 * and then reports the tile to BlurListener, the mirror of BackgroundPanel.applyBackground.
 */
package app.editor.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.shared.lib.common.util.ThreadHelper;
import app.editor.panel.adapter.BackgroundAdapter;
import base.lib.common.core.edit.util.BitmapUtils;
import base.lib.common.core.edit.util.BlurUtils;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;

/**
 * Blurred copies of the given photos as backgrounds. They are made off the UI thread the first
 * time the panel shows.
 */
public class BlurBarView extends BasePanel {
    private final List<Bitmap> photos;
    private final List<TiledImageResource> tiles = new ArrayList<>();
    /**
     * Built by a field initializer, so it exists only once the BasePanel constructor has returned.
     * The constructor body below is the first code that uses it.
     */
    final BackgroundAdapter adapter = new BackgroundAdapter(tiles);
    private BlurListener listener;
    private BackgroundPanel bgView;
    /**
     * Set before load so that repeated shows start only one blur pass per instance.
     */
    private boolean loaded;

    public BlurBarView(Context context, List<Bitmap> photos, BackgroundPanel.BgType type) {
        super(context);
        this.photos = photos;
        findViewById(R.id.bg_kind_scroll).setVisibility(GONE);
        findViewById(R.id.btn_bg_gallery).setVisibility(GONE);
        adapter.setOnBackgroundListener((a, resource) -> {
            if (bgView != null) {
                bgView.adapter.setSelectedPosition(-1);
            }
            if (listener != null) {
                listener.onBgSelected(resource);
            }
        });
        BackgroundPanel.setUpList(this, adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_bg;
    }

    @Override
    public void show() {
        super.show();
        if (!loaded) {
            loaded = true;
            load();
        }
    }

    private void load() {
        // Reported on the calling thread, before the work is queued.
        if (listener != null) {
            listener.onShowLoading();
        }
        ThreadHelper.runInBackground(() -> {
            List<TiledImageResource> blurred = new ArrayList<>();
            for (Bitmap photo : photos) {
                // Each photo is scaled with a limit of 300, then copied to a mutable ARGB_8888
                // bitmap that BlurUtils.fastBlur writes into from the thumbnail.
                Bitmap thumbnail = BitmapUtils.scaleDown(photo, 300);
                Bitmap bitmap = thumbnail.copy(Bitmap.Config.ARGB_8888, true);
                BlurUtils.fastBlur(thumbnail, bitmap, 24);
                TiledImageResource resource = new TiledImageResource();
                resource.setBitmap(bitmap);
                blurred.add(resource);
            }
            ThreadHelper.runOnUiThread(() -> {
                // Tiles change only on the UI thread, where the adapter reads them. The worker
                // fills a separate list and hands it over here.
                tiles.addAll(blurred);
                adapter.notifyDataSetChanged();
            });
            // Runs on the worker once the UI update has been posted, which need not be after that
            // update has run.
            if (listener != null) {
                listener.onHideLoading();
            }
        });
    }

    public void setOnFuncBlurViewListener(BlurListener listener) {
        this.listener = listener;
    }

    public void setBottomBgView(BackgroundPanel bgView) {
        this.bgView = bgView;
    }

    public void applyFitMode() {
        ((TextView) findViewById(R.id.txt_bg_mode)).setText(R.string.panel2_mode_fit);
    }

    public void applyOriginalMode() {
        ((TextView) findViewById(R.id.txt_bg_mode)).setText(R.string.panel2_mode_original);
    }

    /**
     * The loading calls may come from a worker thread.
     */
    public interface BlurListener {
        void onShowLoading();

        void onHideLoading();

        void onBgSelected(TiledImageResource resource);
    }
}
