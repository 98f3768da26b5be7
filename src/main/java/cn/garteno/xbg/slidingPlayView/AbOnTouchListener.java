/*
 * Callback that receives each MotionEvent passed to it.
 */
package cn.garteno.xbg.slidingPlayView;

import android.view.MotionEvent;

public interface AbOnTouchListener {
    public void onTouch(MotionEvent event);
}
