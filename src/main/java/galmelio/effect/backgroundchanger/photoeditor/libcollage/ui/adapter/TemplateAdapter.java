/*
 * Draws each entry of getCollages as a preview over the shared filter-icon bitmaps. A tap reports
 * the entry at the same index in getCollageResList, so the two lists are matched by position. A
 * tap also calls selectTemplate, which redraws the old and new rows and then animates the
 * RecyclerView captured in onCreateViewHolder. selectedIndex starts at 0, so the first row is
 * highlighted before any tap.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.photo.editor.base.collage.res.template.CollageRes;
import lib.photo.editor.base.collage.source.CollageResources;
import app.core.shared.lib.common.util.FlyToAnimator;

import java.util.List;

import photoeditor.photoart.effect.photoedit.libcollage.R;

import galmelio.effect.backgroundchanger.photoeditor.libcollage.core.view.PACollageView;

/**
 * Lists the collage templates from a CollageResources and highlights one as selected.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    /**
     * Opaque gray in ARGB, used for every row that is not selected.
     */
    private int unselectedColor;
    private int selectedColor;

    public TemplateAdapter(Context context, CollageResources source) {
        this.context = context;
        // Tapping row p reads sourceCollages.get(p), so this list needs at least as many entries
        // as collages.
        sourceCollages = source.getCollageResList();
        collages = source.getCollages();
        bitmaps = source.getSrcFilterIcons();
        unselectedColor = 0xFF999999;
        selectedColor = context.getResources().getColor(R.color.main_color_red);
    }

    @Override
    public int getItemCount() {
        // The row count comes from collages alone, and a null list gives zero rows.
        return collages != null ? collages.size() : 0;
    }

    public void setOnTemplateSelectedListener(OnTemplateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        CollageRes collage = collages.get(position);
        // The highlight comes only from the color passed in, so rebinding a row is enough to
        // switch it between red and gray.
        if (position == selectedIndex) {
            holder.collageView.setCollageInfo(collage, selectedColor);
        } else {
            holder.collageView.setCollageInfo(collage, unselectedColor);
        }
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps the first RecyclerView parent it sees. Until a holder has been created,
        // recyclerView is null when selectTemplate animates.
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_template_list, parent, false);
        return new TemplateViewHolder(view);
    }

    public void selectTemplate(int index) {
        int previousIndex = selectedIndex;
        selectedIndex = index;
        // The old index is redrawn only when it is 0 or above. The new one always is.
        if (previousIndex >= 0) {
            notifyItemChanged(previousIndex);
        }
        // Example: going from 0 to 3 rebinds row 0 in gray and row 3 in red. Choosing the same
        // index again notifies that row twice.
        notifyItemChanged(selectedIndex);
        FlyToAnimator.animateTo(recyclerView, index);
    }

    private RecyclerView recyclerView;
    /**
     * Starts at 0, which matches the red first row.
     */
    private int selectedIndex = 0;
    private Context context;
    private OnTemplateSelectedListener listener;
    private List<CollageRes> collages;
    private List<CollageRes> sourceCollages;
    /**
     * One list shared by every holder's preview.
     */
    private List<Bitmap> bitmaps;

    public class TemplateViewHolder extends RecyclerView.ViewHolder {

        private PACollageView collageView;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            collageView = itemView.findViewById(R.id.icon);
            collageView.setSrcBitmaps(bitmaps);
            collageView.getCollageImageView().setBackgroundColor(context.getResources().getColor(R.color.main_color_black));
            // Clicks are taken on the touch_mask_view overlay, not on the preview itself.
            itemView.findViewById(R.id.touch_mask_view).setOnClickListener(v -> {
                // The position at click time is used both for the highlight and for looking up the
                // reported template.
                int position = getAdapterPosition();
                selectTemplate(position);
                if (listener != null) {
                    listener.onTemplateSelected(sourceCollages.get(position));
                }
            });
        }
    }

    /**
     * The argument comes from getCollageResList, not from the list that is drawn.
     */
    public interface OnTemplateSelectedListener {
        void onTemplateSelected(CollageRes collageInfo);
    }
}
