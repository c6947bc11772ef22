/*
 * Shows a list of strings in a dialog anchored to the bottom of the screen, with a close button.
 * Tapping a row reports its position to ItemClickListener and then dismisses the dialog. Callers
 * use showDialog, which sets the window's animation and bottom gravity before show. onCreate then
 * sizes the close button and binds the list adapter. When the first entry equals a fixed label,
 * the callback is posted 300 ms later on mHandler, so it runs after the dialog has closed.
 */
package com.obberel.service.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.service.constant.DeviceInfoUtil;
import com.obberel.service.libs.common.DisplayUtil;
import com.obberel.service.widget.adapter.DialogBottomChooseAdapter;
import com.obberel.user.app.R;

import java.util.List;

public class DialogBottomChoose extends Dialog implements View.OnClickListener {
    /**
     * onCreate casts this to Activity, so callers must pass an Activity rather than any other
     * Context.
     */
    Context context;
    private ListView mListView;
    List<String> mlist;

    ItemClickListener listener;

    /**
     * Bound to the looper of the thread that builds the dialog; StartClose posts its delayed
     * callback here.
     */
    Handler mHandler = new Handler();

    private Window window = null;

    public DialogBottomChoose(Context context, ItemClickListener listener, List<String> mlist) {
        super(context, R.style.add_dialog);
        this.context = context;
        this.listener = listener;
        this.mlist = mlist;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dbc_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_choose);
        TextView close = (TextView) findViewById(R.id.dbc_close);
        ViewGroup.LayoutParams params = close.getLayoutParams();
        // The close button width is the screen width less dip2px(context, 20), so the button spans
        // the screen minus that margin.
        params.width = DeviceInfoUtil.getWidth(((Activity) context)) - DisplayUtil.dip2px(context, 20);
        close.setLayoutParams(params);
        close.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.dbc_list);
        DialogBottomChooseAdapter adapter = new DialogBottomChooseAdapter(this.getContext(), mlist);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only the first list entry decides the branch, whichever row was tapped; a tap
                // implies at least one row, so get(0) has an element.
                if ("拍照".equals(mlist.get(0))) {
                    StartClose(position);
                } else {
                    listener.onItemClick(position);
                }

                // Dismiss runs right after the listener is called or scheduled. In the delayed
                // branch the callback therefore fires after the dialog is already gone.
                dismiss();
            }
        });
    }

    /**
     * Nothing cancels this post, so the callback runs 300 ms later whether or not the dialog is
     * still attached.
     */
    public void StartClose(final int position) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onItemClick(position);
            }
        }, 300);

    }

    public void showDialog() {
        windowDeploy();
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * showDialog calls this before show, so the animation style and bottom gravity are already on
     * the window when it first appears.
     */
    public void windowDeploy() {
        window = this.getWindow(); // 得到对话框的窗口．
        // 定义窗口的动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置对话框的位置
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }


    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
