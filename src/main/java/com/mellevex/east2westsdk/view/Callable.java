package com.mellevex.east2westsdk.view;

/** What a dialog runs when the player has answered it. */
public interface Callable {
    /**
     * Both dialogs pass a Boolean; the permission dialog passes only true.
     */
    void functionrun(Object param);
}
