/*
 * Shows effect backgrounds in a RecyclerView after two fixed tiles and reports each tap to a
 * listener with the adapter position and the EffectRes bound there. Binding reads the shared list
 * directly, so the item count is always the list size plus two. Selection is a single adapter
 * position kept here, and it is redrawn by rebinding every item.
 */
package app.core.shared.lib.effect.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photoeditor.effect.backgroundchanger.backgrounderaser.libeffect.R;

import app.core.shared.lib.effect.data.EffectRes;

/**
 * Position 0 is the "pick a photo" tile, 1 the "no effect" tile, and position p from 2 on shows
 * list item p - 2. The two tiles pass an EffectRes with no name and no background.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position, EffectRes effectRes);
    }

    private final Context context;
    private final List<EffectRes> list;
    private OnItemClickListener listener;
    /**
     * -1 marks no tile, since no adapter position is negative.
     */
    private int selectedPosition = -1;

    public EffectAdapter(Context context, List<EffectRes> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every item so both the previously and the newly selected tiles update their selected
     * state.
     */
    public void setSelectedPosition(int position, boolean animate) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.abc_item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A fresh empty EffectRes for the fixed tiles yields a null bitmap, which clears any
        // thumbnail a recycled view held. With three list items, position 4 shows item 2.
        EffectRes effectRes = position < 2 ? new EffectRes() : list.get(position - 2);
        holder.itemView.setSelected(position == selectedPosition);
        // For catalogue items, getBitmap decodes the drawable on the UI thread at first bind and
        // keeps it for later binds.
        holder.thumb.setImageBitmap(effectRes.getBitmap(context));
        if (position == 0) {
            holder.label.setText(R.string.effect_pick_photo);
        } else if (position == 1) {
            holder.label.setText(R.string.effect_none);
        } else {
            holder.label.setText(effectRes.getName());
        }
        // The listener must be set before a tap, and the click reports the position from this
        // bind.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(position, effectRes));
    }

    @Override
    public int getItemCount() {
        // The two fixed tiles are counted even for an empty list, which gives 2.
        return list.size() + 2;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.effect_thumb);
            label = itemView.findViewById(R.id.effect_label);
        }
    }
}
