/*
 * Builds a spoken name ringtone: the screen collects a prefix, a name and a trailing sentence,
 * plays them through text-to-speech, and on save or share synthesizes them into an mp3 under
 * external storage. The save and share buttons each start an AsyncTask that fills the shared
 * final_speak buffer, removes any earlier file at the target path with checkFile, queues
 * synthesizeToFile, and registers the file in MediaStore through Set_Ringtone and scanMedia. Those
 * two methods write the static shareuri, which the share task later hands to the chooser. After a
 * delay, saving opens Player with the file path and sharing opens a share chooser. An interstitial
 * ad is loaded at startup and reloaded whenever it closes.
 */
package rentetor.mynameringtonemaker.activity;

import rentetor.mynameringtonemaker.Glob;
import rentetor.mynameringtonemaker.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The activity is also its own text-to-speech init listener, but onInit ignores the status it
 * receives.
 */
public class CreateRingtone extends Activity implements TextToSpeech.OnInitListener {

    ImageView btn_back, btn_enable, btn_pause, btn_play, btn_save, btn_share, btn_set;
    TextView txt_refix, txt_phone ;
    LinearLayout lnr_custom ;
    private LinearLayout lnr_0,lnr_1,lnr_2,lnr_3,lnr_4,lnr_5,lnr_6,lnr_7,lnr_8;

    SeekBar seekBarVolume;
    TextView textViewVolume;
    ImageView btn_prefix;
    /**
     * Created in onCreate, stopped before dialogs and saves and in onPause, and shut down in
     * onDestroy; the play button speaks through this same engine.
     */
    public static TextToSpeech txtspeech;
    EditText edit_txt;
    /**
     * Toggled by btn_enable between 1 (custom section shown, checkbox filled) and 2 (section
     * hidden, checkbox unfilled); no other value is ever assigned.
     */
    int Enable_Text = 1;
    /**
     * Folder of the latest save or share, reassigned by each task's doInBackground.
     */
    File f;
    /**
     * Uri of the latest generated file, written by Set_Ringtone and then overwritten by scanMedia;
     * the share task attaches whatever it holds when its delayed runnable runs.
     */
    public static Uri shareuri;
    /**
     * Kept in step with txt_phone by onCreate and by every FileNameRingtone option, while the
     * spoken text is built from txt_phone's label.
     */
    String custom_aftertext;//text spoken after the name
    /**
     * Taken once per onCreate and embedded in every file name from this screen, so saving the same
     * name twice in one visit targets the same path.
     */
    long cmills;

