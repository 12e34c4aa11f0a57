/*
 * Shows collector devices as coloured markers with text labels on a map and keeps them in step
 * with the server. Worker threads fetch the collectors for the visible area, for a search text or
 * for a located ID, and post the reply to a Handler; that Handler shifts every point by fixed
 * display offsets and redraws through UpdateMarkerOnMap. The static flag picks which of these
 * queries a repeat load runs: 0 for the area, 1 for the located ID, 2 for the search text. A
 * socket opened in onStart feeds ReceiveThread, which posts raw GBK text to myHandler; myHandler
 * parses an alarm, recentres the map, reloads the area and plays a beep with a vibration. _IsShow
 * and _MapMode must be non-null by onCreateView, and the host activity must implement
 * OnMapClickedListener.
 */
package xwj.icollector.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import xwj.cwsn.icollector1.ConfigActivity;
import xwj.cwsn.icollector1.LoginActivity;
import xwj.cwsn.icollector1.R;
import xwj.cwsn.icollector1.WarnListActivity_new;
import xwj.icollector.entity.Alarm;
import xwj.icollector.entity.BaseResponse;
import xwj.icollector.entity.Collector;
import xwj.icollector.entity.CollectorAlarm;
import xwj.icollector.entity.Collectors;
import xwj.icollector.entity.JsonFactory;
import xwj.icollector.entity.SocketIP;
import xwj.icollector.ws.GetCollectorsInLocationScopeThread;
import xwj.icollector.ws.GetCollectorsThread;
import xwj.icollector.ws.GetCollectorsWhereThread;
import xwj.icollector.ws.GetCollectorsWhere_VThread;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MapFragment_new1 extends Fragment {

    /**
     * Argument key for the node type filter read in onCreateView; a value of 0 shows collectors of
     * every BS type.
     */
    public static final String ARG_NODETYPE_NUMBER = "nodetype_number";
    /**
     * Preference key for the label mode; the code compares the stored value with "ID", "OID" and
     * "NAME".
     */
    public static final String SHOW_TYPE = "rdbtnID";

    /**
     * The fields up to textOptionId hold the map, the focus point, the label settings and the
     * popup state shared by the handlers and listeners below.
     */
    private float distance;
    private int clicknum = 0;
    private InfoWindow mInfoWindow;
    /**
     * Static, so it is shared by every instance of this fragment; each onCreateView replaces it
     * with the map of its own MapView.
     */
    private static BaiduMap mBaiduMap = null;
    private SupportMapFragment map;
    private MapView mMapView = null;
    private MapStatus mapstate = null;
    private Collector collector = null;
    private List<Collectors> collectors = null;
    private Collectors searchCollector = null;
    private String username = "";
    private String password = "";
    private Vibrator vibrator;
    private ImageView iv_refresh, iv_showtext, iv_set,iv_xungeng,iv_menu,iv_alarm,iv_xungeng_down;
    /**
     * Static label and map-type settings stored by SetSuperscript; onCreateView and
     * UpdateMarkerOnMap call equals on them, so they must not be null by then.
     */
    private static String _IsShow;
    private static String _MapMode;
    /**
     * Raw coordinates of a point to focus on, from the intent extras or from the last socket
     * alarm; the display offsets are added only where they are used.
     */
    private String Lat;
    private String Lng;
    private String center_lat;
    private String center_lng;
    /**
     * Collector to highlight: its marker and label are raised above the others, and handle opens
     * its popup after the next area load.
     */
    private String ID;
    private Overlay overlay;
    /**
     * Static ID given to Location; a repeat load uses it while flag is 1.
     */
    private static String localID = "";
    private String ShowType;
    private String streetId;
    private String id;
    private String state;
    private String BS;
    private SoundPool soundPool;
    /**
     * One TextOptions object reused for every label: UpdateMarkerOnMap rewrites its text, position
     * and background before each addOverlay.
     */
    private OverlayOptions textOptionId = new TextOptions().fontSize(24).visible(true).fontColor(0xFFFFFFFF);

    /**
     * Every label overlay UpdateMarkerOnMap adds; the show-text button sets all of them visible or
     * hidden together.
     */
    private List<Overlay> overlays = new ArrayList<Overlay>();

    /**
     * Last submitted search text; a repeat load sends it again while flag is 2.
     */
    private static String where = "";
    private BitmapDescriptor icon_red = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    private BitmapDescriptor icon_green = BitmapDescriptorFactory.fromResource(R.drawable.icon_green);
    private BitmapDescriptor icon_blue = BitmapDescriptorFactory.fromResource(R.drawable.icon_blue);
    private BitmapDescriptor icon_purple = BitmapDescriptorFactory.fromResource(R.drawable.icon_yichang);
    private BitmapDescriptor icon_black = BitmapDescriptorFactory.fromResource(R.drawable.icon_off);
    private BitmapDescriptor icon_brown = BitmapDescriptorFactory.fromResource(R.drawable.icon_brown);
    private BitmapDescriptor icon_gray = BitmapDescriptorFactory.fromResource(R.drawable.icon_repair);
    private BitmapDescriptor icon_magenta = BitmapDescriptorFactory.fromResource(R.drawable.icon_magenta);
    private BitmapDescriptor icon_orange = BitmapDescriptorFactory.fromResource(R.drawable.icon_voltage);
    private BitmapDescriptor icon_yellow = BitmapDescriptorFactory.fromResource(R.drawable.icon_yellow);
    private BitmapDescriptor icon_yellowlight = BitmapDescriptorFactory.fromResource(R.drawable.icon_on);
    /**
     * Indexed by the colour code UpdateMarkerOnMap picks for each collector, in the same order as
     * colors, so a marker's icon and its label background share one index from 0 to 10; onDestroy
     * recycles all of them.
     */
    private BitmapDescriptor bitmaps[] = {icon_red, icon_green, icon_blue, icon_purple, icon_black, icon_brown, icon_gray, icon_magenta, icon_orange, icon_yellow, icon_yellowlight};

    /**
     * Label background colours, indexed like bitmaps.
     */
    private int colors[] = {Color.parseColor("#FA4643"),Color.parseColor("#00C15F"),Color.parseColor("#4746F6"),Color.parseColor("#A1469D"),Color.parseColor("#474643"),Color.parseColor("#BB6360"),Color.parseColor("#A2A19F"),Color.parseColor("#FA46F6"),Color.parseColor("#FBBB45"),Color.parseColor("#FA7E43"),Color.parseColor("#F7E338")};

    /**
     * Map coordinates of screen point (0,0) and of twice the target screen point, saved after each
     * map move and load; UpdateMark reloads the area between them.
     */
    public static LatLng NE = null;
    public static LatLng SW = null;
    /**
     * ID of the marker tapped last; a tap on empty map clears it to "".
     */
    public static String ClickID = "";
    /**
     * Query mode for repeat loads: set to 1 by Location, to 2 by a search and back to 0 only by
     * Updateflag.
     */
    private static int flag = 0;

    private int nodetype = 0;

    private ProgressDialog progressDialog = null;
    private ProgressDialog progressDialog1 = null;
    /**
     * While true, finishing a map move neither reloads the area nor updates NE and SW, so search
     * results stay on screen.
     */
    private Boolean SearchMode = false;

    private OnMapClickedListener mCallback = null;

    // 定义接口来实现Java类与Activity之间的通讯
    public interface OnMapClickedListener {
        public void onMapClicked();
        public void onMarkerClicked(Collectors collector);
    }

    /**
     * True while the next tap on the auto-trace button turns auto-trace on.
     */
    private boolean isAutoTrace = true;
    private boolean isxungeng=false;
    private Boolean isTouch;

// 网络通信
    private Socket socket = null;
    /**
     * The socket address comes from SocketIP.
     */
    private static final String SERVERIP = SocketIP.SERVERIP;
    private static final int SERVERPORT = SocketIP.SERVERPORT;
    private boolean isConnect = false;
    private Handler myHandler = null;
    private ReceiveThread receiveThread = null;
    private Gson gson = null;
    /**
     * Loop condition of ReceiveThread; while it is true, connectThread opens no second socket.
     */
    private boolean isReceive = false;
    private OutputStream outStream;
    private String strMessage;

    private List<Alarm> socketAlarms;

    @Override
    public void onDestroy() {
        super.onDestroy();
        vibrator.cancel();
        mMapView.onDestroy();
        for (BitmapDescriptor bm : bitmaps) {
            bm.recycle();
        }
        // The application object's receive thread is stopped as well: its receive flag is cleared
        // and the thread is interrupted.
        Thread thread =((MapApplication)getActivity().getApplication()).getReceiveThread();
        if(thread!= null){
            ((MapApplication)getActivity().getApplication()).setIsReceive(false);
            thread.interrupt();
        }


        if(receiveThread!=null){
            isReceive = false;
            receiveThread.interrupt();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView is resumed and paused together with the fragment.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStart() {
        // The connect runs on a new thread because a socket connect blocks, and Android does not
        // let network calls run on the main thread.
        super.onStart();
        //开启服务
        new Thread(connectThread).start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // interrupt does not unblock a socket read, so the socket is closed too, which ends the
        // read at once; onStart connects again with a new receiver.
        if(receiveThread!=null){
            Log.d("thread关闭","------------------------");
            isReceive = false;
            receiveThread.interrupt();
            receiveThread = null;
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With isReceive false and receiveThread null, the next onStart opens a new socket and
        // starts a new receiver.
        isConnect = false;
    }

    /**
     * Reads the server stream in chunks of up to 512 bytes, decodes each chunk as GBK and posts
     * the text to myHandler, which runs on the main thread.
     */
    private class ReceiveThread extends Thread {

        private byte[] buffer;
        private InputStream inStream = null;
        private String str = null;
        /**
         * The input stream is taken once, when the thread is built; if that fails it stays null.
         */
        ReceiveThread(Socket socket) {
            try {
                inStream = socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            while (isReceive) {
                // A fresh zeroed buffer each pass means a timed-out read trims to an empty
                // string, which myHandler ignores. A payload over 512 bytes arrives as several
                // messages, each parsed on its own. The loop ends when the server closes the
                // connection or the read fails.
                buffer = new byte[512];
                try {
                    // A read returns -1 when the server has closed the stream.
                    if (inStream.read(buffer) < 0) {
                        break;
                    }
                } catch (SocketTimeoutException e) {
                    // no data for 20 s: isReceive is checked again
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                try {
                    // trim also strips the NUL characters left from the zeroed buffer: 30 bytes
                    // received leave 482 zero bytes, and those decode to NULs that trim removes.
                    str = new String(buffer, "gbk").trim();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Only obj is filled; myHandler calls toString on it.
                Message msg = new Message();
                msg.obj = str;
                myHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Handles the reply of GetCollectorsThread and of GetCollectorsWhereThread, which Location and
     * a repeat load with flag 1 start. On error code "0000" it stores the list in collectors,
     * shifts each point, moves the camera if a focus point was given, and redraws without fitting
     * the camera to the markers.
     */
    private Handler getallhandler = new Handler(){
        public void handleMessage(Message m){
            String re = m.getData().getString("result");

            JsonFactory jFactory = new JsonFactory();
            BaseResponse<Collector> base = jFactory.<Collector>ReadResponse(re, Collector.class);

            if(base == null){
                Log.d("没有收到返回数据", "++++++++++++++++++++++++++++++++++++++++++++11111");
            }else if(base.getErrorCode().equals("0000")){
                Log.d("收到数据","++++++++++++++++++++++++++++++++++++++++++++11111");
                collectors = base.getData().getCollector();
                Log.d("collectors",collectors.toString());

                Log.d("latlng\\\\\\\\", Lat+"^^^^^^^"+Lng);
                // The points and the Lat/Lng passed in get the display offsets, as in handle. The
                // camera moves only when Lat and Lng were passed in.
                for (Collectors c : collectors) {
                    // X is the longitude and Y the latitude, so a point read as X "0.0" is stored
                    // as "0.00639584885".
                    c.setPointX((Double.parseDouble(c.getPointX()) + 0.00639584885) + "");
                    c.setPointY((Double.parseDouble(c.getPointY()) + 0.0062085455063) + "");
                }
                if (Lat != null && Lng != null) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                            new LatLng(Double.parseDouble(Lat)+0.0062085455063,Double.parseDouble(Lng)+0.00639584885), 17.0f);
                    mBaiduMap.animateMapStatus(u);
                }
                UpdateMarkerOnMap(mBaiduMap, collectors, nodetype, false);
            }else{
                Log.d("没有收到返回数据","++++++++++++++++++++++++++++++++++++++++++++");
            }
        }
    };

    /**
     * 根据地址搜索的Handler
     */
    private Handler searchHandles = new Handler(){
        @Override
        public void handleMessage(Message m) {
            String re = m.getData().getString("result");
            JsonFactory jFactory = new JsonFactory();
            BaseResponse<Collector> base = jFactory.<Collector>ReadResponse(re, Collector.class);

            if (base != null && base.getErrorCode().equals("0000"))
            {
                List<Collectors> collectors = base.getData().getCollector();

                Log.d("collectors", collectors.toString());

                for (int i = 0; i < collectors.size(); i++)
                {
                    String lon = collectors.get(i).getPointX();
                    String lat = collectors.get(i).getPointY();
                    double Latitude = Double.parseDouble(lat);
                    double Longitude = Double.parseDouble(lon);

                    Latitude += 0.0062085455063;
                    Longitude += 0.00639584885;

                    collectors.get(i).setPointX(Longitude+"");
                    collectors.get(i).setPointY(Latitude+"");
                }

                LatLng searchLatlng = new LatLng(Double.parseDouble(collectors.get(0).getPointY()), Double.parseDouble(collectors.get(0).getPointX()));
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(searchLatlng, 17.0f);

                mBaiduMap.setMapStatus(u);

            }
        }
    };

    /**
     * Handles the reply of the area query started by GetMarkerOnThisScreen. On success it stops
     * the refresh spin, dismisses the refresh dialog, shifts and redraws the points, and, when ID
     * is set, opens that collector's popup at the focus point and reports it to the host activity.
     */
    private Handler handle = new Handler(){
        public void handleMessage(Message m){
            // The screen may have been left since the area was asked for.
            if(getActivity()==null){
                return;
            }
            String re = m.getData().getString("result");

            JsonFactory jFactory = new JsonFactory();
            BaseResponse<Collector> base = jFactory.<Collector>ReadResponse(re, Collector.class);

            if(base!=null&&base.getErrorCode().equals("0000")){
                // On a failed or missing reply, the spin and the dialog are left as they are.
                iv_refresh.clearAnimation();
                progressDialog1.dismiss();
                collectors = base.getData().getCollector();
                for (int i = 0; i < collectors.size(); i++)
                {
                    String lon = collectors.get(i).getPointX();
                    String lat = collectors.get(i).getPointY();
                    double Latitude = Double.parseDouble(lat);
                    double Longitude = Double.parseDouble(lon);

                    Latitude += 0.0062085455063;
                    Longitude += 0.00639584885;

                    collectors.get(i).setPointX(Longitude+"");
                    collectors.get(i).setPointY(Latitude+"");
                }
                //覆盖物在地图上
                UpdateMarkerOnMap(mBaiduMap, collectors, nodetype);

                //当开启定位时，点击警告，在地图和浮窗显示报警点
                if(ID!=null&&!ID.equals(""))
                {
                    Collectors _collector = null;
                    // If several collectors share the ID, the last match is used.
                    for(Collectors c : collectors){
                        if(c.getCollectorID().equals(ID)){
                            _collector = c;
                        }
                    }
                    final Collectors final_collector = _collector;

                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        public void onInfoWindowClick() {
                            mBaiduMap.hideInfoWindow();
                            // A "无参数" popup has no collector to open.
                            if (final_collector == null) {
                                return;
                            }
                            id = final_collector.getCollectorID();
                            BS = final_collector.getBS();
                            streetId = final_collector.getStreetId();
                            state = final_collector.getStateText();
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), NodeDetail_new.class);
                            intent.putExtra("ID", id);
                            intent.putExtra("BS", BS);
                            intent.putExtra("streetid", streetId);
                            intent.putExtra("state", state);
                            getActivity().startActivity(intent);
                        }
                    };

                    // The popup repeats the marker-tap layout: a number line, a second line chosen
                    // by ShowType (an unknown mode falls back to the name) and a state line.
                    View view = getActivity().getLayoutInflater().inflate(R.layout.marker_pop, null);
                    tv_pop_id = (TextView)view.findViewById(R.id.marker_pop_device_number);
                    tv_pop_name  = (TextView)view.findViewById(R.id.marker_pop_device_name);
                    tv_pop_state  = (TextView)view.findViewById(R.id.marker_pop_device_state);
                    if(_collector != null )
                    {
                        tv_pop_id.setText("设备编号："+_collector.getShowID());

                        String nameString;
                        if ( ShowType.equals("ID")){
                            nameString = "ID：" + _collector.getCollectorID();
                        }
                        else if ( ShowType.equals("OID")){
                            nameString = "OID：" + _collector.getNodeID();
                        }
                        else if ( ShowType.equals("NAME")){
                            nameString = "名称：" + _collector.getName();
                        }
                        else{
                            nameString = "名称：" + _collector.getName();
                        }
                        tv_pop_name.setText(nameString.trim());
                        // 状态
                        tv_pop_state.setText("状态："+_collector.getStateText());
                    }
                    else{
                        tv_pop_id.setText("无参数");
                    }

                    // The popup is anchored at the passed focus point plus the display offsets,
                    // not at the collector's own point, and appears only when both Lat and Lng are
                    // set.
                    if ( Lng != null && Lat != null )
                    {
                        LatLng ll = new LatLng(Double.parseDouble(Lat)+0.0062085455063,
                                Double.parseDouble(Lng)+0.00639584885);
                        // hide keeps the dialog object, so a later dismiss in this handler can
                        // still close it.
                        progressDialog1.hide();
                        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -55, listener);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        mCallback.onMarkerClicked(_collector);
                    }
                }
            }

        }
    };


    /**
     * Connects to the server and starts the receiver, unless a receiver is already running. The 20
     * s read timeout makes a waiting read return, so ReceiveThread can check isReceive again. A
     * failed connect is only logged, and nothing here retries it.
     */
    Runnable connectThread = new Runnable() {
        @Override
        public void run() {
            try {
                if (!isReceive) {
                    socket = new Socket(SERVERIP, SERVERPORT);
                    socket.setSoTimeout(20000);
                    isConnect = true;
                    isReceive = true;
                    // onStop sets receiveThread back to null, so each new connection gets its own
                    // receiver.
                    if (receiveThread == null) {
                        receiveThread = new ReceiveThread(socket);
                        receiveThread.start();
                    }
                    System.out.println("----connected success----");
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
                System.out.println("UnknownHostException-->" + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("IOException" + e.toString());
            }
        }
    };


    public MapFragment_new1() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(">>>","进入地图页");
        Lat = getActivity().getIntent().getStringExtra("Lat");
        Lng = getActivity().getIntent().getStringExtra("Lng");
        ID = getActivity().getIntent().getStringExtra("ID");

        SharedPreferences remdname = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        center_lat = remdname.getString("Lat", "");
        center_lng = remdname.getString("Lng", "");

        vibrator = (Vibrator)getActivity().getSystemService(Service.VIBRATOR_SERVICE);

        progressDialog1 = ProgressDialog.show(getActivity(), "提示", "正在刷新，请稍后...", true);
        progressDialog1.setCancelable(true);

        // Each non-empty chunk from ReceiveThread is parsed as an alarm. Its point and ID replace
        // Lat, Lng and ID, so the area load started here highlights that collector and opens its
        // popup in handle. Chunks that do not parse give null and are ignored.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String message = msg.obj.toString();
                if (!TextUtils.isEmpty(message)){
                    Alarm alarm = ReadResponse(message);
                    if(alarm!=null){
                        LatLng centerLatLng;
                        Lat = alarm.getPointY();
                        Lng = alarm.getPointX();
                        ID = alarm.getCollectorID();
                        // The map is centred on LoginActivity's stored centre, shifted by the
                        // display offsets when the alarm carries a point and unshifted otherwise;
                        // the alarm point itself is used only for the popup.
                        if (Lng != null && Lat != null) {
                            centerLatLng = new LatLng(LoginActivity.MapCenter_PointX + 0.0062085455063, LoginActivity.MapCenter_PointY + 0.00639584885);
                            progressDialog1.hide();
                            Log.i(">>>Lat", Lat + ">>>" + Lng);
                        } else {
                            centerLatLng = new LatLng(LoginActivity.MapCenter_PointX, LoginActivity.MapCenter_PointY);
                        }
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(centerLatLng, 17.0f);
                        //传入中心点坐标
                        if(mBaiduMap!=null&&mMapView!=null){
                            mBaiduMap.setMapStatus(u);

                            //加载地图上的覆盖物
                            GetMarkerOnThisScreen(mBaiduMap.getMapStatus());
                        }
                        mBaiduMap.animateMapStatus(u);
                        // voice waits a second for the sound to load, so it runs off the main thread.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    voice();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);

        iv_refresh = (ImageView)rootView.findViewById(R.id.refresh);
        iv_showtext = (ImageView)rootView.findViewById(R.id.show_text);
        iv_xungeng = (ImageView)rootView.findViewById(R.id.xungeng);
        iv_menu = (ImageView)rootView.findViewById(R.id.iv_search_menu);
        iv_alarm = (ImageView)rootView.findViewById(R.id.iv_search_alarm);
        iv_xungeng_down=(ImageView)rootView.findViewById(R.id.xungeng_down);

        // The dialog shown in onCreate is closed here; refresh shows a new one.
        if(progressDialog1.isShowing()){
            progressDialog1.dismiss();
        }
        // An empty _IsShow counts as labels shown.
        if(_IsShow.equals("true")||_IsShow.equals("")){
            iv_showtext.setImageResource(R.drawable.showtext_down);
        }
        else{
            iv_showtext.setImageResource(R.drawable.showtext);
        }

        iv_set=(ImageView)rootView.findViewById(R.id.set);

        // The flag is reset first so that GetMarkerOnThisScreen, which runs only while flag is 0,
        // starts the area query that refresh asks for.
        iv_refresh.setOnClickListener(new OnClickListener(){
            public void onClick(View v)
            {
                Updateflag();
                Animation operatingAnim =  AnimationUtils.loadAnimation(getActivity(),R.anim.circle);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                if (operatingAnim != null) {
                    iv_refresh.startAnimation(operatingAnim);
                }
                refresh();
            }
        });

        // The last label added decides the direction: if it is visible, all labels are hidden. The
        // stored _IsShow makes later redraws follow the choice; with "false" they still draw the
        // label backgrounds, but with empty text. With no labels yet, the button switches to
        // shown.
        iv_showtext.setOnClickListener(new OnClickListener(){
            public void onClick(View v)
            {
                //点击标注字体隐藏和显示
                if(overlay != null && overlay.isVisible())
                {
                    iv_showtext.setImageResource(R.drawable.showtext);
                    for(int i=0;i<overlays.size();i++)
                    {
                        overlays.get(i).setVisible(false);
                    }
                    _IsShow = "false";
                }
                else
                {
                    iv_showtext.setImageResource(R.drawable.showtext_down);
                    for(int i=0;i<overlays.size();i++)
                    {
                        overlays.get(i).setVisible(true);
                    }
                    _IsShow = "true";
                }
            }
        });
        iv_set.setOnClickListener(new OnClickListener(){
            public void onClick(View v)
            {
                Intent intent=new Intent();
                intent.setClass(getActivity(), ConfigActivity.class);
                startActivity(intent);
            }
        });
        iv_xungeng.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                Animation operatingAnim =  AnimationUtils.loadAnimation(getActivity(),R.anim.circle);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                SharedPreferences remdname = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                SharedPreferences.Editor edit =remdname.edit();

                // isAutoTrace is true while the next tap starts auto-trace: it stores "true" and
                // starts the spinning icon; the tap after stores "false" and shows the idle icon.
                if(isAutoTrace){
                    edit.putString("AutoTrace","true");
                    iv_xungeng_down.setVisibility(View.VISIBLE);
                    iv_xungeng.setImageResource(R.drawable.xungeng_down1);
                    if (operatingAnim != null) {
                        iv_xungeng_down.startAnimation(operatingAnim);
                    }
                    isAutoTrace= false;
                }
                else {
                    iv_xungeng_down.setVisibility(View.INVISIBLE);
                    iv_xungeng.setImageResource(R.drawable.xungeng);
                    edit.putString("AutoTrace", "false");
                    iv_xungeng_down.clearAnimation();
                    isAutoTrace = true;
                }
                // commit writes the AutoTrace preference synchronously.
                edit.commit();
            }
        });

        iv_alarm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), WarnListActivity_new.class);
                startActivity(intent);
            }
        });



        // Opens the host activity's left drawer, so that activity's layout must contain
        // drawer_layout and left_drawer_new.
        iv_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout viewById = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
                LinearLayout mDrawerLayout = (LinearLayout) getActivity().findViewById(R.id.left_drawer_new);
                viewById.openDrawer(mDrawerLayout);
            }
        });
        // These credentials go with every query thread. ShowType read here replaces any value
        // SetSuperscript gave earlier.
        SharedPreferences remdname = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        username = remdname.getString("User", "");
        password = remdname.getString("Password", "");
        ShowType = remdname.getString(SHOW_TYPE, "");
        // The arguments must be set; a missing key reads as 0, which shows every type.
        nodetype = getArguments().getInt(ARG_NODETYPE_NUMBER);

        //获取地图控件引用
        mMapView = (MapView) rootView.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();


        //是否显示普通地图或卫星地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        if(_MapMode.equals("true")) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }


        //初始化地图中心点
        LatLng centerLatLng;
        // The starting centre uses LoginActivity's MapCenter_PointX as latitude and
        // MapCenter_PointY as longitude, each shifted by the display offsets.
        if ( Lng != null && Lat != null )
        {
            centerLatLng = new LatLng(LoginActivity.MapCenter_PointX + 0.0062085455063, LoginActivity.MapCenter_PointY + 0.00639584885);
        }
        else
        {
            centerLatLng = new LatLng(LoginActivity.MapCenter_PointX + 0.0062085455063, LoginActivity.MapCenter_PointY + 0.00639584885);
        }
        //传入中心点坐标
        Log.i(">>>2", Lat + ">>>" + Lng);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(centerLatLng, 17.0f);

        mBaiduMap.setMapStatus(u);
        // Index 2 is removed before index 1, so index 1 still points to the same child when it is
        // removed.
        mMapView.removeViewAt(2);
        mMapView.removeViewAt(1);


        // Only markers carry the "ID" extra set in UpdateMarkerOnMap; label overlays have none and
        // are skipped. The tapped collector is looked up in the current list, its popup opens at
        // the marker and the host is told. The listener returns false in every case.
        mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
            //覆盖物的点击事件
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getExtraInfo() != null)
                {
                    String ID = marker.getExtraInfo().getString("ID");
                    // Stored in the static ClickID, where other code can read the last tapped
                    // marker.
                    ClickID = ID;
                    Collectors _collector = null;

                    //查找被点击的设备
                    for(Collectors c : collectors){
                        if(c.getCollectorID().equals(ID)){
                            _collector = c;
                        }
                    }
                    final Collectors final_collector = _collector;

                    //对覆盖物点击添加监听事件
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        public void onInfoWindowClick() {
                            mBaiduMap.hideInfoWindow();

                            id = final_collector.getCollectorID();
                            BS = final_collector.getBS();
                            streetId = final_collector.getStreetId();
                            state = final_collector.getStateText();
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), NodeDetail_new.class);
                            intent.putExtra("ID", id);
                            intent.putExtra("BS", BS);
                            intent.putExtra("streetid", streetId);
                            intent.putExtra("state", state);
                            getActivity().startActivity(intent);

                        }
                    };

                    //给弹出窗加载设备数据
                    View view = getActivity().getLayoutInflater().inflate(R.layout.marker_pop, null);
                    tv_pop_id = (TextView)view.findViewById(R.id.marker_pop_device_number);
                    tv_pop_name  = (TextView)view.findViewById(R.id.marker_pop_device_name);
                    tv_pop_state  = (TextView)view.findViewById(R.id.marker_pop_device_state);
                    if(_collector != null )
                    {
                        // 设备编号
                        tv_pop_id.setText("设备编号："+_collector.getShowID());
                        // 设备描述 (设备名称)
                        String nameString;
                        if ( ShowType.equals("ID")){
                            nameString = "ID：" + _collector.getCollectorID();
                        }
                        else if ( ShowType.equals("OID")){
                            nameString = "OID：" + _collector.getNodeID();
                        }
                        else if ( ShowType.equals("NAME")){
                            nameString = "名称：" + _collector.getName();
                        }
                        else{
                            nameString = "名称：" + _collector.getName();
                        }
                        tv_pop_name.setText(nameString.trim());
                        // 状态
                        tv_pop_state.setText("状态："+_collector.getStateText());
                    }
                    else{
                        tv_pop_id.setText("无参数");
                    }

                    LatLng ll = marker.getPosition();
                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -55, listener);
                    mBaiduMap.showInfoWindow( mInfoWindow );
                    mCallback.onMarkerClicked(_collector);
                }
                return false;
            }
        });

        //点击地图其他地方，弹出窗口消失
        mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                ClickID = "";
                mBaiduMap.hideInfoWindow();
                mCallback.onMapClicked();

            }
        });

        //地图监听获取中心点
        mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener(){
            @Override
            public void onMapStatusChange(MapStatus status) {
            }
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                //获取地图中心点
                if(!SearchMode)
                {
                    mapstate = status;
                    GetMarkerOnThisScreen(status);

                    Point point = status.targetScreen;
                    NE = mMapView.getMap().getProjection().fromScreenLocation(new Point(0, 0));
                    SW = mMapView.getMap().getProjection().fromScreenLocation(
                            new Point(point.x*2, point.y*2));
                }

            }
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }
        });

        // The first area load runs once the map has finished loading, with the same corner logic
        // as a finished move.
        mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapstate = mBaiduMap.getMapStatus();
                GetMarkerOnThisScreen(mBaiduMap.getMapStatus());

                Point point = mBaiduMap.getMapStatus().targetScreen;
                NE = mMapView.getMap().getProjection().fromScreenLocation(new Point(0, 0));
                SW = mMapView.getMap().getProjection().fromScreenLocation(
                        new Point(point.x*2, point.y*2));

            }
        });


        // Submitting starts the search thread with searchHandle, keeps the text in where and sets
        // flag to 2, so later repeat loads send the search again. It shows a dialog that
        // searchHandle dismisses, and sets SearchMode so map moves do not replace the results.
        SearchView seachView = (SearchView)rootView.findViewById(R.id.seachView);
        seachView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String query) {

                GetCollectorsWhere_VThread thread  = new GetCollectorsWhere_VThread(username, password, ShowType, query, searchHandle);
                thread.doStart();
                where = query;
                flag = 2;
                progressDialog = ProgressDialog.show(getActivity(), "提示", "正在搜索...", true);
                SearchMode = true;
                seachView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

        });

        // Closing the search only leaves search mode; flag stays 2 until the refresh button calls
        // Updateflag.
        seachView.setOnCloseListener(new SearchView.OnCloseListener(){
            @Override
            public boolean onClose() {
                SearchMode = false;
                return false;
            }
        });
        return rootView;
    }
    /**
     * Popup text views, shared by the marker-tap and alarm popups and bound again each time a
     * popup is built.
     */
    private TextView tv_pop_id,tv_pop_name,tv_pop_state;

    /**
     * Handles the first reply of a search. The dialog is dismissed whatever the reply; on "0000"
     * the results are shifted, drawn and fitted into view, and the count is shown in a toast; on
     * another code the server's message is shown; a null reply shows nothing.
     */
    private Handler searchHandle = new Handler(){
        @Override
        public void handleMessage(Message m) {
            progressDialog.dismiss();
            String re = m.getData().getString("result");
            JsonFactory jFactory = new JsonFactory();
            BaseResponse<Collector> base = jFactory.<Collector>ReadResponse(re, Collector.class);

            if(base != null)
            {
                if(base.getErrorCode().equals("0000"))
                {
                    collectors = base.getData().getCollector();

                    for (int i = 0; i < collectors.size(); i++)
                    {
                        String lon = collectors.get(i).getPointX();
                        String lat = collectors.get(i).getPointY();
                        double Latitude = Double.parseDouble(lat);
                        double Longitude = Double.parseDouble(lon);

                        Latitude += 0.0062085455063;
                        Longitude += 0.00639584885;

                        collectors.get(i).setPointX(Longitude+"");
                        collectors.get(i).setPointY(Latitude+"");
                    }
                    UpdateMarkerOnMap(mBaiduMap, collectors, nodetype, true);
                    Toast.makeText(getActivity().getApplicationContext(), "共找到"+collectors.size()+"个点", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getActivity().getApplicationContext(), base.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Shows a new refresh dialog that handle dismisses on success, returns to LoginActivity's
     * stored centre at zoom 17 and reloads the area; the load runs only because the refresh click
     * has already set flag to 0.
     */
    private void refresh(){
        progressDialog1 = ProgressDialog.show(getActivity(), "提示", "正在刷新，请稍后...", true);
        progressDialog1.setCancelable(true);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(LoginActivity.MapCenter_PointX+0.0062085455063,LoginActivity.MapCenter_PointY+0.00639584885), 17.0f);
        mBaiduMap.setMapStatus(u);
        GetMarkerOnThisScreen(mBaiduMap.getMapStatus());
    }

    /**
     * Fetches through GetCollectorsThread with the fragment's stored credentials; the reply goes
     * to getallhandler. flag 1 stops area loads on map moves and makes repeat loads query the
     * stored ID.
     */
    public void Location(String id, String Username, String Password){
        localID = id;
        GetCollectorsThread getAllThread = new GetCollectorsThread(username, password, getallhandler);
        getAllThread.doStart();
        flag = 1;
    }


    /*
     设置标注显示方式和地图模式
       */
    public void SetSuperscript(String IsShow, String ShowType, String MapMode){
        _IsShow = IsShow;
        this.ShowType = ShowType;
        _MapMode = MapMode;
    }

    /**
     * Sends an area query for the current view, but only while flag is 0. The corners are the
     * projection of screen point (0,0) and of twice the target screen point. A
     * NullPointerException while they are worked out is swallowed, and then no query is sent.
     */
    private void GetMarkerOnThisScreen(MapStatus status) {


        if(flag == 0)
        {
            try{
                Point point = status.targetScreen;
                LatLng locationNE = mMapView.getMap().getProjection().fromScreenLocation(new Point(0, 0));
                LatLng locationSW = mMapView.getMap().getProjection().fromScreenLocation(
                        new Point(point.x*2, point.y*2));


                // The corners are sent with the display offsets taken off: 0.00639584885 off each
                // longitude and 0.0062085455063 off each latitude.
                GetCollectorsInLocationScopeThread thread = new GetCollectorsInLocationScopeThread(username, password,
                        locationNE.longitude - 0.00639584885, locationNE.latitude - 0.0062085455063,
                        locationSW.longitude - 0.00639584885, locationSW.latitude - 0.0062085455063, handle);
                thread.doStart();
            }catch(NullPointerException e){

            }
        }
    }

    /**
     * Repeat load between two saved corners, chosen by flag: an area query with the offsets taken
     * off (longitude 120.00639584885 is sent as 120.0), the located-ID query to getallhandler, or
     * the saved search to updatesearchHandle.
     */
    private void GetMarkerOnThisScreen(LatLng from, LatLng to) {

        if (flag == 0) {

            GetCollectorsInLocationScopeThread thread = new GetCollectorsInLocationScopeThread(username, password,
                    from.longitude - 0.00639584885, from.latitude - 0.0062085455063,
                    to.longitude - 0.00639584885, to.latitude - 0.0062085455063, handle);
            thread.doStart();
        }
        if (flag == 1)
        {
            GetCollectorsWhereThread thread = new GetCollectorsWhereThread(username, password, ShowType, localID, getallhandler);
            thread.doStart();
        }
        if (flag == 2)
        {
            GetCollectorsWhere_VThread thread = new GetCollectorsWhere_VThread(username, password, ShowType, where, updatesearchHandle);
            thread.doStart();
        }
    }

    /**
     * Public entry for a repeat load. Any exception is swallowed, such as the one raised before
     * the first map move, while NE and SW are still null.
     */
    public void UpdateMark()
    {
        try{
            GetMarkerOnThisScreen(NE, SW);
        }
        catch(Exception e)
        {

        }
    }

    public void Updateflag()
    {
        // Back to area mode; the refresh click calls this before refresh so the area query runs.
        flag = 0;
    }

    /**
     * Handles a repeated search: it shifts and redraws the results and fits them into view, with
     * no dialog or toast.
     */
    private Handler updatesearchHandle = new Handler()
    {
        public void handleMessage(Message m)
        {
            String re = m.getData().getString("result");

            JsonFactory jFactory = new JsonFactory();
            BaseResponse<Collector> base = jFactory.<Collector>ReadResponse(re, Collector.class);

            if (base != null && base.getErrorCode().equals("0000"))
            {
                collectors = base.getData().getCollector();

                for (int i = 0; i < collectors.size(); i++)
                {
                    String lon = collectors.get(i).getPointX();
                    String lat = collectors.get(i).getPointY();
                    double Latitude = Double.parseDouble(lat);
                    double Longitude = Double.parseDouble(lon);

                    Latitude += 0.0062085455063;
                    Longitude += 0.00639584885;

                    collectors.get(i).setPointX(Longitude+"");
                    collectors.get(i).setPointY(Latitude+"");
                }
                UpdateMarkerOnMap(mBaiduMap, collectors, nodetype, true);
            }
        }
    };

    /**
     *
     * 在地图上显示标志点
     * @param baiduMap 地图对象
     * @param clts 	集中器
     */
    private void UpdateMarkerOnMap(BaiduMap baiduMap, List<Collectors> clts, int type, boolean autoCenter) {
        try
        {
            baiduMap.clear();
        }
        catch (Exception e) {

        }

        if (clts != null)
        {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (Collectors c : clts)
            {
                // BS is parsed as an int; a value that is not a number throws out of this method,
                // and only the three-argument overload catches it.
                if (type == 0 || type == Integer.parseInt(c.getBS()))
                {
                    double lat = Double.parseDouble(c.getPointY());
                    double lng = Double.parseDouble(c.getPointX());

                    LatLng latLng = new LatLng(lat, lng);
                    int colour = 1;
                    if (c.getState().equals("1")) {
                        colour = 1;
                    }
                    if(c.getState().equals("2")||c.getState().equals("21")||c.getState().equals("22")||c.getState().equals("23")){
                        colour = 0;
                    }
                    if (c.getState().equals("3")||c.getState().equals("321")||c.getState().equals("322")
                            ||c.getState().equals("341")||c.getState().equals("342")||c.getState().equals("35")){
                        colour = 8;
                    }
                    if (c.getState().equals("4")||c.getState().equals("41")||c.getState().equals("42")||c.getState().equals("43")){
                        colour = 6;
                    }
                    if (c.getState().equals("5")||c.getState().equals("51")||c.getState().equals("52")||c.getState().equals("53")){
                        colour = 3;
                    }
                    if (c.getState().equals("60")) {
                        colour = 4;
                    }
                    if (c.getState().equals("61")) {
                        colour = 10;
                    }
                    if (c.getBS().equals("3")) {
                        colour = 7;
                    }
                    if (c.getBS().equals("4")) {
                        colour = 7;
                    }
                    if (c.getBS().equals("5")) {
                        colour = 7;
                    }
                    if(c.getBS().equals("6"))
                    {
                        colour = 9;
                    }

                    MarkerOptions options = new MarkerOptions().position(latLng).icon(bitmaps[colour]);
                    //覆盖物
                    try{
                        Marker marker = (Marker) baiduMap.addOverlay(options);
                        // The targeted collector's marker gets z-index 56 and its label 55, so
                        // both draw above the other overlays at 1.
                        if(ID == null){
                            marker.setZIndex(1);
                        }
                        else if(ID.equals(c.getCollectorID())){
                            marker.setZIndex(56);
                        }
                        else{
                            marker.setZIndex(1);
                        }
                        // The marker click listener reads the collector from this "ID" extra.
                        Bundle bundle = new Bundle();

                        bundle.putString("ID", c.getCollectorID());
                        marker.setExtraInfo(bundle);
                    }catch(Exception e){

                    }

                    //文字
                    try
                    {
                        // An empty ShowType labels by ID; with labels hidden, the text stays empty
                        // but the coloured background is still drawn.
                        String param = "";
                        if(_IsShow.equals("true")||_IsShow.equals("")){
                            if (ShowType.equals("ID") || ShowType.equals("")) {
                                param = c.getCollectorID();
                            }

                            if (ShowType.equals("OID")) {
                                param = c.getNodeID();
                            }

                            if (ShowType.equals("NAME")) {
                                param = c.getName();
                            }
                        }

                        ((TextOptions)textOptionId).text(param).position(latLng).bgColor(colors[colour]);
                        overlay = baiduMap.addOverlay(textOptionId);
                        if(ID != null && ID.equals(c.getCollectorID())){
                            overlay.setZIndex(55);
                        }
                        else{
                            overlay.setZIndex(1);
                        }
                        // overlays collects every label added here, in drawing order.
                        overlays.add(overlay);
                    }catch(Exception e){

                    }
                    // Only drawn points widen the bounds that autoCenter fits.
                    bounds.include(latLng);
                }
            }
            if (autoCenter){
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds.build());
                baiduMap.animateMapStatus(u);
            }
        }
    }

    /**
     * Redraw with no camera fit; any exception from the drawing is swallowed.
     */
    private void UpdateMarkerOnMap(BaiduMap baiduMap, List<Collectors> clts, int type){
        try
        {

            UpdateMarkerOnMap(baiduMap, clts, type, false);
        }
        catch (Exception e) {

        }
    }

    /**
     * Keeps the type for later redraws and redraws the current list at once, without a new
     * request.
     */
    public void FilterMarkerOnMap(int type){
        nodetype = type;
        UpdateMarkerOnMap(mBaiduMap, collectors, type);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnMapClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMapClickedListener");
        }
    }


    /**
     * Parses one socket chunk as a CollectorAlarm and returns the collector of its first entry. A
     * chunk cut off at the 512-byte read size does not parse; that, an empty list and any other
     * exception all give null.
     */
    public Alarm ReadResponse(String jsonString) {

        // 解析
        Log.d("JSON数据:","~~~~~~~~~!!~~~~~~~~" + jsonString);

        CollectorAlarm collectorAlarm = null;

        Alarm alarm = null;

        try {
            Type type = new TypeToken<CollectorAlarm>() {
            }.getType();

            Gson gson = new GsonBuilder().create();
            collectorAlarm = gson.fromJson(jsonString, type);

            if (collectorAlarm == null) {
                alarm = null;
            } else {
                alarm = collectorAlarm.getCollectorAlarm().get(0).getCollector();
            }

        } catch (Exception e1) {
            Log.e("解析JSON数据异常", e1.toString());
            alarm = null;
        }
        return alarm;
    }

    /**
     * Plays the alarm beep once and vibrates once. Because every call makes a fresh pool, the
     * first load's sample ID is 1, the ID play uses. It must not run on the main thread, because
     * of the one-second sleep.
     */
    public void voice() throws IOException {

        // A new SoundPool is created on every alarm, and the previous one is released.
        if (soundPool != null) {
            soundPool.release();
        }
        // At most 10 streams play at once, on the system stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        AssetFileDescriptor beep = getResources().getAssets().openFd("beep.mp3");
        // The descriptor can be closed once load has been called.
        soundPool.load(beep, 1);
        beep.close();
        try {
            // The pause gives the asynchronous load time to finish before play. It runs on the
            // calling thread, which myHandler starts for it.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Left and right volume 1, priority 0, no loop, normal rate.
        soundPool.play(1, 1, 1, 0, 0, 1);
        // 震动
        long[] pattern = {100, 200}; // 停止 开启
        // With -1 the pattern runs once; onDestroy cancels any vibration still running.
        vibrator.vibrate(pattern, -1);
    }


}
