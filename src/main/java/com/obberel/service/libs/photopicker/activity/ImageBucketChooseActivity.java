/*
 * Lists picture folders built from one media-store query and acts as the middle step of a
 * two-screen pick. It sends the tapped folder's paths and the remaining allowance to the picture
 * grid, and passes that screen's successful result straight back to its own caller. Every other
 * way out returns RESULT_CANCELED. The folder list is filled once in onCreate before the adapter
 * is set, so the adapter always reads a complete, unchanging list.
 */
package com.obberel.service.libs.photopicker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.user.app.R;
import com.obberel.service.libs.photopicker.util.ImageConstants;
import com.obberel.service.libs.photopicker.util.ImageDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The folders that hold the device's pictures (MediaStore), newest first. A tap opens the folder in
 * ImageChooseActivity; what it returns with RESULT_OK (image_list) goes back to the caller.
 */
@SuppressLint("NewApi")
public class ImageBucketChooseActivity extends Activity {

    ImageView ivBack;
    TextView txtEdit;
    ListView listView;
    private List<Bucket> mBuckets = new ArrayList<Bucket>();
    /**
     * can_add_image_size as received, handed on to ImageChooseActivity.
     */
    private int availableSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_act_image_bucket_choose);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        txtEdit = (TextView) findViewById(R.id.txt_edit);
        listView = (ListView) findViewById(R.id.list_view);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The edit text does the same as the back arrow: both cancel.
        txtEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // If the extra is missing, the full ImageConstants.MAX_IMAGE_SIZE allowance applies.
        availableSize = getIntent().getIntExtra("can_add_image_size",
                ImageConstants.MAX_IMAGE_SIZE);
        // Loaded before setAdapter so the first getCount already sees every folder; the query runs
        // on the UI thread.
        loadBuckets();
        listView.setAdapter(new BucketAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bucket bucket = mBuckets.get(position);
                Intent intent = new Intent(ImageBucketChooseActivity.this,
                        ImageChooseActivity.class);
                intent.putExtra("buck_name", bucket.name);
                intent.putExtra("buck_path", bucket.path);
                intent.putStringArrayListExtra("image_list", bucket.images);
                intent.putExtra("can_add_image_size", availableSize);
                // Request code 1 is the value onActivityResult checks, so the two must change
                // together.
                startActivityForResult(intent, 1);
                // The new screen slides in from the right as this one leaves to the left;
                // onBackPressed uses the mirror animations.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * Groups the image files of the media store by their folder, in the order the newest
     * picture of each folder was changed.
     */
    private void loadBuckets() {
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // With no cursor the list stays empty and the screen shows no rows.
        if (cursor == null) {
            return;
        }
        // LinkedHashMap keeps first-seen order. Rows arrive newest first, so each folder's
        // position is set by its newest picture.
        Map<String, Bucket> map = new LinkedHashMap<String, Bucket>();
        int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String path = cursor.getString(column);
            // The folder's absolute path is the grouping key, so folders with the same name in
            // different places stay separate rows.
            File folder = new File(path).getParentFile();
            Bucket bucket = map.get(folder.getAbsolutePath());
            if (bucket == null) {
                bucket = new Bucket();
                bucket.name = folder.getName();
                bucket.path = folder.getAbsolutePath();
                map.put(bucket.path, bucket);
            }
            bucket.images.add(path);
        }
        // The cursor is read to the end before it is released.
        cursor.close();
        mBuckets.addAll(map.values());
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so that the caller receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * ImageChooseActivity returns RESULT_OK with image_list once the choice is made; this is
     * handed on as it is. Cancelled there, this list stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * One picture folder: its name, its path and the full paths of its pictures.
     */
    static class Bucket {
        String name;
        String path;
        ArrayList<String> images = new ArrayList<String>();
    }

    class BucketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // mBuckets is filled before the adapter is set and never changes afterwards, so no
            // change notification is needed.
            return mBuckets.size();
        }

        @Override
        public Object getItem(int position) {
            return mBuckets.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Every shown field is set again below, so nothing from a
            // previous folder remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageBucketChooseActivity.this).inflate(
                        R.layout.pa_item_bucket_list, parent, false);
            }
            Bucket bucket = mBuckets.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(bucket.name);
            ((TextView) convertView.findViewById(R.id.count)).setText(bucket.images.size() + "张");
            // The first path is the folder's newest picture, used as the cover. Every bucket holds
            // at least one path, because a bucket is only created when a row for it is read.
            ImageDisplayer.getInstance(ImageBucketChooseActivity.this).displayBmp(
                    (ImageView) convertView.findViewById(R.id.cover), null,
                    bucket.images.get(0), false);
            return convertView;
        }
    }
}
