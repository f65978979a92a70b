package com.nordalio.mughalemperor;

import android.media.MediaPlayer;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Lets Robolectric's media player know every sound the app asks for, as a phone's would. */
final class Narrations {

    /**
     * Holds only the static record method.
     */
    private Narrations() {
    }

    /** Returns the list that gathers, in turn, each player the app makes from now on. */
    static List<ShadowMediaPlayer> record() {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Robolectric's player needs media information for each sound to be created; every
                // sound here lasts 1000 ms and prepares without delay.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // The listener is static, so each call replaces the previous one and only the newest list
        // keeps growing.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                // Appended in creation order, so the last element is the newest player.
                players.add(shadow);
            }
        });
        return players;
    }
}
