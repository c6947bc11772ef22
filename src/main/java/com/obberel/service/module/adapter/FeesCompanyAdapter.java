/*
 * Lists pay units and shows a marker on the row whose payUnitName equals the name given at
 * construction.
 */
package com.obberel.service.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberel.service.model.FeesCompanyParam;
import com.obberel.user.app.R;

import java.util.List;

public class FeesCompanyAdapter extends BaseAdapter{
	Context context;
	List<FeesCompanyParam> mList;
	String name;
	
	public FeesCompanyAdapter(Context context,String name,List<FeesCompanyParam> mList) {
		this.context = context;
		this.mList = mList;
		// A null name is replaced, so name is never null.
		this.name = ((name==null)?"":name);
	}
	@Override
	public int getCount() {
		return mList==null?0:mList.size();
	}

	@Override
	public FeesCompanyParam getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		viewholder holder;
		if (v==null) {
			v = View.inflate(context, R.layout.item_fees_commpany, null);
			holder = new viewholder(v.findViewById(R.id.ifc_img), v.findViewById(R.id.ifc_name));
			v.setTag(holder);
		}else{
			holder = (viewholder) v.getTag();
		}
		
		FeesCompanyParam cm = getItem(position);
		// TextUtils.equals compares by content, so a different String object with the same text
		// still matches.
		if (TextUtils.equals(name, cm.payUnitName)) {
			holder.isChoose.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE hides the marker but keeps its layout space.
			holder.isChoose.setVisibility(View.INVISIBLE);
		}
		holder.name.setText(cm.payUnitName);
		return v;
	}
	
	class viewholder{
		View isChoose;
		TextView name;
		public viewholder(View ischoose,View name) {
			this.isChoose = ischoose;
			this.name = (TextView) name;
		}
	}
}
