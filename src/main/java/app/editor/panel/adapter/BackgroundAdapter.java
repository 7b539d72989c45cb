/*
 * Shows tiled background images as square tiles and routes a tap to its listener. The constructor
 * collects each distinct group once, in order of first appearance, so a tap can report its group's
 * index. A tap on an item not yet downloaded asks for a download and leaves the selection alone;
 * otherwise the item is applied and highlighted. The listener is not null-checked and must be set
 * before tiles are tapped.
 */
package app.editor.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import core.android.app.lib.base.model.EffectKind;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<TiledImageResource> items;
    private final List<EffectKind> kinds = new ArrayList<>();
    private OnBackgroundListener listener;
    private int selectedPosition = -1;

    public BackgroundAdapter(List<TiledImageResource> items) {
        this.items = items;
        for (TiledImageResource item : items) {
            // Groups A, A, B give kinds [A, B]. A null group is also stored once, shifting the
            // indexes of the groups after it.
            if (!kinds.contains(item.getGroup())) {
                kinds.add(item.getGroup());
            }
        }
    }

    public void setOnBackgroundListener(OnBackgroundListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.abc_item_bg_tile, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView tile = (ImageView) holder.itemView;
        // The tile's layout width sets both sides of the generated bitmap, so the item layout
        // needs a fixed width. A new bitmap is made on each bind.
        int size = tile.getLayoutParams().width;
        tile.setImageBitmap(items.get(position).createTiledBitmap(tile.getContext(), size, size));
        tile.setSelected(position == selectedPosition);
        tile.setOnClickListener(v -> onClick(v.getContext(), holder.getAdapterPosition()));
    }

    private void onClick(Context context, int position) {
        TiledImageResource item = items.get(position);
        if (item.getGroup() != null) {
            // Reported before the download check, so a grouped item's kind is reported even when
            // it still needs downloading.
            listener.onKindSelected(this, item.getGroup(), kinds.indexOf(item.getGroup()));
        }
        if (!item.isDownloaded(context)) {
            listener.onDownload(this, item);
            return;
        }
        listener.onApply(this, item);
        setSelectedPosition(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnBackgroundListener {
        default void onKindSelected(BackgroundAdapter adapter, EffectKind kind, int position) {
        }

        default void onDownload(BackgroundAdapter adapter, TiledImageResource resource) {
        }

        void onApply(BackgroundAdapter adapter, TiledImageResource resource);
    }
}
