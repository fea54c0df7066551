// Stand-in for the game client: the chat input screen.
package dev.welsario.clientapi.gui.ingame;

import dev.welsario.clientapi.gui.Screen;

public class ChatScreen extends Screen {
}
