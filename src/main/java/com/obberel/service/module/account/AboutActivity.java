/*
 * Shows an about screen: once the views are bound, it sets the title and back handling and fills
 * the version label with the app name followed by the installed package's version name.
 */
package com.obberel.service.module.account;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.obberel.service.base.BaseActivity;
import com.obberel.user.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
	@ViewById(R.id.app_version)
	TextView app_version;

	@AfterViews
	void afterViews() {
		setTitle("版本说明");
		setBackListener(imgBack, RESULT_CANCELED);
		app_version.setText(getVersion());
	}

	public String getVersion() {
		String version = getString(R.string.app_name);
		// If the package lookup throws, the stack trace is printed and only the app name is
		// returned.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = getString(R.string.app_name) + info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
}
