/*
 * Shows the story as a swipeable pager over the PAGES table, where each row gives a page's
 * picture, its text overlay and its narration clip. The starting intent's chapter number, counted
 * from 1, picks that chapter's cover row through COVERS. All narration goes through the one player
 * field. play releases whatever player is held before it creates the next one, and it runs on each
 * page change, each tap on the sound switch and each onResume, while onPause only releases. Home
 * finishes the screen, and share offers the app name as plain text through a chooser.
 */
package com.nordalio.mughalemperor;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DetailsActivity extends Activity {

    /**
     * Intent extra holding the chapter number, 1 to 6. MainActivity sets it and onCreate reads it,
     * taking 1 when it is absent.
     */
    public static final String EXTRA_CHAPTER = "chapter";

    /** The book in reading order: picture, text picture (0 for none) and narration of each page. */
    private static final int[][] PAGES = {
        // chapter 1
        { R.drawable.chapter1_0, 0, R.raw.sound_1 },
        { R.drawable.chapter1_1, R.drawable.chapter1_1_text, R.raw.sound_2 },
        { R.drawable.chapter1_2, R.drawable.chapter1_2_text, R.raw.sound_3 },
        { R.drawable.chapter1_3, R.drawable.chapter1_3_text, R.raw.sound_4 },
        { R.drawable.chapter1_4, R.drawable.chapter1_4_text, R.raw.sound_5 },
        // chapter 2
        { R.drawable.chapter2_0, 0, R.raw.sound_6 },
        { R.drawable.chapter2_1, R.drawable.chapter2_1_text, R.raw.sound_7 },
        { R.drawable.chapter2_2, R.drawable.chapter2_2_text, R.raw.sound_8 },
        { R.drawable.chapter2_3, R.drawable.chapter2_3_text, R.raw.sound_9 },
        { R.drawable.chapter2_4, R.drawable.chapter2_4_text, R.raw.sound_10 },
        { R.drawable.chapter2_5, R.drawable.chapter2_5_text, R.raw.sound_11 },
        { R.drawable.chapter2_6, R.drawable.chapter2_6_text, R.raw.sound_12 },
        // chapter 3
        { R.drawable.chapter3_0, 0, R.raw.sound_13 },
        { R.drawable.chapter3_1, R.drawable.chapter3_1_text, R.raw.sound_14 },
        { R.drawable.chapter3_2, R.drawable.chapter3_2_text, R.raw.sound_15 },
        { R.drawable.chapter3_3, R.drawable.chapter3_3_text, R.raw.sound_16 },
        { R.drawable.chapter3_4, R.drawable.chapter3_4_text, R.raw.sound_17 },
        { R.drawable.chapter3_5, R.drawable.chapter3_5_text, R.raw.sound_18 },
        { R.drawable.chapter3_6, R.drawable.chapter3_6_text, R.raw.sound_19 },
        { R.drawable.chapter3_7, R.drawable.chapter3_7_text, R.raw.sound_20 },
        // chapter 4
        { R.drawable.chapter4_0, 0, R.raw.sound_21 },
        { R.drawable.chapter4_1, R.drawable.chapter4_1_text, R.raw.sound_22 },
        { R.drawable.chapter4_2, R.drawable.chapter4_2_text, R.raw.sound_23 },
        { R.drawable.chapter4_3, R.drawable.chapter4_3_text, R.raw.sound_24 },
        { R.drawable.chapter4_4, R.drawable.chapter4_4_text, R.raw.sound_25 },
        { R.drawable.chapter4_5, R.drawable.chapter4_5_text, R.raw.sound_26 },
        { R.drawable.chapter4_6, R.drawable.chapter4_6_text, R.raw.sound_27 },
        { R.drawable.chapter4_7, R.drawable.chapter4_7_text, R.raw.sound_28 },
        { R.drawable.chapter4_8, R.drawable.chapter4_8_text, R.raw.sound_29 },
        { R.drawable.chapter4_9, R.drawable.chapter4_9_text, R.raw.sound_30 },
        { R.drawable.chapter4_10, R.drawable.chapter4_10_text, R.raw.sound_31 },
        { R.drawable.chapter4_11, R.drawable.chapter4_11_text, R.raw.sound_32 },
        { R.drawable.chapter4_13, R.drawable.chapter4_13_text, R.raw.sound_33 },
        { R.drawable.chapter4_14, R.drawable.chapter4_14_text, R.raw.sound_34 },
        { R.drawable.chapter4_15, R.drawable.chapter4_15_text, R.raw.sound_35 },
        { R.drawable.chapter4_16, R.drawable.chapter4_16_text, R.raw.sound_36 },
        { R.drawable.chapter4_17, R.drawable.chapter4_17_text, R.raw.sound_37 },
        { R.drawable.chapter4_18, R.drawable.chapter4_18_text, R.raw.sound_38 },
        { R.drawable.chapter4_19, R.drawable.chapter4_19_text, R.raw.sound_39 },
        { R.drawable.chapter4_20, R.drawable.chapter4_20_text, R.raw.sound_40 },
        { R.drawable.chapter4_21, R.drawable.chapter4_21_text, R.raw.sound_41 },
        { R.drawable.chapter4_22, R.drawable.chapter4_22_text, R.raw.sound_42 },
        { R.drawable.chapter4_23, R.drawable.chapter4_23_text, R.raw.sound_43 },
        // chapter 5
        { R.drawable.chapter5_0, 0, R.raw.sound_44 },
        { R.drawable.chapter5_1, R.drawable.chapter5_1_text, R.raw.sound_45 },
        { R.drawable.chapter5_2, R.drawable.chapter5_2_text, R.raw.sound_46 },
        { R.drawable.chapter5_3, R.drawable.chapter5_3_text, R.raw.sound_47 },
        { R.drawable.chapter5_4, R.drawable.chapter5_4_text, R.raw.sound_48 },
        { R.drawable.chapter5_5, R.drawable.chapter5_5_text, R.raw.sound_49 },
        { R.drawable.chapter5_6, R.drawable.chapter5_6_text, R.raw.sound_50 },
        { R.drawable.chapter5_7, R.drawable.chapter5_7_text, R.raw.sound_51 },
        { R.drawable.chapter5_8, R.drawable.chapter5_8_text, R.raw.sound_52 },
        { R.drawable.chapter5_9, R.drawable.chapter5_9_text, R.raw.sound_53 },
        { R.drawable.chapter5_10, R.drawable.chapter5_10_text, R.raw.sound_54 },
        // chapter 6
        { R.drawable.chapter6_0, 0, R.raw.sound_55 },
        { R.drawable.chapter6_1, R.drawable.chapter6_1_text, R.raw.sound_56 },
        { R.drawable.chapter6_2, R.drawable.chapter6_2_text, R.raw.sound_57 },
        { R.drawable.chapter6_3, R.drawable.chapter6_3_text, R.raw.sound_58 },
        { R.drawable.chapter6_4, R.drawable.chapter6_4_text, R.raw.sound_59 },
        { R.drawable.chapter6_5, R.drawable.chapter6_5_text, R.raw.sound_60 },
        { R.drawable.chapter6_6, R.drawable.chapter6_6_text, R.raw.sound_61 },
        { R.drawable.chapter6_7, R.drawable.chapter6_7_text, R.raw.sound_62 },
        { R.drawable.chapter6_8, R.drawable.chapter6_8_text, R.raw.sound_63 },
        { R.drawable.chapter6_9, R.drawable.chapter6_9_text, R.raw.sound_64 },
        { R.drawable.endpage2, 0, R.raw.sound_end }
    };

    /** The page at which each chapter opens: its cover. */
    private static final int[] COVERS = { 0, 5, 12, 20, 43, 54 };

    private ViewPager pager;
    private ImageView sound;
    /**
     * The narration now held, or null when there is none. Only play creates a player and only
     * stopNarration releases one.
     */
    private MediaPlayer player;
    /**
     * Starts on. The switch icon is set only when it is tapped, so the layout's own picture must
     * match this starting state.
     */
    private boolean soundOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);

        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per row, 65 in all, so the last position, 64, is the end page.
                return PAGES.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated unattached and then added by hand, so the page view itself
                // is the key handed back to the pager. isViewFromObject therefore compares by
                // identity, and destroyItem casts the key back to remove it. A text value of 0, as
                // on each cover and the end page, leaves the overlay with no picture.
                View page = getLayoutInflater().inflate(R.layout.custom_page, container, false);
                ((ImageView) page.findViewById(R.id.myimage)).setImageResource(PAGES[position][0]);
                ((ImageView) page.findViewById(R.id.image_text)).setImageResource(PAGES[position][1]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // COVERS maps the chapter to its cover row and must follow the row counts in PAGES:
        // chapter 4 opens at 20 = 5 + 7 + 8, the row holding chapter4_0 and sound_21. A missing
        // extra means chapter 1 and page 0. A number outside 1 to 6 makes the array lookup throw.
        pager.setCurrentItem(COVERS[getIntent().getIntExtra(EXTRA_CHAPTER, 1) - 1]);
        // The listener is registered only after the jump, so the jump plays nothing. The cover's
        // narration comes from onResume, and opening a chapter creates one player, not two.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for setCurrentItem calls alike, so any page change swaps
                // the narration.
                play(position);
            }
        });

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the story without starting another screen; onPause then releases the
                // narration.
                finish();
            }
        });

        findViewById(R.id.fb_sahre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares only the app name, as plain text; the chooser lets the user pick the app
                // that receives it.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                startActivity(Intent.createChooser(share, getString(R.string.app_name)));
            }
        });

        sound = (ImageView) findViewById(R.id.sound);
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, then play restarts the narration. Turned off, play only
                // releases the current player. Turned on, it starts the shown page's clip from its
                // beginning.
                soundOn = !soundOn;
                sound.setImageResource(soundOn ? R.drawable.sound_on : R.drawable.sound_off);
                play(pager.getCurrentItem());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this starts the cover's narration when a chapter
        // opens. After a pause the clip starts over in a new player rather than resuming.
        play(pager.getCurrentItem());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here keeps the narration from playing on behind another screen; onResume makes
        // a fresh player.
        stopNarration();
    }

    /** Stops the narration that plays, and starts the page's own while the sound is on. */
    private void play(int position) {
        // Releasing first keeps at most one player alive. Overwriting the field without it would
        // leave the old player playing with nothing left to stop it.
        stopNarration();
        if (soundOn) {
            // Column 2 of the row is the narration clip. create loads and prepares it, so start
            // can follow at once.
            player = MediaPlayer.create(this, PAGES[position][2]);
            player.start();
        }
    }

    private void stopNarration() {
        // Does nothing when no player is held. Clearing the field after release makes repeated
        // calls, such as play followed by onPause, do nothing as well.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
