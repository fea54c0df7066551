/*
 * Keeps a single selection screen and forwards open and close messages to it; close does not read
 * the transfer.
 */
package ru.oblavan.csc.selectitem;

import ru.oblavan.enginex.util.ModTransfer;

public class SelectItemService {

    private SelectItemScreen screen = new SelectItemScreen();

    public void open(ModTransfer transfer) {
        screen.open(transfer);
    }

    public void close(ModTransfer transfer) {
        screen.close();
    }

}
