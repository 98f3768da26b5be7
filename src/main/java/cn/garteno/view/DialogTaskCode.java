/*
 * Shows a dialog where the user types a code into a PwdEditText, and hands the finished code to a
 * callback supplied by the caller. Constructing the object displays the dialog at once. The code
 * is captured when the field reports that input is finished, checked when OK is pressed, and
 * passed to GetInputCodeCallBack.setCode before the dialog closes.
 */
package cn.garteno.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garteno.xiaobaogao.R;

/**
 * f码的输入框
 */
public class DialogTaskCode {
	private Context context;
	private GetInputCodeCallBack getInputCodeCallBack;
	
	/**
	 * Holds the last value reported by the input field, and stays null until the field first
	 * reports finished input.
	 */
	private String code;
	public DialogTaskCode(Context context,GetInputCodeCallBack getInputCodeCallBack) {
		this.context = context;
		this.getInputCodeCallBack = getInputCodeCallBack;
		showDialog();
	}
	
	public void showDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		final AlertDialog dialog = adb.create();
		View view = View.inflate(context,R.layout.dialog_task_code, null);
		Button btOk = (Button) view.findViewById(R.id.bt_ok);
		Button btCancel = (Button) view.findViewById(R.id.bt_cancel);
		PwdEditText mPetPwd = (PwdEditText) view.findViewById(R.id.pet_pwd);
		mPetPwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
			@Override
			public void onInputFinish(String password) {
				code = password;
			}
		});
		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// An empty or unset code shows a toast and leaves the dialog open, so only a
					// non-empty code reaches the callback.
					if(TextUtils.isEmpty(code)){
						Log.v("big_s",code+"empty");
						Toast.makeText(context , "您还没有输入F码", Toast.LENGTH_SHORT).show();
					}else{
						Log.v("big_s",code+"has");
						getInputCodeCallBack.setCode(code);
						dialog.dismiss();
					}
				}
		});
		// Cancel closes the dialog without calling the callback.
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("big_s",
						"misss");
					dialog.dismiss();
			}
		});
		// Zero spacing on all four sides lets the inflated layout fill the dialog from edge to
		// edge.
		dialog.setView(view,0,0,0,0);
		dialog.show();
		
	}
	
	public interface GetInputCodeCallBack{
		public void setCode(String code);
	}
}
