/*
 * Shows the bundled raw clips in a full-screen list and opens PlayerActivity_new for the row the
 * user taps. onCreate builds list by creating a MediaPlayer per clip only to read its length,
 * formatted as mm:ss in UTC, releasing each player before the next. Tapping a row's main_rel
 * stores its position in Glob.position_new, which the player screen uses as an index into a list
 * it builds from the same id array in the same order. Rows are drawn by ListAdapter1, which reads
 * list directly. Back returns to FirstActivity and closes this screen.
 */
package rentetor.mynameringtonemaker.freeringtone;

import rentetor.mynameringtonemaker.FirstActivity;
import rentetor.mynameringtonemaker.Glob;
import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.freeringtone.model.MyRing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class newringtones extends AppCompatActivity {


    ListView listView;

    ListAdapter1 adapter;
    DateFormat formatter;
    String[] name;
    MyRing myRing;
    Context context;
    ArrayList<MyRing> list = new ArrayList<>();
    OnFACallLisner callLisner;

    MediaPlayer mediaPlayer;
    /**
     * Background name per clip, used by index for the first id.length entries only.
     */
    String[] bgs = {
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg",
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg",
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg",
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg",
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg",
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg",
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg"
    };
    /**
     * Same clips in the same order as in PlayerActivity_new; the row position handed to that
     * screen relies on this match.
     */
    int[] id = {
            R.raw.raw0, R.raw.raw1,R.raw.raw2,R.raw.raw3,R.raw.raw4,R.raw.raw5,R.raw.raw6,R.raw.raw7,
            R.raw.raw8, R.raw.raw9,R.raw.raw10,R.raw.raw11,R.raw.raw12,R.raw.raw13,R.raw.raw14,R.raw.raw15,
            R.raw.raw16, R.raw.raw17,R.raw.raw18
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newringtone);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = context;
        name = getResources().getStringArray(R.array.new_ring_names);
        callLisner = ((OnFACallLisner) context);

        // UTC keeps the time zone from shifting a length read as a time, so 75000 ms formats as
        // "01:15".
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        // One player per clip is created only to read its duration, and the previous one is
        // released first.
        for (int i = 0;i<id.length; i++){
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(getApplicationContext(),id[i]);
            // MediaPlayer.create returns null when a clip cannot be prepared; that clip is then
            // left out and later entries move up one index in list.
            if(mediaPlayer!=null){
                myRing = new MyRing(name[i]+".mp3",id[i],formatter.format(mediaPlayer.getDuration()),bgs[i]);
                list.add(myRing);
            }

        }




        listView = (ListView)findViewById(R.id.myring_list);


        adapter =new ListAdapter1(this);
        listView.setAdapter(adapter);


        // A click on the row stops and frees any player and clears every playing flag; myRing then
        // holds the clicked entry and the list redraws.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                for (int i = 0; i<list.size(); i++){
                    list.get(i).setPlaying(false);
                }

                myRing = list.get(position);


                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Starts FirstActivity explicitly and finishes, so back lands there.
        startActivity(new Intent(this, FirstActivity.class));
        this.finish();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears every playing flag; a playing player is also stopped and
        // freed.
        for (int i = 0; i<list.size(); i++){
            list.get(i).setPlaying(false);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees whatever player remains, including the last one created in onCreate when no row
        // click has released it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }





    /**
     * Caches a row's child views in its tag so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder{
        TextView Name,Time;
        ImageView icon,detail;
        RelativeLayout main_rel;
    }



    class ListAdapter1 extends BaseAdapter
    {
        Context context;
        ListAdapter1(Context context){
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the MyRing at that index.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            // A recycled row already carries its ViewHolder; only a new row is inflated and looked
            // up.
            if(convertView == null)
            {
                vh = new ViewHolder();
                LayoutInflater vi = LayoutInflater.from(getApplicationContext());
                convertView = vi.inflate(R.layout.ring_tab1_list_item_new,null);

                vh.Name = (TextView)convertView.findViewById(R.id.myring_list_name);
                vh.Time= (TextView)convertView.findViewById(R.id.myring_list_time);
                vh.icon = (ImageView) convertView.findViewById(R.id.myring_list_icon);
                vh.detail = (ImageView) convertView.findViewById(R.id.myring_list_setting);
                vh.main_rel = (RelativeLayout) convertView.findViewById(R.id.main_rel);

                convertView.setTag(vh);
            }
            else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Overwrites the activity's myRing with each row drawn, so after a redraw it holds the
            // last row rendered.
            myRing = list.get(position);

            // Cuts the ".mp3" suffix added in onCreate.
            vh.Name.setText(myRing.getName().substring(0,myRing.getName().length() -4));


            vh.Name.setLinkTextColor(Color.WHITE);
            vh.Time.setText(myRing.getTime());


            vh.main_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handoff to PlayerActivity_new is through this shared static field, read
                    // there in intilize; position is the row index in list.
                    Glob.position_new = position;
                    startActivity(new Intent(context, PlayerActivity_new.class));

                }
            });

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public interface OnFACallLisner {
        public void mesg(int mg);
    }
}
