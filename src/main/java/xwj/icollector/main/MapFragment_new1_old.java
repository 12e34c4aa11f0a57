/*
 * Shows collectors as coloured markers with text labels on a map, and lets the user search,
 * filter, refresh and open a collector's details. Each data request runs on a background thread
 * that posts its JSON result to one of the Handlers. That handler parses the result with
 * JsonFactory, adds fixed offsets to every point, stores the list and redraws through
 * UpdateMarkerOnMap. A static flag decides which query a refresh repeats: 0 for the visible area,
 * 1 for a lookup by ID, 2 for the last search text. SetSuperscript must run before onCreateView,
 * and the host Activity must implement OnMapClickedListener.
 */
package xwj.icollector.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import xwj.cwsn.icollector1.ConfigActivity;
import xwj.cwsn.icollector1.R;
import xwj.cwsn.icollector1.WarnListActivity_new;
import xwj.icollector.entity.BaseResponse;
import xwj.icollector.entity.Collector;
import xwj.icollector.entity.Collectors;
import xwj.icollector.entity.JsonFactory;
import xwj.icollector.ws.GetCollectorsInLocationScopeThread;
import xwj.icollector.ws.GetCollectorsThread;
import xwj.icollector.ws.GetCollectorsWhereThread;
import xwj.icollector.ws.GetCollectorsWhere_VThread;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MapFragment_new1_old extends Fragment {

    /**
     * Key of the arguments entry read in onCreateView; 0 draws every device type, other values
     * keep only collectors whose BS parses to that number.
     */
    public static final String ARG_NODETYPE_NUMBER = "nodetype_number";
    /**
     * Same string that onCreateView uses as the preferences key for the label mode.
     */
    public static final String SHOW_TYPE = "rdbtnID";
    /**
     * "true" or "" shows label text and any other value draws labels with empty text. It must be
     * non-null before onCreateView, which calls equals on it. Being static, it is shared by every
     * instance of this fragment.
     */
    private static String _IsShow;
    /**
     * "true" switches the map to satellite in onCreateView; like _IsShow it must be set before
     * that call.
     */
    private static String _MapMode;
    /**
     * Static, so every handler and listener draws on the map of the view created last.
     */
    private static BaiduMap mBaiduMap = null;
    /**
     * Collector ID from the last Location call, which a flag 1 refresh queries again.
     */
    private static String localID = "";
    /**
     * Text of the last submitted search, which a flag 2 refresh queries again.
     */
    private static String where = "";
    /**
     * Recomputed after the map loads and after each camera move made outside search mode;
     * UpdateMark sends them as the refresh area.
     */
    public static LatLng NE = null;       //屏幕左上角、右下角对应的点
    public static LatLng SW = null;
    /**
     * ID of the last tapped marker; a tap on empty map resets it to "".
     */
    public static String ClickID = "";

    /**
     * Location sets it to 1 and a search submit sets it to 2. Only Updateflag sets it back to 0,
     * and until then camera moves trigger no fetch.
     */
    private static int flag = 0;                 // 0：无条件、1：localID 有效、2：where 有效

    private String BS;// 设备类型

    private String id;// 采集器

    private String streetId; // 街道id


    private String Lat;// 纬度

    private String Lng;// 经度

    /**
     * "ID", "OID" or "NAME" selects which collector field labels and popups show. It is loaded
     * from preferences key rdbtnID in onCreateView, and SetSuperscript can overwrite it.
     */
    private String ShowType;

    private Boolean isTouch;


    // 获取view中的控件
    private ImageView iv_refresh; // 刷新
    private ImageView iv_showtext; // 显示标注
    private ImageView iv_xungeng; // 巡更
    private ImageView iv_alarm; //告警
    private ImageView iv_menu;  // 菜单
    private ImageView iv_set;  // 设置

    private InfoWindow mInfoWindow;//信息框
    /**
     * Last text label added; the label button reads its visibility to decide whether to hide or
     * show all labels.
     */
    private Overlay overlay; //标签

    private int clicknum = 0;


    private SupportMapFragment map;
    private MapView mMapView = null;
    /**
     * Map status recorded when the map loads or a camera move finishes outside search mode.
     */
    private MapStatus mapstate = null;

    private Collector collector = null;
    /**
     * Collectors from the latest successful response, with offsets already applied; marker taps
     * and FilterMarkerOnMap read it.
     */
    private List<Collectors> collectors = null;
    private Collectors searchCollector = null;

    /**
     * Credentials read from default preferences in onCreateView and passed to every request
     * thread.
     */
    private String username = "";
    private String password = "";


    /**
     * One TextOptions object is reused for every label: each label sets its text, position and
     * background and is then added. Size 24 and opaque white text apply to all labels.
     */
    private OverlayOptions textOptionId = new TextOptions().fontSize(24).visible(true).fontColor(0xFFFFFFFF);
    /**
     * Every label overlay drawn, so the label button can set them all visible or hidden together.
     */
    private List<Overlay> overlays = new ArrayList<Overlay>(); //标注
    private float distance;  //距离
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
     * The index chosen in UpdateMarkerOnMap picks both the icon here and the label background in
     * colors, so both arrays must keep the same order and length (11).
     */
    private BitmapDescriptor[] bitmaps = { icon_red, icon_green, icon_blue,
            icon_purple, icon_black, icon_brown, icon_gray, icon_magenta,
            icon_orange, icon_yellow, icon_yellowlight };


    // 文本标注的背景色，下标与 bitmaps 一一对应
    private int[] colors = {
            Color.parseColor("#FA4643"),
            Color.parseColor("#00C15F"),
            Color.parseColor("#4746F6"),
            Color.parseColor("#A1469D"),
            Color.parseColor("#474643"),
            Color.parseColor("#BB6360"),
            Color.parseColor("#A2A19F"),
            Color.parseColor("#FA46F6"),
            Color.parseColor("#FBBB45"),
            Color.parseColor("#FA7E43"),
            Color.parseColor("#F7E338")};

    /**
     * 0 means all types; otherwise compared with each collector's BS as an int.
     */
    private int nodetype = 0;   //设备类型
    /**
     * Rebound to a newly inflated popup on each marker tap.
     */
    private TextView tv_pop_id;
    private TextView tv_pop_name;
    private TextView tv_pop_state;


    /**
     * Created on search submit; searchHandle dismisses it as its first step.
     */
    private ProgressDialog progressDialog = null; //条形进度框

    /**
     * While true, finished camera moves neither update NE/SW nor fetch. A search submit sets it
     * and closing the search view clears it.
     */
    private Boolean SearchMode = false;  //是否是查找模式

    // 宿主Activity的回调
    private OnMapClickedListener mCallback = null;

    /**
     * The next tap on the patrol button starts patrol when this is true.
     */
    private boolean isAutoTrace = true;
    private boolean isxungeng = false;


    // 获取所有采集器线程Handle
    private Handler getallhandler = new Handler() {
        // Receives results for Location (GetCollectorsThread) and for flag 1 refreshes
        // (GetCollectorsWhereThread); the JSON text arrives under "result" in the message data.
        public void handleMessage(Message m) {
            String re = m.getData().getString("result");

            JsonFactory jFactory = new JsonFactory();

            // A null result means nothing could be read; only error code "0000" counts as success.
            BaseResponse<Collector> base = jFactory.ReadResponse(re,
                    Collector.class);

            if (base == null) {
                Log.d("没有收到返回数据", "++++++++++++++++++++++++++++++++++++++++++++11111");
            } else if (base.getErrorCode().equals("0000"))// 获取成功
            {
                Log.d("收到数据", "++++++++++++++++++++++++++++++++++++++++++++11111");
                // Replaces the shared list, so marker taps now search these collectors.
                collectors = base.getData().getCollector();

                Log.d("collectors", collectors.toString());  //输出log信息
                Log.d("latlng\\\\\\\\", Lat + "^^^^^^^" + Lng);
                // This handler moves the camera to the Lat/Lng from the Intent, when it carries
                // them, and draws the points, both with the offsets the other handlers add.
                for (Collectors c : collectors) {
                    // PointX holds longitude and PointY latitude, so X gets the 0.0063958...
                    // offset; for example, a stored longitude of 116.5 becomes 116.50639584885.
                    c.setPointX((Double.parseDouble(c.getPointX()) + 0.00639584885000) + "");
                    c.setPointY((Double.parseDouble(c.getPointY()) + 0.00620854550630) + "");
                }
                // Lat and Lng are the intent extras read in onCreateView and are null when the
                // Activity was started without them. LatLng takes latitude first.
                if (Lat != null && Lng != null) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                            new LatLng(Double.parseDouble(Lat) + 0.00620854550630, Double
                                    .parseDouble(Lng) + 0.00639584885000), 17);

                    mBaiduMap.animateMapStatus(u);
                }

                // autoCenter is false, so the camera stays where the Intent position or the user
                // put it.
                UpdateMarkerOnMap(mBaiduMap, collectors, nodetype, false);

            } else {
                Log.d("没有收到返回数据", "++++++++++++++++++++++++++++++++++++++++++++");
            }
        }
    };

    //SearchHandle
    private Handler searchHandles = new Handler() {
        // Only moves the camera: it jumps at zoom 17 to the first returned collector, after
        // offsetting, and draws no markers.
        public void handleMessage(Message m) {
            String re = m.getData().getString("result");

            JsonFactory jFactory = new JsonFactory();

            BaseResponse<Collector> base = jFactory.ReadResponse(re,
                    Collector.class);

            if (base != null)
                if (base.getErrorCode().equals("0000"))// 获取成功
                {
                    List<Collectors> collectors1 = base.getData()
                            .getCollector();
                    Log.d("collectors", collectors1.toString());  //输出log信息
                    for (int i = 0; i < collectors1.size(); i++) {
                        String lon = collectors1.get(i).getPointX();
                        String lat = collectors1.get(i).getPointY();
                        double Latitude = Double.parseDouble(lat);
                        double Longitude = Double.parseDouble(lon);
                        Latitude += 0.00620854550630;
                        Longitude += 0.00639584885000;
                        collectors1.get(i).setPointX(Longitude + "");
                        collectors1.get(i).setPointY(Latitude + "");
                    }

                    // Uses element 0, so the order of the response decides where the camera goes.
                    LatLng searchLatlng = new LatLng(Double.parseDouble(collectors1.get(0).getPointY()), Double.parseDouble(collectors1.get(0).getPointX()));

                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                            searchLatlng, 17);

                    // setMapStatus jumps at once, while the other handlers use animateMapStatus.
                    mBaiduMap.setMapStatus(u);

                }
        }
    };

    //handle
    private Handler handle = new Handler() {
        // Receives the visible-area query started by GetMarkerOnThisScreen in flag 0. It replaces
        // the list and redraws without moving the camera, through the overload that swallows
        // exceptions.
        public void handleMessage(Message m) {
            String re = m.getData().getString("result");

            JsonFactory jFactory = new JsonFactory();

            BaseResponse<Collector> base = jFactory.ReadResponse(re,
                    Collector.class);

            if (base != null)
                if (base.getErrorCode().equals("0000"))// 获取成功
                {
                    collectors = base.getData().getCollector();
                    for (int i = 0; i < collectors.size(); i++) {
                        String lon = collectors.get(i).getPointX();
                        String lat = collectors.get(i).getPointY();
                        double Latitude = Double.parseDouble(lat);
                        double Longitude = Double.parseDouble(lon);
                        Latitude += 0.00620854550630;
                        Longitude += 0.00639584885000;
                        collectors.get(i).setPointX("" + Longitude);
                        collectors.get(i).setPointY("" + Latitude);
                    }

                    UpdateMarkerOnMap(mBaiduMap, collectors, nodetype);
                }
        }
    };
    //SearchHandle
    private Handler searchHandle = new Handler() {

        // Receives the first result of a submitted search. It dismisses the dialog before parsing,
        // so the dialog also closes on a failed or unreadable response.
        public void handleMessage(Message m) {
            progressDialog.dismiss();
            String re = m.getData().getString("result");

            JsonFactory jFactory = new JsonFactory();

            BaseResponse<Collector> base = jFactory.ReadResponse(re,
                    Collector.class);

            if (base != null) {
                if (base.getErrorCode().equals("0000"))// 获取成功
                {
                    collectors = base.getData().getCollector();
                    for (int i = 0; i < collectors.size(); i++) {
                        String lon = collectors.get(i).getPointX();
                        String lat = collectors.get(i).getPointY();
                        double Latitude = Double.parseDouble(lat);
                        double Longitude = Double.parseDouble(lon);
                        Latitude += 0.00620854550630;
                        Longitude += 0.00639584885000;
                        collectors.get(i).setPointX("" + Longitude);
                        collectors.get(i).setPointY("" + Latitude);
                    }

                    // autoCenter true fits the camera to every drawn point of the result.
                    UpdateMarkerOnMap(mBaiduMap, collectors, nodetype, true);

                    // The count covers every returned collector, including those the nodetype
                    // filter keeps off the map.
                    Toast.makeText(getActivity().getApplicationContext(), "共找到" + collectors.size() + "个点", Toast.LENGTH_SHORT).show();
                } else {
                    // On a non-"0000" code the server's message is shown; a null parse shows
                    // nothing.
                    Toast.makeText(getActivity().getApplicationContext(), base.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    //SearchHandle
    private Handler updatesearchHandle = new Handler() {
        // Receives flag 2 refreshes from UpdateMark. It redraws and refits the camera like
        // searchHandle, without dialog or toast.
        public void handleMessage(Message m) {
            String re = m.getData().getString("result");

            JsonFactory jFactory = new JsonFactory();

            BaseResponse<Collector> base = jFactory.ReadResponse(re,
                    Collector.class);

            if (base != null)
                if (base.getErrorCode().equals("0000"))// 获取成功
                {
                    collectors = base.getData().getCollector();
                    for (int i = 0; i < collectors.size(); i++) {
                        String lon = collectors.get(i).getPointX();
                        String lat = collectors.get(i).getPointY();
                        double Latitude = Double.parseDouble(lat);
                        double Longitude = Double.parseDouble(lon);
                        Latitude += 0.00620854550630;
                        Longitude += 0.00639584885000;
                        collectors.get(i).setPointX("" + Longitude);
                        collectors.get(i).setPointY("" + Latitude);
                    }
                    UpdateMarkerOnMap(mBaiduMap, collectors, nodetype, true);

                }
        }
    };

    /**
     * Releases the map view and every icon descriptor, then stops the application's receive
     * thread. The receive flag is cleared before the interrupt.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // release all BitmapDescriptor
        for (BitmapDescriptor bm : bitmaps) {
            bm.recycle();
        }
        Thread thread = ((MapApplication) getActivity().getApplication()).getReceiveThread();

        if (thread != null) {
            ((MapApplication) getActivity().getApplication()).setIsReceive(false);
            thread.interrupt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view must get the fragment's resume and pause calls to start and stop rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause map rendering
        mMapView.onPause();
    }


    //界面控件相应的功能
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(R.layout.fragment_map, container,
                false);

        //查找 View 中的各个元素
        iv_refresh = (ImageView) rootView.findViewById(R.id.refresh);
        iv_showtext = (ImageView) rootView.findViewById(R.id.show_text);
        iv_xungeng = (ImageView) rootView.findViewById(R.id.xungeng);
        iv_menu = (ImageView) rootView.findViewById(R.id.iv_search_menu);
        iv_alarm = (ImageView) rootView.findViewById(R.id.iv_search_alarm);

        // Sets the button image to match the label state kept in _IsShow.
        if (_IsShow.equals("true") || _IsShow.equals("")) {
            iv_showtext.setImageResource(R.drawable.showtext);
        } else {
            iv_showtext.setImageResource(R.drawable.showtext_down);
        }
        iv_set = (ImageView) rootView.findViewById(R.id.set);


        // 刷新的监听事件
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("^^^^^^^^^^^^^", "可以点击……………………………………");
                // Resets to visible-area mode and restarts MainActivity, finishing the current
                // Activity, so the map rebuilds from scratch.
                Updateflag();
                Intent intent = new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        // 显示标注的监听事件
        iv_showtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no label drawn yet, overlay is null and the tap takes the show branch.
                if (overlay != null && overlay.isVisible()) {
                    iv_showtext.setImageResource(R.drawable.showtext_down);
                    for (int i = 0; i < overlays.size(); i++) {
                        overlays.get(i).setVisible(false);
                    }
                    // Later redraws read this value, so labels stay hidden by drawing them with
                    // empty text.
                    _IsShow = "false";
                } else {
                    iv_showtext.setImageResource(R.drawable.showtext);
                    for (int i = 0; i < overlays.size(); i++) {
                        overlays.get(i).setVisible(true);
                    }
                    _IsShow = "true";
                }


            }
        });
        // 设置的监听事件
        iv_set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(getActivity(), ConfigActivity.class);
                startActivity(intent);
            }
        });

        // 巡更的监听事件
        iv_xungeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //  动画效果
                Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.circle);
                // A linear interpolator keeps the rotation at constant speed.
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);

                SharedPreferences remdname = PreferenceManager
                        .getDefaultSharedPreferences(getActivity()
                                .getApplicationContext());
                SharedPreferences.Editor edit = remdname.edit();

                // isAutoTrace is flipped after each tap. When it is true, the tap stores "true"
                // under AutoTrace and starts the spin. The field starts true, so the first tap
                // starts auto-trace.
                if (isAutoTrace) {

                    edit.putString("AutoTrace", "true"); //开始巡更
                    iv_xungeng.setImageResource(R.drawable.xungeng_down);
                    if (operatingAnim != null) {
                        iv_xungeng.startAnimation(operatingAnim);
                    }
                    isAutoTrace = false;

                } else {

                    iv_xungeng.setImageResource(R.drawable.xungeng);
                    edit.putString("AutoTrace", "false");

                    iv_xungeng.clearAnimation();

                    isAutoTrace = true;
                }

                // commit writes the AutoTrace value synchronously before the handler returns.
                edit.commit();
            }
        });

        //告警事件(跳转)
        iv_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WarnListActivity_new.class);
                startActivity(intent);
            }
        });

        //菜单事件(打开侧边栏)
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer and its panel belong to the host Activity's layout, so that layout
                // must contain both ids.
                DrawerLayout viewById = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
                LinearLayout mDrawerLayout = (LinearLayout) getActivity().findViewById(R.id.left_drawer_new);
                viewById.openDrawer(mDrawerLayout);
            }
        });

        SharedPreferences remdname = PreferenceManager
                .getDefaultSharedPreferences(getActivity()
                        .getApplicationContext());
        username = remdname.getString("User", "");
        password = remdname.getString("Password", "");
        // Popups read this label mode; SetSuperscript may have set it earlier, and this line
        // overwrites it.
        ShowType = remdname.getString("rdbtnID", "");


        // Requires an arguments Bundle; a missing key yields 0, which means all types.
        nodetype = getArguments().getInt(ARG_NODETYPE_NUMBER);


        // 取得Intent传来的经纬度，定位特定设备
        Lat = getActivity().getIntent().getStringExtra("Lat");
        Lng = getActivity().getIntent().getStringExtra("Lng");

        mMapView = (MapView) rootView.findViewById(R.id.bmapView);

        mBaiduMap = mMapView.getMap();

        // Normal map is set first, and satellite replaces it only when _MapMode is "true".
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 普通地图
        if (_MapMode.equals("true")) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);// 卫星地图
        }

        // 定位到指定位置
        LatLng centerLatLng = null;
        // Intent coordinates get the same offsets as the server points so the camera lands on the
        // shifted marker; without them a fixed default center is used, at zoom 17 either way.
        if (Lng != null && Lat != null) {
            centerLatLng = new LatLng(Double.parseDouble(Lat) + 0.00620854550630, Double
                    .parseDouble(Lng) + 0.00639584885000);
        } else {
            centerLatLng = new LatLng(39.8032377592223, 116.52252760585);
        }
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                centerLatLng, 17);  //缩放级别
        mBaiduMap.setMapStatus(u);

        // Child 2 is removed before child 1 so that index 1 still refers to the same child as
        // before.
        mMapView.removeViewAt(2);
        mMapView.removeViewAt(1);

        //Marker的监听事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers drawn by UpdateMarkerOnMap carry the ID bundle, so other overlays
                // are ignored here.
                if (marker.getExtraInfo() != null) {
                    String ID = marker.getExtraInfo().getString("ID");

                    ClickID = ID;  //设置ClickID

                    Collectors _collector = null;

                    // Linear scan of the cached list; if IDs repeat, the last match wins, and no
                    // match leaves _collector null.
                    for (Collectors c : collectors) {
                        if (c.getCollectorID().equals(ID)) {
                            _collector = c;
                        }
                    }
                    // A final copy lets the info-window listener created below capture it.
                    final Collectors final_collector = _collector;

                    //监听气泡事件
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {

                        public void onInfoWindowClick() {
                            //单击infowindow：隐藏infowindow并打开设备详情
                            mBaiduMap.hideInfoWindow();

                            // A popup for an ID missing from the list opens nothing.
                            if (final_collector == null) {
                                return;
                            }

                            id = final_collector.getCollectorID();
                            BS = final_collector.getBS();
                            streetId = final_collector.getStreetId();
                            Intent intent = new Intent();

                            intent.setClass(getActivity(),
                                    NodeDetail_new.class);
                            // Details are passed under the keys "ID", "BS" and "streetid".
                            intent.putExtra("ID", id);
                            intent.putExtra("BS", BS);
                            intent.putExtra("streetid", streetId);
                            getActivity().startActivity(intent);

                        }
                    };
                    // The popup layout is inflated again each time. It is turned into a bitmap, so
                    // the whole window is one click target and its TextViews receive no events.
                    View view = getActivity().getLayoutInflater().inflate(
                            R.layout.marker_pop, null);
                    //查找气泡中的控件
                    tv_pop_id = (TextView) view
                            .findViewById(R.id.marker_pop_device_number);

                    tv_pop_name = (TextView) view
                            .findViewById(R.id.marker_pop_device_name);

                    tv_pop_state = (TextView) view
                            .findViewById(R.id.marker_pop_device_state);

                    if (_collector != null) {
                        tv_pop_id.setText("设备编号：" + _collector.getShowID());

                        String nameString = "";
                        // A ShowType other than the three values leaves the name line empty.
                        if (ShowType.equals("ID")) {
                            nameString = "ID：" + _collector.getCollectorID();
                        } else if (ShowType.equals("OID")) {
                            nameString = "OID：" + _collector.getNodeID();
                        } else if (ShowType.equals("NAME")) {
                            nameString = "名称：" + _collector.getName();
                        }
                        tv_pop_name.setText(nameString.trim());
                        tv_pop_state.setText("状态：" + _collector.getStateText());
                    } else {
                        tv_pop_id.setText("无参数");
                    }


                    LatLng ll = marker.getPosition();

                    // The -55 y offset lifts the window above the marker icon.
                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
                            ll, -55, listener); //在Marker上方弹出气泡
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    //选中时触发的事件
                    mCallback.onMarkerClicked(_collector);
                }
                // Returning false leaves the marker event unconsumed.
                return false;
            }
        });

        //地图点击监听
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map clears the selection, hides any popup and tells the host.
                ClickID = "";

                mBaiduMap.hideInfoWindow();

                mCallback.onMapClicked();
            }
        });


        //地图状态监听
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // During a search the shown results and the stored NE/SW stay unchanged while the
                // user pans.
                if (!SearchMode) {
                    mapstate = status;
                    GetMarkerOnThisScreen(status);

                    // targetScreen is the screen pixel of the map center, so doubling it gives the
                    // opposite corner to (0,0) when the center sits mid-view; for example, a
                    // center at (540, 960) gives (1080, 1920).
                    Point point = status.targetScreen;
                    NE = mMapView.getMap().getProjection().fromScreenLocation(new Point(0, 0));
                    SW = mMapView.getMap().getProjection().fromScreenLocation(new Point(point.x * 2, point.y * 2));

                }
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
            }
        });

        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // First fetch for the initial view, once the map can project screen points.
                mapstate = mBaiduMap.getMapStatus();

                GetMarkerOnThisScreen(mBaiduMap.getMapStatus());

                Point point = mBaiduMap.getMapStatus().targetScreen;
                NE = mMapView.getMap().getProjection().fromScreenLocation(new Point(0, 0));
                SW = mMapView.getMap().getProjection().fromScreenLocation(new Point(point.x * 2, point.y * 2));
            }
        });

        SearchView seachView = (SearchView) rootView.findViewById(R.id.seachView);
        seachView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextSubmit(String query) {
                // Results go to searchHandle. Storing the query and setting flag 2 makes a later
                // UpdateMark repeat this search.
                GetCollectorsWhere_VThread thread = new GetCollectorsWhere_VThread(
                        username, password, ShowType, query, searchHandle);
                thread.doStart();

                where = query;
                flag = 2;   //局部刷新

                // Indeterminate dialog; only searchHandle dismisses it.
                progressDialog = ProgressDialog.show(getActivity(), "提示", "正在搜索...", true);

                SearchMode = true;
                // Clearing focus leaves the query in the field and moves focus off the search
                // view.
                seachView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing triggers no query; only submit does.
                return false;
            }


        });

        seachView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Camera moves record NE/SW again, but flag stays 2, so visible-area fetches
                // resume only after Updateflag.
                SearchMode = false;
                return false;
            }
        });

        return rootView;
    }

    /**
     * Fetches every collector with the credentials stored in the fields, handled by getallhandler.
     * Flag 1 with localID makes UpdateMark later run a lookup for this id.
     */
    public void Location(String id, String Username, String Password) {
        localID = id;   //要查找的ID
        GetCollectorsThread getAllThread = new GetCollectorsThread(username, password, getallhandler);
        getAllThread.doStart();
        flag = 1;   //局部刷新
    }

    /**
     * Must run before onCreateView, which reads _IsShow and _MapMode without null checks.
     */
    public void SetSuperscript(String IsShow, String ShowType, String MapMode) {
        // 设置显示模式和地图类型
        _IsShow = IsShow;
        this.ShowType = ShowType;
        _MapMode = MapMode;
    }

    /**
     * Acts only in flag 0. It projects the top-left pixel and twice the center pixel to map points
     * and subtracts the display offsets, so the server is queried in its own coordinates.
     * Arguments go as NE longitude, NE latitude, SW longitude, SW latitude.
     */
    private void GetMarkerOnThisScreen(MapStatus status) {
        if (flag == 0) {
            Point point = status.targetScreen;
            LatLng locationNE = mMapView.getMap().getProjection()
                    .fromScreenLocation(new Point(0, 0));
            LatLng locationSW = mMapView
                    .getMap()
                    .getProjection()
                    .fromScreenLocation(
                            new Point(point.x * 2, point.y * 2));


            GetCollectorsInLocationScopeThread thread = new GetCollectorsInLocationScopeThread(
                    username, password, locationNE.longitude - 0.00639584885000, locationNE.latitude - 0.00620854550630,
                    locationSW.longitude - 0.00639584885000, locationSW.latitude - 0.00620854550630, handle);
            thread.doStart();

        }
    }

    /**
     * Chooses the request from flag: 0 queries the given area, 1 repeats the ID lookup through
     * getallhandler, 2 repeats the last search through updatesearchHandle. The area is used only
     * in flag 0.
     */
    private void GetMarkerOnThisScreen(LatLng from, LatLng to) {
        if (flag == 0) {
            GetCollectorsInLocationScopeThread thread = new GetCollectorsInLocationScopeThread(
                    username, password, from.longitude - 0.00639584885000, from.latitude - 0.00620854550630,
                    to.longitude - 0.00639584885000, to.latitude - 0.00620854550630, handle);
            thread.doStart();
        }
        if (flag == 1) {
            GetCollectorsWhereThread thread = new GetCollectorsWhereThread(
                    username, password, ShowType, localID, getallhandler);
            thread.doStart();
        }
        if (flag == 2) {
            GetCollectorsWhere_VThread thread = new GetCollectorsWhere_VThread(
                    username, password, ShowType, where, updatesearchHandle);
            thread.doStart();
        }
    }

    /**
     * Any exception is ignored, for example a null NE or SW in flag 0 before the map has loaded.
     */
    public void UpdateMark() {
        try {
            GetMarkerOnThisScreen(NE, SW);
        } catch (Exception e) {

        }
    }

    /**
     * Returns refreshes to visible-area mode; the search and ID state stay stored.
     */
    public void Updateflag() {
        flag = 0;
    }

    /**
     * Clears every overlay, then adds a marker and a text label for each collector that passes the
     * type filter. The bounds collect only drawn points, and autoCenter animates the camera to fit
     * them.
     */
    private void UpdateMarkerOnMap(BaiduMap baiduMap, List<Collectors> clts, int type, boolean autoCenter) {
        try {
            baiduMap.clear();
        } catch (Exception e) {
        }
        if (clts != null) {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (final Collectors c : clts) {
                // Type 0 draws all; for example, type 3 keeps collectors whose BS is "3", while a
                // BS that is not a number throws.
                if (type == 0 || type == Integer.parseInt(c.getBS())) {

                    double lat = Double.parseDouble(c.getPointY());
                    double lng = Double.parseDouble(c.getPointX());
                    LatLng latLng = new LatLng(lat, lng);

                    // The state tests run in order and each state string matches at most one
                    // group; the BS switch below then overrides. For example, state "22" gives 0
                    // (red), but with BS "6" it ends as 9.
                    int colour = 1;// 默认绿色

                    // 按状态选择图标颜色
                    if (c.getState().equals("1"))
                        colour = 1;

                    if (c.getState().equals("2") || c.getState().equals("21")
                            || c.getState().equals("22") || c.getState().equals("23"))
                        colour = 0;

                    if (c.getState().equals("3") || c.getState().equals("321")
                            || c.getState().equals("322") || c.getState().equals("341")
                            || c.getState().equals("342") || c.getState().equals("35"))
                        colour = 8;

                    if (c.getState().equals("4") || c.getState().equals("41")
                            || c.getState().equals("42") || c.getState().equals("43"))
                        colour = 6;

                    if (c.getState().equals("5") || c.getState().equals("51")
                            || c.getState().equals("52") || c.getState().equals("53"))
                        colour = 3;

                    if (c.getState().equals("60"))
                        colour = 4;

                    if (c.getState().equals("61"))
                        colour = 10;

                    // 部分设备类型使用固定颜色
                    switch (c.getBS()) {
                        // BS 3, 4 and 5 always get index 7 and BS 6 gets index 9, whatever the
                        // state.
                        case "3":
                            colour = 7;
                            break;
                        case "4":
                            colour = 7;
                            break;
                        case "5":
                            colour = 7;
                            break;
                        case "6":
                            colour = 9;
                            break;
                    }

                    // colour is 0 to 10 here, a valid index into both bitmaps and colors.
                    OverlayOptions option = new MarkerOptions().position(latLng)
                            .icon(bitmaps[colour]);// 刷新MapView中的覆盖物
                    try {
                        // The ID bundle is how the marker click listener finds its collector.
                        Marker marker = (Marker) baiduMap.addOverlay(option);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", c.getCollectorID());
                        marker.setExtraInfo(bundle);
                    } catch (Exception e) {
                    }

                    try {
                        String param = "";

                        // With labels hidden, param stays "" and an empty label is still added, so
                        // the toggle can show it later.
                        if (_IsShow.equals("true") || _IsShow.equals("")) {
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

                        // 初始化文本覆盖物对象
                        ((TextOptions) textOptionId)
                                .text(param)
                                        // 显示的文字内容
                                .position(latLng) // 显示的坐标位置
                                .bgColor(colors[colour]);   //背景颜色
                        // 在地图上显示文本覆盖物
                        overlay = baiduMap.addOverlay(textOptionId);
                        // Labels are appended and the list keeps every label added so far.
                        overlays.add(overlay);
                    } catch (Exception e) {
                    }
                    // Only collectors that pass the filter widen the bounds used for autoCenter.
                    bounds.include(latLng);
                }
            }
            if (autoCenter) {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds.build());
                baiduMap.animateMapStatus(u);
            }
        }
    }

    //过滤后更新Markers
    private void UpdateMarkerOnMap(BaiduMap baiduMap, List<Collectors> clts, int type) {
        // Any exception from drawing is ignored here, so a bad point can stop the redraw without
        // reaching the caller.
        try {
            UpdateMarkerOnMap(baiduMap, clts, type, false);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the type for later redraws and redraws the cached list without a new request.
     */
    public void FilterMarkerOnMap(int type) {
        nodetype = type;
        UpdateMarkerOnMap(mBaiduMap, collectors, type);
    }


    /**
     * Fails at attach time when the host does not implement OnMapClickedListener, because the map
     * listeners call mCallback without a check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 判断宿主是否实现了这个接口
        try {
            mCallback = (OnMapClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnMapClickedListener");
        }
    }

    /**
     * Interface to be implemented by any Activity that wants to listen to the
     * fragment's events
     */
    public interface OnMapClickedListener {
        /**
         * Called after a tap on empty map has cleared ClickID and hidden the popup.
         */
        public void onMapClicked();

        /**
         * The argument is null when the tapped marker's ID is not in the cached list.
         */
        public void onMarkerClicked(Collectors collector);
    }


}
