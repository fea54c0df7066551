// Stand-in for the game client: a console client that loads a mod and runs a script against it.
package dev.welsario.clientapi.host;

import dev.welsario.clientapi.gui.Screen;
import dev.welsario.clientapi.render.FontRenderer;

import io.netty.buffer.ByteBufUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * Usage: {@code ExampleHost <mod class> [script file]}, the script read from standard input when
 * no file is given. Script lines:
 * <pre>
 * recv &lt;channel&gt; [hex bytes]   a payload from the server
 * tick                           one client tick
 * frame                          one frame; prints the text drawn
 * click &lt;x&gt; &lt;y&gt; [button]      a click at scaled GUI coordinates
 * key &lt;code&gt; [char]            a key typed (LWJGL key code)
 * chat open|close                opens the chat screen or closes the screen
 * </pre>
 * Blank lines and lines starting with '#' are skipped. Each payload the mod sends prints as
 * {@code <- channel hex}, each change of the displayed screen as {@code screen: name}.
 */
public final class ExampleHost {

    private static int printedPayloads;
    private static Screen printedScreen;

    private ExampleHost() {
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        if (args.length < 1) {
            System.err.println("Usage: ExampleHost <mod class> [script file]");
            System.exit(2);
        }
        ClientHost.load(args[0]);
        report();
        try (BufferedReader script = new BufferedReader(args.length > 1
                ? new FileReader(args[1]) : new InputStreamReader(System.in))) {
            String line;
            while ((line = script.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                try {
                    run(line.split("\\s+"));
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
                report();
            }
        }
        ClientHost.unload();
        report();
    }

    private static void run(String[] words) {
        switch (words[0]) {
            case "recv" -> ClientHost.recv(words[1],
                    ByteBufUtil.decodeHexDump(String.join("", Arrays.copyOfRange(words, 2, words.length))));
            case "tick" -> ClientHost.tick();
            case "frame" -> {
                List<FontRenderer.DrawnString> drawn = ClientHost.frame();
                for (FontRenderer.DrawnString string : drawn) System.out.println("text: " + string.text());
            }
            case "click" -> ClientHost.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    words.length > 3 ? Integer.parseInt(words[3]) : 0);
            case "key" -> ClientHost.key(Integer.parseInt(words[1]), words.length > 2 ? words[2].charAt(0) : '\0');
            case "chat" -> ClientHost.chat(words[1].equals("open"));
            default -> throw new IllegalArgumentException("Unknown command " + words[0]);
        }
    }

    /**
     * Prints the payloads sent since the last report, then the displayed screen if it changed.
     */
    private static void report() {
        List<Payload> sent = ClientHost.sent();
        for (; printedPayloads < sent.size(); printedPayloads++) {
            System.out.println("<- " + sent.get(printedPayloads));
        }
        Screen screen = ClientHost.minecraft().currentScreen();
        if (screen != printedScreen) {
            printedScreen = screen;
            System.out.println("screen: " + (screen == null ? "none" : screen));
        }
    }
}
