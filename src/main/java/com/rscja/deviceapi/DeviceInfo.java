/*
 * Asks the system for the CPU temperature by broadcast and reports the answer to a subclass. The
 * constructor stores the context and registers a receiver, and requestGetCPUTemperature sends the
 * request. When a response broadcast arrives, the receiver calls getDeviceInfo with CPUTEMPERATURE
 * and the value as text. Call release when done to unregister.
 */
package com.rscja.deviceapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

 public abstract class DeviceInfo{
	private String TAG ="DeviceInfo";
	private static DeviceInfo single=null;  
	/**
	 * Context and receiver are static, so each new instance replaces them, and release unregisters
	 * only the receiver registered last.
	 */
	private static Receiver receiver=null;
	private static Context mContext=null;
	private static final String ACTION_CPUTEMPERATURE_REQUEST="cputemperature_request";
	private static final String ACTION_CPUTEMPERATURE_RESPONSE="cputemperature_response";  
    
	public enum InfoType
	{
		CPUTEMPERATURE,
	};
	private static int  temperature=10101;
	/**
	 * 此函数用于与Context进行关联
	 * @param c
	 */
  	public DeviceInfo(Context c )
  	{
  		Log.e(TAG, "DeviceInfo");
  		mContext=c;
        IntentFilter intentFilter=new IntentFilter("com.android.response.cpuTemperature");
        intentFilter.addAction(ACTION_CPUTEMPERATURE_RESPONSE);
        mContext.registerReceiver(getReceiver(),intentFilter);  //注册监听函数
  	}
	/**
	 * 此函数用于释放资源
	 */
  	public void release() 
  	{
  		if(mContext!=null&&receiver!=null)
  		{
  			mContext.unregisterReceiver(receiver);
  		}
  	}
  	public synchronized void requestGetCPUTemperature() {
		Intent i=new Intent("com.android.broadcast.request.cpuTemperature");
		i.putExtra("request", "cpuTemperature");
		// setAction overrides the action given to the constructor, so the broadcast goes out as
		// cputemperature_request.
		i.setAction(ACTION_CPUTEMPERATURE_REQUEST);
		mContext.sendBroadcast(i);
	}
  	public abstract void getDeviceInfo(InfoType infoType,String message);
  	
  	private Receiver getReceiver()
  	{ 
  		receiver =new Receiver();
  		return receiver;
  	}
  	
  	private class Receiver extends BroadcastReceiver
  	{

		@Override
		public void onReceive(Context context, Intent intent) {
   		    Log.e(TAG, "BroadcastReceiver getAction="+intent.getAction());
   		  if(intent.getAction().equals(ACTION_CPUTEMPERATURE_RESPONSE)) {
  				   // A response without the extra reports 0.
  				   int temperature=intent.getIntExtra("cpuTemperature", 0);  
  				   getDeviceInfo(InfoType.CPUTEMPERATURE, String.valueOf(temperature));	  				  
  				   Log.e(TAG,temperature+"");  				 
  		  			
  		  }
		}
  	}

}
