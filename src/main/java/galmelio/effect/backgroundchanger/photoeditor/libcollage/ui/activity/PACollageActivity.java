package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

/**
 * The collage editor as the launcher starts it, with the picked photos in
 * "key_selected_media_items".
 */
public class PACollageActivity extends PAAbsCollageActivity {
}
