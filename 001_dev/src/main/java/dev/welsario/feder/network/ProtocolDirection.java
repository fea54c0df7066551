package dev.welsario.feder.network;

/**
 * Describes data flow direction in the network protocol.
 */
public enum ProtocolDirection {

    /**
     * Server sends data to the client.
     */
    TO_CLIENT,

    /**
     * Client sends data to the server.
     */
    TO_SERVER
}
