/*
 * Stand-in for Fresco's SimpleDraweeView (Fresco 1.10 needs its native libraries, which run on
 * Android alone): an ImageView whose setImageURI(String) fetches the image on a worker thread and
 * shows it once decoded.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    private volatile String uri;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uri) {
        this.uri = uri;
        setImageDrawable(null);
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(uri).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                System.out.println("SimpleDraweeView: could not load " + uri + ": " + e);
            }
            Bitmap loaded = bitmap;
            post(() -> {
                if (loaded != null && uri.equals(this.uri)) {
                    setImageBitmap(loaded);
                }
            });
        }).start();
    }
}