    private InterstitialAd mInterstitialAdMob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.create_ringtone);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The field must be assigned before loadAdmobAd runs, because that method calls loadAd on
        // it.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            try {

                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");

                m.invoke(null);

            } catch (Exception e) {

                e.printStackTrace();

            }

        }
            LinearLayout adsize = (LinearLayout) findViewById(R.id.adsize);

            AdView mAdView = (AdView) findViewById(R.id.adView);

            // The banner and its container are shown and loaded only when isOnline reports a
            // connected or connecting network; otherwise both are removed from the layout.
            if (isOnline()) {
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
                adsize.setVisibility(View.VISIBLE);

            } else {
                mAdView.setVisibility(View.GONE);
                adsize.setVisibility(View.GONE);
            }
            cmills = System.currentTimeMillis();
            // Passing this as the listener means onInit is called once the engine is ready.
            txtspeech = new TextToSpeech(this, this);
            Enable_Text = 1;
            btn_back = (ImageView) findViewById(R.id.btn_back);
            btn_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });
            lnr_custom = (LinearLayout)findViewById(R.id.lnr_custom);
            btn_save = (ImageView) findViewById(R.id.btn_save);

            btn_play = (ImageView) findViewById(R.id.btn_play);
            edit_txt = (EditText) findViewById(R.id.edit_txt);
            btn_prefix = (ImageView) findViewById(R.id.btn_prefix);
            txt_refix = (TextView) findViewById(R.id.txt_refix);
            // Default prefix and trailing sentence; the text of these two labels is read directly
            // when the phrase is spoken or saved.
            txt_refix.setText("Hey");

            txt_phone = (TextView) findViewById(R.id.txt_phone);
            txt_phone.setText("Your Phone is ringing , please answer the phone ");
            custom_aftertext="Your Phone is ringing , please answer the phone ";
            btn_set = (ImageView) findViewById(R.id.btn_set);
            btn_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (txtspeech != null) {
                        txtspeech.stop();
                    }
                    // Speech is stopped first so it does not keep playing behind the dialog that
                    // picks the trailing sentence.
                    FileNameRingtone cdd = new FileNameRingtone(CreateRingtone.this);
                    cdd.show();
                    cdd.setCancelable(true);
                                 }
            });

            btn_enable = (ImageButton) findViewById(R.id.btn_enable);

            btn_enable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle only changes the custom section's visibility and the checkbox
                    // image.
                    if (Enable_Text == 1) {

                        lnr_custom.setVisibility(View.GONE);
                        btn_enable.setBackgroundResource(R.drawable.checkbox_unfill);
                        Enable_Text = 2;
                    } else if (Enable_Text == 2) {

                        lnr_custom.setVisibility(View.VISIBLE);
                        btn_enable.setBackgroundResource(R.drawable.checkbox_fill);
                        Enable_Text = 1;

                    }
                }
            });
            ////////// Volume Set
            textViewVolume = (TextView) findViewById(R.id.textViewVolume);
            seekBarVolume = (SeekBar) findViewById(R.id.seekBarVolume);

            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The current music volume is scaled to a percentage of the stream's steps. For example,
            // level 9 of 15 gives 9 * 100 / 15 = 60%.
            final int steps = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volumePercent = ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) * 100 / (float) steps);
            textViewVolume.setText((int) volumePercent + "%");
            seekBarVolume.setProgress((int) volumePercent);

            seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Maps the percentage back to a step of the stream, truncating. For example,
                    // with 15 steps 60% gives 900 / 100 = 9, and 50% gives 7.5, which becomes 7.
                    float checkmax = steps * i;
                    Log.d("Volume", checkmax + "'1");
                    float maxoutof = checkmax / 100;
                    Log.d("Volume", maxoutof + "'2");
                    textViewVolume.setText(i + "%");
                    // Makes the hardware volume keys control the music stream while this screen is
                    // shown, the same stream the bar adjusts.
                    setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    // Flags of 0 set the level without showing the system volume panel or playing
                    // a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) maxoutof, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Save and share check the name alike; share then opens the share chooser.
            View.OnClickListener saveListener = new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    if (txtspeech != null) {
                        txtspeech.stop();
                    }
                    // A name made only of spaces counts as empty. Otherwise the buffer is cleared
                    // first, since final_speak is shared with the play button and the tasks only
                    // append to it.
                    if (edit_txt.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();

                    } else {
                        final_speak.setLength(0);
                        // Save and share use one listener and tell the buttons apart by view id.
                        if (arg0.getId() == R.id.btn_share) {
                            new Save_RingTone_Share().execute();
                        } else {
                            new Save_RingTone().execute();
                        }

                    }
                }
            };
            btn_save.setOnClickListener(saveListener);
            btn_share = (ImageView) findViewById(R.id.btn_share);
            btn_share.setOnClickListener(saveListener);

            btn_play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {


                    // The buffer is cleared before the empty check, so a rejected tap still leaves
                    // it empty.
                    final_speak.setLength(0);
                    if (edit_txt.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();

                    }
                    else {

                        // Playback joins the trimmed prefix, name and trailing sentence in that
                        // order.
                        final_speak.append(txt_refix.getText().toString().trim());
                        final_speak.append(edit_txt.getText().toString().trim());
                        final_speak.append(txt_phone.getText().toString().trim());
                        // QUEUE_FLUSH drops any speech still queued or playing before this phrase
                        // starts.
                        txtspeech.speak(final_speak.toString(), TextToSpeech.QUEUE_FLUSH, null);


                    }
                }
            });

            // The first entry, "None", is the value the save tasks test for to leave the prefix
            // out.
            final CharSequence[] items = {"None","Hey", "Hi", "Mister", "Miss", "Doctor", "Dear", "Excuse me", "Officer",
                    "Detective", "Cornel", "Chief","What\u2019s up"};

            btn_prefix.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    if (txtspeech != null) {
                        txtspeech.stop();
                    }
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(CreateRingtone.this);
                    builder.setTitle("Add Prefix");

                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // The tapped index selects the label text; the prefix is read back
                            // from this label later.
                            txt_refix.setText(items[item]);
                        }
                    });
                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();
                }
            });
    }
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, which counts as offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    @Override
    public void onPause() {
        // Speech is stopped whenever this screen leaves the foreground; the engine is shut down
        // in onDestroy.
        if (txtspeech != null) {
            txtspeech.stop();

        }
        super.onPause();
    }

    @Override
    public void onDestroy() {

        if (txtspeech != null) {
            txtspeech.stop();
            // shutdown releases the engine after stop ends any speech in progress.
            txtspeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
    }

    /**
     * Shared by play and both save tasks; each caller empties it before appending.
     */
    StringBuilder final_speak = new StringBuilder();

    /**
     * Shares the generated ringtone: writes it to a NameRingtone folder, registers it in
     * MediaStore, then after a delay opens a share chooser.
     */
    class Save_RingTone_Share extends AsyncTask<Void, Void, Boolean> {

        Cursor ecursor = null;
        ProgressDialog pd = null;
        String destinationFileName;

        @Override
        public void onPreExecute() {

            pd = new ProgressDialog(CreateRingtone.this);
            pd.setMessage("Please Wait , Creating Ringtone ...");
            // The dialog cannot be dismissed by the user; only the delayed runnable in
            // onPostExecute closes it.
            pd.setCancelable(false);
            pd.show();


        }

        @SuppressLint("WrongThread")
        @Override
        public Boolean doInBackground(Void... params) {

            // Prefix and trailing sentence are skipped when their label reads "None" in any case.
            // Parts are appended untrimmed and with no separator, so "Hey", "Ann" and "please
            // answer the phone " give "HeyAnnplease answer the phone ".
            if (!txt_refix.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(txt_refix.getText().toString());
            }
            final_speak.append(edit_txt.getText().toString());
            if (!txt_phone.getText().toString().equalsIgnoreCase("None")){
                final_speak.append(txt_phone.getText().toString());
            }

            String path= Environment.getExternalStorageDirectory() + "/NameRingtone";

            f = new File(path);
            // Sharing may come before any save, so the folder is created here too.
            f.mkdirs();
            HashMap<String, String> myHashAlarm;
            // Only the name is lower-cased; for the name "Ann" and cmills 1234 the result is
            // "ann1234_namering.mp3".
            String fileNameConcat=edit_txt.getText().toString().toLowerCase()+cmills+"_namering.mp3";
            destinationFileName = f+"/"+fileNameConcat;
            // Removes a file left at the same path by an earlier save in this visit, along with
            // its MediaStore row.
            checkFile(destinationFileName);
            myHashAlarm = new HashMap<String, String>();
            // The utterance id is the phrase itself.
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    final_speak.toString());
            // synthesizeToFile queues the request and returns without waiting for the file to be
            // written.
            txtspeech.synthesizeToFile(final_speak.toString(), myHashAlarm, destinationFileName);
            // Registers the file, then scanMedia: on KitKat that deletes and re-inserts the row,
            // on other versions it replaces shareuri with a file Uri.
            Set_Ringtone(destinationFileName);
            scanMedia(destinationFileName);
            return true;
        }

        @Override
        public void onPostExecute(final Boolean success) {

            if (pd != null) {
                if (pd.isShowing()) {
                    Log.e("", "Share file path"+shareuri);
                    // Dismissal and the chooser wait 3000 ms; nothing happens unless the progress
                    // dialog is still showing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            pd.dismiss();

                            try {
                                // Rescanning here sets shareuri once more right before it is
                                // attached as EXTRA_STREAM.
                                scanMedia(destinationFileName);
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("audio/*");

                                intent.putExtra(Intent.EXTRA_STREAM, shareuri);
                                // Any failure while starting the chooser is logged, and the dialog
                                // is already dismissed by then.
                                startActivity(Intent.createChooser(intent, "Share File"));
                            } catch (Exception e) {
                                Log.e("", "Error :: " + e.getMessage());
                            }

                        }
                    }, 3000);
                }
            }
        }
    }

    /**
     * Saves the ringtone into the Glob.foldername folder; unlike sharing, MediaStore registration
     * happens in onPostExecute on the main thread, and the flow ends by opening Player.
     */
    class Save_RingTone extends AsyncTask<Void, Void, Boolean> {

        Cursor ecursor = null;
        ProgressDialog pd = null;
        String destinationFileName;

        @Override
        public void onPreExecute() {

            pd = new ProgressDialog(CreateRingtone.this);
            pd.setMessage("Please Wait , Creating Ringtone ...");
            pd.setCancelable(false);
            pd.show();
        }

        @SuppressLint("WrongThread")
        @Override
        public Boolean doInBackground(Void... params) {

            if (!txt_refix.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(txt_refix.getText().toString());
            }
            final_speak.append(edit_txt.getText().toString());
            if (!txt_phone.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(txt_phone.getText().toString());
            }
            File root = Environment.getExternalStorageDirectory();
            // The folder is created only when missing, and only the name part of the file name is
            // lower-cased, as in the share task.
            f = new File(root.getAbsolutePath() + "/" + Glob.foldername);
            if (!f.exists()) {
                f.mkdirs();
            }
            HashMap<String, String> myHashAlarm;

            String fileNameConcat=edit_txt.getText().toString().toLowerCase()+cmills+"_namering.mp3";
            destinationFileName = f+"/"+fileNameConcat;
            checkFile(destinationFileName);


            myHashAlarm = new HashMap<String, String>();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    final_speak.toString());
            txtspeech.synthesizeToFile(final_speak.toString(), myHashAlarm, destinationFileName);

            return true;
        }

        @Override
        public void onPostExecute(final Boolean success) {

            if (pd != null) {
                if (pd.isShowing()) {

                    // Registration runs here, after doInBackground has returned, and before the
                    // delayed runnable rescans the file again.
                    Set_Ringtone(destinationFileName);
                    scanMedia(destinationFileName);
                    // The player opens 4000 ms after the task ends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            pd.dismiss();
                            scanMedia(destinationFileName);
                            Intent in = new Intent(CreateRingtone.this, Player.class);
                            // Player receives the absolute file path under the "audiourl" extra.
                            in.putExtra("audiourl", destinationFileName);
                            startActivity(in);

                            // The interstitial shows only if one has finished loading; finish then
                            // closes this screen behind the player.
                            showAdmobInterstitial();

                            finish();
                        }
                    }, 4000);

                }
            }
        }
    }

    private void scanMedia(String path) {
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Log.e("", "android Kitkat Version File "+Build.VERSION.SDK_INT);
            String fullPath = path;
            // For "/x/ann1234_namering.mp3" the name becomes "ann1234_namering.mp3" and the title
            // "ann1234_namering"; paths built here always end in ".mp3", so the dot is found.
            String fileNameWithExtension = fullPath.substring(fullPath.lastIndexOf(
                    "/") + 1);
            String fileName = fileNameWithExtension.substring(0,
                    fileNameWithExtension.lastIndexOf("."));
            ContentValues content = new ContentValues();
            content.put(MediaStore.Audio.Media.DATA, fullPath);
            content.put(MediaStore.Audio.Media.TITLE, fileName);
            content.put(MediaStore.Audio.Media.SIZE, new File(fullPath).length());
            content.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
            content.put(MediaStore.Audio.Media.ARTIST, getResources().getString(
                    R.string.app_name));
            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            content.put(MediaStore.Audio.Media.IS_ALARM, false);
            content.put(MediaStore.Audio.Media.IS_MUSIC, false);

            //Insert it into the database
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
            Log.e("", "=====Enter ===="+uri);
            // Deleting any row with this DATA path first keeps one MediaStore row per file across
            // repeated scans.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
           shareuri= getApplicationContext().getContentResolver().insert(uri, content);
            Log.e("", "====file Scan path type%%%% path"+shareuri);


        }
        else{
            Log.e("", "android Version File"+Build.VERSION.SDK_INT);

            Uri uri=Uri.fromFile(new File(path));
            Log.e("", "android uri :::"+uri);

            shareuri=uri;
            // The broadcast asks the media scanner to index the file; shareuri has already been
            // set before it runs.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        }

    }



    /**
     * Deletes the file at path if it exists and then its MediaStore row; every exception is logged
     * and ignored, so the caller always goes on to write the file.
     */
    private void checkFile(String path) {
        try {
            File myFile = new File(
                    path);
            if (myFile.exists()){
                myFile.delete();
                try {
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
                    Log.e("", "=====Enter ===="+uri);
                    // The row is removed even if the file delete above failed, since the result of
                    // delete is not checked.
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});

                }
                catch (Exception e){
                    Log.e("", "=====Error ===="+e.toString());
                }

            }
        } catch (Exception e){
            Log.e("", "=====Error ===="+e.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling, which for an activity already finishes it.
        finish();
    }

    /**
     * Registers PATH in MediaStore as an audio entry flagged as a ringtone and stores the new
     * row's Uri in shareuri. If the delete or insert throws, the error is logged and shareuri
     * keeps its earlier value.
     */
    public void Set_Ringtone(String PATH) {

        String fullPath = PATH;
        String fileNameWithExtension = fullPath.substring(fullPath.lastIndexOf(
                "/") + 1);
        String fileName = fileNameWithExtension.substring(0,
                fileNameWithExtension.lastIndexOf("."));
        ContentValues content = new ContentValues();
        content.put(MediaStore.Audio.Media.DATA, fullPath);
        content.put(MediaStore.Audio.Media.TITLE, fileName);
        // Size is the file's length on disk at call time; File.length returns 0 for a file that
        // does not exist.
        content.put(MediaStore.Audio.Media.SIZE, new File(fullPath).length());
        content.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
        content.put(MediaStore.Audio.Media.ARTIST, getResources().getString(
                R.string.app_name));
        // Only the ringtone flag is set, so the entry is not listed as notification, alarm or
        // music audio.
        content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        content.put(MediaStore.Audio.Media.IS_ALARM, false);
        content.put(MediaStore.Audio.Media.IS_MUSIC, false);

        //Insert it into the database
        try {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(PATH);
            Log.e("", "=====Enter ====" + uri);
            // The old row for this path is removed first so re-registering a file does not leave a
            // duplicate entry.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{PATH});

            shareuri = getApplicationContext().getContentResolver().insert(uri, content);
            Log.e("", "File &&&&& uri "+shareuri);
        }
        catch (Exception e){
            Log.e("", "Error"+e.getMessage());
        }

    }


    /**
     * Dialog listing trailing sentences; each row sets txt_phone and custom_aftertext to its
     * sentence and closes the dialog.
     */
    public class FileNameRingtone extends Dialog {

        public FileNameRingtone(Context context) {
            super(context);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.file_text);

            // These rows come from the dialog's file_text layout and are stored in the outer
            // activity's fields, so each new dialog replaces them.
            lnr_0 = (LinearLayout) findViewById(R.id.lnr_0);
            lnr_1 = (LinearLayout) findViewById(R.id.lnr_1);
            lnr_2 = (LinearLayout) findViewById(R.id.lnr_2);
            lnr_3 = (LinearLayout) findViewById(R.id.lnr_3);
            lnr_4 = (LinearLayout) findViewById(R.id.lnr_4);
            lnr_5 = (LinearLayout) findViewById(R.id.lnr_5);
            lnr_6 = (LinearLayout) findViewById(R.id.lnr_6);
            lnr_7 = (LinearLayout) findViewById(R.id.lnr_7);
            lnr_8 = (LinearLayout) findViewById(R.id.lnr_8);

              lnr_0.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                      // "None" makes both save tasks leave the trailing sentence out, but playback
                      // still speaks the label.
                      txt_phone.setText("None");
                      custom_aftertext="None";
                      dismiss();
                  }
              });
            lnr_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same sentence as the screen's default in onCreate.
                    txt_phone.setText("Your Phone is ringing , please answer the phone ");
                    custom_aftertext="Your Phone is ringing , please answer the phone ";
                    dismiss();
                }
            });
            lnr_2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    txt_phone.setText("please answer the phone ");
                    custom_aftertext="please answer the phone ";
                    dismiss();
                }
            });
            lnr_3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    txt_phone.setText("your phone is ringing");
                    custom_aftertext="your phone is ringing";

                    dismiss();
                }
            });
            lnr_4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    txt_phone.setText("Please pick up call");
                    custom_aftertext="Please pick up call";
                    dismiss();
                }
            });
            lnr_5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    txt_phone.setText("Someone is calling you, take your phone");
                    custom_aftertext="Someone is calling you, take your phone";
                    dismiss();
                }
            });
            lnr_6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    txt_phone.setText("Please receive your call");
                    custom_aftertext="Please receive your call";
                    dismiss();
                }
            });
            lnr_7.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    txt_phone.setText("Please check your phone, Call is receiving");
                    custom_aftertext="Please check your phone, Call is receiving";
                    dismiss();
                }
            });
            lnr_8.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    txt_phone.setText("Your phone is ringing please take a look");
                    custom_aftertext="Your phone is ringing please take a look";
                    dismiss();
                }
            });
        }
    }
    /*** Create Admob Interstitial Ad*/
    private InterstitialAd showAdmobFullAd() {
        // Only builds the interstitial and its listener; loading is done by loadAdmobAd and
        // showing by showAdmobInterstitial.
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // A new ad is requested after each close, so a later save can show one again.
                loadAdmobAd();

            }
        });
        return mInterstitialAd;
    }

    /**** Load Interstitial Ad*/
    private void loadAdmobAd() {
        // A plain request with no targeting; the result arrives asynchronously, and isLoaded stays
        // false until it does.
        AdRequest adRequest = new  AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /*** Show Admob Interstitial Ad*/
    private void showAdmobInterstitial() {
        // With no ad loaded yet, nothing is shown and the save flow carries on.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

}
