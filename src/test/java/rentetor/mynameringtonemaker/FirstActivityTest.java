/*
 * Builds one FirstActivity, clicks its four buttons in turn and reads the next started intent
 * after each click. It then presses Back.
 */
package rentetor.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import rentetor.mynameringtonemaker.SplashExit11.Back_Activity;
import rentetor.mynameringtonemaker.activity.CreateRingtone;
import rentetor.mynameringtonemaker.activity.MyCreation;
import rentetor.mynameringtonemaker.flashcall.actvity.MainActivity;
import rentetor.mynameringtonemaker.freeringtone.newringtones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void eachButtonOpensItsScreenAndBackOpensTheExitScreen() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The arrays are matched by index: button i must start screen i.
        int[] buttons = {R.id.btn_create, R.id.btn_creation, R.id.btn_ringtones, R.id.btn_flash};
        Class<?>[] screens = {CreateRingtone.class, MyCreation.class, newringtones.class, MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each check sees
            // only the start caused by the click just before it.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.onBackPressed();
        assertEquals(Back_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows that onBackPressed also called finish() after starting the exit
        // screen.
        assertTrue(activity.isFinishing());
    }
}
