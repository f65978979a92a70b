/*
 * Chapter menu: each of the six chapter pictures opens the story screen with its chapter number
 * counted from 1, which the story maps to that chapter's cover page.
 */
package com.nordalio.mughalemperor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class MainActivity extends Activity {

    private static final int[] CHAPTERS = {
        R.id.chap1, R.id.chap2, R.id.chap3, R.id.chap4, R.id.chap5, R.id.chap6
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        for (int i = 0; i < CHAPTERS.length; i++) {
            // Adds 1 because the story counts chapters from 1. This final copy is what each
            // listener captures, so tapping chap4 sends 4.
            final int chapter = i + 1;
            ImageView chap = (ImageView) findViewById(CHAPTERS[i]);
            chap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
                    intent.putExtra(DetailsActivity.EXTRA_CHAPTER, chapter);
                    startActivity(intent);
                }
            });
        }
    }
}
