/*
 * Checks the form that adds a utility payment account. The form is built through the generated
 * intent builder with a type, province, city and payment project. The test checks three refusals
 * in the order the form applies them: no company chosen, a household number that is too short, and
 * a company that can't be paid through the app.
 */
package com.obberel.service.module.body;

import static com.obberel.service.module.body.LifeFeesActivityTest.pick;
import static com.obberel.service.module.body.LifeFeesActivityTest.returnTo;
import static com.obberel.service.module.body.LifeFeesActivityTest.start;
import static com.obberel.service.module.body.PayPhoneActivityTest.toastIs;

import android.widget.EditText;

import com.obberel.service.ServerTest;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FeesAddActivityTest extends ServerTest {

	@Test
	public void refusesNoCompanyAShortNumberAndACompanyWithoutHouseholdNumbers() {
		FeesAddActivity_ add = Robolectric.buildActivity(FeesAddActivity_.class, FeesAddActivity_.intent(RuntimeEnvironment.getApplication())
				.type(2).provinceId("32").cityId("3205").payProjectId("c2680").get()).setup().get();
		add.findViewById(R.id.fa_next).performClick();
		toastIs("请选择公司");
		add.findViewById(R.id.fa_add_company).performClick();
		// start and returnTo play the company chooser: the first row is picked and its result is
		// handed back to the add form.
		FeesCompanyActivity_ company = start(FeesCompanyActivity_.class);
		pick(company.findViewById(R.id.lv_fc), 0);
		returnTo(add, company);
		EditText code = add.findViewById(R.id.fa_add_code);
		// Four digits gets the check-your-number toast, while five passes that check and reaches
		// the company support check.
		code.setText("1234");
		add.findViewById(R.id.fa_next).performClick();
		toastIs("请注意户号是否正确");
		code.setText("12345");
		add.findViewById(R.id.fa_next).performClick();
		toastIs("暂不支持该公司缴费");
	}
}
