package rentetor.mynameringtonemaker.activity;

import rentetor.mynameringtonemaker.FirstActivity;
import rentetor.mynameringtonemaker.Glob;
import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.SessionManager;
import rentetor.mynameringtonemaker.fbads.SimpleArcDialog;
import rentetor.mynameringtonemaker.flashcall.actvity.MainActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class Player extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so every Player instance shares it. It mirrors the persisted "dialog_count" value
     * that rateus and the rate button update.
     */
    static int id;
    SimpleArcDialog ArcLoader;
    LinearLayout btnRingtone, btnNotification;
    ImageView btnPlay;
    TextView tvVoiceName;
    /**
     * True only while audio is actually playing. It drives the play/pause toggle in onClick, and
     * the start and pause helpers return early based on it.
     */
    private boolean isPlaying;
    /**
     * Null until the first play and again after stopAudioPlaying releases it. A non-null player
     * means a paused track can resume from its position.
     */
    private MediaPlayer mPlayer;
    private ImageView ivHome, icAlbum, ivMore, ivFacebook, ivInsta, ivWhatsapp;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private InterstitialAd interstitialAdFB;
    Dialog dialog2;
    TextView title;
    /**
     * Rebuilt from filepath on every share tap, so each share reflects whether the file exists at
     * that moment.
     */
    File mOutPutFile;
    Intent intent;
    /**
     * Full path of the audio file. Playback, sharing, the MediaStore rows and the title all depend
     * on it, so the activity needs the extra to be present.
     */
    String filepath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        intent = getIntent();
        filepath = intent.getStringExtra("audiourl");

        // Must run before loadAdmobAd, which dereferences this field. The helper only builds the
        // ad, and loadAdmobAd fetches its first creative.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        LinearLayout llbannerContainer = (LinearLayout) findViewById(R.id.adsize);
        // The banner is created only when a network is active or connecting. Otherwise its
        // container is removed from the layout.
        if (isOnline()) {
            llbannerContainer.setVisibility(View.VISIBLE);
            final AdView adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_90);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } else {
            llbannerContainer.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Allow sharing file:// URIs with other apps
            try {
                // Looked up by name and invoked with a null receiver, as for a static method. If
                // the lookup or call fails, only the stack trace is printed and the default policy
                // stays in force, so the Uri.fromFile shares below may throw on N and later.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        title = (TextView) findViewById(R.id.title);
        ivHome = (ImageView) findViewById(R.id.icHome);
        icAlbum = (ImageView) findViewById(R.id.icAlbum);

        ivMore = (ImageView) findViewById(R.id.ivMore);
        ivFacebook = (ImageView) findViewById(R.id.ivFacebook);
        ivInsta = (ImageView) findViewById(R.id.ivInsta);
        ivWhatsapp = (ImageView) findViewById(R.id.ivWhatsapp);

        btnPlay = (ImageView) findViewById(R.id.btn_play);
        btnRingtone = (LinearLayout) findViewById(R.id.lyt_setringtone);
        btnNotification = (LinearLayout) findViewById(R.id.lyt_setnotification);
        btnPlay.setOnClickListener(this);
        btnRingtone.setOnClickListener(this);
        btnNotification.setOnClickListener(this);

        // The anonymous listener set further down replaces this one, so the onClick switch needs
        // no case for the home icon.
        ivHome.setOnClickListener(this);

        ivMore.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        ivInsta.setOnClickListener(this);
        ivWhatsapp.setOnClickListener(this);

        Log.e("--name", "");
        Log.e("--path", "");

        try {
            tvVoiceName.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears any activities above the target in the back stack and finishes this one. Pressing
        // back later therefore does not return here.
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchNewIntent = new Intent(Player.this, MainActivity.class);
                launchNewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchNewIntent);
                finish();
            }
        });
        // The interstitial is shown only if one has already loaded. Otherwise the user goes
        // straight to the creations list.
        icAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchNewIntent = new Intent(Player.this, MyCreation.class);
                launchNewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchNewIntent);
                showAdmobInterstitial();
                finish();
            }
        });
        rateus();
        // Takes the text after the last slash, for example "/sdcard/Tones/name.mp3" becomes
        // "name.mp3". Because this runs after rateus, the file name replaces the message rateus
        // wrote into the title.
        String fileName = filepath.substring(filepath.lastIndexOf("/") + 1);
        title.setText(fileName);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the play toggle, the four share targets and the two "set as" actions.
        switch (v.getId()) {
            case R.id.btn_play:
                // Toggles playback: pauses when playing, otherwise starts a new player or resumes
                // the paused one.
                if (isPlaying) {
                    pauseAudioPlaying();
                } else {
                    startAudioPlaying(filepath);
                }
                break;
            case R.id.ivFacebook:
                // Each share case does nothing when the path is missing or is a directory.
                mOutPutFile = new File(filepath);
                if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("audio/*");
                    share.putExtra(Intent.EXTRA_TEXT, Glob.app_name + "\nCreated By :" + Glob.app_link);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mOutPutFile));
                    // Restricting the intent to one package makes startActivity throw when that
                    // app is absent, and the catch turns that into a toast.
                    try {
                        share.setPackage("com.facebook.katana");
                        startActivity(share);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ivInsta:
                mOutPutFile = new File(filepath);
                if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("audio/*");
                    share.putExtra(Intent.EXTRA_TEXT, Glob.app_name + "\nCreated By :" + Glob.app_link);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mOutPutFile));
                    try {
                        share.setPackage("com.instagram.android");
                        startActivity(share);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Instragram doesn't installed", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ivMore:

                mOutPutFile = new File(filepath);
                if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("audio/*");
                    share.putExtra(Intent.EXTRA_TEXT, Glob.app_name + "\nCreated By :" + Glob.app_link);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mOutPutFile));
                    // Without a package, the chooser lists every app that accepts an audio
                    // ACTION_SEND.
                    startActivity(Intent.createChooser(share, "Share Via"));
                }
                break;
            case R.id.ivWhatsapp:
                mOutPutFile = new File(filepath);
                if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("audio/*");
                    share.putExtra(Intent.EXTRA_TEXT, Glob.app_name + "\nCreated By :" + Glob.app_link);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mOutPutFile));
                    try {
                        share.setPackage("com.whatsapp");
                        startActivity(share);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.lyt_setnotification:
                setAsNotification();
                break;
            case R.id.lyt_setringtone:
                // Last case, so no break is needed.
                setAsRingtone();
        }
    }

    /**
     * Builds a player the first time and resumes a paused one otherwise. prepare() is synchronous,
     * so the UI thread waits until the file is ready. An IOException releases the player, so the
     * next tap tries again.
     */
    @SuppressWarnings("deprecation")
    private void startAudioPlaying(String filePath) {
        if (StringUtils.isEmptyString(filePath))
            return;
        // A second start request while already playing is ignored.
        if (isPlaying) {
            return;
        }
        if (mPlayer == null) {
            try {
                this.mPlayer = new MediaPlayer();
                this.mPlayer.setDataSource(filePath);
                this.mPlayer.prepare();
                this.mPlayer.start();
                btnPlay.setBackgroundResource(R.drawable.pause_on);
                isPlaying = true;
                // On completion the player is released. The next tap therefore builds a fresh
                // player and plays from the beginning.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Player.this.stopAudioPlaying();
                        btnPlay.setBackgroundResource(R.drawable.paly_on);
                    }
                });
                this.mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Player.this.stopAudioPlaying();
                        btnPlay.setBackgroundResource(R.drawable.paly_on);
                        // Returning false tells MediaPlayer the error was not handled, so it also
                        // calls the completion listener. Both paths end with the same release and
                        // icon reset.
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                stopAudioPlaying();
            }
        } else {
            // Resume path. start() continues from the paused position, and nothing happens if the
            // player is already running.
            if (!mPlayer.isPlaying()) {
                mPlayer.start();
                isPlaying = true;
                btnPlay.setBackgroundResource(R.drawable.pause_on);
            }
        }
    }

    /**
     * Frees the native player and clears the field so the next start builds a new one. Calling it
     * again with no player only clears the flag. It does not touch the button icon, so callers
     * reset that themselves.
     */
    public void stopAudioPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        isPlaying = false;
    }

    @SuppressWarnings("deprecation")
    private void pauseAudioPlaying() {
        if (!isPlaying) {
            return;
        }

        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPlaying = false;
            btnPlay.setBackgroundResource(R.drawable.paly_on);
        }
    }

    /**
     * Returns true below API 23 (M) without asking. From M on it returns
     * Settings.System.canWrite. When that is false it shows a dialog leading to this app's
     * write-settings screen and returns false. The caller then aborts, and the user must tap again
     * after granting.
     */
    public static boolean checkSystemWritePermission(final Activity activity) {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return retVal;
        }
        retVal = Settings.System.canWrite(activity);
        Log.e("WriteSetting", "" + retVal);
        if (retVal) {
            return retVal;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Set Ringtone!");
        // Both calls to setCancelable(false) keep the dialog open until one of its two buttons is
        // pressed.
        builder.setMessage(activity.getString(R.string.write_setting_text)).setCancelable(false).
                setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // A "package:" URI opens the write-settings page for this app alone rather
                        // than the global list.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
        return retVal;
    }

    private void setAsRingtone() {
        // Stops when permission is missing, because setActualDefaultRingtoneUri needs write access
        // to system settings.
        if (!checkSystemWritePermission(Player.this)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            // DATA ties the new MediaStore row to the file on disk. The same column is the key for
            // the delete below.
            values.put(MediaStore.MediaColumns.DATA, filepath);
            values.put(MediaStore.MediaColumns.TITLE, "My Ringtone");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, "");
            // Only the ringtone flag is set, so the row appears among ringtones and not among
            // notifications, alarms or music.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Returns the external or internal audio table depending on whether the path lies on
            // external storage.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(filepath);
            // Replace any existing entry for this file
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{filepath});
            // The content URI of the new row is what RingtoneManager stores as the default.
            Uri newUri = getContentResolver().insert(uri, values);

            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(Player.this, "Set default ringtone successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Player.this, "Set default ringtone failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as setAsRingtone with the ringtone and notification flags swapped and
     * TYPE_NOTIFICATION as the target. Because the delete matches on DATA, a row that
     * setAsRingtone made for the same file is replaced by this one.
     */
    private void setAsNotification() {
        if (!checkSystemWritePermission(Player.this))
            return;


        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, filepath);
            values.put(MediaStore.MediaColumns.TITLE, "My Notification");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, "");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(filepath);
            // Replace any existing entry for this file
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{filepath});
            Uri newUri = this.getContentResolver().insert(uri, values);

            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
            Toast.makeText(Player.this, "Set default Notification successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Player.this, "Set default Notification failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens FirstActivity instead of returning to whatever screen launched this
        // one.
        Intent i = new Intent(Player.this, FirstActivity.class);
        startActivity(i);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Pausing rather than stopping keeps the player and its position, so tapping play after
        // returning resumes where it stopped.
        pauseAudioPlaying();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the native player when the activity is destroyed.
        super.onDestroy();
        stopAudioPlaying();
    }

    /**
     * Sets the title message, shows the home icon and advances the rating counter. With isRated
     * true the stored count cycles 1, 2, 3, 4, 5 and then back to 1, so the dialog appears on
     * every fifth visit. With isRated false the count never moves, so a count of 1 brings the
     * dialog every time.
     */
    private void rateus() {
        title.setText(null);
        title.setText("Music Has Been Saved.");
        ivHome.setVisibility(View.VISIBLE);

        id = SessionManager.getPref(Player.this, "dialog_count");
        // The dialog is offered only when the stored count is 1.
        if (id == 1) {
            if (!isFinishing()) {
                // Waits 2000 ms and checks isFinishing again, because the activity may have
                // started closing during the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showDialogforshow();
                        }
                    }
                }, 2000);
            }
        }
        if (SessionManager.getBoolPref(Player.this, "isRated")) {
            id++;
            // For example, a stored 5 becomes 6 here, which wraps to 1 and brings the dialog on
            // the next visit.
            if (id == 6) {
                id = 1;
            }
            SessionManager.setPref(Player.this, "dialog_count", id);
        }
    }

    /**
     * Builds the rating dialog without a title and with a transparent window background. Its three
     * buttons update the persisted counter and the rated flag.
     */
    private void showDialogforshow() {
        dialog2 = new Dialog(Player.this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.ad_layout_rate1);
        // The dialog can only be closed through one of its three buttons.
        dialog2.setCancelable(false);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ImageView emoji1 = (ImageView) dialog2.findViewById(R.id.emoji1);
        final ImageView emoji2 = (ImageView) dialog2.findViewById(R.id.emoji2);
        final ImageView emoji3 = (ImageView) dialog2.findViewById(R.id.emoji3);
        emoji1.startAnimation(AnimationUtils.loadAnimation(Player.this, R.anim.blink));
        emoji2.startAnimation(AnimationUtils.loadAnimation(Player.this, R.anim.blink));
        emoji3.startAnimation(AnimationUtils.loadAnimation(Player.this, R.anim.blink));
        // Alpha runs from 0 to 10 over 2000 ms. The listener methods are empty, so nothing reacts
        // when the animation starts, repeats or ends.
        final AlphaAnimation buttonClick = new AlphaAnimation(0F, 10F);
        buttonClick.setDuration(2000);
        buttonClick.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        emoji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emoji1.startAnimation(buttonClick);
                emoji1.startAnimation(AnimationUtils.loadAnimation(Player.this, R.anim.blink));
            }
        });
        emoji2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emoji2.startAnimation(buttonClick);
                emoji2.startAnimation(AnimationUtils.loadAnimation(Player.this, R.anim.blink));
            }
        });
        emoji3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emoji3.startAnimation(buttonClick);
                emoji3.startAnimation(AnimationUtils.loadAnimation(Player.this, R.anim.blink));
            }
        });
        TextView rate = (TextView) dialog2.findViewById(R.id.rate);
        TextView remindme = (TextView) dialog2.findViewById(R.id.remindlater);
        TextView nothanks = (TextView) dialog2.findViewById(R.id.nothanks);

        // Opens the store, advances the counter and marks the app as rated, which lets rateus
        // start cycling the count on later visits.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoStore();
                id++;
                SessionManager.setPref(Player.this, "dialog_count", id);
                SessionManager.setBoolPref(Player.this, "isRated", true);
                dialog2.dismiss();
            }
        });
        // Resets the counter to 1 with isRated false, so the dialog comes back on the next visit.
        // It also clears the shared SessionManager.dialog flag.
        remindme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.dialog = false;
                SessionManager.setBoolPref(Player.this, "isRated", false);
                SessionManager.setPref(Player.this, "dialog_count", 1);
                dialog2.cancel();
            }
        });
        // Same reset as "remind me" but leaves SessionManager.dialog unchanged.
        nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.setBoolPref(Player.this, "isRated", false);
                SessionManager.setPref(Player.this, "dialog_count", 1);
                dialog2.cancel();
            }
        });
        if (SessionManager.dialog) {
            dialog2.show();
        }
        dialog2.show();
    }

    /**
     * Opens the store app through the market scheme. If no activity handles that URI, it falls
     * back to the store's web page.
     */
    public void gotoStore() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    /**
     * Only builds and configures the AdMob interstitial; it neither loads nor shows it. Reloading
     * in onAdClosed means a fresh ad is ready for the next showing.
     */
    private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitial;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing while no ad has finished loading, so navigation never waits for an ad.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Creates a new Audience Network interstitial and starts loading it. Because onResume calls
     * this, a fresh instance replaces the previous one each time the screen resumes. Dismissing
     * the ad calls callNext.
     */
    public void LoadFBAds() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("TAG", "Interstitial ad dismissed.");
                callNext();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        });
        interstitialAdFB.loadAd();
    }

    private void callNext() {

    }

    /**
     * Returns true only when there is an active network that is connected or connecting. No active
     * network at all gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one just after onCreate.
        LoadFBAds();
    }

}
