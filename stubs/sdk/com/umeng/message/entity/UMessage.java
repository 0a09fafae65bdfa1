package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK (not the real library): one pushed message.
 */
public class UMessage {
	/** "custom" for a custom (silent) message, anything else (e.g. "notification") for a notification. */
	public String display_type;
	/** What a click on the notification does: "go_app" (default), "go_url", "go_activity" or "go_custom". */
	public String after_open;
	public int builder_id;
	public String title;
	public String text;
	public String ticker;
	public String custom;
	public String alias;
	public Map<String, String> extra = new HashMap<String, String>();
}
