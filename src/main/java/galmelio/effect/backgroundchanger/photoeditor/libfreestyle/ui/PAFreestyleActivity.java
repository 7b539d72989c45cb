package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

/**
 * The freestyle editor as the launcher starts it, with the picked photos in
 * "key_selected_media_items".
 */
public class PAFreestyleActivity extends PAAbsFreestyleActivity {
}
