package com.weltevo.diceroll;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's example (README): launches MainActivity as Android would, lets six seconds
 * pass and prints what the screen then holds. Surefire's default run leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        ViewGroup banner = activity.findViewById(R.id.a);
        TextView headline = activity.findViewById(R.id.a_headline);
        System.out.println("page address: " + shadowOf(activity.webView).getLastLoadDataWithBaseURL().baseUrl);
        System.out.println("splash shown: " + (activity.findViewById(R.id.l).getVisibility() == View.VISIBLE));
        System.out.println("exit menu shown: " + (activity.findViewById(R.id.e).getVisibility() == View.VISIBLE));
        System.out.println("banner slot: " + (banner.getChildCount() == 0 ? "empty" : banner.getChildAt(0).getClass().getName()));
        System.out.println("native ad headline: " + (headline == null ? "none" : headline.getText()));
    }
}
