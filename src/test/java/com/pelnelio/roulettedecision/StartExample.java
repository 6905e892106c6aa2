package com.pelnelio.roulettedecision;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.roulettedecision.activity.HomeActivity;
import com.pelnelio.roulettedecision.activity.SplashActivity;
import com.pelnelio.roulettedecision.activity.WheelLanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does (MyApplication, then the launcher SplashActivity) on a phone with
 * Wi-Fi, and prints each screen it reaches until Home. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        TestSupport.phone();
        TestSupport.webServer();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        for (int second = 0; !(screen instanceof HomeActivity); second++) {
            if (second == 60) {
                throw new AssertionError("Home not reached; last screen: " + screen.getClass().getSimpleName());
            }
            TestSupport.idleFor(1000);
            Activity next = TestSupport.next();
            if (next == null) {
                continue;
            }
            screen = next;
            print(screen);
            if (screen instanceof WheelLanguageActivity) {
                // First run: pick the first language, as a user would.
                RecyclerView languages = screen.findViewById(R.id.recyclerView);
                languages.getChildAt(0).performClick();
                TestSupport.idle();
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println(screen.getClass().getSimpleName() + ": " + TestSupport.texts(screen));
    }
}
