/* Stand-in for the unserved countdown view: shows the time left as HH:MM:SS and counts it down each second. */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;
import java.util.Locale;

public class CountdownView extends TextView {
    private long endAt;
    private final Runnable tick = this::tick;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(0);
    }

    public void start(long millis) {
        removeCallbacks(tick);
        endAt = SystemClock.uptimeMillis() + millis;
        tick();
    }

    public void stop() {
        removeCallbacks(tick);
    }

    public void allShowZero() {
        show(0);
    }

    private void tick() {
        long left = Math.max(0, endAt - SystemClock.uptimeMillis());
        show(left);
        if (left > 0) {
            postDelayed(tick, Math.min(1000, left));
        }
    }

    private void show(long millis) {
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
