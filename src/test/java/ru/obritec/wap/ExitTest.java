/*
 * Starts the app and presses "Выход" on the main menu from another thread. It then waits until the
 * emulator's current MIDlet is no longer the game.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** A6: "Выход" on the main menu destroys the MIDlet (the host then shows its launcher). */
public class ExitTest {
    @Test
    public void exitDestroysTheMidlet() throws InterruptedException {
        Phone.start();
        MIDlet game = MIDletBridge.getCurrentMIDlet();
        assertTrue(game instanceof CivaLWUIT);
        // The command runs on its own thread so that this thread stays free to poll.
        Thread user = new Thread() {
            public void run() {
                Phone.command("Выход");
            }
        };
        // Because it is a daemon, the thread can't keep the JVM alive if the command never
        // returns.
        user.setDaemon(true);
        user.start();
        // Polls up to 100 times at 50 ms each, about five seconds in all, and stops as soon as the
        // current MIDlet changes.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == game; i++) {
            Thread.sleep(50);
        }
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
    }
}
