package cn.garteno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 一格一个字符的输入框，输满时通知 onInputFinish
 */
public class PwdEditText extends EditText implements TextWatcher {

	public static final int LENGTH = 6;

	public interface OnInputFinishListener {
		void onInputFinish(String password);
	}

	private OnInputFinishListener listener;
	private final Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		setCursorVisible(false);
		setBackgroundColor(Color.TRANSPARENT);
		box.setStyle(Paint.Style.STROKE);
		box.setStrokeWidth(2);
		box.setColor(Color.GRAY);
		text.setTextAlign(Paint.Align.CENTER);
		addTextChangedListener(this);
	}

	public void setOnInputFinishListener(OnInputFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = (float) getWidth() / LENGTH;
		text.setTextSize(getTextSize());
		text.setColor(getCurrentTextColor());
		CharSequence s = getText();
		for (int i = 0; i < LENGTH; i++) {
			canvas.drawRect(i * w + 4, 4, (i + 1) * w - 4, getHeight() - 4, box);
			if (i < s.length()) {
				canvas.drawText(s.subSequence(i, i + 1).toString(), i * w + w / 2, getHeight() / 2 + getTextSize() / 3,
						text);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == LENGTH && listener != null) {
			listener.onInputFinish(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
