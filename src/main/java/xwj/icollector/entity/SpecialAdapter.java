/*
 * Extends SimpleAdapter so that after the base class binds a row from its map, the State text
 * colour and an icon background are set from that map's "State" value. getItem and getItemId only
 * defer to the base class.
 */
package xwj.icollector.entity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xwj.cwsn.icollector1.R;

//定义SpecialAdapter适配器实体
public class SpecialAdapter extends SimpleAdapter {
    public SpecialAdapter(Context context, List<HashMap<String, Object>> listItems,
                          int resource, String[] from, int[] to){
        super(context, listItems, resource, from, to);
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    private int[] colors = new int[] { R.drawable.icon_red, R.drawable.icon_green,
            R.drawable.icon_blue,R.drawable.icon_repair,R.drawable.icon_black ,R.drawable.icon_brown,
            R.drawable.icon_yichang,R.drawable.icon_magenta,R.drawable.icon_voltage,R.drawable.icon_yellow};
    @Override
    public long getItemId(int position) {
       return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item=getItem(position);
        // Each item is one of the HashMaps passed in; state is null when the map has no "State"
        // key, and a non-String value makes the cast throw.
        String state = (String) ((Map) item).get("State");//获取状态
        String text=item.toString();
        // The base class binds the from/to values first, so the colour and icon set below are
        // applied on top of its text.
        View view = super.getView(position, convertView, parent);
        TextView id = (TextView) view.findViewById(R.id.IDs);//获取其中的设备ID控件
        TextView State=(TextView)view.findViewById(R.id.State);
        TextView Time=(TextView)view.findViewById(R.id.Time);
        ImageView icon=(ImageView)view.findViewById(R.id.Icon);
        // A recycled row is reset first, so that a normal state keeps no colour or icon of the
        // row it showed before.
        State.setTextColor(Time.getTextColors());
        icon.setBackgroundResource(0);

        // Abnormal and maintenance labels also set an icon, while low-battery and closing-fault
        // labels change only the colour and leave the icon cleared.
        if(state=="异常"||state=="异常报警"||state=="异常中"||state=="失联中"){
            State.setTextColor(Color.parseColor("#F47667"));
            icon.setBackgroundResource(R.drawable.alert);
        }
        if(state=="低电报警"||state=="低电异常报警"||state=="低电维修开始"||state=="低电异常中"||state=="低电维修中"||state=="低电闭合异常"){
            State.setTextColor(Color.parseColor("#FD6703"));
        }
        if(state=="维修"||state=="维修开始"||state=="维修中"||state=="维修结束"){
            State.setTextColor(Color.parseColor("#5AB2D6"));
            icon.setBackgroundResource(R.drawable.fix);
        }
        if(state=="闭合异常"||state=="闭合异常报警中"||state=="上次闭合异常"){
            State.setTextColor(Color.parseColor("#CB03FD"));
        }


        return view;
    }
}
