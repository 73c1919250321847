/*
 * Tests the text screen that both the Random Joke and Sweet Talk tiles open as MoreJokeActivity.
 * The line shown must come from the joke or the honey string array respectively. The joke test
 * also refreshes until the line changes and then copies it to the clipboard.
 */
package com.jaldatra.featuremore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.jaldatra.featuremore.module.joke.MoreJokeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MoreJokeTest {

    @Test
    public void jokeShowsARandomLineRefreshesAndCopies() throws Exception {
        MoreJokeActivity joke = MoreHost.start().open("Random Joke");
        List<String> lines = Arrays.asList(joke.getResources().getStringArray(R.array.joke));
        TextView text = joke.findViewById(R.id.joke_tv);
        String first = text.getText().toString();
        assertTrue(lines.contains(first));

        // A refresh draws at random and may repeat the same line, so it is tapped up to 50 times
        // until the text differs. The check below fails only if all 50 draws matched the first
        // line.
        for (int i = 0; i < 50 && first.contentEquals(text.getText()); i++) {
            joke.findViewById(R.id.joke_random).performClick();
        }
        assertNotEquals(first, text.getText().toString());
        assertTrue(lines.contains(text.getText().toString()));

        joke.findViewById(R.id.joke_copy).performClick();
        ClipboardManager cm = (ClipboardManager) joke.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must place exactly the line now shown as the first item of the primary clip.
        assertEquals(text.getText().toString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sweetTalkReadsTheHoneyLines() throws Exception {
        MoreJokeActivity talk = MoreHost.start().open("Sweet Talk");
        String shown = ((TextView) talk.findViewById(R.id.joke_tv)).getText().toString();
        assertTrue(Arrays.asList(talk.getResources().getStringArray(R.array.honey)).contains(shown));
    }
}
