/*
 * Inflates one of two layouts depending on the header flag and keeps references to its spinner,
 * hint and, for the header only, arrow. setState maps a state number to their visibility, the
 * arrow's rotation and the hint text. The footer has no arrow, so arrowView stays null there and
 * setState skips it. PullToRefreshBase drives the header and PullToRefreshListView drives the
 * footer.
 */
package com.obberel.service.libs.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obberel.user.app.R;

/**
 * The strip above a pull-to-refresh view (header: arrow, spinner, hint) or at the end of its list
 * (footer: spinner, hint). Its state picks what they show; hidden, it takes no height.
 */
public class LoadingLayout extends FrameLayout {

	/**
	 * State numbers 0 to 4; any other number falls to the default hint.
	 */
	public static final int STATE_RESET = 0;
	public static final int STATE_PULL_TO_REFRESH = 1;
	public static final int STATE_RELEASE_TO_REFRESH = 2;
	public static final int STATE_REFRESHING = 3;
	public static final int STATE_NO_MORE_DATA = 4;

	private boolean header;
	/**
	 * The inner view that show hides; the FrameLayout itself stays attached.
	 */
	private View content;
	private View arrowView;
	private View progressBar;
	private TextView hintView;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		this.header = header;
		if (header) {
			LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_e, this, true);
			content = findViewById(R.id.pull_to_refresh_header_content);
			arrowView = findViewById(R.id.pull_to_refresh_header_arrow);
			progressBar = findViewById(R.id.pull_to_refresh_header_progressbar);
			hintView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
		} else {
			LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, this, true);
			content = findViewById(R.id.pull_to_load_footer_content);
			progressBar = findViewById(R.id.pull_to_load_footer_progressbar);
			hintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		}
		// Starts hidden-spinner, arrow-down, with the normal hint.
		setState(STATE_RESET);
	}

	public void setState(int state) {
		// The spinner shows only while refreshing, and the arrow shows in every other state.
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (arrowView != null) {
			arrowView.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
			// The arrow flips 180 degrees when releasing would refresh, and returns to 0
			// otherwise.
			arrowView.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
		}
		switch (state) {
		case STATE_RELEASE_TO_REFRESH:
			hintView.setText(R.string.pull_to_refresh_header_hint_ready);
			break;
		case STATE_REFRESHING:
			hintView.setText(R.string.pull_to_refresh_header_hint_loading);
			break;
		case STATE_NO_MORE_DATA:
			hintView.setText(R.string.pull_to_refresh_no_more_data);
			break;
		// RESET, PULL_TO_REFRESH and unknown states share the normal hint, with separate texts for
		// header and footer.
		default:
			hintView.setText(header ? R.string.pull_to_refresh_header_hint_normal
					: R.string.pull_to_refresh_header_hint_normal2);
			break;
		}
	}

	/**
	 * The text stays until the next setState replaces it.
	 */
	public void setHintText(String text) {
		hintView.setText(text);
	}

	/** Shows or hides the strip; hidden, it has no height. */
	public void show(boolean show) {
		content.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
