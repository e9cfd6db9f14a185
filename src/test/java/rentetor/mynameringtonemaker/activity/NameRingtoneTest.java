/*
 * Exercises ringtone creation end to end with PhoneMediaStore registered as the media provider.
 * CreateRingtone turns a typed name into spoken text and a saved file, MyCreation lists the saved
 * files, and Player plays and shares a file and sets it as the ringtone. setUp makes background
 * work run inline and gives every media source a length. The helpers build screens and advance the
 * main looper far enough for posted work to finish. CreateRingtone.txtspeech and the
 * SessionManager preferences are static or stored state, read across the steps of a test.
 */
package rentetor.mynameringtonemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import rentetor.mynameringtonemaker.FirstActivity;
import rentetor.mynameringtonemaker.PhoneMediaStore;
import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.SessionManager;
import rentetor.mynameringtonemaker.flashcall.actvity.MainActivity;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NameRingtoneTest {

    private PhoneMediaStore mediaStore;

    @Before
    public void setUp() {
        // AsyncTask background work runs at once on the calling thread instead of on an executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source reports a 3000 ms duration with no preparation delay, so players can
        // prepare without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Installed anew in each test, so rows written in one test do not reach another.
        mediaStore = PhoneMediaStore.install();
    }

    private static CreateRingtone typeName(String name) {
        CreateRingtone activity = Robolectric.buildActivity(CreateRingtone.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_txt)).setText(name);
        return activity;
    }

    private static Intent press(CreateRingtone activity, int button) {
        activity.findViewById(button).performClick();
        // Advances the main looper by five seconds, so work posted with a delay after the click
        // has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Null when the click started no activity, which anEmptyNameIsRefused relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void allowWriteSettings(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the WRITE_SETTINGS app-op for this app's uid and package: MODE_ERRORED denies it,
        // and MODE_ALLOWED grants it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private static Player openPlayer(String path) {
        // The file path travels in the "audiourl" extra, the key MyCreation also uses.
        Player player = Robolectric.buildActivity(Player.class, new Intent().putExtra("audiourl", path)).setup().get();
        // Three seconds of looper time let the work that Player posts on startup run, including
        // any dialog it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return player;
    }

    @Test
    public void savedRingtonesAreListedInMyCreationAndOpenInPlayer() {
        // Each save starts an intent whose "audiourl" extra holds the saved file's path.
        String sam = press(typeName("Sam"), R.id.btn_save).getStringExtra("audiourl");
        String alex = press(typeName("Alex"), R.id.btn_save).getStringExtra("audiourl");
        File folder = new File(Environment.getExternalStorageDirectory(), "NameRingtone");
        // Saved files are expected directly in the NameRingtone folder under external storage.
        assertEquals(folder, new File(sam).getParentFile());
        assertTrue(new File(sam).isFile());
        assertTrue(new File(alex).isFile());

        MyCreation creations = Robolectric.buildActivity(MyCreation.class).setup().get();
        ListView list = (ListView) creations.findViewById(R.id.creation_list);
        // Exactly the two saved files are listed.
        assertEquals(2, list.getCount());
        // Row 0 is Alex's file and row 1 is Sam's, by the comparator's name order.
        assertEquals(new File(alex).getName(), list.getItemAtPosition(0));
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(Player.class.getName(), open.getComponent().getClassName());
        // The tapped row's path is passed on unchanged.
        assertEquals(sam, open.getStringExtra("audiourl"));

        Player player = openPlayer(sam);
        // Player's title shows the file name, not the full path.
        assertEquals(new File(sam).getName(), ((TextView) player.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theRingtoneIsSpokenFromThePrefixTheNameAndThePhrase() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // A maximum of 25 with the volume at 5 gives 5 * 100 / 25 = 20, the percentage the label
        // must show.
        shadowOf(audio).setStreamMaxVolume(25);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        CreateRingtone activity = typeName("Sam");
        assertEquals("20%", ((TextView) activity.findViewById(R.id.textViewVolume)).getText().toString());
        activity.findViewById(R.id.btn_prefix).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
        activity.findViewById(R.id.btn_set).performClick();
        // Choosing R.id.lnr_2 in the dialog sets the phrase that follows the name.
        ShadowDialog.getLatestDialog().findViewById(R.id.lnr_2).performClick();
        // btn_enable toggles the custom panel: the first click hides it, and the second shows it
        // again.
        activity.findViewById(R.id.btn_enable).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_custom).getVisibility());
        activity.findViewById(R.id.btn_enable).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnr_custom).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekBarVolume)).setProgress(60);
        // Progress 60 is 60% of the maximum 25, so the music stream must be set to 15.
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        activity.findViewById(R.id.btn_play).performClick();
        // The spoken text is the prefix, the name and the phrase joined with no separator.
        assertEquals("DoctorSamplease answer the phone", shadowOf(CreateRingtone.txtspeech).getLastSpokenText());
        press(activity, R.id.btn_save);
        // The text synthesized to the file ends with one extra space that the spoken text lacks.
        assertEquals("DoctorSamplease answer the phone ", shadowOf(CreateRingtone.txtspeech).getLastSynthesizeToFileText());
    }

    @Test
    public void anEmptyNameIsRefused() {
        // A name made only of spaces is expected to be refused: no activity starts, and a toast
        // asks for a name.
        assertNull(press(typeName("  "), R.id.btn_save));
        assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesTheRingtoneOpensTheChooserAndPlaySpeaksOnReturn() {
        // The controller is kept so the same screen can be paused and resumed later.
        ActivityController<CreateRingtone> screen = Robolectric.buildActivity(CreateRingtone.class).setup();
        ((EditText) screen.get().findViewById(R.id.edit_txt)).setText("Kim");
        Intent chooser = press(screen.get(), R.id.btn_share);
        // Share must save first: the chooser wraps a send intent whose stream points at a file
        // that now exists.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).isFile());

        // The speech engine must still work after a pause and resume, as the isShutdown check
        // confirms.
        screen.pause().resume();
        screen.get().findViewById(R.id.btn_play).performClick();
        assertFalse(shadowOf(CreateRingtone.txtspeech).isShutdown());
        // With no prefix or phrase chosen, the default "Hey" and the ringing phrase surround the
        // name.
        assertEquals("HeyKimYour Phone is ringing , please answer the phone", shadowOf(CreateRingtone.txtspeech).getLastSpokenText());
    }

    @Test
    public void theRatingDialogComesBackOnTheFifthOpeningAfterRating() {
        // The file need not exist, because only the rating dialog's cycle is checked.
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.mp3").getPath();
        openPlayer(path);
        Dialog rating = ShadowDialog.getLatestDialog();
        // With no count stored, getPref reads 1, and the first opening is expected to show the
        // rating dialog.
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.rate).performClick();
        // Rating moves the stored count to 2.
        assertEquals(2, SessionManager.getPref(RuntimeEnvironment.getApplication(), "dialog_count"));

        // The four openings after rating show no new dialog, so the latest one stays the same; the
        // fifth brings a new one.
        for (int i = 0; i < 4; i++) {
            openPlayer(path);
            assertSame(rating, ShadowDialog.getLatestDialog());
        }
        openPlayer(path);
        assertNotSame(rating, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playerPlaysSharesAndSetsTheRingtoneOnceWritingSettingsIsAllowed() {
        String path = press(typeName("Sam"), R.id.btn_save).getStringExtra("audiourl");
        Player player = openPlayer(path);
        ImageView play = (ImageView) player.findViewById(R.id.btn_play);
        play.performClick();
        // The background flips between pause_on while playing and paly_on while paused. Drawables
        // are compared by constant state because each getDrawable call may return a new object.
        assertSame(player.getDrawable(R.drawable.pause_on).getConstantState(), play.getBackground().getConstantState());
        play.performClick();
        assertSame(player.getDrawable(R.drawable.paly_on).getConstantState(), play.getBackground().getConstantState());

        player.findViewById(R.id.ivWhatsapp).performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        // This share button targets one fixed package and carries the file URI as EXTRA_STREAM.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        player.findViewById(R.id.ivMore).performClick();
        // The other share button opens a chooser instead.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(player).getNextStartedActivity().getAction());

        // Write-settings is denied, and SDK_INT is forced to M, where that permission must be
        // granted by the user. The click should then show an explanation dialog and no toast.
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            player.findViewById(R.id.lyt_setringtone).performClick();
        } finally {
            // Restored in finally, so a failure here does not leave the changed SDK_INT for later
            // tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // No toast means the ringtone was not set.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(player.getString(R.string.write_setting_text),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        // With the op allowed, the same click sets the ringtone.
        player.findViewById(R.id.lyt_setringtone).performClick();
        assertEquals("Set default ringtone successfully", ShadowToast.getTextOfLatestToast());
        // The last inserted row is the file registered as a ringtone.
        ContentValues row = mediaStore.rows.get(mediaStore.rows.size() - 1);
        assertEquals(path, row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The store's 1-based row count is the new id, so the default ringtone URI is the file's
        // media content URI with that id appended.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(path), mediaStore.rows.size()),
                RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void playerLeadsHomeToFlashSettingsToTheAlbumAndBack() {
        // A relative path is enough, because only navigation is checked; each check opens a fresh
        // Player so the steps stay independent.
        Player player = openPlayer("a.mp3");
        player.findViewById(R.id.icHome).performClick();
        // The same flash screen that FirstActivity's btn_flash opens.
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        player = openPlayer("a.mp3");
        player.findViewById(R.id.icAlbum).performClick();
        assertEquals(MyCreation.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        player = openPlayer("a.mp3");
        player.onBackPressed();
        // Back from Player is expected to start FirstActivity.
        assertEquals(FirstActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}
