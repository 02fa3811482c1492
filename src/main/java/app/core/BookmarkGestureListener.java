/*
 * Turns a fling into a tab switch on the BookmarkActivity passed to setActivity; only the
 * horizontal direction of the fling decides which tab is shown.
 */
package app.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.soltanex.activity.BookmarkActivity;

public class BookmarkGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_MIN_DISTANCE = 0;
    private static final int SWIPE_MAX_OFF_PATH = 100000;

    private BookmarkActivity activity = null;

    /**
     * Must be called before any fling arrives, because activity starts as null and onFling
     * dereferences it.
     */
    public void setActivity(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float distanceX = e1.getX() - e2.getX();
        float distanceY = e1.getY() - e2.getY();
        float absDistanceX = Math.abs(distanceX);
        float absDistanceY = Math.abs(distanceY);

        // With a minimum of 0 and a maximum of 100000 pixels, almost any fling passes this check.
        if (absDistanceX >= SWIPE_MIN_DISTANCE && absDistanceX <= SWIPE_MAX_OFF_PATH) {
            // A positive distance means the finger moved left. For example, going from x=300 to
            // x=100 gives 200, which shows the chapter tab; a move to the right, or no horizontal
            // move at all, shows the verse tab.
            if (distanceX > SWIPE_MIN_DISTANCE) {
                activity.showChapterTab();
            } else {
                activity.showVerseTab();
            }
        }
        // Returning true marks every fling as consumed.
        return true;
    }
}
