/*
 * Adds nothing to MoreAppsAdapter; the three lists pass straight through to it.
 */
package rentetor.mynameringtonemaker.SplashExit11.adapter;

import android.content.Context;

import java.util.ArrayList;

public class AllappAdapter extends MoreAppsAdapter {

    public AllappAdapter(Context context, ArrayList<String> listUrl, ArrayList<String> listIcon, ArrayList<String> listName) {
        super(context, listUrl, listIcon, listName);
    }
}
