/*
 * Bottom-anchored date picker popup that reports the chosen date only on confirm. The constructor
 * builds a StartDateWheel over the inflated container and sizes the window to full screen width
 * and part of the screen height. Confirm passes the stored tag and the wheel's time to the
 * callback before dismissing. Cancel only dismisses, so the callback never hears of it.
 */
package cn.garteno.xbg.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.garteno.xbg.MyApplication;

import com.garteno.xiaobaogao.R;

public class SimpleDatePop extends PopupWindow implements View.OnClickListener {
    Context context;
    StartDateWheel startDateWheel;
    int tag;
    DatePop.DatePopCallBack datePopCallBack;

    public SimpleDatePop(Context context, int tag, DatePop.DatePopCallBack callBack) {
        this.context = context;
        this.tag = tag;
        this.datePopCallBack = callBack;
        View rl = LayoutInflater.from(context).inflate(R.layout.pop_simple_date, null);
        LinearLayout ll = (LinearLayout) rl.findViewById(R.id.ll_main);

        startDateWheel = new StartDateWheel(ll);
        startDateWheel.initDateTimePicker();
        Button btn_cancel = (Button) rl.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) rl.findViewById(R.id.btn_confirm);

        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        setFocusable(true);
        // Outside taps are ignored, so the window closes through its buttons or back.
        setOutsideTouchable(false);
        setWidth(MyApplication.SCREEN_W);
        // Height is screen height divided by 2.5 and truncated, e.g. 1920 gives 768 pixels.
        setHeight((int) ((MyApplication.SCREEN_H) / 2.5));
        setContentView(rl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                datePopCallBack.dismiss(tag, startDateWheel.getTime());
                break;
            default:
                break;
        }
        dismiss();
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
