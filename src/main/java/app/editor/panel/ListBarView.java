/*
 * Base for panels that show resources in a horizontal list. Binding marks locked items and
 * highlights the selected row. A click goes through pick, which opens the VIP page for a locked
 * item, or else records the position, rebinds every row and calls the subclass's onPick.
 * Subclasses supply onPick, may replace bindIcon to render thumbnails from thumbSource, and may
 * show the compare button, whose touches go to onCompareTouch.
 */
package app.editor.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.core.shared.lib.common.util.BitmapLoader;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.Resource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.vip.VipManager;

/**
 * A panel holding one horizontal list of resources. An item in a group is locked until VIP is
 * active; picking a locked item opens the VIP page instead.
 */
public abstract class ListBarView<T extends Resource> extends BasePanel {
    protected final List<T> items;
    /**
     * Index into items, or -1 for no selection.
     */
    protected int selected = -1;
    /**
     * Image that subclasses render thumbnails from; the base class does not read it.
     */
    protected Bitmap thumbSource;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public ListBarView(Context context, List<T> items) {
        super(context);
        this.items = items;
        RecyclerView list = findViewById(R.id.func_list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.abc_item_func_list, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                T item = items.get(position);
                View view = holder.itemView;
                ImageView icon = view.findViewById(R.id.icon);
                // The tag lets an icon callback that finishes later check whether this row still
                // shows the same item.
                icon.setTag(item);
                bindIcon(item, icon);
                ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
                // Lock state is read at bind time, so refresh() is needed after VIP status changes
                // for the marks to update.
                view.findViewById(R.id.mark).setVisibility(isLocked(item) ? VISIBLE : GONE);
                view.setSelected(position == selected);
                // The position is read on click rather than captured at bind, because the holder
                // may have moved since.
                view.setOnClickListener(v -> pick(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
        findViewById(R.id.btn_compare).setOnTouchListener((v, event) -> {
            onCompareTouch(event);
            // Consuming every event keeps the press, moves and release all coming to
            // onCompareTouch.
            return true;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_list;
    }

    protected void bindIcon(T item, ImageView icon) {
        icon.setImageBitmap(BitmapLoader.loadBitmap(getContext(), item.getIconUrl()));
    }

    protected abstract void onPick(T item, int position);

    protected void onCompareTouch(MotionEvent event) {
    }

    protected void showCompare() {
        findViewById(R.id.btn_compare).setVisibility(VISIBLE);
    }

    private boolean isLocked(T item) {
        return item.getGroup() != null && !VipManager.isVipActive();
    }

    private void pick(int position) {
        T item = items.get(position);
        if (isLocked(item)) {
            // The cast needs the panel to be built with an Activity context. The selection is left
            // unchanged.
            VipManager.openVipPage((Activity) getContext(), "panel");
            return;
        }
        selected = position;
        // A full rebind moves the highlight off the old row and onto the new one.
        adapter.notifyDataSetChanged();
        onPick(item, position);
    }

    protected T getSelectedItem() {
        return selected < 0 ? null : items.get(selected);
    }

    /**
     * Binds the selected photo: its bitmap becomes the thumbnails' source and its resource the
     * selection.
     */
    public void updateSelection(Bitmap bitmap, T res) {
        thumbSource = bitmap;
        // indexOf gives -1 when res is not in the list or is null, which clears the selection.
        selected = items.indexOf(res);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
