/*
 * Builds an ordered request list and passes it to one RequestHandler. Flag bits add optional
 * requests in a fixed order: 0x1 a filled ReportRequest, 0x2 an InitRequest, 0x4 a StatusRequest.
 * The caller's payload always goes last. sendRequest first turns a RequestBuilder into a
 * SendPacket whose mode is requestType.
 */
package com.sdk.yijie.sdk;

import android.content.Context;

import java.util.ArrayList;

public class PacketSender {
	private RequestHandler dispatcher = new RequestHandler();

	public void sendPacket(Context context, int actionPrefix,
			boolean flag, PacketEntry entry,
			int requestType, int requestArg, ResponseCallback callback) {

		ArrayList requests = new ArrayList();
		// Example: flags 5 (0x1 | 0x4) send report, status, then the entry; flags 0 send the entry
		// alone.
		if ((actionPrefix & 0x1) != 0) {
			ReportRequest report = new ReportRequest();
			report.fillReport();
			requests.add(report);
		}

		if ((actionPrefix & 0x2) != 0) {
			requests.add(new InitRequest());
		}
		if ((actionPrefix & 0x4) != 0) {
			requests.add(new StatusRequest());
		}

		requests.add(entry);
		
		this.dispatcher.send(context, flag, requests,
				requestType, requestArg, callback);
	}

	public void sendRequest(Context context, int actionFlags,
			boolean flag, RequestBuilder builder,
			int requestType, int requestArg, ResponseCallback callback) {


		ByteWriter writer = new ByteWriter();
		writer.writeBytes(builder.toBytes());
		SendPacket packet = new SendPacket(requestType,
				writer);

		ArrayList requests = new ArrayList();
		if ((actionFlags & 0x1) != 0) {
			ReportRequest report = new ReportRequest();
			report.fillReport();
			requests.add(report);
		}
		if ((actionFlags & 0x2) != 0) {
			requests.add(new InitRequest());
		}
		if ((actionFlags & 0x4) != 0) {
			requests.add(new StatusRequest());
		}

		requests.add(packet);
		
		this.dispatcher.send(context, flag, requests,
				requestType, requestArg, callback);
	}
}
