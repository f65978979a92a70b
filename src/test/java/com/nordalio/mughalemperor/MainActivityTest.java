/*
 * Checks that the chapter menu layout gives each of the six chapter views its own picture, pairing
 * the two arrays by index.
 */
package com.nordalio.mughalemperor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuShowsTheSixChapters() {
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Same order as MainActivity.CHAPTERS, so index i is chapter i + 1: chap1 must show ch1,
        // and so on through chap6 and ch6.
        int[] chapters = { R.id.chap1, R.id.chap2, R.id.chap3, R.id.chap4, R.id.chap5, R.id.chap6 };
        int[] pictures = { R.drawable.ch1, R.drawable.ch2, R.drawable.ch3,
            R.drawable.ch4, R.drawable.ch5, R.drawable.ch6 };
        for (int i = 0; i < chapters.length; i++) {
            ImageView chapter = (ImageView) menu.findViewById(chapters[i]);
            assertEquals(pictures[i], shadowOf(chapter.getDrawable()).getCreatedFromResId());
        }
    }
}
