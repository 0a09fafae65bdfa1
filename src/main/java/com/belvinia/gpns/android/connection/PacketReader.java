/*
 * Runs a dedicated thread that pull-parses the connection's input stream as XML and turns each
 * top-level message, iq or presence element into a packet object. Each packet goes to
 * TransactionDispatch, together with the callback and type of the matching sent request when the
 * writer still holds one. Whitespace tokens count as heartbeats, an error element triggers a
 * reconnect through the service, and a features element marks the initial stream as sent. Each
 * stanza parser consumes events up to its own closing tag, so the main loop resumes on that tag.
 * shutdown only sets the done flag that the loop polls.
 */
package com.belvinia.gpns.android.connection;

import android.os.Looper;

import com.belvinia.gpns.android.auth.RegisterIqRes;
import com.belvinia.gpns.android.heartbeat.HeartbeatToServer;
import com.belvinia.gpns.android.service.PushSDKService;
import com.belvinia.gpns.android.util.DefaultPacketExtension;
import com.belvinia.gpns.android.util.GpnsError;
import com.belvinia.gpns.android.util.IQ;
import com.belvinia.gpns.android.util.IQProvider;
import com.belvinia.gpns.android.util.LogUtil;
import com.belvinia.gpns.android.util.Packet;
import com.belvinia.gpns.android.util.PacketExtension;
import com.belvinia.gpns.android.util.PacketExtensionProvider;
import com.belvinia.gpns.android.util.Presence;
import com.belvinia.gpns.android.util.ProviderManager;
import com.belvinia.gpns.android.util.TransactionDispatch;
import com.belvinia.gpns.android.util.TransactionInterface;
import com.belvinia.gpns.android.util.XMessage;

