package com.cyvelix.evine.who.customui;

/**
 * CustomScrollView 스크롤 이벤트 리스너
 */
public interface ScrollViewListener {

    /**
     * Called with the new scroll offsets x, y and the previous offsets oldx, oldy.
     */
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy);

}
