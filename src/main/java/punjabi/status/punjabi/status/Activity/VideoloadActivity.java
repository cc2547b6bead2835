/*
 * Plays a video from a URL passed in the launching intent and, when the button is pressed,
 * downloads that same URL to external storage. onCreate reads the "videourl" extra, sets up a
 * VideoView with a MediaController, and starts playback from the prepared callback. An info
 * listener shows or hides a spinner while the stream buffers. The button runs ProgressBack, whose
 * background step calls DownloadFromUrl and whose result text is shown as a toast. Storage write
 * permission is requested at startup, and the permission callback takes no action.
 */
package punjabi.status.punjabi.status.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

import punjabi.status.punjabi.status.R;

public class VideoloadActivity extends AppCompatActivity {

    VideoView videoview;
    String videourl;
    private final String PATH = "/sdcard/download/";
    Button btn;
    String urlvideo;

    private ProgressBar spinnerView;


    /**
     * onRequestPermissionsResult matches this request code to recognise the reply to the storage
     * permission request.
     */
    private static int MY_REQUEST_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, because Android throws
        // if a window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videoload);

        // Storage access is requested only when it is not already granted. The request is
        // asynchronous, so onCreate carries on before the user answers.
        if (ContextCompat.checkSelfPermission(VideoloadActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(VideoloadActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_REQUEST_CODE);
        }


        Intent i = getIntent();
        // Replaces the main thread's StrictMode policy with one that permits every operation, so
        // disk or network work on this thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The intent must carry extras with a "videourl" string, which Adapterdetail's click
        // handler supplies. With no extras at all this line throws; with the key missing, the next
        // line throws.
        videourl = i.getExtras().getString("videourl");
        urlvideo = videourl.toString();
        videoview = findViewById(R.id.VideoView);
        spinnerView = findViewById(R.id.my_spinner);


        // Failures while building the controller or parsing the URI are logged, and setup
        // continues without a video source.
        try {
            MediaController mediaController = new MediaController(VideoloadActivity.this);

            mediaController.setAnchorView(videoview);
            Uri video = Uri.parse(videourl);
            videoview.setMediaController(mediaController);
            videoview.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoview.requestFocus();


        // Playback begins only after the player has prepared the stream, not right after
        // setVideoURI.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                videoview.start();
            }
        });


        btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each click queues another download task, so repeated clicks download the video
                // again.
                new ProgressBack().execute("");
            }
        });

        videoview.setOnInfoListener(onInfoToPlayStateListener);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == MY_REQUEST_CODE && permissions.length == 1
                && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Nothing further is needed once storage access is granted
        }
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread to show toasts, and doInBackground runs
     * DownloadFromUrl off that thread, turning its boolean into the message text.
     */
    private class ProgressBack extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            Toast.makeText(VideoloadActivity.this, "your Video is Downloading", Toast.LENGTH_SHORT).show();
        }

        protected String doInBackground(String... params) {
            return DownloadFromUrl(videourl, "a") ? "your Video is Downloaded" : "Download failed";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Toast.makeText(VideoloadActivity.this, result, Toast.LENGTH_SHORT).show();
        }
    }


    // Saves the video into /videostatus/ under a timestamped name and asks the media scanner to index it;
    // returns false when the download fails
    public boolean DownloadFromUrl(String url, String fileName) {

        File file = null;
        try {

            // Names the file by local time to the second, in the form yyyyMMdd_HHmmss.mp4, so
            // downloads started within the same second get the same name.
            SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String format = s.format(new Date());

            // Saves into a videostatus folder at the external storage root. mkdirs returns false
            // when the folder already exists, and that result is ignored.
            final File fileDirCheck = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/videostatus/");
            fileDirCheck.mkdirs();

            URL u = new URL(url);
            file = new File(fileDirCheck, format + ".mp4");
            long startTime = System.currentTimeMillis();
            Log.d("VideoManager", "download begining");
            Log.d("VideoManager", "download url:" + u);
            // fileName appears only in this log line; the saved name comes from the timestamp.
            Log.d("VideoManager", "downloaded file name:" + fileName);


            BufferedInputStream inputStream = new BufferedInputStream(u.openConnection().getInputStream());
            // The whole response is collected in memory, starting at a 50-byte capacity that grows
            // as bytes are appended. It is written to disk only after the stream ends.
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            int current = 0;
            try {
                // Reads one byte per call; the buffered stream keeps this from becoming one
                // network read per byte.
                while ((current = inputStream.read()) != -1) {
                    baf.append((byte) current);

                }
            } finally {
                inputStream.close();
            }
            // The file is created only after the whole body has been read, so a failure during the
            // read leaves no partial file.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(baf.toByteArray());
            } finally {
                fos.close();
            }
            // Integer division truncates the elapsed time, so 2500 ms is logged as 2 sec.
            Log.d("VideoManager", "download ready in"
                    + ((System.currentTimeMillis() - startTime) / 1000)
                    + " sec");
        } catch (IOException e) {
            Log.d("VideoManager", "Error: " + e);
            return false;
        }

        // Reaching this point means the file was written. The broadcast asks the media scanner to
        // index it so media apps can list it.
        Intent intent =
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
        return true;

    }


    /**
     * Shows the spinner while the player buffers and hides it when rendering starts or buffering
     * ends. Returning false leaves the event unconsumed.
     */
    private final MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {

                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    spinnerView.setVisibility(View.GONE);

                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    spinnerView.setVisibility(View.VISIBLE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    spinnerView.setVisibility(View.GONE);

                    break;

                default:

                    break;
            }
            return false;
        }
    };


}
