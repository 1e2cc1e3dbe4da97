package com.sdk.yijie.sdk;

import android.content.Context;
import android.util.Log;

import com.sdk.code.YJSDK;

import java.util.ArrayList;

import org.apache.http.ProtocolException;

public class RequestHandler implements TaskListener {
	
	private ResponseCallback responseListener;
	
	private ChannelRegistry httpClient = new ChannelRegistry();
	
	private ByteWriter buffer= new ByteWriter();
	
	private int requestType;
	
	private boolean raw=false;
	
public void send(final Context context,boolean _raw,ArrayList itemsList,int resultCode,int _requestType,ResponseCallback responseListener) {
		
		raw=_raw;
		
		if (resultCode != Codes.Code71
				&& resultCode != Codes.Code61
				&& resultCode != Codes.Code73
				&& resultCode != Codes.Code75
				&& resultCode != Codes.Code79
						&& resultCode != Codes.Code8){
			//显示对话框
			SdkUtils.showLoading(context, ResourceUtil.getStringValue(context, "sf_yijie_user_waiting"));
		} 
		
		try {
			
			this.responseListener=responseListener;
			
			this.requestType=_requestType;
			
			PacketWriter dataBundle = new PacketWriter();
			for (int i = 0; i < itemsList.size(); i++) {
				dataBundle.addEntry((PacketEntry)itemsList.get(i));
			}
			
			byte[] bundlesByteArr = dataBundle.buildBody();
			
			byte headersByteArr[] =dataBundle.buildHeader(bundlesByteArr.length);
			
			byte[] encodeByteArr=YJSDK.YJEncode(bundlesByteArr);
			
			ByteWriter sendByteWriter=new ByteWriter();
			
			sendByteWriter.writeBytes(headersByteArr);
			
			sendByteWriter.writeBytes(encodeByteArr);
			
			
			DownloadTaskDefinition  definition=new  DownloadTaskDefinition(ServerConfig.url,buffer,this,SdkUtils.getHandler());
			
			definition.putParam(DownloadTaskDefinition.PARAM_BODY, sendByteWriter.toByteArray());
			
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
		SdkUtils.hideLoading();
		
		Logger.log("SFCommonHttpRequest status:"+status);
		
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

			responseListener.response(false, null, "networkerror");
			break;

		case Finished:

			byte[] sendArray =buffer.toByteArray();
						
			if(raw){
				ResponseWrapper  wrapper=new ResponseWrapper(sendArray);
				
				responseListener.response(true,wrapper, "");
			}else{
			
			BundleDecoder BdBundleServer=new  BundleDecoder();
			
			PacketFactory  SessionFactory= new PacketFactory(requestType);

			BdBundleServer.registerDecoder(requestType, SessionFactory);
			
			try {
				DecodeResult decodResult=BdBundleServer.decode(sendArray);
				if(decodResult!=null){
					ResponsePacket backSessionResult=(ResponsePacket)decodResult.getItem(requestType);
					if(backSessionResult!=null){
						if(backSessionResult.payload!=null){
							
							ResponseWrapper  wrapper=new ResponseWrapper(backSessionResult.payload.toByteArray());
							
							responseListener.response(true,wrapper, "");
							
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
