/*
 * Grid adapter over the media of one MediaBucket. Each PAMedia carries a selection count in
 * getSelectedIndex: selectItem adds one and unselectMedia takes one away, and each rebinds only
 * the affected cell. The badge shows that count only in multi mode and only when it is above zero,
 * and switching mode rebinds every cell. A click only reports the media and its position to the
 * PhotoClickListener; the count changes only through selectItem and unselectMedia.
 */
package lib.photo.editor.kit.selector.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import galmelio.effect.backgroundchanger.photoeditor.libselector.media.MediaBucket;
import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;
import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

/**
 * In multi mode a photo's badge shows how many times it is in the selection.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final MediaBucket bucket;
    private boolean multiMode;
    private PhotoClickListener listener;

    public PhotoAdapter(Context context, MediaBucket bucket) {
        this.context = context;
        this.bucket = bucket;
    }

    public MediaBucket getBucket() {
        return bucket;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        notifyDataSetChanged();
    }

    public void setOnPhotoClickListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    public void selectItem(int position) {
        PAMedia media = bucket.getMedias().get(position);
        // Counts repeats: picking the same photo three times gives a count of 3, which the badge
        // shows.
        media.setSelectedIndex(media.getSelectedIndex() + 1);
        notifyItemChanged(position);
    }

    public void unselectMedia(PAMedia media) {
        media.setSelectedIndex(media.getSelectedIndex() - 1);
        // A media not in this bucket still has its count changed, but no cell is rebound because
        // indexOf returns -1.
        refreshMedia(media);
    }

    public void refreshMedia(PAMedia media) {
        // indexOf matches by equals, so this is the position of the first equal entry.
        int position = bucket.getMedias().indexOf(media);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.abc_item_selector_photo, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PAMedia media = bucket.getMedias().get(position);
        View item = holder.itemView;
        Glide.with(context).load(media.getUri()).into((ImageView) item.findViewById(R.id.img_photo));
        TextView badge = item.findViewById(R.id.txt_selected_index);
        // Hidden in single mode even when the count is positive.
        badge.setVisibility(multiMode && media.getSelectedIndex() > 0 ? View.VISIBLE : View.GONE);
        badge.setText(String.valueOf(media.getSelectedIndex()));
        // The media is captured at bind time, while the position is read at click time.
        item.setOnClickListener(v -> listener.onPhotoClicked(media, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return bucket.getMediaCount();
    }

    public interface PhotoClickListener {
        void onPhotoClicked(PAMedia media, int position);
    }
}
