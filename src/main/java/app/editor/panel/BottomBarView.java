/*
 * Base bar that inflates a subclass layout and turns each child of its items container into a
 * clickable tab whose tag is its index. A click marks that view selected, unless it is the view
 * set as not selectable, and then reports the view and index to the listener. Selection is kept in
 * selectedView and mirrored through View.setSelected, so at most one item shows as selected.
 */
package app.editor.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BottomBarView extends FrameLayout implements View.OnClickListener {

    private ViewGroup container;
    private OnItemClickListener listener;
    private View selectedView;
    private View cannotSelectedView;
    private HorizontalScrollView scrollView;

    public BottomBarView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Runs from the constructors, so subclass overrides of getLayoutId,
        // getBottomItemsContainerId and getItemWidth run before the subclass's own fields are
        // initialized.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        container = findViewById(getBottomItemsContainerId());
        // The container's parent must be a HorizontalScrollView or this cast throws.
        scrollView = (HorizontalScrollView) container.getParent();
        int itemWidth = getItemWidth();
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            // Only children present at inflation get an index tag and click listener; onClick
            // reads the tag back as the position.
            view.setTag(i);
            view.setOnClickListener(this);
            // The default width of 0 keeps each child's layout width.
            if (itemWidth != 0) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = itemWidth;
                view.setLayoutParams(params);
            }
        }
    }

    protected abstract int getLayoutId();

    protected abstract int getBottomItemsContainerId();

    protected int getItemWidth() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // The view marked not selectable still reaches the listener; it only never takes the
        // selection.
        if (v != cannotSelectedView) {
            setItemViewSelected(v);
        }
        if (listener != null) {
            listener.onItemClick(v, position);
        }
    }

    public void setCannotSelectedItemView(int viewId) {
        View view = container.findViewById(viewId);
        setCannotSelectedItemView(view);
    }

    public void setCannotSelectedItemView(View view) {
        cannotSelectedView = view;
    }

    public void setItemCannotSelected(int index) {
        // Out-of-range indexes are ignored.
        if (index >= 0 && index < container.getChildCount()) {
            View view = container.getChildAt(index);
            setCannotSelectedItemView(view);
        }
    }

    public void setItemSelected(int index) {
        if (index >= 0 && index < container.getChildCount()) {
            View view = container.getChildAt(index);
            setItemViewSelected(view);
        }
    }

    public void setItemViewSelected(int viewId) {
        View view = container.findViewById(viewId);
        setItemViewSelected(view);
    }

    public void setItemViewSelected(View view) {
        // A null view or the already selected one is ignored, avoiding redundant setSelected
        // calls.
        if (view != null && view != selectedView) {
            View previousView = selectedView;
            selectedView = view;
            if (previousView != null) {
                previousView.setSelected(false);
            }
            selectedView.setSelected(true);
        }
    }

    public void setOnBottomBarListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

}
