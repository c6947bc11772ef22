/*
 * Maps numeric screen codes to navigation intents and starts them with a transition. getIntent
 * builds the intent for a code and reads extra string arguments for the web and express-detail
 * screens. It returns null for any code it does not know. toActivity calls getIntent, starts the
 * result and then picks an animation pair, so the context passed in must be an Activity.
 */
package com.obberel.service.constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obberel.service.module.account.AboutActivity_;
import com.obberel.service.module.account.CommentsFeedbackActivity_;
import com.obberel.service.module.account.IntegralDetailsActivity_;
import com.obberel.service.module.account.ModifyPwdActivity_;
import com.obberel.service.module.account.SettingActivity_;
import com.obberel.service.module.account.UserInfoActivity_;
import com.obberel.service.module.body.ApplyForBoxActivity_;
import com.obberel.service.module.body.ClientServiceActivity_;
import com.obberel.service.module.body.LifeFeesActivity_;
import com.obberel.service.module.body.PayPhoneActivity_;
import com.obberel.service.module.body.SignActivity_;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.module.express.ExpressDetailActivity_;
import com.obberel.service.module.express.ExpressMainActivity_;
import com.obberel.service.module.express.ExpressSearchActivity_;
import com.obberel.user.app.R;

public class ActivityToActivity {
	public static Intent getIntent(Context activity, String moduleName,
			int code, String... param) {
		Intent intent = null;
		// Code 10001 also records an analytics event before the intent is built.
		if (code == 10001) {// 充值界面
			UmengUtil.onEvent(activity, "home_recharge_id");
			intent = PayPhoneActivity_.intent(activity).get();
		} else if (code == 10002) {// 嵌套web界面
			// param[0] is required as the URL, while type and title fall back to empty strings.
			// For example, toActivity(ctx, 10002, "u") opens the page with type "" and title "".
			intent = WebActivity_.intent(activity).url(param[0])
					.type(param.length > 1 ? param[1] : "")
					.title(param.length > 2 ? param[2] : "").get();
		} else if (code == 10003) {// 快递
			intent = ExpressMainActivity_.intent(activity).get();
		} else if (code == 10005) {// 快递查询
			intent = ExpressSearchActivity_.intent(activity).get();
		} else if (code == 10007) {// 快递详情
			// Both param[0] and param[1] are required here; passing fewer throws
			// ArrayIndexOutOfBoundsException.
			intent = ExpressDetailActivity_.intent(activity).expid(param[0])
					.expStatus(param[1]).get();
		} else if (code == 10011) {// 设置
			intent = SettingActivity_.intent(activity).get();
		} else if (code == 10012) {// 积分明细
			intent = IntegralDetailsActivity_.intent(activity).get();
		} else if (code == 10015) {// 客服服务
			intent = ClientServiceActivity_.intent(activity).get();
		} else if (code == 10016) {// 申请云柜
			intent = ApplyForBoxActivity_.intent(activity).get();
		} else if (code == 10017) {// 每日签到
			intent = SignActivity_.intent(activity).get();
		} else if (code == 10018) {// 水电煤
			intent = LifeFeesActivity_.intent(activity).get();
		} else if (code == 10019) {// 评论反馈
			intent = CommentsFeedbackActivity_.intent(activity).get();
		} else if (code == 10020) {// 个人信息
			intent = UserInfoActivity_.intent(activity).get();
		} else if (code == 10021) {// 修改密码
			intent = ModifyPwdActivity_.intent(activity).get();
		} else if (code == 10022) {// 关于
			intent = AboutActivity_.intent(activity).get();
		}
		return intent;
	}

	public static void toActivity(Context activity, int code, String... param) {
		Intent intent = getIntent(activity, "", code, param);
		// An unknown code yields null, so nothing starts and no error is raised.
		if (intent != null) {
			activity.startActivity(intent);
			// The web screen gets its own enter animation and every other screen slides in from
			// the right. Both branches cast the context to Activity, so any other Context throws
			// ClassCastException.
			if (code == 10002) {
				((Activity) activity).overridePendingTransition(R.anim.login_enter,R.anim.alpha);
			} else {
				((Activity) activity).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out); 
			}
		}

	}
}
