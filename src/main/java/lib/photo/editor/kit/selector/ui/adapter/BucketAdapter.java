/*
 * RecyclerView adapter that shows one row per MediaBucket, with its cover, name and media count,
 * and reports row clicks to a BucketClickListener. setBuckets stores the given list by reference
 * and redraws every row. Changes made to that list later appear only after another notify call.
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

import java.util.ArrayList;
import java.util.List;

import galmelio.effect.backgroundchanger.photoeditor.libselector.media.MediaBucket;
import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

public class BucketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Starts empty so getItemCount works before setBuckets is called.
     */
    private List<MediaBucket> buckets = new ArrayList<>();
    private BucketClickListener listener;

    public BucketAdapter(Context context) {
        this.context = context;
    }

    public void setOnBucketClickListener(BucketClickListener listener) {
        this.listener = listener;
    }

    public void setBuckets(List<MediaBucket> buckets) {
        this.buckets = buckets;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass because RecyclerView.ViewHolder is abstract; views are looked up
        // again on each bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.abc_item_selector_bucket, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaBucket bucket = buckets.get(position);
        View item = holder.itemView;
        // Glide loads the cover asynchronously into this row's image view.
        Glide.with(context).load(bucket.getCoverUri()).into((ImageView) item.findViewById(R.id.img_cover));
        ((TextView) item.findViewById(R.id.txt_bucket_name)).setText(bucket.getBucketName());
        ((TextView) item.findViewById(R.id.txt_bucket_count)).setText(String.valueOf(bucket.getMediaCount()));
        // getAdapterPosition is read at click time, so the reported position reflects moves since
        // the bind; a listener must be set before any row is clicked.
        item.setOnClickListener(v -> listener.onBucketSelected(bucket, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    public interface BucketClickListener {
        void onBucketSelected(MediaBucket bucket, int position);
    }
}
