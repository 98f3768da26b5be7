/*
 * Shows the options of one question and writes the user's answers back into the OptionsList beans.
 * setOptionBean supplies the question and its option list. getView inflates each row fresh and
 * shows either a check row for choice questions or an input row for the other types. Taps on a
 * check row go to onClick, which updates the check state across the list, redraws and reports the
 * position to the ClickListen callback. A TextWatcher stores typed text on the bean.
 */
package cn.garteno.xbg.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garteno.xbg.bean.OptionsBean;
import cn.garteno.xbg.bean.OptionsList;
import cn.garteno.xbg.util.Tools;

import com.garteno.xiaobaogao.R;

import java.util.ArrayList;

public class QueOptionAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	OptionsBean questionBean;
	ArrayList<OptionsList> list;
	/**
	 * Told of each choice tap, with the row position and the fixed code 2.
	 */
	ImageAdapter.ClickListen clickListen;

	public QueOptionAdapter(Context context, ImageAdapter.ClickListen clickListen) {
		this.context = context;
		this.clickListen = clickListen;
	}

	public void setOptionBean(OptionsBean questionBean) {
		this.questionBean = questionBean;
		// getCount and getView read this list, so setOptionBean must be called before any rows can
		// be shown.
		list = questionBean.getOptionsList();
		notifyDataSetChanged();
	}

	public OptionsBean getOptionsBean() {
		return questionBean;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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

		final Holder holder = new Holder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_qus_option, null);
		holder.ll_choice = (LinearLayout) convertView
				.findViewById(R.id.ll_choice);
		holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
		holder.tv_option = (TextView) convertView.findViewById(R.id.tv_option);
		holder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
		holder.et_edit = (EditText) convertView.findViewById(R.id.et_edit);
		holder.ibtn_cancel = (ImageButton) convertView
				.findViewById(R.id.ibtn_cancel);
		holder.tv_que = (TextView) convertView.findViewById(R.id.tv_que);
		// The cancel button carries its own Holder so onClick can clear that row's input.
		holder.ibtn_cancel.setTag(holder);
		// The checkbox only shows state; taps go to ll_choice, so the row toggles it, not the box.
		holder.cb_check.setEnabled(false);
		holder.cb_check.setClickable(false);
		holder.cb_check.setFocusable(false);

		holder.ll_choice.setOnClickListener(this);
		// Row position for onClick, set on each call because every row is freshly inflated.
		holder.ll_choice.setTag(position);

		holder.ibtn_cancel.setOnClickListener(this);
		// 处理选项、问答
		final OptionsList bean = list.get(position);
		if (Tools.isNull(bean.getAnswerContent())) {
			holder.et_edit.setText(bean.getAnswerContent());
		}
		if (questionBean.getQuestion_type() == 1
				|| questionBean.getQuestion_type() == 2) {// 单选或多选
			holder.ll_choice.setVisibility(View.VISIBLE);
			holder.ll_edit.setVisibility(View.GONE);
			holder.cb_check.setChecked(bean.isCheck());
			holder.tv_option.setText(bean.getOption_content());
		} else if (questionBean.getQuestion_type() == 3
				|| questionBean.getQuestion_type() == 4
				|| questionBean.getQuestion_type() == 5) {
			holder.ll_choice.setVisibility(View.GONE);
			holder.ll_edit.setVisibility(View.VISIBLE);
			holder.tv_que.setText(bean.getOption_content());
			// Type 3 takes numbers and type 4 plain text, while type 5 keeps the layout's input
			// type.
			if (questionBean.getQuestion_type() == 3) {
				holder.et_edit.setInputType(InputType.TYPE_CLASS_NUMBER);// 数字
			} else if (questionBean.getQuestion_type() == 4) {
				holder.et_edit.setInputType(InputType.TYPE_CLASS_TEXT);
			}

		}
		// 有标题的时候才显示
		if (holder.tv_que.length() > 0) {
			holder.tv_que.setVisibility(View.VISIBLE);
		} else {
			holder.tv_que.setVisibility(View.GONE);
		}

		// Restores a saved answer before the watcher is attached, so this fill is not written back
		// to the bean.
		if (bean.getAnswerContent() != null) {
			holder.et_edit.setText(bean.getAnswerContent());
		} else {
			holder.et_edit.setText("");
		}

		// Only one watcher is added per EditText because the row was inflated in this call; the
		// watcher captures this row's bean.
		holder.et_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				System.out
						.println("item======" + position + bean.getAnswerContent());
				// Empty text is stored too, so clearing the field, including with the cancel
				// button, clears the answer.
				bean.setAnswerContent(s.toString());
			}
		});

		return convertView;
	}

	private class Holder {

		private LinearLayout ll_choice;
		private CheckBox cb_check;
		private TextView tv_option;

		private LinearLayout ll_edit;
		private EditText et_edit;
		private ImageButton ibtn_cancel;

		private TextView tv_que;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_choice:
			int position = (Integer) v.getTag();
			OptionsList bean = list.get(position);
			// When isMCQ is false, every option is cleared and then the tapped one is checked, so
			// with B checked, tapping C leaves only C checked. Otherwise only the tapped option
			// flips.
			if (!questionBean.isMCQ()) {
				// 现在是单选
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setCheck(false);
				}
				bean.setCheck(true);
			} else {
				// 多选
				if (bean.isCheck()) {
					bean.setCheck(false);
				} else {
					bean.setCheck(true);
				}
			}
			// Redraws so the check boxes show the new state before the callback is told.
			notifyDataSetChanged();
			clickListen.clickListen(position, 2);
			break;
		case R.id.ibtn_cancel:
			Holder holder = (Holder) v.getTag();
			holder.et_edit.setText("");
			break;
		}
	}
}
