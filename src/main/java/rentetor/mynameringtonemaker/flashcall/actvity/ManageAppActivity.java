/*
 * Shows the device's launcher apps as a checklist and saves the user's picks as a JSON list under
 * "apps_list" in the "data1" preferences. onCreate binds the adapter to arrAppListToShow and
 * starts LoadApplications, which first drops saved entries for packages that are no longer
 * installed and rewrites the saved list. It then queries launcher activities and hands each app to
 * the UI thread, where saved picks are placed ahead of the rest. Each row click toggles that app,
 * rebuilds arrAppList from the shown list and saves it again. onResume shows whether
 * NotificationService is active.
 */
package rentetor.mynameringtonemaker.flashcall.actvity;

import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.flashcall.adapter.ApplicationAdapter;
import rentetor.mynameringtonemaker.flashcall.application.ApplicationInfo;
import rentetor.mynameringtonemaker.flashcall.application.ApplicationInfoToShow;
import rentetor.mynameringtonemaker.flashcall.notification.NotificationService;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ManageAppActivity extends AppCompatActivity {

    private ListView lvApp;

    /**
     * Selected apps in saved form; replaced by the deserialized list in the background task and
     * rebuilt on each row click, and ArrayList.contains matches against it by
     * ApplicationInfo.equals.
     */
    public ArrayList<ApplicationInfo> arrAppList = new ArrayList<>();
    /**
     * Same instance the adapter holds, so it must be mutated in place (never reassigned) for
     * notifyDataSetChanged to redraw it.
     */
    public ArrayList<ApplicationInfoToShow> arrAppListToShow = new ArrayList<>();
    public ApplicationAdapter applicationAdapter;

    /**
     * Static and assigned in onCreate; LoadApplications reads it, so it must be set before the
     * task starts.
     */
    public static SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    private TextView tvTitle, tvStatus;
    private TextView tvCount;

    int clickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_app);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPreferences = getSharedPreferences("data1", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        findViewById(R.id.manage_app_title_container_up)
                .setOnClickListener(onClickListener);

        findViewById(R.id.manage_app_active_container)
                .setOnClickListener(onClickListener);

        tvCount = (TextView) findViewById(R.id.tvCount);
        tvTitle = (TextView) findViewById(R.id.manage_app_active_text_title);
        tvStatus = (TextView) findViewById(R.id.manage_app_active_text_status);

        lvApp = (ListView) findViewById(R.id.manage_app_listview);
        // Resource id 0 is passed because getView inflates its own row layout.
        applicationAdapter = new ApplicationAdapter(ManageAppActivity.this, 0, arrAppListToShow);
        lvApp.setAdapter(applicationAdapter);

        // Started after the adapter is attached, since each progress update calls
        // notifyDataSetChanged on it.
        new LoadApplications().execute();

        lvApp.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (arrAppListToShow.get(position).isSelected()) {
                    arrAppListToShow.get(position).setSelected(false);

                } else {
                    for (ApplicationInfoToShow a : arrAppListToShow) {
                        if (a.isSelected()) {

                        }
                    }
                    arrAppListToShow.get(position).setSelected(true);
                }
                applicationAdapter.notifyDataSetChanged();
                // Rebuilt from scratch in display order, so the saved list always mirrors exactly
                // the rows marked selected.
                arrAppList.clear();

                for (ApplicationInfoToShow appInfo : arrAppListToShow) {
                    if (appInfo.isSelected()) {
                        arrAppList.add(appInfo.toApplicationInfo());
                    }
                }
                countApp();
                // Storing null makes getString return null on the next load, which skips the
                // pruning branch entirely.
                if (arrAppList.isEmpty()) {
                    editor.putString("apps_list", null);
                    editor.commit();
                } else {
                    Gson gson = new Gson();
                    // Two selected apps, for example, serialize to a JSON array of two objects.
                    String json = gson.toJson(arrAppList);
                    editor.putString("apps_list", json);
                    editor.commit();
                }
            }
        });

    }



    /**
     * Clicking the status container opens the listener settings; clicking the title bar closes the
     * screen.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickCount++;
            switch (v.getId()) {
                case R.id.manage_app_active_container:
                    openNotificationListenerSettings();

                    break;
                case R.id.manage_app_title_container_up:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    public void onResume() {
        // Re-read on every resume, which also covers coming back from the settings screen opened
        // by openNotificationListenerSettings.
        if (NotificationService.isActive) {
            tvTitle.setText(getString(R.string.tab_to_turn_off));
            tvTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_bg));
            tvStatus.setText("ON");
            tvStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.status_on));
        } else {
            tvTitle.setText(getString(R.string.tab_to_turn_on));
            tvTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_bg));
            tvStatus.setText("OFF");
            tvStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.status_off));
        }
        super.onResume();
    }

    public void openNotificationListenerSettings() {
        Intent intent = null;

        // No result is read here; the status refresh happens in onResume. Where no screen handles
        // the listener settings, the accessibility settings open instead.
        try {
            intent = new Intent(
                    "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
            startActivityForResult(intent, 0);
        }
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * doInBackground runs off the UI thread; each publishProgress call delivers one app to
     * onProgressUpdate on the UI thread, where the list and adapter are touched.
     */
    private class LoadApplications extends AsyncTask<Void, ApplicationInfoToShow, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Null both when nothing was ever saved and when the last save stored null.
            String json = sharedPreferences.getString("apps_list", null);
            if (json != null) {
                Gson gson = new Gson();
                arrAppList = gson.fromJson(json, new TypeToken<ArrayList<ApplicationInfo>>() {
                }.getType());

                // Iterates over a copy because removing from arrAppList while looping over it
                // would throw ConcurrentModificationException.
                ArrayList<ApplicationInfo> tempArr = new ArrayList<ApplicationInfo>();
                tempArr.addAll(arrAppList);

                // Drop saved apps that are no longer installed
                for (ApplicationInfo app : tempArr) {
                    if (!havePackageName(app.getPackageName())) {
                        arrAppList.remove(app);
                    }
                }

                // Writes the pruned list back so removed packages stay gone on later loads.
                if (arrAppList.isEmpty()) {
                    editor.putString("apps_list", null);
                    editor.commit();
                } else {
                    Gson gson1 = new Gson();
                    String json1 = gson1.toJson(arrAppList);

                    editor.putString("apps_list", json1);
                    editor.commit();
                }
            }

            PackageManager pack = getApplicationContext().getPackageManager();
            ArrayList<ApplicationInfoToShow> applist = new ArrayList<>();
            // ACTION_MAIN with CATEGORY_LAUNCHER returns one ResolveInfo per launcher activity, so
            // a package with two such activities yields two rows.
            final Intent mainIntent = new Intent(
                    Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> list = getApplicationContext().getPackageManager().queryIntentActivities(
                    mainIntent, 0);

            arrAppListToShow.clear();

            for (ResolveInfo info : list) {

                final ApplicationInfoToShow apk = new ApplicationInfoToShow();
                apk.setName(info.loadLabel(pack).toString());
                apk.setIcon(info.loadIcon(pack));
                apk.setPackageName(info.activityInfo.packageName);
                // Rows appear one by one as each label and icon loads rather than after the whole
                // scan.
                publishProgress(apk);

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(ApplicationInfoToShow... values) {
            super.onProgressUpdate(values);
            ApplicationInfoToShow app = values[0];
            countApp();


            // With the shown list [A selected, B, C] and a saved app D arriving, the loop stops at
            // i = 1 and yields [A, D, B, C]; if every row is already selected, i reaches the size
            // and D is appended.
            if (arrAppList.contains(app.toApplicationInfo())) {
                app.setSelected(true);

                // Insert selected apps before the first unselected one
                if (!arrAppListToShow.isEmpty()){
                    // The loop breaks right after inserting, so scanning a copy only guards the
                    // index against the list growing underneath.
                    ArrayList<ApplicationInfoToShow> tempArr = new ArrayList<>();
                    tempArr.addAll(arrAppListToShow);
                    int i;
                    for (i = 0; i < tempArr.size(); i++){
                        if (!tempArr.get(i).isSelected()){
                            arrAppListToShow.add(i,app);
                            break;
                        }
                    }
                    if (i == tempArr.size()){
                        arrAppListToShow.add(app);
                    }
                } else {
                    arrAppListToShow.add(0, app);
                }
            } else {
                arrAppListToShow.add(app);
            }

            applicationAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Returns false only when the package lookup throws NameNotFoundException; any installed
     * package counts, launcher entry or not.
     */
    public boolean havePackageName(String packageName) {

        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void countApp() {

        if(tvCount != null) {
            if (arrAppList != null) {

                // Three selected apps show "3"; none shows an empty label rather than "0".
                String count = arrAppList.size() > 0 ?
                        arrAppList.size() + "" : "";

                tvCount.setText(count);
            }
        }
    }
}
