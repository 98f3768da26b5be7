/*
 * Shows the user's profile details (sex, nation, birthday, job, marriage, income, education,
 * children) on one screen and lets the user edit and save them. onCreate loads the option lists
 * from string arrays, builds one picker per field, then fetches the stored detail. getDetail
 * passes its response to initView, which fills each row from list indices and sets Boolean tags
 * that lock rows. onBtnClick reads those tags, opens pickers whose choices come back through
 * dismiss, and updateInfo maps each shown text back to its list index for the save request.
 */
package cn.garteno.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garteno.xbg.ZYActivity;
import cn.garteno.xbg.bean.BaseBean;
import cn.garteno.xbg.bean.UserBean;
import cn.garteno.xbg.config.Constants;
import cn.garteno.xbg.dialog.MyDialog;
import cn.garteno.xbg.dialog.OneBtnDialog;
import cn.garteno.xbg.net.base.NetField;
import cn.garteno.xbg.pop.DatePop;
import cn.garteno.xbg.pop.SimpleDatePop;
import cn.garteno.xbg.pop.SimpleWheelPop;
import cn.garteno.xbg.util.Tools;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.garteno.xiaobaogao.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 询问性的个人信息页面
 * */
@SetContentView(R.layout.ac_person_info)
public class PersonDetailAc extends ZYActivity implements DatePop.DatePopCallBack, View.OnClickListener,
		MyDialog.onCancelClickListen, MyDialog.onConfirmClickListen {

	@FindView
	private RelativeLayout bg_title;
	@FindView
	private Button ibutright;
	@FindView
	private TextView tv_title;
	@FindView
	private ImageButton ibtn_back;
	/**
	 * Each row's tag is set in initView and holds a Boolean; false makes onBtnClick show a dialog
	 * instead of a picker, and no tag at all counts as editable.
	 */
	@FindView
	private RelativeLayout rl_sex, rl_nation, rl_birth, rl_job, rl_marriage,
			rl_income, rl_education, rl_ishas_child;
	@FindView
	private TextView tv_sex, tv_nation, tv_birth, tv_job, tv_marriage,
			tv_income, tv_education, tv_ishas_child;
	Handler mHandler;
	/**
	 * Tapping oBtnDialog's button only closes it, while tapping finishDialog's button also
	 * finishes the activity (see onClick).
	 */
	OneBtnDialog oBtnDialog ,finishDialog ;
	MyDialog twoBtnDialog;
	SimpleWheelPop sex, nation, marriage, income, edu, isHaveChild;
	SimpleDatePop datePop;
	/**性别 */
	ArrayList<String> sexList;
	/**民族 */
	ArrayList<String> nationList;
	/**工作 */
	ArrayList<String> jobList;
	/**婚姻状态 */
	ArrayList<String> marriageList;
	/**月平均 */
	ArrayList<String> incomeList;
	/**学历*/
	ArrayList<String> eduList;
	/**是否拥有小孩 */
	ArrayList<String> ishaveList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("详细信息");
		oBtnDialog = new OneBtnDialog(this, this);
		twoBtnDialog = new MyDialog(this, R.style.dialog_base);
		twoBtnDialog.setOnCancelClickListen(this);
		twoBtnDialog.setOnConfirmClickListen(this);
		finishDialog = new OneBtnDialog(this, this);
		// initList must run before initPop, because each pop is handed a list, and before
		// getDetail, whose response indexes into those lists.
		initList();
		initPop();
		getDetail();
		mHandler = new Handler();
		// The prompt appears 800 ms after creation, posted on a Handler made on the main thread.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dia(getResources().getString(R.string.tishi));
			}
		}, 800);
	}

	@Override
	public void onBackPressed() {
		// Back press opens the same dialog as the back button: confirm tries to save, cancel
		// leaves without saving.
		twoBtnDialog.show("您的个人档案将封存了哟!", "不", "好");
	}
	
	
	/**
	 * The numbers are the tags that dismiss switches on: 1 sex, 2 nation, 4 marriage, 5 income, 6
	 * education, 7 children, 8 birthday; job (3) has no pop here.
	 */
	private void initPop() {
		sex = new SimpleWheelPop(this, this, 1, sexList);
		nation = new SimpleWheelPop(this, this, 2, nationList);
		marriage = new SimpleWheelPop(this, this, 4, marriageList);
		income = new SimpleWheelPop(this, this, 5, incomeList);
		edu = new SimpleWheelPop(this, this, 6, eduList);
		isHaveChild = new SimpleWheelPop(this, this, 7, ishaveList);
		datePop = new SimpleDatePop(this, 8, this);
	}

	/**
	 * The order of each array defines the codes exchanged with the server, so reordering a
	 * resource array changes what is shown and sent.
	 */
	private void initList() {
		sexList = new ArrayList<String>();
		nationList = new ArrayList<String>();
		jobList = new ArrayList<String>();
		marriageList = new ArrayList<String>();
		incomeList = new ArrayList<String>();
		eduList = new ArrayList<String>();
		ishaveList = new ArrayList<String>();
		
		sexList.addAll(Arrays.asList(getResources().getStringArray(R.array.sex)));
		nationList.addAll(Arrays.asList(getResources().getStringArray(R.array.nation)));
		jobList.addAll(Arrays.asList(getResources().getStringArray(R.array.job)));
		marriageList.addAll(Arrays.asList(getResources().getStringArray(R.array.marriage)));
		incomeList.addAll(Arrays.asList(getResources().getStringArray(R.array.income)));
		eduList.addAll(Arrays.asList(getResources().getStringArray(R.array.edu)));
		ishaveList.addAll(Arrays.asList(getResources().getStringArray(R.array.isHaveChild)));
	}

	@Override
	public void onBtnClick(View view) {
		// Rows are untagged until the detail loads, so every row is editable before then.
		boolean isCan = true;
		if (view.getTag()!=null) {
			isCan = (Boolean) view.getTag();
		}
		switch (view.getId()) {
		case R.id.rl_sex:
			if (!isCan) {
				oBtnDialog.show("性别民族和生日一经选择就不能修改了哦！", "我知道了");
				return;
			}
			if (!sex.isShowing()) {
				sex.show(view);
			}
			break;
		case R.id.rl_nation:
			if (!isCan) {
				oBtnDialog.show("性别民族和生日一经选择就不能修改了哦！", "我知道了");
				return;
			}
			if (!nation.isShowing()) {
				nation.show(view);
			}
			break;
		case R.id.rl_birth:
			if (!isCan) {
				oBtnDialog.show("性别、民族、生日，一经选择就不能修改了哦！", "我知道了");
				return;
			}
			if (!datePop.isShowing()) {
				datePop.show(view);
			}
			break;
		case R.id.rl_job:
			if (!isCan) {
				 finishDialog.show("一个月只能修改一次哦！", "我知道了");
				return;
			}
			// Job uses a separate activity instead of a wheel; its "value" extra comes back
			// through onActivityResult.
			final Intent intent = new Intent();
			intent.setClass(this, IndustryAc.class);
			startAc(intent, 1);
			break;
		case R.id.rl_marriage:
			if (!isCan) {
				 finishDialog.show("一个月只能修改一次哦！", "我知道了");
				return;
			}
			if (!marriage.isShowing()) {
				marriage.show(view);
			}
			break;
		case R.id.rl_income:
			if (!isCan) {
				 finishDialog.show("一个月只能修改一次哦！", "我知道了");
				return;
			}
			if (!income.isShowing()) {
				income.show(view);
			}
			break;
		case R.id.rl_education:
			if (!isCan) {
				 finishDialog.show("一个月只能修改一次哦！", "我知道了");
				return;
			}
			if (!edu.isShowing()) {
				edu.show(view);
			}
			break;
		case R.id.rl_ishas_child:
			if (!isCan) {
				 finishDialog.show("一个月只能修改一次哦！", "我知道了");
				return;
			}
			if (!isHaveChild.isShowing()) {
				isHaveChild.show(view);
			}
			break;
		// The save button is locked only when initView tagged it false.
		case R.id.ibutright:
			if (!isCan) {
				 finishDialog.show("您暂时不能编辑您的信息哦！", "我知道了");
				return;
			}
			updateInfo();
			break;
		case R.id.ibtn_back:
		// The back button and any unmatched id share the leave-or-save dialog.
		default:
			twoBtnDialog.show("您的个人档案将封存了哟!", "不", "好");
		}
	}

	/**
	 * Server codes are list indices: gender, nation, job, marriage, education and children are
	 * 0-based, income is 1-based, so income "3" shows incomeList.get(2).
	 */
	private void initView(UserBean userBean) {
		// Back starts editable; it is tagged false below when the monthly edit is used up, and
		// onConfirmClick reads this tag.
		ibtn_back.setTag(true);
		tv_birth.setText(userBean.getBrithday());
		if (!Tools.isNull(userBean.getEducation())) {
			tv_education.setText(eduList.get(Integer.parseInt(userBean.getEducation())));			
		}
		if (!Tools.isNull(userBean.getIncome())) {
			tv_income.setText(incomeList.get(Integer.parseInt(userBean.getIncome())-1));			
		}
		if (!Tools.isNull(userBean.getHave_kid())) {
			tv_ishas_child.setText(ishaveList.get(Integer.parseInt(userBean.getHave_kid())));			
		}
		if (!Tools.isNull(userBean.getIndustry())) {
			tv_job.setText(jobList.get(Integer.parseInt(userBean.getIndustry())));			
		}
		if (!Tools.isNull(userBean.getMarital_status())) {
			tv_marriage.setText(marriageList.get(Integer.parseInt(userBean.getMarital_status())));			
		}
		if (!Tools.isNull(userBean.getNation())) {
			tv_nation.setText(nationList.get(Integer.parseInt(userBean.getNation())));			
		}
		if (!Tools.isNull(userBean.getGender())) {
			tv_sex.setText(sexList.get(Integer.parseInt(userBean.getGender())));			
		}
		// Once sex, nation and birthday all have text, those three rows lock for this screen.
		if (tv_sex.length()>0&&tv_nation.length()>0&&tv_birth.length()>0) {
			rl_sex.setTag(false);
			rl_nation.setTag(false);
			rl_birth.setTag(false);
		}
		// Any non-null is_modify other than "1" locks the monthly rows and the save path of the
		// back dialog; the save button locks only when Tools.isNull also rejects the value.
		if (userBean.getIs_modify()!=null&&!userBean.getIs_modify().equals("1")) {
			ibtn_back.setTag(false);
			rl_education.setTag(false);
			rl_income.setTag(false);
			rl_ishas_child.setTag(false);
			rl_job.setTag(false);
			rl_marriage.setTag(false);
			if (!Tools.isNull(userBean.getIs_modify())) {
				ibutright.setTag(false);				
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked; IndustryAc is the only activity started for a result
		// here.
		if (resultCode==RESULT_OK&&data!=null) {
			tv_job.setText( data.getStringExtra("value"));
		}
	}
	
	@Override
	public void dismiss(int tag, String value) {
		switch (tag) {
		case 1:
			tv_sex.setText(value);
			break;
		case 2:
			tv_nation.setText(value);
			break;
		case 3:
			tv_job.setText(value);
			break;
		case 4:
			tv_marriage.setText(value);
			break;
		case 5:
			tv_income.setText(value);
			break;
		case 6:
			tv_education.setText(value);
			break;
		case 7:
			tv_ishas_child.setText(value);
			break;
		case 8:
			// A birthday later than the current time is refused and leaves the earlier text in
			// place.
			if (Tools.parseTime(value, "yyyy-MM-dd").getTime()>System.currentTimeMillis()) {
				oBtnDialog.show("生日不能大于当前时间", "好");
				return;
			}
			tv_birth.setText(value);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the rows in screen order and stops at the first empty one with a toast, so the
	 * request is sent only when all eight rows are filled.
	 */
	private void updateInfo() {
		if (tv_sex.length() == 0) {
			showToast("请选择性别");
			return;
		}
		if (tv_nation.length() == 0) {
			showToast("请选择民族");
			return;
		}
		if (tv_birth.length() == 0) {
			showToast("请选择出生日期");
			return;
		}
		if (tv_job.length() == 0) {
			showToast("请选择职业");
			return;
		}
		if (tv_marriage.length() == 0) {
			showToast("请选择婚姻状态");
			return;
		}
		if (tv_income.length() == 0) {
			showToast("请选择月收入");
			return;
		}
		if (tv_education.length() == 0) {
			showToast("请选择学历");
			return;
		}
		if (tv_ishas_child.length() == 0) {
			showToast("请选择是否拥有小孩");
			return;
		}
		pDialog.show();
		final StringRequest request = new StringRequest(Request.Method.POST,
				NetField.updateUserDetail, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						pDialog.dismiss();
						Gson gson = new Gson();
						BaseBean<?> bean = gson.fromJson(response,
								new TypeToken<BaseBean<?>>() {
								}.getType());
						// A null parse result shows nothing; status 1 shows finishDialog, whose
						// button then closes the page, and any other status only shows a toast.
						if (bean != null) {
							if(bean.getStatus() == 1){
								finishDialog.show("资料修改完成", "确定");
							}else{
								showToast( "资料上传失败");
							}
						}
					}
				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Volley calls this when it builds the request body, so the texts are read at send
				// time. Each text is turned back into its list index with indexOf; a text missing
				// from its list is sent as -1, or as 0 for income.
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", Constants.userBean.getUser_id());
				map.put("gender",
						String.valueOf(sexList.indexOf(tv_sex.getText()
								.toString())));
				map.put("nation",
						String.valueOf(nationList.indexOf(tv_nation.getText()
								.toString())));
				map.put("birthday", tv_birth.getText().toString());
				map.put("industry",
						String.valueOf(jobList.indexOf(tv_job.getText()
								.toString())));
				map.put("marital_status",
						String.valueOf(marriageList.indexOf(tv_marriage.getText()
								.toString())));
				map.put("education",
						String.valueOf(eduList.indexOf(tv_education.getText()
								.toString())));
				map.put("have_kid",
						String.valueOf(ishaveList.indexOf(tv_ishas_child.getText()
								.toString())));
				// Income is sent 1-based: the third option, index 2, is sent as "3", which matches
				// the -1 in initView.
				map.put("income",
						String.valueOf(incomeList.indexOf(tv_income.getText()
								.toString()) + 1));

				return map;
			}
		};
		network(request);
	}
	 @Override
	public void onClick(View v) {
		 // Both one-button dialogs use this listener; only finishDialog's tap also finishes the
		 // activity, so the monthly-limit and save-done messages close the page.
		 if (oBtnDialog.isShowing()) {
			 oBtnDialog.dismiss();
		}
		 if (finishDialog.isShowing()) {
			 finishDialog.dismiss();
			 finishAc();
		}
	}

	/**
	 * Fetches the stored detail for Constants.userBean's user_id; a response without data leaves
	 * every row untagged and therefore editable.
	 */
	private void getDetail() {
		pDialog.show();
		final StringRequest request = new StringRequest(Request.Method.POST,
				NetField.USER_DETAIL, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						pDialog.dismiss();
						Gson gson = new Gson();
						BaseBean<UserBean> bean = gson.fromJson(response,
								new TypeToken<BaseBean<UserBean>>() {
								}.getType());
						if (bean != null && bean.getData() != null) {
							initView(bean.getData());

						}
					}
				}, mErrorListener) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", Constants.userBean.getUser_id());

				return map;
			}
		};
		network(request);
	}

	@Override
	public void onConfirmClick() {
		// no tag yet means the detail has not loaded, editing is allowed
		Object tag = ibtn_back.getTag();
		boolean isCan = tag == null || (Boolean) tag;
		// When locked, finishDialog is shown, so its button closes the page without saving.
		if (!isCan) {
			 finishDialog.show("您暂时不能编辑您的信息哦！", "我知道了");
			return;
		}
		updateInfo();
	}


	@Override
	public void onCancelClick() {
		// Declining the dialog leaves without saving.
		finishAc();
	}
}
