/*
 * Robolectric checks of the launcher list. Each test starts MainActivity fresh and looks up its
 * RecyclerView. One test checks that every title from resources appears in order with the launcher
 * icon in its image. The other checks that tapping a row starts VideoloadActivity with that row's
 * video URL.
 */
package punjabi.status.punjabi.status.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import punjabi.status.punjabi.status.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so the RecyclerView has
        // laid out its rows before the tests read its children.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerview);
    }

    @Test
    public void listsTheShippedTitlesWithPlaceholders() {
        String[] titles = activity.getResources().getStringArray(R.array.titles);
        // Child count only equals the title count while every row fits on screen, since
        // RecyclerView attaches views just for visible rows.
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.txt_description)).getText().toString());
            ImageView image = row.findViewById(R.id.imglogo);
            // The row image must have been created from the launcher mipmap, the placeholder the
            // test name refers to.
            assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappingARowOpensItsVideo() {
        // Clicks the second row, so the extra below must equal index 1 of video_urls. That ties
        // row position to the same index in the resource arrays.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoloadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.getResources().getStringArray(R.array.video_urls)[1],
                started.getStringExtra("videourl"));
    }
}
