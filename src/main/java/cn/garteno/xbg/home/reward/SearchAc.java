/*
 * Shows a search screen: onCreate sets its title, and onBtnClick sends back to finishAc, cancel to
 * clearing the input and search to a toast.
 */
package cn.garteno.xbg.home.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garteno.view.ExtraListView;
import cn.garteno.xbg.ZYActivity;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.garteno.xiaobaogao.R;

@SetContentView(R.layout.ac_search)
public class SearchAc extends ZYActivity{

	/**
	 * tv_title is read right after super.onCreate, so these annotated fields have to be bound by
	 * then.
	 */
	@FindView
	private RelativeLayout bg_title;
	@FindView
	private ImageButton ibtn_back;
	@FindView
	private TextView tv_title;
	@FindView
	private Button ibutright;
	@FindView
	private EditText et_search;
	@FindView
	private ImageButton ibtn_search;
	@FindView
	private ImageButton ibtn_cancel;
	@FindView
	private ExtraListView lv_history;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("搜索");
	}
	
	@Override
	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_back:
			finishAc();
			break;
		case R.id.ibtn_cancel:
			et_search.setText("");
			break;
		case R.id.ibtn_search:
			showToast("搜索");
			break;
		default:
			break;
		}
	}


}
