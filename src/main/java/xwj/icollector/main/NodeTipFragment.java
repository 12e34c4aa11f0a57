/*
 * Shows a tip panel for one selected node and sends commands about it to a web service. A host
 * calls UpdateContent with a Collectors record, which fills the shared fields and makes the panel
 * visible, and Appear and Disppear animate it in and out. Tapping the detail text opens
 * NodeDetail. Tapping the operate text builds a menu from the node's BS and State values and the
 * stored Role, and the chosen index goes to SendCmd. SendCmd either opens UploadActivity or starts
 * a worker thread whose reply arrives on one of four Handlers, which toast the outcome, close any
 * open progress dialog and may update the node's cached state.
 */
package xwj.icollector.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;

import xwj.cwsn.icollector1.R;
import xwj.cwsn.icollector1.UploadActivity;
import xwj.icollector.entity.BaseResponse;
import xwj.icollector.entity.Collector;
import xwj.icollector.entity.Collectors;
import xwj.icollector.entity.JsonFactory;
import xwj.icollector.ws.CorrectCollcetorThread;
import xwj.icollector.ws.On_Off;
import xwj.icollector.ws.modifyCollectorThread;

@SuppressLint("NewApi")
public class NodeTipFragment extends Fragment {
	
	/**
	 * Dialog shown while the state-reset write runs; only handle dismisses it.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Shared by the light commands and position correction; whichever command started last holds
	 * the reference that lighthander and Correcthandle dismiss.
	 */
	private ProgressDialog CorrectprogressDialog = null;
	/**
	 * Node last passed to UpdateContent; the menu and SendCmd read BS and State from it, and the
	 * success handlers write State back into it.
	 */
	private Collectors newcollector=null;		
	private View rootView=null;
	public static final String ARG_ID_NUMBER = "id_number";	 
	private String id = null;
	private String streetId = null;
	/**
	 * Set to the collector ID, the same value as id; the two go to UploadActivity under different
	 * keys.
	 */
	private String Number = null;
	private String Name = null;
	/**
	 * Last four characters of NodeID, or a placeholder; see UpdateContent.
	 */
	private String OID = null; 
	/**
	 * Set by Appear and cleared by Disppear, so callers can learn whether the panel was last shown
	 * or hidden.
	 */
	public Boolean IsAppear=false;
	private String BS="";
	/**
	 * A Role of "1" adds the position-correction entry to the menu, and the light entries for BS
	 * "2" nodes.
	 */
	private String _Role="";
	private String username="";  
	private String password="";
	/**
	 * Remembers which light command was sent (2 off, 3 on), so lighthander can pick the state code
	 * once the reply arrives.
	 */
	private int _which=0;
	/**
	 * lat and lng are PointY and PointX kept as strings for UploadActivity.
	 */
	private String lat;
	private String lng;
	/**
	 * Device fix copied from MapApplication when a correction is requested.
	 */
	private String _lat;
	private String _long;
	private String _time;
	/**
	 * Location type of that fix; only a GPS fix lets the correction go ahead.
	 */
	int _code;

