/*
 * Builds the background picker panel: a strip of kind labels that scroll the horizontal tile list
 * to each kind's first tile, plus a gallery button that starts a photo picker activity.
 * applyBackground clears the blur panel's selection before reporting a tile to OnBgListener, and
 * BlurBarView does the reverse. So the two panels linked by setBottomBlurView and setBottomBgView
 * keep at most one pick between them. While attached, the panel listens for local broadcasts with
 * the action android.pick.bg.image.
 */
package app.editor.panel;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.editor.panel.adapter.BackgroundAdapter;
import core.android.app.lib.base.model.EffectKind;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;

/**
 * Background tiles grouped by kind, after a gallery tile that picks a photo as the background.
 */
public class BackgroundPanel extends BasePanel {
    KindStrip selector;
    BackgroundAdapter adapter;
    BitmapListener bitmapListener;
    /**
     * Set through setBottomBlurView. When it is present, applyBackground clears its selection.
     */
    BlurBarView blurView;
    private OnBgListener bgListener;
    /**
     * Built with this panel at construction, and registered only between attach and detach.
     */
    private final PickBackgroundReceiver receiver = new PickBackgroundReceiver(this);

    public BackgroundPanel(Context context, BgType type) {
        super(context);
        List<TiledImageResource> tiles = new ArrayList<>();
        selector = new KindStrip(context);
        // Each kind name gets three tiles, so the tile count is three times the array's length.
        String[] names = getResources().getStringArray(R.array.panel2_bg_kinds);
        for (int k = 0; k < names.length; k++) {
            EffectKind kind = new EffectKind();
            // The index of this kind's first tile, taken before its three tiles are added: kind 0
            // gets 0 and kind 1 gets 3.
            int position = tiles.size();
            for (int i = 1; i <= 3; i++) {
                tiles.add(new TiledImageResource.Builder().withGroup(kind)
                        .withPrimaryPath("file:///android_asset/background/" + (k * 3 + i) + ".png").build());
            }
            // The four-argument constructor takes Panel2Button as its default style resource.
            TextView label = new TextView(context, null, 0, R.style.Panel2Button);
            label.setText(names[k]);
            // findViewById runs at click time. The lambda captures only this kind's start index.
            label.setOnClickListener(v -> ((RecyclerView) findViewById(R.id.bg_list)).scrollToPosition(position));
            selector.addView(label);
        }
        // Marks the first label selected. KindStrip selects by child index, in the order the
        // labels were added.
        selector.setSelectedPosition(0);
        ((ViewGroup) findViewById(R.id.bg_kind_scroll)).addView(selector);
        adapter = new BackgroundAdapter(tiles);
        adapter.setOnBackgroundListener(new BackgroundListener(this));
        // Shared with BlurBarView, which inflates the same layout and list id.
        setUpList(this, adapter);
        findViewById(R.id.btn_bg_gallery).setOnClickListener(v ->
                getContext().startActivity(new Intent(getContext(), PABgPhotoPickerActivity.class)));
    }

    static void setUpList(BasePanel panel, BackgroundAdapter adapter) {
        RecyclerView list = panel.findViewById(R.id.bg_list);
        list.setLayoutManager(new LinearLayoutManager(panel.getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_bg;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so broadcasts reach the panel only
        // while it is on screen.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("android.pick.bg.image"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the parent detach runs, the reverse of the order used on attach.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    public void setOnBgListener(OnBgListener listener) {
        bgListener = listener;
    }

    public void setBottomBlurView(BlurBarView blurView) {
        this.blurView = blurView;
    }

    public void applyFitMode() {
        ((TextView) findViewById(R.id.txt_bg_mode)).setText(R.string.panel2_mode_fit);
    }

    public void applyOriginalMode() {
        ((TextView) findViewById(R.id.txt_bg_mode)).setText(R.string.panel2_mode_original);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The catalogue holds only local tiles; a resource from elsewhere is given its folder and the
     * list checks it again.
     */
    void loadResource(TiledImageResource resource, BackgroundAdapter adapter, String folder) {
        resource.setFolder(folder);
        // Rebinds all tiles so the list picks up the new folder.
        adapter.notifyDataSetChanged();
    }

    void resetSelection() {
        // -1 is the value the panels pass to clear a pick, as applyBackground does for the blur
        // list.
        adapter.setSelectedPosition(-1);
    }

    static void applyBackground(BackgroundPanel panel, TiledImageResource resource) {
        // Either link may be null, and is then skipped. The blur list is cleared before the
        // report, so only this list shows a choice when the listener runs.
        if (panel.blurView != null) {
            panel.blurView.adapter.setSelectedPosition(-1);
        }
        if (panel.bgListener != null) {
            panel.bgListener.onBgSelected(resource);
        }
    }

    public enum BgType {
        SquareBgType, CollageBgType, FreestyleBgType
    }

    public interface OnBgListener {
        void onBgSelected(TiledImageResource resource);
    }

    interface BitmapListener {
        void onBitmapPicked(Bitmap bitmap);
    }

    static class KindStrip extends LinearLayout {
        KindStrip(Context context) {
            super(context);
        }

        /**
         * Selects only the child at that index; any other index, such as -1, leaves every label
         * unselected.
         */
        void setSelectedPosition(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
        }
    }
}
