package cn.garteno.xbg.pop;

/**
 * Callback pair from a pop: the position chosen (or -1) and the tag the pop was made with.
 */
public interface PopListen {
    void dismiss(int position, int tag);

    void callBack(int position, int tag);
}
