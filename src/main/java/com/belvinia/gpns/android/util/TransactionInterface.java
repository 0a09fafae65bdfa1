/*
 * Receives packets from the dispatcher, which reads only ProcessReceivedPresencePacket's result,
 * where false stops later handlers.
 */
package com.belvinia.gpns.android.util;

public interface TransactionInterface {
	Boolean ProcessReceivedIQPacket(Packet packet, String type);
	Boolean ProcessReceivedPresencePacket(Packet packet);
	Boolean ProcessReceivedMessagePacket(Packet packet);
}
