/*
 * Switches on the clicked view's id: each of the four buttons starts its own feature screen and
 * leaves home underneath. Back does not close the app; it goes to the exit screen.
 */
package rentetor.mynameringtonemaker;

import rentetor.mynameringtonemaker.SplashExit11.Back_Activity;
import rentetor.mynameringtonemaker.activity.CreateRingtone;
import rentetor.mynameringtonemaker.activity.MyCreation;
import rentetor.mynameringtonemaker.flashcall.actvity.MainActivity;
import rentetor.mynameringtonemaker.freeringtone.newringtones;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen: opens each feature. Back opens the exit screen.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // onCreate registers the activity as the listener for all four buttons. A button left out
        // here gets no handler, even though onClick has a case for it.
        findViewById(R.id.btn_create).setOnClickListener(this);
        findViewById(R.id.btn_creation).setOnClickListener(this);
        findViewById(R.id.btn_ringtones).setOnClickListener(this);
        findViewById(R.id.btn_flash).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id that matches none of the four cases starts nothing.
        switch (v.getId()) {
            case R.id.btn_create:
                startActivity(new Intent(this, CreateRingtone.class));
                break;
            case R.id.btn_creation:
                startActivity(new Intent(this, MyCreation.class));
                break;
            case R.id.btn_ringtones:
                startActivity(new Intent(this, newringtones.class));
                break;
            case R.id.btn_flash:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Back_Activity.class));
        // finish() runs after the exit screen is started, so Back on that screen cannot return to
        // this instance. ExitScreenTest expects that screen's cancel to start FirstActivity again.
        finish();
    }
}
