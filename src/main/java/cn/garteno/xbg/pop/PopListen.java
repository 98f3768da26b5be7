package cn.garteno.xbg.pop;

/**
 * Callback pair: one carries a tag and position, the other a request code and control index.
 */
public interface PopListen {
    void dismiss(int tag, int position);

    void callBack(int requestCode, int controlIndex);
}
