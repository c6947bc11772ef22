/*
 * Shows customer-service contact rows for phone, QQ and email and handles taps on all of them in
 * one click handler. The phone row opens a bottom chooser whose entry places a call to the number
 * shown on the row. The QQ and email rows copy their shown text to the clipboard and confirm with
 * a toast.
 */
package com.obberel.service.module.body;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.DialogBottomChoose;
import com.obberel.service.widget.DialogTips;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_communication)
public class ClientServiceActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.sll_service_tel)
	SpecialLinearLayout sllServiceTel;
	@ViewById(R.id.sll_service_qq)
	SpecialLinearLayout sllServiceQq;
	@ViewById(R.id.sll_service_email)
	SpecialLinearLayout sllServiceEmail;

	@AfterViews
	void afterview() {
		initview();
	}

	void initview() {
		setTitle("客户服务");
		setBackListener(imgBack);

		// The activity itself is the listener, so every row goes through onClick and is told apart
		// by view id.
		sllServiceQq.setOnClickListener(this);
		sllServiceTel.setOnClickListener(this);
		sllServiceEmail.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sll_service_tel:
			List<String> list = new ArrayList<String>();
			list.add("拨号");
			DialogBottomChoose dialog=new DialogBottomChoose(context, new DialogBottomChoose.ItemClickListener() {
				@Override
				public void onItemClick(int postion) {
					
						// The chosen position is not checked because the list holds a single
						// entry; ACTION_CALL dials at once and needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + sllServiceTel.getRightText().toString()));
						startActivity(intent);
					
				}
			},list);
			dialog.showDialog();
			break;
		case R.id.sll_service_email:
			ClipboardManager clipEmail=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			// The clip label is null; only the row's right-hand text is copied.
			clipEmail.setPrimaryClip(ClipData.newPlainText(null, sllServiceEmail.getRightText().toString())); 
			ToastUtil.show("复制成功");
			DialogTips.dismissDialog();
			break;
		case R.id.sll_service_qq:
			ClipboardManager clipQQ=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			clipQQ.setPrimaryClip(ClipData.newPlainText(null, sllServiceQq.getRightText().toString())); 
			ToastUtil.show("复制成功");
			DialogTips.dismissDialog();
			break;
		default:
			break;
		}
	}
}
