/*
 * Plain holder pairing a received packet with a callback and a type string. Each field has its own
 * setter and getter, with no checks, defaults or copying.
 */
package com.belvinia.gpns.android.connection;

import com.belvinia.gpns.android.util.Packet;
import com.belvinia.gpns.android.util.TransactionInterface;

public class PacketReaderElement
{
	private Packet packet;
	private TransactionInterface callback;
	private String type;
	
	public void setPacket(Packet packet)
	{
		this.packet = packet;
	}
	public Packet getPacket()
	{
		return packet;
	}
	public void setCallback(TransactionInterface callback)
	{
		this.callback = callback;
	}
	public TransactionInterface getCallback()
	{
		return callback;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public String getType()
	{
		return type;
	}
}
