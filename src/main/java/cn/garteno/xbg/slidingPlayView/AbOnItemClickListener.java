/*
 * Callback that receives the position of a clicked item.
 */
package cn.garteno.xbg.slidingPlayView;

public interface AbOnItemClickListener {
    void onClick(int position);
}
