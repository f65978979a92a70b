/*
 * Robolectric tests of the story screen: which picture, text overlay and narration each page
 * shows, and what the sound switch, pause, home and share do. Before each test, Narrations.record
 * starts a list that gathers every media player the app creates, in creation order, so narration()
 * reads the newest one. assertPage turns the pager without animation and runs the main looper. It
 * then picks the child page lying at the pager's scroll position, checks its two images against
 * the expected resources, and checks that the newest player holds the expected clip and has
 * started.
 */
package com.nordalio.mughalemperor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    private List<ShadowMediaPlayer> narrations;

    @Before
    public void knowEverySound() {
        narrations = Narrations.record();
    }

    private Activity openChapter(int chapter) {
        Intent intent = new Intent().putExtra(DetailsActivity.EXTRA_CHAPTER, chapter);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private ShadowMediaPlayer narration() {
        // The newest player is the one play holds, since each call releases the older player
        // first.
        return narrations.get(narrations.size() - 1);
    }

    private static int drawableOf(View page, int id) {
        Drawable drawable = ((ImageView) page.findViewById(id)).getDrawable();
        // A missing drawable reads as 0, the same value PAGES uses for pages without text.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** Turns to the page as a reader would, and checks what it shows and plays. */
    private void assertPage(Activity story, int position, int picture, int text, int sound) {
        ViewPager pager = (ViewPager) story.findViewById(R.id.view_pager);
        pager.setCurrentItem(position, false);
        // Runs work queued on the main looper so the pager settles on the new page before its
        // children are inspected.
        ShadowLooper.idleMainLooper();
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager also keeps neighbouring pages as children; the page shown is the child
            // whose left edge equals the scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i);
            }
        }
        assertEquals(picture, drawableOf(shown, R.id.myimage));
        assertEquals(text, drawableOf(shown, R.id.image_text));
        assertEquals(sound, narration().getSourceResId());
        assertEquals(State.STARTED, narration().getState());
    }

    @Test
    public void chapterTapOpensItsCoverWithNarration() {
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.chap4).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());

        Activity story = Robolectric.buildActivity(DetailsActivity.class, opened).setup().get();
        assertPage(story, 20, R.drawable.chapter4_0, 0, R.raw.sound_21);
        // Opening must create exactly one player, for the cover's clip.
        assertEquals(1, narrations.size());
    }

    @Test
    public void pagesFollowTheBookOrder() {
        Activity story = openChapter(1);
        assertPage(story, 1, R.drawable.chapter1_1, R.drawable.chapter1_1_text, R.raw.sound_2);
        // The cover's player was released when the page turned.
        assertEquals(State.END, narrations.get(0).getState());
        assertPage(story, 5, R.drawable.chapter2_0, 0, R.raw.sound_6);
        // Rows 31 and 32 hold chapter4_11 and chapter4_13. The table has no chapter4_12, so from
        // here on the row numbers and the picture names part.
        assertPage(story, 31, R.drawable.chapter4_11, R.drawable.chapter4_11_text, R.raw.sound_32);
        assertPage(story, 32, R.drawable.chapter4_13, R.drawable.chapter4_13_text, R.raw.sound_33);
        assertPage(story, 63, R.drawable.chapter6_9, R.drawable.chapter6_9_text, R.raw.sound_64);
        assertPage(story, 64, R.drawable.endpage2, 0, R.raw.sound_end);
        assertEquals(65, ((ViewPager) story.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void soundSwitchSilencesAndResumesNarration() {
        Activity story = openChapter(2);
        ImageView sound = (ImageView) story.findViewById(R.id.sound);
        assertEquals(R.drawable.sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());

        sound.performClick();
        assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        // Switching off releases the player, and turning the page while it is off creates none.
        assertEquals(State.END, narration().getState());
        ((ViewPager) story.findViewById(R.id.view_pager)).setCurrentItem(6, false);
        assertEquals(1, narrations.size());

        sound.performClick();
        assertEquals(R.drawable.sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertEquals(R.raw.sound_7, narration().getSourceResId());
        assertEquals(State.STARTED, narration().getState());
    }

    @Test
    public void pauseReleasesThePlayer() {
        // Built without the extra, so the story opens at chapter 1, page 0.
        Robolectric.buildActivity(DetailsActivity.class).setup().pause();
        assertEquals(State.END, narration().getState());
    }

    @Test
    public void homeEndsTheStoryAndShareOpensTheChooser() {
        Activity story = openChapter(3);
        story.findViewById(R.id.fb_sahre).performClick();
        Intent chooser = shadowOf(story).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Mughal Emperor", share.getStringExtra(Intent.EXTRA_TEXT));

        story.findViewById(R.id.home).performClick();
        assertTrue(story.isFinishing());
        // Home finishes the screen without starting anything.
        assertNull(shadowOf(story).getNextStartedActivity());
    }
}
