/*
 * Contract for an editor panel that can show, hide, report visibility and signal closing.
 */
package app.editor.panel;

public interface FuncView {
    void show();

    void hide();

    void setOnFuncViewListener(OnFuncViewListener listener);

    int getVisibility();

    interface OnFuncViewListener {
        void onClose(FuncView view);
    }
}
