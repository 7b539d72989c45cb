/*
 * Lists the selected media as thumbnails, each with a remove button that reports the media and its
 * position to a SelectedPhotoListener. setMedias only stores the list reference and does not
 * notify, so the caller must call a notify method after setting or changing the list. Until a list
 * is set, the adapter shows no rows.
 */
package lib.photo.editor.kit.selector.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;
import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

public class SelectedPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<PAMedia> medias;
    private SelectedPhotoListener listener;

    public SelectedPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setOnSelectedPhotoListener(SelectedPhotoListener listener) {
        this.listener = listener;
    }

    public void setMedias(List<PAMedia> medias) {
        this.medias = medias;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.abc_item_selector_selected, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View item = holder.itemView;
        Glide.with(context).load(medias.get(position).getUri()).into((ImageView) item.findViewById(R.id.img_photo));
        item.findViewById(R.id.btn_remove).setOnClickListener(v -> {
            // Read at click time and used to fetch the media, so the listener gets the entry now
            // at that position rather than the one bound first.
            int adapterPosition = holder.getAdapterPosition();
            listener.onSelectedPhotoRemoved(medias.get(adapterPosition), adapterPosition);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setMedias.
        return medias == null ? 0 : medias.size();
    }

    public interface SelectedPhotoListener {
        void onSelectedPhotoRemoved(PAMedia media, int position);
    }
}
