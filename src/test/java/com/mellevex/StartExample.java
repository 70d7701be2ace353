package com.mellevex;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the phone starts the app (the Application from the manifest, then
 * MainActivity); this plays only the player's and the engine's part: it agrees to the privacy
 * tip, accepts the permission explanation, allows the system's permission request, lets the
 * queue run to login and prints what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        GameHarness.reset();
        GameHarness.startAndLogin();
        // Printed in the order the engine received the messages.
        System.out.println("== Unity received:");
        for (String message : UnityPlayer.messages) {
            System.out.println("  " + message);
        }
    }
}
