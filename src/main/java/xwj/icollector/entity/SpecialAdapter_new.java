/*
 * Feeds a list view with Alarm rows, using the item_alarmlist layout and a Holder cached in each
 * row's tag to show an ID, name, state description and update time. The ID line depends on the
 * "rdbtnID" default preference, which is read only once in the constructor, so a change to it
 * reaches only adapters built afterwards. refresh swaps in a new list and redraws.
 */
package xwj.icollector.entity;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xwj.cwsn.icollector1.R;

public class SpecialAdapter_new extends BaseAdapter {
    private Context mContext;
    private List<Alarm> list;
    private String ShowType;

    public SpecialAdapter_new(Context context, List<Alarm> list) {
        super();
        mContext = context;
        this.list = list;
        // Any stored value other than "OID", including the default when none is stored, selects
        // the collector number label.
        ShowType = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("rdbtnID", "");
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
        // Ids are positions, so they shift when refresh changes the list.
        return position;
    }

    public void refresh(ArrayList<Alarm> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // The description must not be null, since the colour checks call equals on it.
        String state = list.get(position).getStateDescribe();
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

        String textID;
        if (ShowType.equals("OID")) {
            textID = "OID：" + list.get(position).getNodeID();
        } else {
            textID = "设备编号：" + list.get(position).getCollectorID();
        }
        holder.tv_Id.setText(textID);
        holder.tv_name.setText("名称：" + list.get(position).getName());
        holder.tv_state.setText(state);
        holder.tv_time.setText(list.get(position).getUpdateTime());
        // The checks stop at the first matching group. Any label that is in no group reaches the
        // last branch, which sets the same red as the first group, so every row sets a colour and
        // a recycled row never keeps an old one.
        if(state.equals("异常")||state.equals("异常报警")||state.equals("异常中")||state.equals("失联中")){
            holder.tv_state.setTextColor(Color.parseColor("#F47667"));
        }
        else if(state.equals("低电报警")||state.equals("低电异常报警")||state.equals("低电维修开始")||state.equals("低电异常中")||state.equals("低电维修中")||state.equals("低电闭合异常")){
            holder.tv_state.setTextColor(Color.parseColor("#FD6703"));
        }
        else if(state.equals("维修")||state.equals("维修开始")||state.equals("维修中")||state.equals("维修结束")){
            holder.tv_state.setTextColor(Color.parseColor("#5AB2D6"));
        }
        else if(state.equals("闭合异常")||state.equals("闭合异常报警中")||state.equals("上次闭合异常")){
            holder.tv_state.setTextColor(Color.parseColor("#CB03FD"));
        }
        else{
            holder.tv_state.setTextColor(Color.parseColor("#F47667"));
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
