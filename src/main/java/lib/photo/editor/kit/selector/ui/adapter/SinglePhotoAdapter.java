/*
 * Shows a fixed list of media as photo cells and reports taps to a SinglePhotoListener; it keeps
 * no selection state and shows no badge. It uses the same cell layout as PhotoAdapter. The list
 * comes in through the constructor and is held by reference, so a change in its size needs a
 * notify call.
 */
package lib.photo.editor.kit.selector.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;
import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

public class SinglePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<PAMedia> medias;
    private SinglePhotoListener listener;

    public SinglePhotoAdapter(Context context, List<PAMedia> medias) {
        this.context = context;
        this.medias = medias;
    }

    public void setOnPhotoClickListener(SinglePhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.abc_item_selector_photo, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PAMedia media = medias.get(position);
        Glide.with(context).load(media.getUri()).into((ImageView) holder.itemView.findViewById(R.id.img_photo));
        // Passes the media captured at bind time together with the position read at click time;
        // the listener must be set before a tap.
        holder.itemView.setOnClickListener(v -> listener.onPhotoClicked(media, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    public interface SinglePhotoListener {
        void onPhotoClicked(PAMedia media, int position);
    }
}
