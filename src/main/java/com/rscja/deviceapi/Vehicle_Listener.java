/*
 * Listens for low-voltage broadcasts and turns their text into key/value events for a subclass's
 * onUEvent. One static receiver is registered on construction and reused. release unregisters it
 * and clears the context so that a later instance can register anew.
 */
package com.rscja.deviceapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

 public abstract class Vehicle_Listener{
  private Object object=new Object();
  private static Receiver receiver=null;
  private Context myContext;
  private String TAG="LowVoltage_ACC";
  
  public Vehicle_Listener(Context c )
  {
	  myContext=c;
	  Log.i(TAG, "Vehicle_Listener");
      IntentFilter intentFilter=new IntentFilter("com.android.broadcast.lowvoltage");
      c.registerReceiver(getReceiver(),intentFilter);
  }
  
  public void requestGetAccState() {
	DeviceAPI.getInstance().GetAccState();
  }

  public void release() 
  {
	if(myContext!=null&&receiver!=null)
	{
		myContext.unregisterReceiver(receiver);
		receiver=null;
		myContext=null;
	}
  }
  
  private Receiver getReceiver()
  { 
	// An existing receiver stays bound to the instance that created it, so events reach that
	// instance's onUEvent.
	if(receiver==null)
	{
		receiver =new Receiver();
	}
	return receiver;
  }

  private class Receiver extends BroadcastReceiver
  {
		@Override
		public void onReceive(Context context, Intent intent) {
			   // The broadcast must carry this extra; if it is missing, trim throws.
			   String action=intent.getStringExtra("voltage");
			   action=action.trim(); 
 			   Log.e(TAG, action);
 			   String state="";
 			   int values=-1;
 			   // Checked before ACC, so text containing both counts as voltage; "voltage3" gives
 			   // 3, while "voltage5" keeps -1.
 			   if(action.contains("voltage"))//检查电平
 			   {
 				   state="voltage";
 				   
 				   if(action.equals("voltage1"))
 					   values=1;
 				   else if(action.equals("voltage2"))
 					   values=2;
 				   else if(action.equals("voltage3"))
 					   values=3;
 				   else if(action.equals("voltage4"))
 					   values=4;
 			   }else if(action.contains("ACC"))//检查 电源ON/OFF
 			   {
 				   state="ACC";
 				   
 				   // "ACC_ON" gives 1; ON is tested first, so text holding both ON and OFF gives
 				   // 1.
 				   if(action.contains("ON"))
 					   values=1;
 				   else if(action.contains("OFF"))
 					   values=0;
 			   }

 			   Log.i(TAG, action); 			   
 			   // Text matching neither branch raises no event.
 			   if(!state.equals("")) onUEvent(state, values);
		}
  }
  
  /**
   * 用于处理并返回事件的键值
   * @param key 返回的字段
   * @param value 字段返回值
   */
  protected abstract void onUEvent(String key,Object value);
}
