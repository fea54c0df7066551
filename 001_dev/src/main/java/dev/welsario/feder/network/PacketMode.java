package dev.welsario.feder.network;

/**
 * Describes how packet is meant to be serialized.
 */
public enum PacketMode {

    /**
     * Passed as the mode argument to Packet read and write.
     */
    FRAMED,

    RAW
}