	/**
	 * Inflates the panel, loads user, password and role from default preferences, and wires the
	 * two clickable texts; the panel starts hidden until UpdateContent fills it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {												
		rootView = inflater.inflate(R.layout.fragment_nodetip,container,false);
		Bundle args = getArguments();
		int id_number=args.getInt(ARG_ID_NUMBER);    
		SharedPreferences remdname =PreferenceManager.getDefaultSharedPreferences(getActivity());
		username = remdname.getString("User", "");
		password = remdname.getString("Password", "");
		_Role=remdname.getString("Role", "");
				
		TextView tV_View = (TextView)rootView.findViewById(R.id.detail);
		 		
		tV_View.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Passes the fields UpdateContent stored, so it opens the detail of the node last
				// shown.
				Intent intent=new Intent();
				intent.setClass(getActivity(), NodeDetail.class);
				intent.putExtra("ID", id);
				intent.putExtra("BS", BS);
				intent.putExtra("streetid", streetId);
				getActivity().startActivity(intent);																		
			}});
		
			TextView tV_handle = (TextView)rootView.findViewById(R.id.operate);
			tV_handle.setOnClickListener(new OnClickListener(){		
				@Override
				public void onClick(View v) {
					// Reads newcollector, so it relies on UpdateContent having run. A BS "1" node
					// whose State is not "1" gets the state-reset entry at index 1; every other
					// node gets correction at index 1, so SendCmd must decode the index against
					// these same conditions.
					if (newcollector.getBS().equals("1") && !newcollector.getState().equals("1"))
					{
						if(_Role.equals("1"))
						{
							// Indices: 0 upload, 1 state reset, 2 position correction.
							String[] menutitles={"上报信息","井盖状态恢复正常","节点位置矫正"};						
							new AlertDialog.Builder(getActivity()).setTitle("请选择要下发的操作指令")	
							.setSingleChoiceItems(menutitles, -1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SendCmd(which);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
						}
						else
						{
							String[] menutitles={"上报信息","井盖状态恢复正常"};						
							new AlertDialog.Builder(getActivity()).setTitle("请选择要下发的操作指令")	
							.setSingleChoiceItems(menutitles, -1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SendCmd(which);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
						}						
					}
					else
					{
						if(_Role.equals("1"))
						{
							String[] menutitles={"上报信息","节点位置矫正"};							
							// For BS "2" the light entries take index 2 (off) and 3 (on), which
							// SendCmd matches by BS and index.
							if(newcollector.getBS().equals("2"))
							{
								menutitles = new String[]{"上报信息","节点位置矫正","关闭路灯","开启路灯"};
							}
							new AlertDialog.Builder(getActivity()).setTitle("请选择要下发的操作指令")							
							.setSingleChoiceItems(menutitles, -1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SendCmd(which);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
						}
						else
						{
							// Without role "1" only upload is offered, so which is always 0 here.
							String[] menutitles = new String[]{"上报信息"};
							new AlertDialog.Builder(getActivity()).setTitle("请选择要下发的操作指令")							
							.setSingleChoiceItems(menutitles, -1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SendCmd(which);																			
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
						}
					}
				}
			});
			rootView.setVisibility(View.INVISIBLE); 
		return rootView;
	}
	
	/**
	 * Maps a menu index to an action by re-checking the conditions used to build the menu. The if
	 * blocks are independent, but their conditions are disjoint, so at most one of them fires for
	 * a given node and index.
	 */
	public void SendCmd(int which)
	{
		if(which==0)
		{
	 		Intent intent=new Intent();													
	 		intent.setClass(getActivity(), UploadActivity.class);					
	 		intent.putExtra("ID", id);
	 		intent.putExtra("OID", OID);
	 		intent.putExtra("Name", Name);
	 		intent.putExtra("Number", Number);
	 		intent.putExtra("lat", lat);
	 		intent.putExtra("lng", lng);
	 		getActivity().startActivity(intent);
		}			

		
		if(newcollector.getBS().equals("2") && which==2)
		{
			_which=which;
			// Sends the switch-off command for this collector; the reply goes to lighthander.
			final On_Off threadlight = new On_Off(username, password,newcollector.getCollectorID(), "关", lighthander);			
			threadlight.doStart();
			// Indeterminate and cancelable; cancelling stops the worker and finishes the host
			// activity, not just the dialog.
			CorrectprogressDialog = ProgressDialog.show(getActivity(), "提示","正在下发指令，请稍后...",true);
			CorrectprogressDialog.setCancelable(true);
			CorrectprogressDialog.setOnCancelListener(new OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {																
					threadlight.doStop();			
					getActivity().finish();					
				}
			});
		}
		
