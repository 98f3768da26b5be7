/*
 * Bottom-anchored popup that lets the user pick one string from a list on a wheel and reports it
 * on confirm. The constructor fills the wheel through SimpleWheelAdapter and sizes the window the
 * same way as the date popup. Confirm sends the caller's tag and the item at the wheel's current
 * position to the DatePopCallBack, while cancel only dismisses.
 */
package cn.garteno.xbg.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.garteno.xbg.MyApplication;
import cn.garteno.xbg.adapter.SimpleWheelAdapter;

import com.garteno.xiaobaogao.R;
import com.gghl.view.wheelview.WheelView;

import java.util.ArrayList;

public class SimpleWheelPop extends PopupWindow implements View.OnClickListener {
    Context context;
    DatePop.DatePopCallBack popListen;
    int tag;
    WheelView wv;
    SimpleWheelAdapter myAdapter;

    public SimpleWheelPop(Context context, DatePop.DatePopCallBack callBack, int tag, ArrayList<String> arrayList) {
        this.context = context;
        this.popListen = callBack;
        this.tag = tag;
        View rl = LayoutInflater.from(context).inflate(R.layout.pop_wheel, null);
        Button btn_cancel = (Button) rl.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) rl.findViewById(R.id.btn_confirm);
        wv = (WheelView) rl.findViewById(R.id.wv);
        // Text size scales with screen width, e.g. 1080 pixels gives 54.
        wv.TEXT_SIZE = MyApplication.SCREEN_W / 20;
        myAdapter = new SimpleWheelAdapter(arrayList);
        wv.setAdapter(myAdapter);// 设置显示数据
        wv.setCyclic(false);// 不可循环滚动
        wv.setCurrentItem(0);// 初始化时显示的数据
        // Seven rows stay in view, and because the wheel starts at index 0, a confirm without
        // scrolling returns the list's first item.
        wv.setVisibleItems(7);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        setFocusable(true);
        setOutsideTouchable(false);
        setWidth(MyApplication.SCREEN_W);
        setHeight((int) ((MyApplication.SCREEN_H) / 2.5));
        setContentView(rl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                popListen.dismiss(tag, myAdapter.getItem(wv.getCurrentItem()));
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
