/*
 * Starts the app the way the launcher would, from the launch intent the manifest declares, and
 * checks the cover and start-button pictures. It then checks that tapping start opens the chapter
 * menu with the fade pair and finishes the splash.
 */
package com.nordalio.mughalemperor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsCoverAndStartOpensTheMenu() throws Exception {
        // The launcher activity is looked up from the manifest rather than named here, so the
        // checks below hold for whichever activity the package launches.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.nordalio.mughalemperor");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        ImageView cover = (ImageView) splash.findViewById(R.id.imageView1);
        assertEquals(R.drawable.cover, shadowOf(cover.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.start,
                shadowOf(splash.findViewById(R.id.button).getBackground()).getCreatedFromResId());

        splash.findViewById(R.id.button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The enter animation belongs to the menu and the exit animation to the splash, in the
        // order overridePendingTransition takes them.
        assertEquals(R.anim.mainfadein, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.splashfadeout, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
        assertTrue(splash.isFinishing());
    }
}
