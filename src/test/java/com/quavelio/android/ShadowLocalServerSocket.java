package com.quavelio.android;

import android.net.LocalServerSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Test helper: Robolectric cannot make a LocalServerSocket (its constructor throws), and the push SDK binds one as its
 * "one process runs the SDK" lock. This shadow keeps the lock's meaning: a name has one owner until it is closed.
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
	private static final Set<String> names = new HashSet<String>();
	private String name;

	@Implementation
	protected void __constructor__(String name) throws IOException {
		synchronized (names) {
			if (!names.add(name)) {
				throw new IOException("Address already in use: " + name);
			}
		}
		this.name = name;
	}

	@Implementation
	protected void close() throws IOException {
		synchronized (names) {
			names.remove(name);
		}
	}

	@Resetter
	public static void reset() {
		synchronized (names) {
			names.clear();
		}
	}
}
