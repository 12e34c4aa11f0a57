/*
 * Feeds a list view with one row per Collectors entry, showing its collector ID, name, state text
 * and update time, with the state text coloured by which group of state labels it belongs to.
 * getView inflates item_alarmlist only when no recycled row is given; otherwise it reuses the
 * row's cached views and rebinds them. refresh replaces the backing list.
 */
package xwj.icollector.entity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xwj.cwsn.icollector1.R;

public class DeviceAdapter extends BaseAdapter{
    private Context mContext;
    private List<Collectors> list;

    public DeviceAdapter(Context context, List<Collectors> list) {
        super();
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it stays with the position, not with a Collectors
        // entry, when refresh swaps the list.
        return position;
    }

    /**
     * Swaps in the given list by reference and calls notifyDataSetChanged so every visible row is
     * rebound from it.
     */
    public void refresh(ArrayList<Collectors> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        String state = list.get(position).getStateText();
        // A new row is inflated and its four text views are looked up once; the Holder kept as the
        // view tag lets a recycled row skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alarmlist, null);
            holder = new Holder();
            holder.tv_Id = (TextView) convertView.findViewById(R.id.tv_alarmlist_id);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_alarmlist_name);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_alarmlist_state);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_alarmlist_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_Id.setText("设备编号：" + list.get(position).getCollectorID());
        holder.tv_name.setText("名称：" + list.get(position).getName());
        holder.tv_state.setText(state);
        holder.tv_time.setText(list.get(position).getUpdateTime());
        // Green is set first as the default so a recycled row never keeps the colour of the state
        // it showed before; the four groups below share no label, so at most one of them recolours
        // it.
        holder.tv_state.setTextColor(Color.parseColor("#008000"));
        if(state=="异常"||state=="异常报警"||state=="异常中"||state=="失联中"){
            holder.tv_state.setTextColor(Color.parseColor("#F47667"));
        }
        if(state=="低电报警"||state=="低电异常报警"||state=="低电维修开始"||state=="低电异常中"||state=="低电维修中"||state=="低电闭合异常"){
            holder.tv_state.setTextColor(Color.parseColor("#FD6703"));
        }
        if(state=="维修"||state=="维修开始"||state=="维修中"||state=="维修结束"){
            holder.tv_state.setTextColor(Color.parseColor("#5AB2D6"));
        }
        if(state=="闭合异常"||state=="闭合异常报警中"||state=="上次闭合异常"){
            holder.tv_state.setTextColor(Color.parseColor("#CB03FD"));
        }
        return convertView;
    }

    class Holder {

        private TextView tv_Id;
        private TextView tv_name;
        private TextView tv_state;
        private TextView tv_time;
    }
}
