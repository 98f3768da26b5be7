/*
 * Shows a date picker popup below a view, with cancel, today and set buttons, and reports a date
 * string when it closes. The constructor inflates the layout, wires the buttons and builds a
 * StartDateWheel over the inner container. A button tap stores a result in content and then
 * dismisses. The overridden dismiss passes content to the callback with tag 0, so every close
 * reaches the callback, including a tap outside or a back press.
 */
package cn.garteno.xbg.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.util.Tools;

import com.garteno.xiaobaogao.R;
import com.gghl.view.wheelview.WheelView;

public class DatePop extends PopupWindow implements View.OnClickListener {
    Context context;
    private Button btn_cancel, btn_set, btn_today;
    private LinearLayout ll_main;
    StartDateWheel startDateWheel;
    DatePopCallBack callBack;
    /**
     * Last result chosen. It is never reset, so it stays null until today or set is tapped, and
     * after that it carries over to later closes of the same instance.
     */
    String content;
    WheelView year;
    WheelView month;
    WheelView day;

    public DatePop(Context context, DatePopCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout rl = (LinearLayout) inflater.inflate(R.layout.pop_date, null);
        initView(rl);
        startDateWheel = new StartDateWheel(ll_main);
        startDateWheel.initDateTimePicker();
        setContentView(rl);
        setWidth(MyApplication.SCREEN_W);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable is what lets the outside-touch setting close the window when the
        // user taps outside it.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
    }

    private void initView(View rl) {
        btn_cancel = (Button) rl.findViewById(R.id.btn_cancel);
        btn_today = (Button) rl.findViewById(R.id.btn_today);
        ll_main = (LinearLayout) rl.findViewById(R.id.ll_main);
        btn_set = (Button) rl.findViewById(R.id.btn_set);
        btn_cancel.setOnClickListener(this);
        btn_set.setOnClickListener(this);
        btn_today.setOnClickListener(this);
    }

    public interface DatePopCallBack {
        void dismiss(int tag, String result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_today:
                content = Tools.parse(String.valueOf(System.currentTimeMillis()), "yyyy-MM-dd");
                break;
            case R.id.btn_set:
                content = startDateWheel.getTime();
                break;
        }
        dismiss();
    }

    public void show(View parent) {
        showAsDropDown(parent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        callBack.dismiss(0, content);
    }
}
