/*
 * Shows a horizontal RecyclerView of template previews. The adapter is built once, in the
 * constructor, from the CollageResources passed in, and a template pick is reported through the
 * listener handed to setOnTemplateListener.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.photo.editor.base.collage.source.CollageResources;
import app.editor.panel.BasePanel;

import photoeditor.photoart.effect.photoedit.libcollage.R;

import galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.adapter.TemplateAdapter;

/**
 * A horizontal strip of collage templates, all taken from one CollageResources.
 */
@SuppressLint("ViewConstructor")
public class CollageTemplateView extends BasePanel {

    private CollageResources source;
    private TemplateAdapter adapter;

    public CollageTemplateView(@NonNull Context context, CollageResources source) {
        super(context);
        // This must come before initList, because the adapter reads its template lists from source
        // when it is built.
        this.source = source;
        initList();
    }

    private void initList() {
        RecyclerView templateList = findViewById(R.id.list_template);
        // Horizontal and not reversed, so the first template sits at the left.
        templateList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new TemplateAdapter(getContext(), source);
        templateList.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_collage_func_template;
    }

    /**
     * The adapter keeps the listener itself. This view stores no copy of it.
     */
    public void setOnTemplateListener(TemplateAdapter.OnTemplateSelectedListener listener) {
        adapter.setOnTemplateSelectedListener(listener);
    }
}
