/*
 * Shows a titled single-choice list built from an ordered key-to-label map, with the row whose key
 * equals initValue pre-checked. Static showDialog dismisses and drops any dialog held in
 * dialogSingleChoose, then builds and shows a new one. onCreate builds DialogSingleChooseObejct
 * rows through getList. Each tap moves the check mark, records the row's key in initValue and
 * reports position, key and label to ItemClickListener. A tap does not close the dialog.
 */
package com.obberel.service.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.service.model.DialogSingleChooseObejct;
import com.obberel.service.widget.adapter.DialogSingleChooseAdapter;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DialogSingleChoose extends Dialog {

    private TextView tvTitle;
    private ListView lstObject;
    /**
     * The one instance the static methods manage; replaced on each showDialog and cleared by
     * dismissDialog while showing.
     */
    private static DialogSingleChoose dialogSingleChoose;
    /**
     * The map's insertion order sets the row order. Its values must be Strings, because getList
     * casts them.
     */
    private LinkedHashMap<String, Object> maps;
    private String title;
    private String initValue;
    private Context context;
    private List<DialogSingleChooseObejct> objects = new ArrayList<>();
    /**
     * Index of the currently checked row. It stays 0 when no key matches initValue.
     */
    private int oldPos;
    private DialogSingleChooseAdapter adapter;
    private ItemClickListener itemClickListener;

    private DialogSingleChoose(Context context) {
        super(context);
    }

    private DialogSingleChoose(Context context, String title, LinkedHashMap<String, Object> maps, String initValue, ItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.title = title;
        this.maps = maps;
        this.initValue = initValue;
        this.itemClickListener = itemClickListener;
    }

    public static void showDialog(Context context, String title, LinkedHashMap<String, Object> maps, String initValue, ItemClickListener itemClickListener) {
        if (dialogSingleChoose != null) {
            if (dialogSingleChoose.isShowing()) {
                dialogSingleChoose.dismiss();
            }
            dialogSingleChoose = null;
        }
        dialogSingleChoose = new DialogSingleChoose(context, title, maps, initValue, itemClickListener);
        dialogSingleChoose.show();
    }


    public static void dismissDialog() {
        if (dialogSingleChoose != null && dialogSingleChoose.isShowing()) {
            dialogSingleChoose.dismiss();
            dialogSingleChoose = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_single_choose);
        initView();
    }


    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_Title);
        lstObject = (ListView) findViewById(R.id.lst_object);
        Window window = getWindow();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);

        tvTitle.setText(title);

        // With a null or empty map, no adapter or click listener is set, so the list shows
        // nothing.
        if (maps != null && maps.size() > 0) {
            adapter = new DialogSingleChooseAdapter(context, getList());
            lstObject.setAdapter(adapter);
            lstObject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // Unchecking the old row before checking the new one keeps exactly one row
                    // marked. For example, with oldPos 2 and a tap on row 0, row 2 becomes false,
                    // row 0 true, and oldPos becomes 0.
                    objects.get(oldPos).isChecked = false;
                    objects.get(pos).isChecked = true;
                    initValue = objects.get(pos).id;
                    oldPos = pos;
                    adapter.notifyDataSetChanged();
                    if (itemClickListener != null) {
                        // The dialog stays open after this; callers close it with dismissDialog.
                        itemClickListener.onItemClick(pos, objects.get(pos).id, objects.get(pos).text);
                    }
                }
            });
        }
    }

    /**
     * Turns map entries into rows in map order; count starts at -1, so the first entry gets index
     * 0.
     */
    private List<DialogSingleChooseObejct> getList() {
        int count = -1;
        for (Map.Entry<String, Object> entry : maps.entrySet()) {
            count++;
            DialogSingleChooseObejct singleChooseObejct = new DialogSingleChooseObejct();
            singleChooseObejct.id = entry.getKey();
            singleChooseObejct.text = (String) entry.getValue();
            // initValue must be non-null whenever the map has entries, because equals is called on
            // it.
            if (initValue.equals(singleChooseObejct.id)) {
                singleChooseObejct.isChecked = true;
                oldPos = count;
            } else {
                singleChooseObejct.isChecked = false;
            }
            objects.add(singleChooseObejct);
        }
        return objects;
    }
    public interface ItemClickListener{
        void onItemClick(int position, String id,String text);
    }
}
