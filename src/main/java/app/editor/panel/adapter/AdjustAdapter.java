/*
 * Lists the adjustment presets, showing each item's selected or normal icon and a marker when the
 * item reports a change. A click makes that row the selection, rebinds all rows so the old and new
 * icons swap, then reports the config. getItems hands out the same list the adapter draws from, so
 * changes to those configs show after refresh().
 */
package app.editor.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.core.shared.lib.common.util.BitmapLoader;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.AdjustmentConfig;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets.AdjustPresets;

/**
 * The eight adjustments: the selected one shows its selected icon, an adjusted one its marker.
 */
public class AdjustAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<AdjustmentConfig> items;
    private OnItemSelectedListener listener;
    /**
     * Starts at 0, so the first item shows its selected icon before any click, though no listener
     * call is made for it.
     */
    private int selected;

    public AdjustAdapter(Context context) {
        this.context = context;
        // The list is fixed at construction, and getItems returns this same object.
        items = new AdjustPresets(context).getItems(context);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public List<AdjustmentConfig> getItems() {
        return items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.abc_item_func_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdjustmentConfig item = items.get(position);
        View view = holder.itemView;
        ((ImageView) view.findViewById(R.id.icon)).setImageBitmap(
                BitmapLoader.loadBitmap(context, position == selected ? item.getSelectedIconUrl() : item.getIconUrl()));
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        // The marker follows isChanged, read at bind time.
        view.findViewById(R.id.mark).setVisibility(item.isChanged() ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            // Read at click time, since the holder's position may differ from the one it was bound
            // with.
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemSelected(items.get(selected));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AdjustmentConfig config);
    }
}
