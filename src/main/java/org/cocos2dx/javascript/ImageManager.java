/*
 * Downloads images from URLs on background threads, re-encodes each one to a local file and
 * reports the outcome to the JavaScript side. One ImageInfo per URL lives in a map shared by the
 * synchronized request and result methods. downLoadImage starts a thread only for an idle entry,
 * and that thread ends in downloadImageResult, which updates the state and queues a script
 * callback.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ImageManager {

    private enum ImageState {
        idle,
        loading,
        loaded,
    }

    private class ImageInfo{
        public String url;
        public String path;
        public Bitmap.CompressFormat format;
        public ImageState state;

        public ImageInfo(String url, String path, String format){
            this.url = url;
            this.path = path;
            // Only an exact "png" or "jpg" selects a compression format.
            if (format.equals("png")){
                this.format = Bitmap.CompressFormat.PNG;
            } else if (format.equals("jpg")){
                this.format = Bitmap.CompressFormat.JPEG;
            }
            this.state = ImageState.idle;
        }
    }

    private Context context;
    private Map<String, ImageInfo> infos;

    public ImageManager(Context context) {
        this.context = context;
        this.infos = new HashMap<>();
    }

    /**
     * Because this is synchronized with downloadImageResult, the state check and the switch to
     * loading happen as one step, so at most one thread runs per URL. The path and format from the
     * first call for a URL are kept. A failed download returns to idle, so calling again retries
     * it.
     */
    public synchronized void downLoadImage(String url, String path, String format){
        ImageInfo info;
        if (infos.containsKey(url)){
            info = infos.get(url);
        } else {
            info = new ImageInfo(url, path, format);
            infos.put(url, info);
        }
        if (info.state == ImageState.idle){
            info.state = ImageState.loading;
            new ImageThread(info).start();
        }
    }

    public class ImageThread extends Thread {
        private final ImageInfo imageInfo;

        public ImageThread(ImageInfo imageInfo){
            this.imageInfo = imageInfo;
        }

        @Override
        public void run() {
            try {
                if (TextUtils.isEmpty(imageInfo.url)){
                    return;
                }
                URL url = new URL(imageInfo.url);
                InputStream is = url.openStream();
                // decodeStream returns null for data it cannot decode, so compress then throws and
                // the generic catch reports failure.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();

                File file = new File(imageInfo.path);
                File pf = file.getParentFile();
                if (!pf.exists()){
                    pf.mkdirs();
                }
                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    // Quality 80 affects JPEG only, since PNG is lossless.
                    bitmap.compress(imageInfo.format, 80, os);
                    os.flush();
                } finally {
                    os.close();
                }

                Log.d("AppActivity", "ImageManager 图片保存成功：" + imageInfo.path);
                downloadImageResult(imageInfo.url, true);
            } catch (IOException e) {
                Log.d("AppActivity", "ImageManager 图片保存失败：" + imageInfo.path);
                downloadImageResult(imageInfo.url, false);
                e.printStackTrace();
            }catch (Exception e){
                downloadImageResult(imageInfo.url, false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Success marks the entry loaded, so it is never fetched again, and failure puts it back to
     * idle. The callback is sent even if the URL has no entry.
     */
    private synchronized void downloadImageResult(String url, boolean success){
        if (infos.containsKey(url)) {
            ImageInfo info = infos.get(url);
            if (success){
                info.state = ImageState.loaded;
            } else {
                info.state = ImageState.idle;
            }
        }
        // escape the url so it stays a single JS string literal
        final String jsUrl = url.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        ((Cocos2dxActivity)AppActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Queued onto the engine's GL thread rather than run on the download thread.
                Cocos2dxJavascriptJavaBridge.evalString("window.platform.downloadImageResult('"+jsUrl+"',"+success+")");
            }
        });
    }
}
