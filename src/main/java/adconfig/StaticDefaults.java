package adconfig;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class StaticDefaults
{
	public static final String EMPTY_VALUE = "";

	/**
	 * Holds one empty string, not zero entries.
	 */
	public static List<String> emptyServerList() {
		final List<String> servers = new ArrayList<>();
		servers.add(EMPTY_VALUE);
		return servers;
	}

	public static final String ENCODED_KEY = "ZWFhZmQ0NDVjMTRk";

	/*
		Decodes the Base64 key constant
	 */
	public static String getKey() {
		// The decoded text is the key passed to the remote store; an unsupported charset yields
		// EMPTY_VALUE.
		try {
			byte[] decodedBytes = Base64.decode(ENCODED_KEY, Base64.DEFAULT);
			String text = new String(decodedBytes, "UTF-8");

			return text;
		} catch (UnsupportedEncodingException e) {
			return EMPTY_VALUE;
		}
	}

}