import java.util.ArrayList;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class PacketReader 
{
	
	 public final static String TAG = "PacketReader";
	/**
	 * Written by shutdown on another thread and polled by the reader loop once per token; volatile
	 * so the loop sees the change.
	 */
	private volatile boolean done;
	/**
	 * The loop runs only while its own thread equals this reference, so a later init call replaces
	 * it and makes the older thread exit after its next token.
	 */
	private Thread readerThread;
	/**
	 * Holds the stanza parsed in the current iteration; cleared after dispatch so a heartbeat or
	 * other token in a later iteration does not dispatch it again.
	 */
	private Packet packet;
	private KXmlParser parser;
	private LaBiConnection connection;

	protected PacketReader(LaBiConnection labiConnection)
	{
		connection = labiConnection;
		this.init();
	}

	/**
	 * Resets done, builds a fresh parser over connection.in and only then starts the thread, so
	 * the new thread reads from the new parser.
	 */
	protected void init()
	{
		done = false;
		readerThread = new Thread()
		{
			public void run()
			{
				// Gives this thread a Looper, so any Handler created on it by the code it calls
				// has a message queue to attach to.
				Looper.prepare();
				parsePacket(this);
			}
		};
		readerThread.setName("LaBi Packet Reader");
		// Must run before start(): parsePacket reads the parser field as soon as the thread runs.
		resetParser();
		readerThread.start();
	}

	public void resetParser()
	{
		try
		{
			parser = new KXmlParser();
			// With namespaces processed, getNamespace returns each element's xmlns, which the
			// stanza parsers store on the packets.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(connection.in, "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void shutdown()
	{
		LogUtil.WriteLog(TAG, "PacketReader shutdown() start");
		// The loop checks this flag only after nextToken returns, so a reader waiting for input
		// keeps waiting until data arrives or the stream ends.
		done = true;
		LogUtil.WriteLog(TAG, "PacketReader shutdown() end");
	}

	private void parsePacket(Thread thread)
	{
		
		LogUtil.WriteLog(TAG, "parsePacket() start");
		
		int eventType;
		try
		{
			eventType = parser.getEventType();
			// Stops on shutdown, at the end of the document, or once init has installed a
			// different reader thread; any exception also ends the loop, and nothing here restarts
			// it.
			while (!done && eventType != XmlPullParser.END_DOCUMENT && thread == readerThread)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					LogUtil.WriteLog(TAG, "a start tag:" + parser.getName());
					// parseMessage, parseIQ and parsePresence each read up to their stanza's end
					// tag, so the next token is whatever follows the stanza.
					if (parser.getName().equals("message"))
					{
							packet = parseMessage(parser);
					}
					else if (parser.getName().equals("iq"))
					{
						packet = parseIQ(parser);
					}
					else if (parser.getName().equals("presence"))
					{
						packet = parsePresence(parser);
					}
					else if(parser.getName().equals("error")){
						
						// Reconnects through the service's static instance; the current token is
						// then skipped like any other.
						PushSDKService.mPushSDKService.Reconn();
						LogUtil.WriteLog(TAG, "parse error");
					
					}
					else if (parser.getName().equals("features"))
						connection.setSendInitialStreamFinish(true);
				}
				else if(eventType == 7 || (eventType == XmlPullParser.TEXT && parser.isWhitespace())){
					// whitespace between elements is treated as a heartbeat from the server
					LogUtil.WriteLog("Heart", "receive a heartbeat");
					connection.HandleHeartBeat();
				}
				if (packet != null)
				{
					LogUtil.WriteLog(TAG, packet.toXML());
					
					TransactionInterface callback = null;
					String type = null;
					if(packet instanceof IQ)
					{
						LogUtil.WriteLog(TAG, "remove send packet from send queue");
						// An IQ reply is matched to its request by packet ID; removing that entry
						// from the writer yields the callback and type, and with no match both
						// stay null and the packet is dispatched without a callback.
						PacketWriterElement element = connection.packetWriter
									.removeSendSuccessPacket(packet.getPacketID());
						if (element != null)
						{
							callback = element.getCallback();
							type = element.getType();
						}	
					}
					else if(packet instanceof XMessage){
						LogUtil.WriteLog(TAG, "xxxxxxxxxxx Server PushMessage To Client xxxxxxxxx");
					}
					
					LogUtil.WriteLog(TAG, "add read packet into read queue");
					// Only hands the packet to the dispatcher queue; callbacks run from there, not
					// on this reader thread.
					TransactionDispatch.getInstance().AddPacket(packet,callback,type);
						
					packet = null;
				}
				
				// nextToken() is used instead of next() so that whitespace between stanzas comes
				// back as a token of its own (kXML2 reports it as whitespace TEXT inside the stream
				// element, IGNORABLE_WHITESPACE (7) only outside it), which the heartbeat branch
				// depends on.
				eventType = parser.nextToken();
				// Updated after every token, not only after stanzas or heartbeats, so any inbound
				// data counts as recent activity for the heartbeat logic.
				HeartbeatToServer.lastReceiveTime = System.currentTimeMillis();
			}

		}
		catch (XmlPullParserException e)
		{
			// Both handlers only log, so a malformed stream or a bad attribute value ends the
			// reader thread.
			LogUtil.WriteErrorLog(TAG, "parse exception:"+e.toString());
			e.printStackTrace();
		}
		catch (Exception e)
		{
			LogUtil.WriteErrorLog(TAG, "parse exception:"+e.toString());
			e.printStackTrace();
		}
		
		LogUtil.WriteLog(TAG, "parsePacket() end ");
	}

	/**
	 * A registered PacketExtensionProvider parses the element itself. A Class registration returns
	 * null without moving the parser, so the caller's loop walks through the children. Otherwise
	 * each child element's text is stored by name until the matching end tag; for example,
	 * <x><k>v</k><e/></x> gives k = "v" and e = "".
	 */
	public static PacketExtension parsePacketExtension(String elementName,
			String namespape, XmlPullParser parser) throws Exception
	{
		PacketExtension extension = null;
		Object extProvider = ProviderManager.getInstance().getExtensionProvider(elementName, namespape);
		if(extProvider != null)
		{
			if (extProvider instanceof PacketExtensionProvider)
			{			
				PacketExtensionProvider provider = (PacketExtensionProvider) extProvider;
				extension = provider.parseExtension(parser);
				return extension;
			}
			else if (extProvider instanceof Class)
			{
				return null;
			}
		}
		
		final DefaultPacketExtension defaultPacketExtension = new DefaultPacketExtension(elementName, namespape);
		extension = defaultPacketExtension;
		
		boolean done = false;
		while(!done)
		{
			int eventType = parser.next();
			if(eventType == XmlPullParser.START_TAG)
			{
				String name = parser.getName();
				if(parser.isEmptyElementTag())
				{
					defaultPacketExtension.setValue(name,"");
				}
				else if(parser.next() == XmlPullParser.TEXT)
				{
					String value = parser.getText();
					defaultPacketExtension.setValue(name,value);
				}
			}
			else if((eventType == XmlPullParser.END_TAG) && parser.getName().equals(elementName))
			{
				done = true;
			}
		}
		
		return extension;
	}

	/*
	 * for xml:lang attribute parsing
	 */
	private static String getLanguageAttribute(XmlPullParser parser)
	{
		for(int i = 0;i<parser.getAttributeCount();i++)
		{
			String attName = parser.getAttributeName(i);
			// Accepts the name as a literal "xml:lang" or as local name "lang" with the "xml"
			// prefix, covering both ways the parser can report the attribute.
			if(("xml:lang".equals(attName)) || (("lang".equals(attName)) && "xml".equals(parser.getAttributePrefix(i))))
			{
				return parser.getAttributeValue(i);
			}
		}
		return null;
	}
	
	/**
	 * A missing id becomes "ID_NOT_AVAILABLE". subject, client_id, appid and thread keep only
	 * their first occurrence, while each body is added by language and the last one also becomes
	 * the main body.
	 */
	private Packet parseMessage(XmlPullParser parser) throws Exception
	{
		LogUtil.WriteLog(TAG, "parseMessage() start");
		XMessage message = new XMessage();
		String id = parser.getAttributeValue("","id");
		String namespace = parser.getNamespace();
		
		message.setPacketID(id == null ? "ID_NOT_AVAILABLE":id);
		message.setTo(parser.getAttributeValue("","to"));
		message.setFrom(parser.getAttributeValue("","from"));
		message.setType(XMessage.Type.fromString(parser.getAttributeValue("","type")));
		message.setXmlns(namespace);
		String name = null;
		String language = getLanguageAttribute(parser);
		
		// A blank or whitespace-only language is not stored.
		if((null != language) && (!("").equals(language.trim())))
			message.setLanguage(language);
		
		boolean done = false;
		String subject = null;
		String thread = null;
		String appid = null;
		String clientid = null;
		while(!done)
		{
			int eventType = parser.next();
			if(eventType == XmlPullParser.START_TAG)
			{
				name = parser.getName();
				String ns = parser.getNamespace();
				if(name.equals("subject"))
				{
					if(subject == null)
					{
						subject = parser.nextText();
						message.setSubject(subject);
					}
				}
				else if(name.equals("client_id")){
					if(clientid == null)
					{
						clientid = parser.nextText();
						message.setClientid(clientid);
					}
				}
				else if (name.equals("appid"))
				{
					if (appid == null)
					{
						appid = parser.nextText();
						message.setAppid(appid);
					}
				}
				else if(name.equals("body"))
				{
					String lang = getLanguageAttribute(parser);
					String txt = parser.nextText();
					
					message.setBody(txt);
					message.addBody(lang, txt);
				}
				else if(name.equals("thread"))
				{
					if(thread == null)
					{
						thread = parser.nextText();
						message.setThread(thread);
					}
				}
				else if(name.equals("error"))
				{
					message.setError(parseError(parser));
				}
				else
				{
					// Any other child, whatever its namespace, becomes an extension, possibly null
					// when its provider is registered as a Class.
					message.addExtension(parsePacketExtension(name, ns, parser));
				}
			}
			else if((eventType == XmlPullParser.END_TAG) && parser.getName().equals("message"))
			{
				done = true;
			}
		}
		message.setSubject(subject);
		message.setThread(thread);

		LogUtil.WriteLog(TAG, "parseMessage() end");
		return message;
	}

	/**
	 * Attributes are read while the parser is still on the iq start tag, before the loop moves
	 * past it; a non-numeric timestamp throws here and ends the reader loop.
	 */
	private IQ parseIQ(XmlPullParser parser) throws Exception
	{
		IQ iqPacket = null;
		LogUtil.WriteLog(TAG, "parseIQ() start");
		String id = parser.getAttributeValue("", "id");
		String to = parser.getAttributeValue("", "to");
		String from = parser.getAttributeValue("", "from");
		IQ.Type type = IQ.Type.fromString(parser.getAttributeValue("", "type"));
		String sTime = parser.getAttributeValue("", "timestamp");
		long timestamp = 0;
		if (sTime != null)
		{
			timestamp = Long.parseLong(sTime);
		}
		GpnsError error = null;
		String namespace = null;
		boolean done = false;
		while (!done)
		{
			int eventType = parser.next();

			if (eventType == XmlPullParser.START_TAG)
			{
				String name = parser.getName();
				namespace = parser.getNamespace();
				if (name.equals("error"))
				{
					LogUtil.WriteLog(TAG, "parse error IQ packet");
					error = parseError(parser);
				}
				else if (name.equals("client_id"))
				{
					// A client_id child always produces a RegisterIqRes carrying its text,
					// whatever the IQ type.
					RegisterIqRes registerIqRes = new RegisterIqRes();
					registerIqRes.setClient_id(parser.nextText());
					iqPacket = registerIqRes;
				}
				else
				{
					Object provider = ProviderManager.getInstance().getIQProvider(name,
							namespace);

					if ((provider != null) && (provider instanceof IQProvider))
					{
						IQProvider iqProvider = (IQProvider) provider;
						iqPacket = iqProvider.parseIQ(parser);
					}
				}
			}
			else if (eventType == XmlPullParser.END_TAG
					&& parser.getName().equals("iq"))
			{
				done = true;
			}
		}
		// With no known child, an empty anonymous IQ still carries the id, type and error, so the
		// reply can be matched to its request.
		if (iqPacket == null)
		{
			iqPacket = new IQ()
			{
				@Override
				public String getChildElementXML()
				{
					return null;
				}
			};
		}
		iqPacket.setPacketID(id);
		iqPacket.setTo(to);
		iqPacket.setFrom(from);
		iqPacket.setType(type);
		iqPacket.setError(error);
		// Zero doubles as "no attribute", so an explicit timestamp of "0" is not set.
		if (timestamp != 0)
		{
			iqPacket.setTimestamp(timestamp);
		}
		if (namespace != null)
		{
			iqPacket.setXmlns(namespace);
		}
		LogUtil.WriteLog(TAG, "packet type:" + type);
		LogUtil.WriteLog(TAG, "packet to:" + to);
		LogUtil.WriteLog(TAG, "packet from:" + from);
		LogUtil.WriteLog(TAG, "packet namespace:" + namespace);
		LogUtil.WriteLog(TAG, "packet timestamp:" + timestamp);
		LogUtil.WriteLog(TAG, "parseIQ() end");
		return iqPacket;
	}

	private Presence parsePresence(XmlPullParser parser) throws Exception
	{
		LogUtil.WriteLog(TAG, "parsePresence() start");
		Presence presence = new Presence();

		// Defaults to available when the type attribute is missing or empty; an unknown value is
		// logged and also leaves available.
		Presence.Type type = Presence.Type.available;
		String typeStr = parser.getAttributeValue("", "type");
		if (typeStr != null && !typeStr.equals(""))
		{
			try
			{
				type = Presence.Type.valueOf(typeStr);
			}
			catch (IllegalArgumentException iae)
			{
				LogUtil.WriteErrorLog(TAG, "Found invalid presence type "+ typeStr);
			}
		}

		String to = parser.getAttributeValue("", "to");
		String from = parser.getAttributeValue("", "from");

		String sTime = parser.getAttributeValue("", "timestamp");
		long timestamp = 0;
		if (sTime != null)
		{
			timestamp = Long.parseLong(sTime);
		}

		String namespace = null;
		boolean done = false;
		while (!done)
		{
			int eventType = parser.next();

			if (eventType == XmlPullParser.START_TAG)
			{
				String name = parser.getName();
				namespace = parser.getNamespace();
				if (name.equals("status"))
				{
					presence.setStatus(parser.nextText());
				}
				else if (name.equals("priority"))
				{
					try
					{
						// NumberFormatException is an IllegalArgumentException, so the first catch
						// takes non-numeric text and the second only takes other
						// IllegalArgumentExceptions, which reset priority to 0.
						int p = Integer.parseInt(parser.nextText());
						presence.setPriority(p);
					}
					catch (NumberFormatException nfe)
					{
						// a non-numeric priority is ignored
					}
					catch (IllegalArgumentException iae)
					{
						presence.setPriority(0);
					}
				}
				else if (name.equals("show"))
				{
					String show = parser.nextText();
					try
					{
						presence.setMode(Presence.Mode.valueOf(show));
					}
					catch (IllegalArgumentException iae)
					{
						LogUtil.WriteErrorLog(TAG, "Found invalid presence mode " + show);
					}
				}
				else if (name.equals("error"))
				{
					presence.setError(parseError(parser));
				}
				else if (name.equals("properties"))
				{
					// properties are not parsed
				}
				else
				{
					presence.addExtension(parsePacketExtension(name, namespace, parser));
				}
			}
			else if (eventType == XmlPullParser.END_TAG
					&& parser.getName().equals("presence"))
			{
				done = true;
			}
		}
		presence.setType(type);
		presence.setTo(to);
		presence.setFrom(from);
		presence.setXmlns(namespace);
		presence.setTimestamp(timestamp);
		LogUtil.WriteLog(TAG, "packet type:" + type);
		LogUtil.WriteLog(TAG, "packet to:" + to);
		LogUtil.WriteLog(TAG, "packet from:" + from);
		LogUtil.WriteLog(TAG, "packet namespace:" + namespace);
		LogUtil.WriteLog(TAG, "packet timestamp:" + timestamp);
		LogUtil.WriteLog(TAG, "parsePresence() end");
		return presence;
	}

	/**
	 * The code defaults to "-1", and only the text child's content is kept as the message;
	 * condition stays null and the extension list stays empty. For example, <error code="404"
	 * type="cancel"><text>x</text></error> yields 404, CANCEL and "x". A non-numeric code throws
	 * at parseInt.
	 */
	private GpnsError parseError(XmlPullParser parser) throws Exception
	{
		LogUtil.WriteLog(TAG, "parseError() start");
		String code = "-1";
		String type = null;
		String message = null;
		String condition = null;

		List<PacketExtension> extensions = new ArrayList<PacketExtension>();

		for (int i = 0; i < parser.getAttributeCount(); i++)
		{
			if (parser.getAttributeName(i).equals("code"))
				code = parser.getAttributeValue("", "code");

			if (parser.getAttributeName(i).equals("type"))
				type = parser.getAttributeValue("", "type");
		}
		boolean done = false;
		while (!done)
		{
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG)
			{
				if (parser.getName().equals("text"))
				{
					message = parser.nextText();
				}
				
			}
			else if (eventType == XmlPullParser.END_TAG
					&& parser.getName().equals("error"))
			{
				done = true;
			}
		}
		// Used when the type attribute is missing or its upper-cased value is not a constant of
		// GpnsError.Type.
		GpnsError.Type errorType = GpnsError.Type.CANCEL;
		if (type != null)
		{
			try
			{
				errorType = GpnsError.Type.valueOf(type.toUpperCase());
			}
			catch (IllegalArgumentException iae)
			{
				// unknown types fall back to CANCEL
			}
		}
		LogUtil.WriteLog(TAG, "parseErrro() end");
		return new GpnsError(Integer.parseInt(code), errorType, condition,
				message, extensions);
	}

}
