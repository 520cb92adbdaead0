/*
 * Serves an 8x8 PNG and a body that is not an image from a local HTTP server, boots the activity,
 * then calls downLoadImage and checks both the downloadImageResult scripts and the bytes written
 * to disk. Downloads finish off the main thread, so awaitScripts polls the looper rather than
 * idling once. A temporary folder per test holds the saved files.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics lets Bitmap.compress produce real PNG bytes to serve.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest extends ScriptsTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void serveAnImage() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/image.png", png.toByteArray());
        serve("/page.png", "page".getBytes());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The server is up before boot, and boot drops the start's scripts, so tests see only
        // download results.
        boot();
    }

    private void serve(String path, final byte[] body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Sends a 200 with an exact Content-Length; a path with no context gets the
                // server's 404 instead.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the download threads have sent this many scripts. */
    private List<String> awaitScripts(int count) throws InterruptedException {
        List<String> scripts = new ArrayList<>();
        // At most 100 rounds of 20 ms, about two seconds; the loop stops early once count scripts
        // have arrived. When fewer come, the shorter list is returned, which tests use to show
        // that nothing more was sent.
        for (int i = 0; i < 100 && scripts.size() < count; i++) {
            Thread.sleep(20);
            idle();
            scripts.addAll(scripts());
        }
        return scripts;
    }

    /**
     * Copies the first length bytes, padding with zeros if the file is shorter, so a short file
     * fails the comparison instead of throwing.
     */
    private byte[] head(File file, int length) throws IOException {
        return Arrays.copyOf(Files.readAllBytes(file.toPath()), length);
    }

    @Test
    public void anImageIsSavedInTheAskedFormat() throws Exception {
        String url = base + "/image.png";
        File png = new File(folder.getRoot(), "a/b/image.png");
        File jpg = new File(folder.getRoot(), "c/image.jpg");
        // The a/b and c folders do not exist beforehand; the query on the second URL makes it a
        // separate download.
        AppActivity.downLoadImage(url, png.getPath(), "png");
        AppActivity.downLoadImage(url + "?jpg", jpg.getPath(), "jpg");
        List<String> scripts = awaitScripts(2);
        assertEquals(2, scripts.size());
        assertTrue(scripts.contains("window.platform.downloadImageResult('" + url + "',true)"));
        // The PNG signature begins 0x89 'P' 'N' 'G', and a JPEG begins with 0xFF 0xD8, so the
        // second file was re-encoded.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head(png, 4));
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, head(jpg, 2));
    }

    @Test
    public void aUrlLoadingOrLoadedStartsNothing() throws Exception {
        String url = base + "/image.png";
        String path = new File(folder.getRoot(), "image.png").getPath();
        AppActivity.downLoadImage(url, path, "png");
        // A second call while the first is loading gives one result, not two, within the wait for
        // two.
        AppActivity.downLoadImage(url, path, "png");
        assertEquals(1, awaitScripts(2).size());
        // Once loaded, the same URL sends nothing, so waiting for one script returns none.
        AppActivity.downLoadImage(url, path, "png");
        assertEquals(0, awaitScripts(1).size());
    }

    @Test
    public void aFailedUrlOrANonImageReportsFalseAndMayBeAskedAgain() throws Exception {
        // /missing.png has no context and gets a 404, and /page.png returns the four bytes "page",
        // which do not decode as an image.
        for (String name : new String[] {"/missing.png", "/page.png"}) {
            String url = base + name;
            String path = new File(folder.getRoot(), name).getPath();
            String failed = "window.platform.downloadImageResult('" + url + "',false)";
            AppActivity.downLoadImage(url, path, "png");
            assertEquals(Arrays.asList(failed), awaitScripts(1));
            // The same false result again shows that a failure does not mark the URL as loaded.
            AppActivity.downLoadImage(url, path, "png");
            assertEquals(Arrays.asList(failed), awaitScripts(1));
        }
    }
}
