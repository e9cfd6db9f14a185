/*
 * Adds nothing to the platform Dialog and uses its default theme.
 */
package rentetor.mynameringtonemaker.fbads;

import android.app.Dialog;
import android.content.Context;

/**
 * A waiting dialog.
 */
public class SimpleArcDialog extends Dialog {

    public SimpleArcDialog(Context context) {
        super(context);
    }
}
