package com.nordalio.mughalemperor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app in Robolectric, which stands for the phone here, from the launcher activity that
 * the manifest names. It prints each screen: its activity and the views on it with their pictures.
 * -Dtap=button,chap1,swipe,sound taps those views in turn ("swipe" turns the story one page on),
 * and the narration that plays is printed. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Maps tap names to view ids, and ids back to names for printing.
     */
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    private List<ShadowMediaPlayer> narrations;

    @Test
    public void start() throws Exception {
        narrations = Narrations.record();
        // Open screens, newest on top, so the top is the one in front.
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<ActivityController<? extends Activity>>();
        screens.push(open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())));
        show(screens.peek().get());
        // An empty or missing property yields one empty name, skipped below.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            ActivityController<? extends Activity> current = screens.peek();
            Activity screen = current.get();
            System.out.println("> " + tap);
            // Turns one page on without animation, as the page listener still fires.
            if (tap.equals("swipe")) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            } else {
                // Any other tap names a view id resource, as in -Dtap=chap1.
                screen.findViewById(resources.getIdentifier(tap, "id", screen.getPackageName())).performClick();
            }
            // The phone's part: the screen a new one covers stops, a finished one goes and uncovers the one below.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // An intent with no component is the share chooser: there is no activity to build, so
            // it is only printed.
            if (next != null && next.getComponent() == null) {
                System.out.println("  opens " + next + " for " + next.getParcelableExtra(Intent.EXTRA_INTENT));
            } else if (next != null) {
                // The covered screen is paused and stopped before the new one starts, as on a
                // phone.
                current.pause().stop();
                screens.push(open(next));
            }
            // A finished screen is removed; if it started nothing, the one below it restarts and
            // comes back to the front.
            if (screen.isFinishing()) {
                screens.remove(current);
                if (next == null) {
                    current.pause().stop();
                    screens.peek().restart().resume();
                }
                current.destroy();
            }
            show(screens.peek().get());
        }
    }

    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void show(Activity screen) {
        // Applies pending main-thread work so the printout shows the settled screen.
        ShadowLooper.idleMainLooper();
        System.out.println(screen.getClass().getSimpleName() + ":");
        show(screen.getWindow().getDecorView());
        // The newest player is printed only while it plays.
        ShadowMediaPlayer narration = narrations.isEmpty() ? null : narrations.get(narrations.size() - 1);
        if (narration != null && narration.getState() == ShadowMediaPlayer.State.STARTED) {
            System.out.println("  narration plays: " + resources.getResourceEntryName(narration.getSourceResId()));
        }
    }

    /** Prints the views with an id that are on screen, and their pictures. */
    private void show(View view) {
        // Skips views that are off screen, such as the pager's neighbouring pages, together with
        // their children.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only the app's own ids, whose top byte is 0x7f, so framework views in the window are
        // left out.
        if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
            // An ImageView's picture is its drawable; other views show their background, as the
            // start button does.
            Drawable picture = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
            int id = picture == null ? 0 : shadowOf(picture).getCreatedFromResId();
            System.out.println("  " + resources.getResourceEntryName(view.getId())
                    + (id == 0 ? "" : " shows @drawable/" + resources.getResourceEntryName(id)));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
