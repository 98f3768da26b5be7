/*
 * Shows the entries of the job string array as a tappable list and hands the tapped entry back to
 * the calling screen as the "value" extra with RESULT_OK before closing. The list rows map
 * one-to-one to the array entries.
 */
package cn.garteno.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;

@SetContentView(R.layout.ac_list)
public class IndustryAc extends ZYActivity implements AdapterView.OnItemClickListener {

	@FindView
	private TextView tv_title;
	@FindView
	private RelativeLayout bg_title;
	@FindView
	private ImageButton ibtn_back;
	@FindView
	private Button ibutright;
	@FindView
	private ListView lv;
	private ArrayAdapter<String> arrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("行业");
		// Each row is inflated from item_industy with its text in tv_text, so a row's position is
		// also its index in R.array.job.
		arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_industy,
				R.id.tv_text, getResources().getStringArray(R.array.job));
		lv.setOnItemClickListener(this);
		lv.setAdapter(arrayAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		Intent i = new Intent();
		// getItem(position) returns the exact string shown in the tapped row; callers read it back
		// under the "value" key.
		i.putExtra("value", arrayAdapter.getItem(position));
		finishAc(i, RESULT_OK);
	}
}
