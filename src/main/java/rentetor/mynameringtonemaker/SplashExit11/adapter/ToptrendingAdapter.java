/*
 * Only a subtype of MoreAppsAdapter with a different type name and no members of its own.
 */
package rentetor.mynameringtonemaker.SplashExit11.adapter;

import android.content.Context;

import java.util.ArrayList;

public class ToptrendingAdapter extends MoreAppsAdapter {

    public ToptrendingAdapter(Context context, ArrayList<String> listUrl, ArrayList<String> listIcon, ArrayList<String> listName) {
        // Forwards the context and the three lists, unchanged, to the MoreAppsAdapter constructor.
        super(context, listUrl, listIcon, listName);
    }
}
