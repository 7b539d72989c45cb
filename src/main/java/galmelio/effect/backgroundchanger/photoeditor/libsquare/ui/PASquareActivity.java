package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

/**
 * The square editor as the launcher starts it, with the picked photo as the intent's data.
 */
public class PASquareActivity extends PAAbsSquareActivity {
}
