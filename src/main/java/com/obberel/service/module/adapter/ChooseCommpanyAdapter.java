/*
 * Shows ChooseCParam entries whose expname contains typed text, drawn from a filtered copy. mNew
 * stays empty until setText is first called, so the list shows no rows before that.
 */
package com.obberel.service.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.service.model.ChooseCParam;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseCommpanyAdapter extends BaseAdapter{
	Context context;
	List<ChooseCParam> mList;
	/**
	 * The rows actually displayed. mList is kept unchanged as the source.
	 */
	List<ChooseCParam> mNew;
	
	public ChooseCommpanyAdapter(Context context,List<ChooseCParam> mList) {
		this.context = context;
		this.mList = mList;
		mNew = new ArrayList<ChooseCParam>();
	}
	
	/**
	 * Empty or null text shows every entry. Otherwise the match is case-sensitive containment, so
	 * "Ex" does not match "express". A null mList leaves the list empty.
	 */
	public void setText(String text){
		mNew.clear();
		if (mList!=null) {
			if (TextUtils.isEmpty(text)) {
				mNew.addAll(mList);
				notifyDataSetChanged();
				return;
			}
			for (int i = 0; i < mList.size(); i++) {
				
				// expname must be non-null, or contains throws.
				if (mList.get(i).expname.contains(text)) {
					mNew.add(mList.get(i));
				}
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mNew==null?0:mNew.size();
	}

	@Override
	public ChooseCParam getItem(int position) {
		return mNew.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// There is no holder, so each bind repeats findViewById on the row.
		if (v==null) {
			v = View.inflate(context, R.layout.item_choose_company, null);
		}
		TextView t = (TextView) v.findViewById(R.id.icc_title);
		t.setText(mNew.get(position).expname);
		return v;
	}

}
