/*
 * Draws each ApplicationInfoToShow as a row with its label, icon and a check-box image that
 * reflects its selected flag. The adapter keeps the very list it was given, so the caller's
 * in-place changes appear after notifyDataSetChanged, and getCount and getItem read that list
 * directly. getView recycles rows through a tag-stored holder so child views are looked up once
 * per inflated row.
 */
package rentetor.mynameringtonemaker.flashcall.adapter;

import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.flashcall.application.ApplicationInfoToShow;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ApplicationAdapter extends ArrayAdapter<ApplicationInfoToShow> {

    Context context;
    ArrayList<ApplicationInfoToShow> appsList;
    PackageManager packageManager;

    public ApplicationAdapter(Context context, int resource, ArrayList<ApplicationInfoToShow> appsList) {
        super(context, resource, appsList);

        this.appsList = appsList;
        this.context = context;
        packageManager = context.getPackageManager();
    }

    /**
     * Holder cached on each row's tag, letting recycled rows skip findViewById.
     */
    private static class appsInfo {
        TextView appsName;
        ImageView appsIcon;
        ImageView checkBox;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        appsInfo appsRowViews;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with a null parent, so layout params from the row's root are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.row_app_layout, null);
            appsRowViews = new appsInfo();

            appsRowViews.appsName = (TextView) convertView.findViewById(R.id.row_app_layout_tv_name);
            appsRowViews.appsIcon = (ImageView) convertView.findViewById(R.id.row_app_layout_iv_icon);
            appsRowViews.checkBox = (ImageView) convertView.findViewById(R.id.row_app_layout_iv_cb);

            convertView.setTag(appsRowViews);
        } else {
            appsRowViews = (appsInfo) convertView.getTag();
        }

        ApplicationInfoToShow app = appsList.get(position);

        appsRowViews.appsName.setText(app.getName());
        appsRowViews.appsIcon.setImageDrawable(app.getIcon());
        if(app.isSelected()){
            appsRowViews.checkBox.setImageResource(R.drawable.ic_check_box_white_24dp);
        }else{
            appsRowViews.checkBox.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);

        }

        // The tint is applied to whichever drawable was just set, so it is reapplied on every
        // bind.
        appsRowViews.checkBox.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the activity inserts selected apps ahead of
        // others.
        return position;
    }

    @Override
    public ApplicationInfoToShow getItem(int position) {
        // Returns null when no list was supplied to the constructor, matching getCount returning
        // zero.
        if (appsList != null) {
            return appsList.get(position);
        } else {
            return null;
        }

    }

    @Override
    public int getCount() {
        if (appsList != null) {
            return appsList.size();
        } else {
            return 0;
        }
    }
}