		if(newcollector.getBS().equals("2") && which==3)
		{
			_which=which;
			final On_Off threadlight = new On_Off(username, password,newcollector.getCollectorID(), "开", lighthander);			
			threadlight.doStart();
			CorrectprogressDialog = ProgressDialog.show(getActivity(), "提示","正在下发指令，请稍后...",true);
			CorrectprogressDialog.setCancelable(true);
			CorrectprogressDialog.setOnCancelListener(new OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {																
					threadlight.doStop();			
					getActivity().finish();					
				}
			});
		}
		
		// The first clause is index 2 of the state-reset menu, the second is index 1 of the other
		// menu; both need role "1".
		if((newcollector.getBS().equals("1") && !newcollector.getState().equals("1") && _Role.equals("1") && which==2)
			|| ((!newcollector.getBS().equals("1") || newcollector.getState().equals("1")) && _Role.equals("1") && which==1))
		{			
			_lat=((MapApplication)getActivity().getApplication())._lat;
			_long=((MapApplication)getActivity().getApplication())._long;
			_time=((MapApplication)getActivity().getApplication())._time;
			_code=((MapApplication)getActivity().getApplication())._code;
			// Any fix type other than GPS is rejected with a toast and no request is sent.
			if(_code==BDLocation.TypeGpsLocation)
			{				
				// _lat and _long have "" appended so they go to the thread as strings.
				final CorrectCollcetorThread thread=new CorrectCollcetorThread (username, password, newcollector.getCollectorID(),_lat+"",_long+"",Correcthandle);
				thread.doStart();
				CorrectprogressDialog = ProgressDialog.show(getActivity(), "提示","正在矫正，请稍后...",true);
				CorrectprogressDialog.setCancelable(true);
				CorrectprogressDialog.setOnCancelListener(new OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {																
						thread.doStop();			
						getActivity().finish();					
					}
				});
			}
			else
			{
				Toast.makeText(getActivity().getApplicationContext(), "定位失败！请开启网路和GPS。", Toast.LENGTH_SHORT).show();
			}
		}
		
		// Rewrites the whole collector record with state "1". Null optional fields are sent as
		// empty strings, and every 'T' in the repair times is replaced by a space.
		if(newcollector.getBS().equals("1") && !newcollector.getState().equals("1") && which==1)
		{							
			String APID = "";
			String RPID = "";
			String NodeID = "";
			String Voltage = "";
			String SignalStrength = "";
			String PowerConsumption = "";
			String DustValue = "";
			String SensitizationValue = "";
			String RepairStart = "";
			String RepairStop = "";
			
			if (!newcollector.getBS().equals("1"))
			{
				Toast.makeText(getActivity().getApplicationContext(), "对不起，你选择的节点不是井盖！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				String collectorid = newcollector.getCollectorID();
				if(newcollector.getAPID()!=null)
				{
					APID = newcollector.getAPID();
				}								
				String name = newcollector.getName();
				String streetid =  newcollector.getStreetId();
				String streetchildid = newcollector.getStreetChildId();
				if(newcollector.getRPID()!=null)
				{
					RPID = newcollector.getRPID();
				}
				if(newcollector.getNodeID()!=null)
				{
					NodeID = newcollector.getNodeID();
				}
				if(newcollector.getVoltage()!=null)
				{
					Voltage = newcollector.getVoltage();
				}
				if(newcollector.getSignalStrength()!=null)
				{
					SignalStrength = newcollector.getSignalStrength();
				}
				if(newcollector.getPowerConsumption()!=null)
				{
					PowerConsumption = newcollector.getPowerConsumption();
				}
				if(newcollector.getDustValue()!=null)
				{
					DustValue = newcollector.getDustValue();
				}
				if(newcollector.getSensitizationValue()!=null)
				{
					SensitizationValue = newcollector.getSensitizationValue();
				}
				if(newcollector.getRepairStart()!=null)
				{
					RepairStart =  newcollector.getRepairStart().replace("T", " ");
				}
				if(newcollector.getRepairStop()!=null)
				{
					RepairStop =  newcollector.getRepairStop().replace("T", " ");
				}
								
				// Throws if PointY or PointX is null or not numeric. With PointY "30" and PointX
				// "120", newmap comes out at about "29.9937914544937,119.99360415115,0", latitude
				// first.
				double Latitude = Double.parseDouble((newcollector.getPointY()));
		        double Longitude = Double.parseDouble((newcollector.getPointX()));
				// "lat,lng,0" with a fixed offset applied to the stored point
				String newmap = (Latitude-0.0062085455063)+","+(Longitude-0.00639584885)+","+0;
				String Street = newcollector.getStreet();
				String BS = newcollector.getBS();
				
				// The reply lands in handle, which on success marks the cached node as State "1".
				final modifyCollectorThread thread=new modifyCollectorThread(collectorid,name,streetid,streetchildid,APID,RPID,NodeID,newmap,Street,"1",Voltage,SignalStrength,PowerConsumption,DustValue,SensitizationValue,RepairStart,RepairStop,BS,handle);	
				thread.doStart();
				// Cancelling this dialog stops the write and finishes the host activity.
				progressDialog = ProgressDialog.show(getActivity(), "提示","正在发送指令，请稍后...",true);
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						thread.doStop();			
						getActivity().finish();					
					}
				});
			}								
		}		
	}
	
	
	/**
	 * This handles the reply to a light on/off command. A null result means a network failure,
	 * "-99" means the command was rejected, and error code "0000" triggers a state write through
	 * updatahandle.
	 */
	private Handler lighthander = new Handler()
	{  
    	// The reply is parsed before the null check, and the "-99" text test comes before the
    	// parsed error code, so a reply containing "-99" anywhere counts as a failure.
    	public void handleMessage(Message	m)
    	{ 		
    		String re =m.getData().getString("result");    			
    		JsonFactory jFactory = new JsonFactory();  			
    		BaseResponse<Collector> base = jFactory.ReadResponse(re, Collector.class);    		
    		
    		
    		if(re==null)
    		{				
    			CorrectprogressDialog.dismiss();
    			Toast.makeText(getActivity().getApplicationContext(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();	
    		}
    		else if(re.contains("-99"))
    		{			
    			CorrectprogressDialog.dismiss();
    			Toast.makeText(getActivity().getApplicationContext(), "指令下发失败！", Toast.LENGTH_SHORT).show();
    		}
    		else if(base != null && base.getErrorCode().equals("0000"))
    		{  						 			
    			String APID = "";
    			String RPID = "";
    			String NodeID = "";
    			String Voltage = "";
    			String SignalStrength = "";
    			String PowerConsumption = "";
    			String DustValue = "";
    			String SensitizationValue = "";
    			String RepairStart = "";
    			String RepairStop = "";    						
    						
    			String collectorid = newcollector.getCollectorID();
				if(newcollector.getAPID()!=null)
				{
					APID = newcollector.getAPID();
				}								
				String name = newcollector.getName();
				String streetid =  newcollector.getStreetId();
				String streetchildid = newcollector.getStreetChildId();
				if(newcollector.getRPID()!=null)
				{
					RPID = newcollector.getRPID();
				}
				if(newcollector.getNodeID()!=null)
				{
					NodeID = newcollector.getNodeID();
				}
				if(newcollector.getVoltage()!=null)
				{
					Voltage = newcollector.getVoltage();
				}
				if(newcollector.getSignalStrength()!=null)
				{
					SignalStrength = newcollector.getSignalStrength();
				}
				if(newcollector.getPowerConsumption()!=null)
				{
					PowerConsumption = newcollector.getPowerConsumption();
				}
				if(newcollector.getDustValue()!=null)
				{
					DustValue = newcollector.getDustValue();
				}
				if(newcollector.getSensitizationValue()!=null)
				{
					SensitizationValue = newcollector.getSensitizationValue();
				}
				if(newcollector.getRepairStart()!=null)
				{
					RepairStart =  newcollector.getRepairStart().replace("T", " ");
				}
				if(newcollector.getRepairStop()!=null)
				{
					RepairStop =  newcollector.getRepairStop().replace("T", " ");
				}
				
				// _which 3 (switch on) maps to state "61"; any other value, which here is 2, maps
				// to "60".
				String lightstate="";
				if(_which==3)
				{
					lightstate="61";
				}
				else
				{
					lightstate="60";
				}
				
				double Latitude = Double.parseDouble((newcollector.getPointY()));
		        double Longitude = Double.parseDouble((newcollector.getPointX()));
				String newmap = (Latitude-0.0062085455063)+","+(Longitude-0.00639584885)+","+0;
				String Street = newcollector.getStreet();
				String BS = newcollector.getBS();
				// Second write, whose reply goes to updatahandle; the dialog closes and success is
				// toasted at once, before this write completes.
				final modifyCollectorThread thread=new modifyCollectorThread(collectorid,name,streetid,streetchildid,APID,RPID,NodeID,newmap,Street,lightstate,Voltage,SignalStrength,PowerConsumption,DustValue,SensitizationValue,RepairStart,RepairStop,BS,updatahandle);	
				thread.doStart();
				CorrectprogressDialog.dismiss();
    			Toast.makeText(getActivity().getApplicationContext(), "指令下发成功！", Toast.LENGTH_SHORT).show();		    			    					
    		}
    		else
    		{    			
    			CorrectprogressDialog.dismiss();
    		}
    	}
	};
	
	/**
	 * Receives the state-reset reply. A null text or an unreadable reply is reported as a network
	 * problem, and any error code other than "0000" as a server problem.
	 */
	private Handler handle = new Handler() {
        public void handleMessage(Message m) {
        		String re =m.getData().getString("result");
        		JsonFactory jFactory = new JsonFactory();  			
        		BaseResponse<Collector> base = jFactory.ReadResponse(re, Collector.class);
        		if(re==null || base==null)
        		{
        			progressDialog.dismiss();
        			Toast.makeText(getActivity().getApplicationContext(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
        		}
        		else if(base.getErrorCode().equals("0000"))
        		{    
        			progressDialog.dismiss();
        			Toast.makeText(getActivity().getApplicationContext(), "指令发送成功！", Toast.LENGTH_SHORT).show();
        			// Updating the cached node switches the next menu to the non-reset layout
        			// without reloading the node.
        			newcollector.setState("1");
        		}
        		else
        		{
        			progressDialog.dismiss();
        			Toast.makeText(getActivity().getApplicationContext(), "服务器异常，请联系运营商！", Toast.LENGTH_SHORT).show();
        		}
        	}
    };
    
    /**
     * Reports the state write that follows a light command; there is no dialog to dismiss because
     * lighthander already closed it.
     */
    private Handler updatahandle = new Handler() {
        public void handleMessage(Message m) {
        		String re =m.getData().getString("result");
        		JsonFactory jFactory = new JsonFactory();  			
        		BaseResponse<Collector> base = jFactory.ReadResponse(re, Collector.class);
        		// The screen may have been left since the light command's dialog closed.
        		if(getActivity()==null)
        		{
        			return;
        		}
        		if(re==null || base==null)
        		{        		
        			Toast.makeText(getActivity().getApplicationContext(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
        		}
        		else if(base.getErrorCode().equals("0000"))
        		{
        			Toast.makeText(getActivity().getApplicationContext(), "指令发送成功！", Toast.LENGTH_SHORT).show();
        		}
        		else
        		{
        			Toast.makeText(getActivity().getApplicationContext(), "服务器异常，请联系运营商！", Toast.LENGTH_SHORT).show();
        		}
        	}
    };
    
    /**
     * Same three outcomes as handle, but for position correction, using the shared dialog.
     */
    private Handler Correcthandle = new Handler() {
        public void handleMessage(Message m) {
        		String re =m.getData().getString("result");
        		JsonFactory jFactory = new JsonFactory();  			
        		BaseResponse<Collector> base = jFactory.ReadResponse(re, Collector.class);
        		if(re==null || base==null)
        		{
        			CorrectprogressDialog.dismiss();
        			Toast.makeText(getActivity().getApplicationContext(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
        		}
        		else if(base.getErrorCode().equals("0000"))
        		{    
        			CorrectprogressDialog.dismiss();
        			Toast.makeText(getActivity().getApplicationContext(), "节点矫正成功！", Toast.LENGTH_SHORT).show();
        			// Marks State "1" as well, so a BS "1" node then gets the non-reset menu.
        			newcollector.setState("1");
        		}
        		else
        		{
        			CorrectprogressDialog.dismiss();
        			Toast.makeText(getActivity().getApplicationContext(), "服务器异常，请联系运营商！", Toast.LENGTH_SHORT).show();
        		}
        	}
    };
		
	/**
	 * Must run after onCreateView because it touches rootView; it copies what the click listeners
	 * and SendCmd need and then shows the panel.
	 */
	public void UpdateContent(Collectors c)						
	{																					
		newcollector=c;
		id = c.getCollectorID();
		streetId = c.getStreetId();
		Number = c.getCollectorID();
		BS = c.getBS();
		Name = c.getName();  
		try
		{
			// A NodeID of "0012AB34" gives "AB34". A NodeID shorter than four characters throws in
			// substring and the catch uses the placeholder, as the null check does for a missing
			// one.
			OID = c.getNodeID()==null?"暂无OID":c.getNodeID().substring(c.getNodeID().length()-4, c.getNodeID().length());
		}
		catch(Exception e)
		{
			OID = "暂无OID";
		}		
		lat = c.getPointY();
		lng = c.getPointX();		
		rootView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only plays the animation and sets the flag; setVisibility is left as UpdateContent set it.
	 */
	public void Appear()
	{
		Animation translateAnimation = AnimationUtils
				.loadAnimation(getActivity().getApplicationContext(), R.anim.appear);
		rootView.startAnimation(translateAnimation);
		IsAppear=true;
	}
	
	/**
	 * Clears the flag before animating; setVisibility is not changed here, so the view stays
	 * VISIBLE to layout.
	 */
	public void Disppear()
	{
		IsAppear=false;
		Animation translateAnimation = AnimationUtils
				.loadAnimation(getActivity().getApplicationContext(), R.anim.disappear);
		rootView.startAnimation(translateAnimation);
	}
}
