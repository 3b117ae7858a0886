package com.jn.sxg.rx.event;

/** type 1: the page is a screen height or more down, 0: above it. top: go back to the top. */
public class GoTopEvent {
    public int type;
    public boolean top;
}
