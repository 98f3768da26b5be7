/*
 * Callback that receives a position whenever the implementer reports a change.
 */
package cn.garteno.xbg.slidingPlayView;

public interface AbOnChangeListener {
    public void onChange(int position);
}
