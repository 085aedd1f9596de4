package ru.obritec.wap;

import java.io.File;
import java.io.FileOutputStream;

import gameserver.GameServer;
import unnamed.Probe;

/**
 * Test harness: the game-server stand-in on a free port and the MIDlet in MicroEmulator's headless mode in this JVM,
 * driven through its own screens (one program start per JVM: each test class runs in a JVM of its own).
 */
public final class Phone {
    /**
     * Set by start(). Tests read its received log and pass it to Shop.pay.
     */
    public static GameServer server;

    private Phone() {
    }

    /** Starts the stand-in and the program; returns when the first screen shows. */
    public static void start() {
        try {
            // Port 0 lets the system pick a free port. getPort() gives the chosen one to the JAD
            // and the proxy settings below.
            server = new GameServer(0).start();
            File jad = File.createTempFile("civa", ".jad");
            jad.deleteOnExit();
            FileOutputStream out = new FileOutputStream(jad);
            // The JAD names the MIDlet class and gives it the host and port through the
            // Game-Server-Host and Game-Server-Port attributes.
            out.write(("MIDlet-1: CivaLWUIT, , ru.obritec.wap.CivaLWUIT\nMIDlet-Name: CivaLWUIT\n"
                    + "MIDlet-Vendor: obritec\nMIDlet-Version: 1.0\nGame-Server-Host: 127.0.0.1\n"
                    + "Game-Server-Port: " + server.getPort() + "\n").getBytes("UTF-8"));
            out.close();
            // Any HTTP the program opens goes through this server as proxy, so requests naming
            // other hosts reach it too.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            // The program runs in this JVM on the test classpath, the same classes Probe and the
            // tests use.
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad",
                jad.getAbsolutePath(), "ru.obritec.wap.CivaLWUIT"});
            // Waits at most 20 s, polling every 50 ms, until the program has started and shows
            // some text.
            long end = System.currentTimeMillis() + 20000;
            while (!Probe.started() || screen().length() == 0) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the program showed no screen");
                }
                Thread.sleep(50);
            }
            Probe.idle();
        } catch (Exception e) {
            // Checked exceptions are wrapped so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Starts the program and logs in as player/secret; returns at the home screen. */
    public static void login() {
        start();
        link("Начать игру");
        // On the form "Начать игру" opens, field 0 is the login and field 1 the password.
        fill(0, "player");
        fill(1, "secret");
        // The label comes from localizeText so the command matches the program's current language.
        command(CivaLWUIT.localizeText("_GO"));
    }

    /** What the user sees: the current form, then each showing dialog, one text per line. */
    public static String screen() {
        return Probe.text();
    }

    public static void command(String label) {
        Probe.command(label);
    }

    public static void link(String text) {
        Probe.fire(text);
    }

    /** FIRE on the n-th item (from 0) whose text contains this, where several look alike. */
    public static void link(String text, int n) {
        Probe.fire(text, n);
    }

    public static void fill(int n, String text) {
        Probe.fill(n, text);
    }

    public static void choose(int n, int index) {
        Probe.choose(n, index);
    }

    /** How many labels show a picture on the topmost screen (images the screen loaded). */
    public static int pictures() {
        return Probe.pictures();
    }

    /** The last request the stand-in received, keep-alive pings left out. */
    public static String lastRequest() {
        // Searches from the newest entry and skips "1.php", the keep-alive ping. Returns null when
        // only pings or nothing arrived.
        for (int i = server.received.size() - 1; i >= 0; i--) {
            if (!server.received.elementAt(i).equals("1.php")) {
                return server.received.elementAt(i);
            }
        }
        return null;
    }
}
