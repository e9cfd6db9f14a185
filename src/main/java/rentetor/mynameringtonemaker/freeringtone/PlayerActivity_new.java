/*
 * Plays one of a fixed set of bundled raw audio clips and lets the user make it the phone's
 * default ringtone or notification sound. intilize builds a list of every clip with its formatted
 * length, then picks the entry at Glob.position_new, plays it and starts a 100 ms handler loop
 * that keeps the seek bar and the two time labels in step with the MediaPlayer. Dragging the bar
 * stops that loop, seeks, and restarts it. The two set buttons go through
 * checkSystemWritePermission, then setRing copies the clip to external storage, registers it with
 * MediaStore and sets it as the default for the chosen type. The loop is removed on back and on
 * destroy, and the player is released in onDestroy.
 */
package rentetor.mynameringtonemaker.freeringtone;

import rentetor.mynameringtonemaker.Glob;
import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.freeringtone.model.MyRing;
import rentetor.mynameringtonemaker.freeringtone.model.Utilities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class PlayerActivity_new extends AppCompatActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener {

    ImageView gsong_start, gsong_pause, ring_info_phone,ring_info_notifill;
    TextView gsong_start_time, gsong_end_time, title;
    Intent intent;
    ArrayList<MyRing> list = new ArrayList<>();
    /**
     * Raw clips in list order; index i pairs with name[i] and bgs[i], so the new_ring_names array
     * must have at least as many entries as this array.
     */
    int[] id = {
            R.raw.raw0, R.raw.raw1,R.raw.raw2,R.raw.raw3,R.raw.raw4,R.raw.raw5,R.raw.raw6,R.raw.raw7,
            R.raw.raw8, R.raw.raw9,R.raw.raw10,R.raw.raw11,R.raw.raw12,R.raw.raw13,R.raw.raw14,R.raw.raw15,
            R.raw.raw16, R.raw.raw17,R.raw.raw18
    };

    /**
     * Background file name per clip, read by index in intilize; only the first id.length entries
     * are used.
     */
    String[] bgs = {
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg",
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg",
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg",
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg",
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg",
            "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg","bg1.jpg"
    };

    DateFormat formatter;
    /**
     * Replaced on each pass of intilize and finally holds the playing clip; onDestroy releases it.
     */
    MediaPlayer mediaPlayer;

    String[] name;

    /**
     * Seek target in milliseconds, set when a drag on the bar ends.
     */
    int currentPosition;
    String fileringtonepath;
    SeekBar garbaseekbar;
    MyRing myRing;
    /**
     * Created on the thread that builds the activity, so mUpdateTimeTask runs there and may touch
     * views.
     */
    private Handler mHandler = new Handler();
    /**
     * finalTime holds the playing clip's length in milliseconds once intilize has started it.
     */
    double finalTime = 0, startTime = 0;
    private Utilities utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_new);
        utils = new Utilities();
        // Display names for the clips, indexed the same way as id.
        name = getResources().getStringArray(R.array.new_ring_names);
        // Minutes and seconds of the length, read in UTC so no time zone shifts them: 75000 ms
        // gives "01:15".
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        // This bare player gives the first release() in intilize something to free.
        mediaPlayer = new MediaPlayer();
        gsong_start_time = (TextView) findViewById(R.id.gsong_start_time);
        gsong_end_time = (TextView) findViewById(R.id.gsong_end_time);
        garbaseekbar = (SeekBar) findViewById(R.id.garbaseekbar);
        gsong_start = (ImageView) findViewById(R.id.gsong_start);
        gsong_start.setOnClickListener(this);
        gsong_pause = (ImageView) findViewById(R.id.gsong_pause);
        gsong_pause.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        ring_info_phone = (ImageView) findViewById(R.id.ring_info_phone);
        ring_info_phone.setOnClickListener(this);
        ring_info_notifill = (ImageView) findViewById(R.id.ring_info_notifill);
        ring_info_notifill.setOnClickListener(this);
        garbaseekbar.setProgress(0); // It means the progress bar is
                                            // initially set to be 0
        garbaseekbar.setMax(100);
        // Builds the list and starts playback of the selected clip; after this myRing is the entry
        // at Glob.position_new.
        intilize();

        // intilize always sets myRing, so this block runs whenever that call returns: every
        // playing flag is cleared and, if the player has started, only the selected entry is
        // flagged.
        if(myRing!=null){

            for (int i = 0; i<list.size();i++){
                list.get(i).setPlaying(false);
            }

            if(mediaPlayer!=null && mediaPlayer.isPlaying()){
                list.get(Glob.position_new).setPlaying(true);
                updateProgressBar();

            }
        }

    }

    /**
     * One call starts a loop, since mUpdateTimeTask posts itself again every 100 ms until
     * removeCallbacks stops it.
     */
    private void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }



    /**
     * Fills list with one MyRing per raw clip, then plays the clip at Glob.position_new. Each pass
     * creates a player just to read the duration, so 75000 ms is stored as "01:15".
     * Glob.position_new must be a valid index into list, which holds id.length entries.
     */
    public void intilize(){
        for (int i = 0;i<id.length;i++){
            // Each player is released once it has given its duration, the one from onCreate first.
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(getApplicationContext(),id[i]);
            myRing = new MyRing(name[i]+".mp3",id[i],formatter.format(mediaPlayer.getDuration()),bgs[i]);
            list.add(myRing);
        }



        myRing = list.get(Glob.position_new);
        // Drops the last four characters, the ".mp3" added in the loop above, so "abc.mp3" is
        // titled "abc".
        title.setText(myRing.getName().substring(0,myRing.getName().length() -4));
        // Frees the player left from the last loop pass before the selected clip is loaded.
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(getApplicationContext(),myRing.getId());
        mediaPlayer.start();
        finalTime = mediaPlayer.getDuration();
        garbaseekbar.setProgress(0); // It means the progress bar is
        // initially set to be 0
        garbaseekbar.setMax((int) finalTime);

        progressbarupdate();



    }

    /**
     * Resets the bar, starts the update loop and wires the completion and seek-bar listeners. It
     * must run after the player is created, because the completion listener is attached to that
     * one instance only.
     */
    private void progressbarupdate() {
        garbaseekbar.setProgress(0); // It means the progress bar is
        // initially set to be 0
        garbaseekbar.setMax(100);
        updateProgressBar();

        mediaPlayer.setOnCompletionListener(this);

        garbaseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The loop is stopped while seeking so a tick cannot move the thumb between
                // reading the progress and the seek.
                mHandler.removeCallbacks(mUpdateTimeTask);
                int totalDuration = mediaPlayer.getDuration();
                // Turns the thumb value into a position in the clip through Utilities, with the
                // clip's duration as the full length.
                currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

                mediaPlayer.seekTo(currentPosition);


                // Restarts the loop that was removed when the drag began.
                updateProgressBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops updates so the loop does not move the thumb out from under the user's
                // finger.
                mHandler.removeCallbacks(mUpdateTimeTask);

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                if (mediaPlayer == null) {

                    return;
                }
                // Only user drags seek; the loop's own setProgress calls report fromTouch as false
                // and are ignored here.
                if (fromTouch) {


                    mediaPlayer.seekTo(progress / 1000);
                    mediaPlayer.seekTo(utils.progressToTimer(progress, mediaPlayer.getDuration()));

                }

            }
        });
    }

    //**************Handler to update the progress bar***********************************
    private Runnable mUpdateTimeTask = new Runnable() {
        // Each tick reads the player's length and position, shows them in the end and start labels
        // and moves the bar, then schedules itself 100 ms later; it calls the player without a
        // null check.
        public void run() {
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();


            gsong_end_time.setText("" + utils.milliSecondsToTimer(totalDuration));
            gsong_start_time.setText("" + utils.milliSecondsToTimer(currentDuration));

            // The bar's max is 100 here, so the value from getProgressPercentage is shown against
            // that range.
            int progress = utils.getProgressPercentage(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            garbaseekbar.setProgress(progress);
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Returns whether the app may change system settings. Below API 23 it returns true without
     * asking. From API 23 it returns Settings.System.canWrite; when that is false it shows a
     * dialog whose Ok button opens this app's write-settings screen, and returns false at once
     * without waiting, so the calling action stops and must be tapped again after access is
     * granted.
     */
    public static boolean checkSystemWritePermission(final Activity activity) {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(activity);

            Log.e("WriteSetting", "" + retVal);
            if(retVal){
                return retVal;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Set Ringtone!");
            // The dialog can only be closed by its buttons, as setCancelable(false) turns off back
            // and outside taps.
            builder.setMessage(activity.getString(R.string.write_setting_text))
                    .setCancelable(false)

                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));

                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false);
            final AlertDialog alert = builder.create();
            alert.show();

        }
        return retVal;
    }


    /**
     * Registered on the player in progressbarupdate; the end of playback changes nothing on
     * screen.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Start and pause swap which of the two icons is visible; the two set buttons act on myRing,
     * the clip chosen in intilize, and do nothing while checkSystemWritePermission returns false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Pausing keeps the player's position, so the start button resumes from there.
            case R.id.gsong_pause:
                if (mediaPlayer.isPlaying()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        gsong_start.setVisibility(View.VISIBLE);
                        gsong_pause.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.gsong_start:
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    gsong_start.setVisibility(View.GONE);
                    gsong_pause.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ring_info_phone:
                if (checkSystemWritePermission(this)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE,null,null);
                    } else {
                         setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE,null,null);
                    }
                }

                break;

            case R.id.ring_info_notifill:
                if (checkSystemWritePermission(this)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION,null,null);
                    } else {
                        setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION,null,null);
                    }
                }

                break;


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the update loop so no tick runs once the screen is closing.
        mHandler.removeCallbacks(mUpdateTimeTask);

    }

    /**
     * Opens the system write-settings screen for this app with reqCode as the request code; the
     * intent is built on first use and kept in the field.
     */
    void reQuestPermission(int reqCode) {
        if (intent == null) {
            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
        }
        startActivityForResult(intent, reqCode);
    }

    /**
     * Asks for a runtime permission; the answer arrives in onRequestPermissionsResult, where code
     * 1 sets a ringtone and code 2 a notification sound.
     */
    void checkPermissio(String permission, int reqCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, reqCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, reqCode);
        }
    }

    /**
     * Copies the current raw resource to external storage, registers it with MediaStore and makes
     * it the default for ringtonetype. The copy is made only when no file with that name exists,
     * so an existing file is kept as it is. If the copy fails, nothing is registered or set.
     */
    void setRing(String name, int ringtonetype,String time,String url) {

        // All copies go under one folder on external storage, with the files in its ringtone
        // subfolder.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Apne name ki ringtone banaye/";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File ringtoneFolder = new File(path + "/ringtone");
        if (!ringtoneFolder.exists()) {
            ringtoneFolder.mkdirs();
        }
        // The file is named after myRing, not the name argument, so the copy and the path
        // registered below both follow the current clip.
        File direct = new File(path + "/ringtone", myRing.getName());
        if (!direct.exists()) {

            InputStream in = null;
            try {

                in = getResources().openRawResource(myRing.getId());

                FileOutputStream out = new FileOutputStream(direct);

                byte[] buff = new byte[1024];
                int read = 0;
                // read returns -1 at the end of the resource, which ends the loop; chunks of up to
                // 1024 bytes are written as they arrive.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
                out.flush();
                out.close();
                in.close();


            } catch (IOException e) {

                e.printStackTrace();
                // A partial copy is removed so that the next tap copies again, and nothing is set.
                direct.delete();
                Toast.makeText(this, "Set default ringtone failed", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Absolute path of the copied file, stored in MediaStore's DATA column and used as the key
        // of the delete below.
        fileringtonepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Apne name ki ringtone banaye/ringtone/" + myRing.getName();
        Log.e("*****", "" + fileringtonepath);
        // The permission is checked again here, so when access is missing the dialog shows and
        // nothing is registered.
        if (checkSystemWritePermission(this)) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, fileringtonepath);
                values.put(MediaStore.MediaColumns.TITLE, "Free Ringtone");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.ARTIST, "");
                // The flag for the type being set is true and the other false, so
                // TYPE_NOTIFICATION gives IS_RINGTONE false and IS_NOTIFICATION true.
                values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtonetype == RingtoneManager.TYPE_RINGTONE);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, ringtonetype == RingtoneManager.TYPE_NOTIFICATION);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                // getContentUriForPath chooses the audio table that matches where the path lives.
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(fileringtonepath);

                // Any earlier row for this path is removed first, so setting the same clip again
                // replaces its entry instead of adding a second one.
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{fileringtonepath});
                Uri newUri = this.getContentResolver().insert(uri, values);
                // Points the default for the given type at the newly inserted row.
                RingtoneManager.setActualDefaultRingtoneUri(this, ringtonetype, newUri);
                Toast.makeText(this, "Set default ringtone successfully", Toast.LENGTH_SHORT).show();

            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, "Set default ringtone failed", Toast.LENGTH_SHORT).show();

            }

        }

    }


    /**
     * Only the first result is checked, as each request asks for one permission; any other request
     * code is ignored even when granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

            if (requestCode == 1) {
                setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE,null,null);
            } else if (requestCode == 2) {
                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION,null,null);
            }
        } else {
            Toast.makeText(this, "Authorization failed", Toast.LENGTH_SHORT).show();
        }


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The loop is removed before this release, since each tick calls into the player.
        mediaPlayer.release();
    }
}
