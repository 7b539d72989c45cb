/*
 * RelativeLayout that pins its height to the first non-zero height it is given, so later size
 * changes take the new width but keep that height.
 */
package galmelio.effect.backgroundchanger.photoeditor.text.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class PAFitRelativeLayout extends RelativeLayout {

    private Handler handler;
    private int fixedHeight;

    public PAFitRelativeLayout(Context context) {
        super(context);
        this.handler = new Handler();
        this.fixedHeight = 0;
    }

    public PAFitRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new Handler();
        this.fixedHeight = 0;
    }

    public PAFitRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.handler = new Handler();
        this.fixedHeight = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keep the first measured height so the layout does not shrink later
        if (this.fixedHeight == 0) {
            this.fixedHeight = h;
        }
        // Posted rather than applied inline, so the layout change runs after this callback.
        // Example: first h 1200, then a call with h 700 still gets params 1200 high.
        this.handler.post(() -> setLayoutParams(new FrameLayout.LayoutParams(w, this.fixedHeight)));
    }
}
