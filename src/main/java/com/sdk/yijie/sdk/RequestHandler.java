/*
 * Sends one encoded request packet over HTTP and turns the asynchronous download status into a
 * ResponseCallback call. send builds the body from the packet entries, prefixes a header sized
 * from the unencoded body, encodes the body with YJSDK.YJEncode and dispatches it to
 * ServerConfig.url, with responseBuffer collecting the reply. onDownloadTaskStatusChanged then
 * either passes the raw bytes on or decodes them as a packet of responseType and passes its
 * payload. The listener, raw flag and response type are instance fields, so each instance handles
 * one request at a time.
 */
package com.sdk.yijie.sdk;

import android.content.Context;
import android.util.Log;

import com.sdk.code.YJSDK;

import java.util.ArrayList;

import org.apache.http.ProtocolException;

public class RequestHandler implements TaskListener {
	
	private ResponseCallback responseListener;
	
	private ChannelRegistry httpClient = new ChannelRegistry();
	
	private ByteWriter responseBuffer= new ByteWriter();
	
	/**
	 * The type id registered with the decoder and used to pick the reply item.
	 */
	private int responseType;
	
	/**
	 * When true, the whole reply body goes to the callback undecoded.
	 */
	private boolean raw=false;
	
/**
 * Failures while building or dispatching are reported synchronously through responseListener.
 * Otherwise the result arrives later in onDownloadTaskStatusChanged.
 */
public void send(final Context context,boolean raw,ArrayList itemsList,int requestCode,int responseType,ResponseCallback responseListener) {
		
		this.raw=raw;
		
		// A loading dialog appears for every request code except these six. Each path that ends
		// the request hides it again.
		if (requestCode != Codes.Code71
				&& requestCode != Codes.Code61
				&& requestCode != Codes.Code73
				&& requestCode != Codes.Code75
				&& requestCode != Codes.Code79
						&& requestCode != Codes.Code8){
			//显示对话框
			SdkUtils.showLoading(context, ResourceUtil.getStringValue(context, "sf_yijie_user_waiting"));
		} 
		
		try {
			
			// Stored before dispatch because the status callback reads these fields.
			this.responseListener=responseListener;
			
			this.responseType=responseType;
			
			PacketWriter dataBundle = new PacketWriter();
			for (int i = 0; i < itemsList.size(); i++) {
				dataBundle.addEntry((PacketEntry)itemsList.get(i));
			}
			
			byte[] bundlesByteArr = dataBundle.buildBody();
			
			// The header length comes from the body as it was before encoding.
			byte headersByteArr[] =dataBundle.buildHeader(bundlesByteArr.length);
			
			byte[] encodeByteArr=YJSDK.YJEncode(bundlesByteArr);
			
			ByteWriter sendByteWriter=new ByteWriter();
			
			sendByteWriter.writeBytes(headersByteArr);
			
			sendByteWriter.writeBytes(encodeByteArr);
			
			
			DownloadTaskDefinition  definition=new  DownloadTaskDefinition(ServerConfig.url,responseBuffer,this,SdkUtils.getHandler());
			
			definition.putParam(DownloadTaskDefinition.PARAM_BODY, sendByteWriter.toByteArray());
			
			// A null return means the task was not dispatched, so failure is reported at once with
			// empty notes.
			if(httpClient.dispatch(definition, true)==null){
				SdkUtils.hideLoading();
				responseListener.response(false, null, "");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			SdkUtils.hideLoading();
			responseListener.response(false, null, "");
		}
		
	}
	
	@Override
	public void onDownloadTaskStatusChanged(ChannelSession session, TaskStatus status,	Object param) {
		// The dialog is hidden on every status, including Started.
		SdkUtils.hideLoading();
		
		Logger.log("SFCommonHttpRequest status:"+status);
		
		// A null listener means nothing can be reported, so only a log line is written.
		if(responseListener==null){
			Log.e("yijie", "onDownloadTaskStatusChanged listener == null");
			return;
		}
		switch (status) {
		case Started:

			break;

		case Canceled:
		case Error:
		case Stopped:

			// Cancel, error and stop all report failure with notes "networkerror".
			responseListener.response(false, null, "networkerror");
			break;

		case Finished:

			byte[] responseBytes =responseBuffer.toByteArray();
						
			if(raw){
				ResponseWrapper  wrapper=new ResponseWrapper(responseBytes);
				
				responseListener.response(true,wrapper, "");
			}else{
			
			// A new decoder is built for each reply and registers a factory for the expected type
			// only.
			BundleDecoder decoder=new  BundleDecoder();
			
			PacketFactory  packetFactory= new PacketFactory(responseType);

			decoder.registerDecoder(responseType, packetFactory);
			
			try {
				DecodeResult decodeResult=decoder.decode(responseBytes);
				if(decodeResult!=null){
					// Success needs a decoded result, an item of responseType and a non-null
					// payload. If any of these is missing, or decoding throws ProtocolException,
					// the failure call below is made.
					ResponsePacket responsePacket=(ResponsePacket)decodeResult.getItem(responseType);
					if(responsePacket!=null){
						if(responsePacket.payload!=null){
							
							ResponseWrapper  wrapper=new ResponseWrapper(responsePacket.payload.toByteArray());
							
							responseListener.response(true,wrapper, "");
							
							// Returning here skips the failure call after the try.
							return ;
						}
					}
				}				
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
			
			responseListener.response(false, null, "");
			}

			break;

		default:
			break;


		}
		
	}

}
