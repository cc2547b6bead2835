/*
 * Robolectric checks of VideoloadActivity, which is always launched with a "videourl" extra. One
 * test checks that the screen goes full screen without an action bar, asks for storage permission
 * only when it is missing, plays the given URL and shows a spinner only while buffering. The
 * download tests serve a body from a local HttpServer and run the task on a paused executor. They
 * then inspect the "videostatus" folder in external storage and the toasts and broadcasts that
 * result.
 */
package punjabi.status.punjabi.status.Activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import punjabi.status.punjabi.status.R;

@RunWith(RobolectricTestRunner.class)
public class VideoloadActivityTest {

    private HttpServer server;

    @After
    public void stopServer() {
        // Zero means stop without waiting for open exchanges to finish.
        if (server != null) server.stop(0);
    }

    private VideoloadActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoloadActivity.class)
                .putExtra("videourl", url);
        return Robolectric.buildActivity(VideoloadActivity.class, intent).setup().get();
    }

    /** Serves body with the given status on 127.0.0.1, taps the button and runs the download. */
    private File download(int status, byte[] body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the URL is built
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same status and body, with the body length sent as Content-Length.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // With the paused executor, the background work runs only at runAll(). This lets the test
        // see the "Downloading" toast before the download finishes.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        VideoloadActivity activity = start("http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4");

        activity.findViewById(R.id.btn).performClick();
        assertEquals("your Video is Downloading", ShadowToast.getTextOfLatestToast());
        executor.runAll();
        // After the background work, idling the main looper runs what the task posted back to the
        // main thread, such as the final toast.
        shadowOf(getMainLooper()).idle();
        // The expected toast depends on the status: 200 gives "your Video is Downloaded", and any
        // other status, such as 404, gives "Download failed".
        assertEquals(status == 200 ? "your Video is Downloaded" : "Download failed", ShadowToast.getTextOfLatestToast());
        // Returns the folder, not a file; callers list its contents.
        return new File(Environment.getExternalStorageDirectory(), "videostatus");
    }

    @Test
    public void playsTheUrlFullScreenAndFollowsBuffering() {
        VideoloadActivity activity = start("http://localhost/status.mp4");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(activity.getSupportActionBar());
        // No permission is granted by default here, so onCreate must request exactly this one.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        VideoView video = activity.findViewById(R.id.VideoView);
        ShadowVideoView player = shadowOf(video);
        assertEquals("http://localhost/status.mp4", player.getVideoURIString());
        // The prepared callback is invoked by hand with a null player, and playback must then be
        // started.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        View spinner = activity.findViewById(R.id.my_spinner);
        // The info listener is read by reflection from the VideoView field so that player events
        // can be fired directly.
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(video, "mOnInfoListener");
        // The order of events is rendering start, buffering start, buffering end, and the spinner
        // must go hidden, shown, hidden.
        info.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(View.GONE, spinner.getVisibility());
        info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void asksForStorageOnlyWhenNotGranted() {
        // Granted before the activity starts, so onCreate sees the permission and must not ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(start("http://localhost/status.mp4")).getLastRequestedPermission());
    }

    @Test
    public void savesTheVideoAndAsksForItsScan() throws Exception {
        byte[] body = new byte[256];
        // The body holds each byte value once; the cast wraps 128 to 255 into -128 to -1. Any
        // altered byte shows up in the comparison below.
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;

        File[] saved = download(200, body).listFiles();
        assertEquals(1, saved.length);
        // The name must be eight digits, an underscore, six digits and ".mp4".
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.mp4"));
        assertArrayEquals(body, Files.readAllBytes(saved[0].toPath()));
        // The first broadcast must ask the media scanner to scan the saved file's URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        // The folder must exist, or listFiles would return null, yet it must hold no file after a
        // 404.
        assertEquals(0, download(404, "missing".getBytes()).listFiles().length);
    }
}
