/*
 * Builds rows for one of two list kinds chosen at construction. Type 1 inflates a collect-row
 * layout, and type 2 inflates a task-row layout with an extra clickable view. The shown code uses
 * only the size of the list passed to setlist. Views are looked up into a Holder kept in the row's
 * tag, and for type 2 the clickable view's tag carries the position that the Mycollect callback
 * receives.
 */
package cn.garteno.xbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garteno.callback.Mycollect;

import com.garteno.xiaobaogao.R;

import java.util.ArrayList;

public class MycollectAdapter extends BaseAdapter{
	Context context;
	/**
	 * Fixed at construction; getView inflates a layout only for the values 1 and 2.
	 */
	int type;
	ArrayList<String> arrayList;
	/**
	 * Receives the position of a tapped type 2 row.
	 */
	Mycollect mycollect;
	public MycollectAdapter(Context con,int type,Mycollect mycollect){
		context=con;
		this.type=type;
		this.mycollect=mycollect;
	}
	/**
	 * Replaces the list and redraws; a null list gives zero rows.
	 */
	public void setlist(ArrayList<String> list){
		arrayList=list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return arrayList!=null?arrayList.size():0;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are only looked up and no row data is bound. A reused row is returned as it was,
		// but for the position its type 2 button reports.
		if(convertView==null){
			Holder holder=new Holder();
			
			// Type 1 rows get no listener and leave tv_tj and tv_kbg unset.
			if(type==1){
				convertView=LayoutInflater.from(context).inflate(R.layout.item_mycollect, null);
				holder.tv_qian=(TextView) convertView.findViewById(R.id.mycollqian);
				holder.tv_bt=(TextView) convertView.findViewById(R.id.mycollbt);
				holder.tv_sj=(TextView) convertView.findViewById(R.id.mycollsj);
				holder.tv_dz=(TextView) convertView.findViewById(R.id.mycolldz);
				holder.tv_lx=(TextView) convertView.findViewById(R.id.mycolllx);
				holder.tv_nr=(TextView) convertView.findViewById(R.id.mycollnr);
				holder.tv_hs=(TextView) convertView.findViewById(R.id.mycollhs);
				holder.tv_rs=(TextView) convertView.findViewById(R.id.mycollrs);
			}else if(type==2){
				convertView=LayoutInflater.from(context).inflate(R.layout.item_mytask, null);
				holder.tv_qian=(TextView) convertView.findViewById(R.id.mytaskqian);
				holder.tv_bt=(TextView) convertView.findViewById(R.id.mytaskbt);
				holder.tv_sj=(TextView) convertView.findViewById(R.id.mytasksj);
				holder.tv_dz=(TextView) convertView.findViewById(R.id.mytaskdz);
				holder.tv_lx=(TextView) convertView.findViewById(R.id.mytasklx);
				holder.tv_nr=(TextView) convertView.findViewById(R.id.mytasknr);
				holder.tv_hs=(TextView) convertView.findViewById(R.id.mytaskhs);
				holder.tv_rs=(TextView) convertView.findViewById(R.id.mytaskrs);
				holder.tv_tj=(TextView) convertView.findViewById(R.id.mytasktj);
				holder.tv_kbg=(TextView)convertView.findViewById(R.id.textkbg);
				// The callback gets the position the row shows now, set as the tag on every bind.
				holder.tv_kbg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mycollect.mycollect((Integer) v.getTag());
					}
				});
			}
			// The Holder is stored on the row so a reused row can reach its views, including
			// tv_kbg, without new lookups.
			convertView.setTag(holder);
		}else{
			Holder holder=(Holder) convertView.getTag();
		}
		// Reads the Holder back from the row's tag, which is why that tag must be set above before
		// this step.
		if (type == 2) {
			((Holder) convertView.getTag()).tv_kbg.setTag(position);
		}
		
		return convertView;
	}
	private class Holder{
		private TextView tv_qian;
		private TextView tv_bt;
		private TextView tv_sj;
		private TextView tv_dz;
		private TextView tv_lx;
		private TextView tv_nr;
		private TextView tv_hs;
		private TextView tv_rs;
		private TextView tv_tj;
		private TextView tv_kbg;
	}
}
