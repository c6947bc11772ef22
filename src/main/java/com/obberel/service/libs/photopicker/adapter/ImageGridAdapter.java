/*
 * Backs a grid of one folder's image paths. getView binds each cell's thumbnail and check mark
 * according to whether its path is in the shared selected list. A tap goes through toggle, which
 * changes that list, redraws the grid and then calls the listener so the caller can update its
 * count.
 */
package com.obberel.service.libs.photopicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.service.libs.photopicker.util.ImageConstants;
import com.obberel.user.app.R;

import java.util.List;

/**
 * Grid of the images of one folder. A tap adds the image's path to the shared selected list or
 * takes it out again; together with the images chosen before, at most
 * ImageConstants.MAX_IMAGE_SIZE may be selected.
 */
public class ImageGridAdapter extends BaseAdapter {

	/**
	 * Used to inflate cells and to show the limit toast.
	 */
	private Activity context;
	/**
	 * Full file paths of the folder's images.
	 */
	private List<String> images;
	/**
	 * The caller's list, changed in place.
	 */
	private List<String> selected;
	/**
	 * Images chosen before this grid opened; they count against the limit.
	 */
	private int alreadyChosen;
	private ImageLoader loader;
	/**
	 * May stay null; toggle checks for that before calling it.
	 */
	private ImgeGridListOnClick listener;

	/**
	 * images hold full paths, so bucketPath (their folder) is not needed to find them.
	 */
	public ImageGridAdapter(Activity context, List<String> images, String bucketPath,
			List<String> selected, int alreadyChosen, ImageLoader loader) {
		this.context = context;
		this.images = images;
		this.selected = selected;
		this.alreadyChosen = alreadyChosen;
		this.loader = loader;
	}

	public void setOnItemClickLinster(ImgeGridListOnClick listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null images list gives an empty grid.
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with false gives the cell the grid's layout params without adding
			// it, because the grid adds the cell itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.pa_item_image_list,
					parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedTag = (ImageView) convertView.findViewById(R.id.selected_tag);
			// The holder is kept in the tag so that recycled cells skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String path = images.get(position);
		loader.displayImage("file://" + path, holder.image);
		// The mark is set on every bind because a recycled cell may still show another path's
		// mark.
		holder.selectedTag.setImageResource(selected.contains(path) ? R.drawable.choose_picture_yes
				: R.drawable.choose_picture_no);
		// The click listener is replaced on each bind so that a recycled cell toggles the path it
		// shows now, which is captured as final.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(path);
			}
		});
		return convertView;
	}

	private void toggle(String path) {
		// Deselecting is always allowed, even at the limit.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() + alreadyChosen < ImageConstants.MAX_IMAGE_SIZE) {
			selected.add(path);
		} else {
			Toast.makeText(context, "最多只能选择" + ImageConstants.MAX_IMAGE_SIZE + "张图片",
					Toast.LENGTH_SHORT).show();
			// A refusal returns before the redraw and the listener, so only the toast appears.
			return;
		}
		// Redraws all visible cells so their marks match the list.
		notifyDataSetChanged();
		if (listener != null) {
			listener.OnChangeSelectCountListener();
		}
	}

	public interface ImgeGridListOnClick {
		/**
		 * Called after every change of the selection.
		 */
		void OnChangeSelectCountListener();
	}

	/**
	 * Caches the two views of one cell.
	 */
	private class ViewHolder {
		ImageView image;
		ImageView selectedTag;
	}
}
