// Stand-in for the Electron overlay program: connects to the web bridge on loopback at the port given as its last
// argument and prints each action it receives, one a line, until the bridge closes.

package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class OverlayProgram {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[args.length - 1]);
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            System.out.println("[overlay] connected to the bridge on port " + port);
            for (String action; (action = in.readLine()) != null; ) System.out.println("[overlay] " + action);
        }
        System.out.println("[overlay] bridge closed");
    }
}
