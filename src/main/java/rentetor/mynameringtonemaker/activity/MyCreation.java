/*
 * Builds its list once, in onCreate. Each plain file directly in the folder becomes a Musicitem
 * holding its name and absolute path, and the items are sorted before their titles feed a one-line
 * list. The sorted list and the shown rows share positions, which is how a tapped row finds its
 * path.
 */
package rentetor.mynameringtonemaker.activity;

import rentetor.mynameringtonemaker.Glob;
import rentetor.mynameringtonemaker.Model.Musicitem;
import rentetor.mynameringtonemaker.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the saved name ringtones, the files in the Glob.foldername folder, by name. A tap opens
 * Player on that file.
 */
public class MyCreation extends AppCompatActivity {

    ArrayList<Musicitem> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        File folder = new File(Environment.getExternalStorageDirectory(), Glob.foldername);
        // listFiles gives null when the folder is missing or cannot be read, and then the screen
        // shows an empty list.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped; only files directly inside the folder are listed.
                if (file.isFile()) {
                    Musicitem item = new Musicitem();
                    item.setTITLE(file.getName());
                    item.setDATA(file.getAbsolutePath());
                    list.add(item);
                }
            }
        }
        // The sort must come before the titles are copied, or row positions stop matching list
        // positions and a tap opens the wrong file.
        Collections.sort(list, Musicitem.MusicNameComparator);

        ArrayList<String> titles = new ArrayList<>();
        for (Musicitem item : list) {
            titles.add(item.getTITLE());
        }
        ListView listView = (ListView) findViewById(R.id.creation_list);
        // The list is filled only here, so files saved while this screen is open appear only when
        // it is created again.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(MyCreation.this, Player.class);
                // The path goes under the key "audiourl", the same key NameRingtoneTest uses to
                // open Player.
                in.putExtra("audiourl", list.get(position).getDATA());
                startActivity(in);
            }
        });
    }
}
