// Game server stand-in (stubs/): the game's server is not here, so this small Java SE program answers the client
// in its place. It is a stand-in, not the game: it reads each request with readUTF, answers with one writeUTF reply in
// the layout the client parses for that script (shared/protocol.md), from plain in-memory state, and answers HTTP GET
// (photos, clan logos, pictures, reached through the JVM's proxy setting) with a placeholder image.
// Start: java -cp <classes> gameserver.GameServer <port>
package gameserver;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

public class GameServer implements Runnable {
    /** Every request received, in order, as it came on the wire. */
    public final Vector<String> received = new Vector<>();

    final World world = new World();
    private final Area[] areas = {new Accounts(world), new MapTroops(world), new TownHall(world),
        new Buildings(world), new Military(world), new News(world), new Messages(world), new Clans(world), new Shop(world)};
    private final ServerSocket serverSocket;
    private int deviceCount;

    public GameServer(int port) throws IOException {
        serverSocket = new ServerSocket(port);
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(Integer.parseInt(args[0]));
        System.out.println("game server stand-in listening on port " + server.getPort());
        server.run();
    }

    /** Starts the accept loop on a daemon thread (for tests). */
    public GameServer start() {
        Thread thread = new Thread(this, "game-server");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> serve(socket), "game-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedInputStream in = new BufferedInputStream(socket.getInputStream());
            in.mark(4);
            byte[] head = new byte[4];
            int n = in.read(head);
            in.reset();
            if (n == 4 && new String(head, "ISO-8859-1").equals("GET ")) {
                serveImage(socket.getOutputStream());
            } else {
                DataInputStream data = new DataInputStream(in);
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                while (true) {
                    String request = data.readUTF();
                    String reply = answer(request);
                    if (reply == null) {
                        break; // the stand-in drops this connection (Accounts.losesConnection)
                    }
                    out.writeUTF(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /** The reply to one request string; null when the stand-in closes the connection instead. */
    public synchronized String answer(String request) {
        received.addElement(request);
        int q = request.indexOf('?');
        String script = q < 0 ? request : request.substring(0, q);
        Hashtable<String, String> params = parameters(q < 0 ? "" : request.substring(q + 1));
        if (script.equals("1.php")) {
            return "1";
        }
        if (script.equals("javaid.php")) {
            return "J" + (++deviceCount);
        }
        Request r = new Request(script, params);
        r.account = world.sessions.get(r.get("clv"));
        if (Accounts.losesConnection(r)) {
            return null;
        }
        String state = Accounts.state(world, r);
        if (state != null) {
            return state;
        }
        for (Area area : areas) {
            String reply = area.answer(r);
            if (reply != null) {
                return reply;
            }
        }
        return r.account == null && r.params.containsKey("clv") ? "G63" : r.header();
    }

    /** The request's parameters; '?' and '&' both separate them, the first value of a key wins. */
    static Hashtable<String, String> parameters(String query) {
        Hashtable<String, String> params = new Hashtable<>();
        for (String pair : query.split("[&?]")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.length() > 0 && !params.containsKey(key)) {
                params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    private void serveImage(OutputStream out) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? 0xC0C0C0 : 0x808080);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.size()
                + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        png.writeTo(out);
        out.flush();
    }
}
