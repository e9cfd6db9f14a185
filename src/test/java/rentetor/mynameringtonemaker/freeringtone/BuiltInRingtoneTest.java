/*
 * Checks the built-in ringtone list (newringtones), its player (PlayerActivity_new) and the
 * Utilities time helpers. setUp makes every shadow MediaPlayer report 3000 ms of audio, records
 * each player created so playersHeld can count those not released, and installs PhoneMediaStore,
 * whose rows the test reads after setting a ringtone. Glob.position_new carries the tapped row
 * from the list to the player.
 */
package rentetor.mynameringtonemaker.freeringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import rentetor.mynameringtonemaker.FirstActivity;
import rentetor.mynameringtonemaker.Glob;
import rentetor.mynameringtonemaker.PhoneMediaStore;
import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.freeringtone.model.Utilities;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuiltInRingtoneTest {

    private PhoneMediaStore mediaStore;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // MediaInfo takes a duration of 3000 ms and a preparation delay of 0, so every track shows
        // as three seconds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        mediaStore = PhoneMediaStore.install();
    }

    private long playersHeld() {
        // A player in END has been released; any other state counts as still held.
        return players.stream().filter(shadow -> shadow.getState() != ShadowMediaPlayer.State.END).count();
    }

    @Test
    public void theListShowsEachRingtoneAndATapOpensThePlayerOnIt() {
        newringtones list = Robolectric.buildActivity(newringtones.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.myring_list);
        assertEquals(19, listView.getAdapter().getCount());
        // The list shows 19 rows while holding a single player.
        assertEquals(1, playersHeld());
        View row = listView.getAdapter().getView(2, null, listView);
        assertEquals("Rising Tone", ((TextView) row.findViewById(R.id.myring_list_name)).getText().toString());
        // The 3000 ms duration is shown in the list as "00:03".
        assertEquals("00:03", ((TextView) row.findViewById(R.id.myring_list_time)).getText().toString());

        row.findViewById(R.id.main_rel).performClick();
        // Tapping a row stores its position in Glob.position_new before starting the player.
        assertEquals(2, Glob.position_new);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayerActivity_new.class.getName(), open.getComponent().getClassName());

        list.onBackPressed();
        assertEquals(FirstActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePlayerPlaysPausesSeeksAndSetsTheRingtone() throws Exception {
        // The player picks its track from Glob.position_new, so it is set before the activity is
        // built; position 2 gives raw2 and "Rising Tone".
        Glob.position_new = 2;
        PlayerActivity_new player = Robolectric.buildActivity(PlayerActivity_new.class).setup().get();
        // Advances the main looper by 200 ms, so delayed work posted during setup runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Rising Tone", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals(R.raw.raw2, shadowOf(player.mediaPlayer).getSourceResId());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(1, playersHeld());
        // The player shows the same 3000 ms as "0:03", the Utilities format.
        assertEquals("0:03", ((TextView) player.findViewById(R.id.gsong_end_time)).getText().toString());

        player.findViewById(R.id.gsong_pause).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.gsong_start).getVisibility());
        player.findViewById(R.id.gsong_start).performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        SeekBar seekBar = (SeekBar) player.findViewById(R.id.garbaseekbar);
        seekBar.setProgress(50);
        // setProgress does not call onStopTrackingTouch, so it is called directly; 50 percent of
        // 3000 ms seeks to 1500.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1500, player.mediaPlayer.getCurrentPosition());

        File folder = new File(Environment.getExternalStorageDirectory(), "Apne name ki ringtone banaye/ringtone");
        folder.getParentFile().mkdirs();
        // A plain file where the ringtone folder should be makes the save fail: a failure toast,
        // no media row and no default ringtone.
        folder.createNewFile();
        player.findViewById(R.id.ring_info_phone).performClick();
        assertEquals("Set default ringtone failed", ShadowToast.getTextOfLatestToast());
        assertTrue(mediaStore.rows.isEmpty());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE));

        // With the file removed, the same click creates the folder and succeeds.
        folder.delete();
        player.findViewById(R.id.ring_info_phone).performClick();
        assertEquals("Set default ringtone successfully", ShadowToast.getTextOfLatestToast());
        // The copy is named after the title plus ".mp3" and must hold exactly raw2's bytes.
        String path = Environment.getExternalStorageDirectory() + "/Apne name ki ringtone banaye/ringtone/Rising Tone.mp3";
        try (InputStream raw = player.getResources().openRawResource(R.raw.raw2)) {
            // The buffer is sized from available(), and one read fills it.
            byte[] expected = new byte[raw.available()];
            raw.read(expected);
            assertArrayEquals(expected, Files.readAllBytes(new File(path).toPath()));
        }
        ContentValues row = mediaStore.rows.get(0);
        assertEquals(path, row.getAsString(MediaStore.MediaColumns.DATA));
        // The default ringtone is the content URI for the path with "/1", the id of the first
        // inserted row.
        assertEquals(MediaStore.Audio.Media.getContentUriForPath(path) + "/1",
                String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE)));
    }

    @Test
    public void utilitiesConvertTimesAndProgressAtTheirEdges() {
        Utilities utils = new Utilities();
        // 59999 ms is cut down to 0:59, not rounded up; 3605000 ms = 1 h 0 min 5 s gives
        // "1:00:05". A zero second argument gives 0 percent, not an error, and 100 percent of 3000
        // maps back to 3000.
        assertEquals("0:00", utils.milliSecondsToTimer(0));
        assertEquals("0:59", utils.milliSecondsToTimer(59999));
        assertEquals("1:00:05", utils.milliSecondsToTimer(3605000));
        assertEquals(0, utils.getProgressPercentage(100, 0));
        assertEquals(100, utils.getProgressPercentage(3000, 3000));
        assertEquals(0, utils.progressToTimer(0, 3000));
        assertEquals(3000, utils.progressToTimer(100, 3000));
    }
}
