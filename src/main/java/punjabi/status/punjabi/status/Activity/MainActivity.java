/*
 * Builds the launcher list of status videos. It reads three string arrays from resources (titles,
 * video URLs and image URLs) and zips them by index into Pojo items. It then hands those items to
 * an Adapterdetail that is already attached to a vertical RecyclerView.
 */
package punjabi.status.punjabi.status.Activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import punjabi.status.punjabi.status.Adapter.Adapterdetail;
import punjabi.status.punjabi.status.Model.Pojo;
import punjabi.status.punjabi.status.R;

/**
 * Launcher screen: lists the status videos shipped in res/values as cards.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Adapterdetail adapter = new Adapterdetail(this);
        recyclerView.setAdapter(adapter);

        // The three arrays are parallel. Entry i of each describes the same video, and the URL
        // arrays must be at least as long as titles or the loop indexes past their end.
        Resources res = getResources();
        String[] titles = res.getStringArray(R.array.titles);
        String[] videoUrls = res.getStringArray(R.array.video_urls);
        String[] imageUrls = res.getStringArray(R.array.image_urls);
        ArrayList<Pojo> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Pojo pojo = new Pojo();
            pojo.setProductname(titles[i]);
            pojo.setStoredata(videoUrls[i]);
            pojo.setAppImage(imageUrls[i]);
            items.add(pojo);
        }
        // The adapter was attached empty above, and the items are supplied here after the loop has
        // filled the list.
        adapter.setProductList(items);
    }
}
