/*
 * Works from three lists matched by index. listName fixes the row count, listIcon gives each row's
 * icon address, and listUrl gives the link a tap opens. The lists must be equally long, or binding
 * a row past the end of a shorter list throws. Each bind starts a thread that downloads and
 * decodes the icon, then posts the bitmap back to the view. There the view tag decides whether the
 * bitmap still belongs to that row.
 */
package rentetor.mynameringtonemaker.SplashExit11.adapter;

import rentetor.mynameringtonemaker.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows promoted apps, each as its icon and name; a tap opens the app's link. Icons are fetched
 * off the main thread, and the placeholder stays when one can't be fetched.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.Holder> {

    Context context;
    /**
     * Only references to the caller's lists are stored, so later changes to those lists are seen
     * here once the adapter is notified.
     */
    ArrayList<String> listUrl, listIcon, listName;

    public MoreAppsAdapter(Context context, ArrayList<String> listUrl, ArrayList<String> listIcon, ArrayList<String> listName) {
        this.context = context;
        this.listUrl = listUrl;
        this.listIcon = listIcon;
        this.listName = listName;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            name = (TextView) itemView.findViewById(R.id.app_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.exit_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.name.setText(listName.get(position));
        // The placeholder is set before loading, so a recycled row does not keep the previous
        // item's icon while the new one arrives.
        holder.icon.setImageResource(R.drawable.app_placeholder);
        final String iconUrl = listIcon.get(position);
        // The tag tells a late icon from a recycled row's earlier item, which must not show it.
        holder.icon.setTag(iconUrl);
        // Every bind starts a new thread, so rebinding a row downloads its icon again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(iconUrl).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream gives null for data it cannot decode, and then nothing is
                    // posted.
                    if (bitmap != null) {
                        // post() applies the bitmap on the view's own thread, because views may
                        // only be changed there.
                        holder.icon.post(new Runnable() {
                            @Override
                            public void run() {
                                if (iconUrl.equals(holder.icon.getTag())) {
                                    holder.icon.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures are only printed, and no retry follows.
                    e.printStackTrace();
                }
            }
        }).start();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is looked up at tap time with the position captured at bind time.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listUrl.get(position))));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows listName alone; listIcon and listUrl are read at the same positions.
        return listName.size();
    }
}
