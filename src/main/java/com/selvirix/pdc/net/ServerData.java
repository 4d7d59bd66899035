package com.selvirix.pdc.net;

import android.content.Context;

import com.selvirix.pdc.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ServerData {

	public String host;
	public int port;

	// server host and port taken from the app resources
	public static ServerData createServerData1(Context ctx) {
		String host = ctx.getString(R.string.host1);
		int port = Integer.parseInt(ctx.getString(R.string.port1));
		return new ServerData(host, port);
	}

	/**
	 * Follows up to a few redirect hops; fetchCount counts hops, and nothing more is fetched once
	 * it passes 2.
	 */
	public static ServerData createServerData2(Context ctx, String url, int fetchCount) {
		// search server throught url (recurrent)
		ServerData serverData = null;
		try {
			if (fetchCount <= 2) {
				URL server = new URL(url);
				BufferedReader in = new BufferedReader(new InputStreamReader(server.openStream()));
				String inputLine;
				List<String> lines = new ArrayList<String>();
				while ((inputLine = in.readLine()) != null) {
					lines.add(inputLine);
				}
				in.close();
				// A two-line body is read as host=... then port=...; anything else is searched for
				// a link to follow instead.
				if (lines.size() == 2) {
					String host = lines.get(0);
					String port = lines.get(1);
					if (host.contains("host=") && port.contains("port=")) {
						host = host.replace("host=", "");
						int intPort = Integer.parseInt(port.replace("port=", ""));
						serverData = new ServerData(host, intPort);
					}
				} else {
					String href = null;
					for (String line : lines) {
						if (line.contains("HREF") || line.contains("href")) {
							href = line;
							break;
						}
					}
					if (href != null) {
						// If either quote marker is missing, substring throws and the catch leaves
						// serverData null.
						int urlStart = href.indexOf("=\"");
						int urlEnd = href.indexOf("\">");
						String nextUrl = href.substring(urlStart + 2, urlEnd);
						serverData = createServerData2(ctx, nextUrl, ++fetchCount);
					}
				}
			}
		} catch (Exception e) {
		}

		// fall back to the server from the resources
		if (serverData == null) {
			serverData = createServerData1(ctx);
		}
		return serverData;
	}

	public ServerData(String host, int port) {
		this.host = host;
		this.port = port;
	}
}
