package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.shop.service.DataService;
import com.valrinia.AppDriver;
import com.valrinia.R;
import com.valrinia.activity.FindAblePersonActivity;
import com.valrinia.activity.FindJob;
import com.valrinia.activity.MyRecruitActivity;
import com.valrinia.activity.MyResumeActivity;
import com.valrinia.activity.PublishRecruitActivity;
import com.valrinia.activity.PublishResumeActivity;
import com.valrinia.activity.RecruitDetail;
import com.valrinia.activity.ResumeDetail;
import com.valrinia.activity.TalentMarketActivity;
import com.valrinia.dto.Recurit;
import com.valrinia.dto.Resume;
import com.valrinia.util.AppHelper;
import com.valrinia.util.ComendTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Talent market: no screen of the running app opens it (its "witch" broadcasts go unhandled), so each screen is
 * started as its caller would start it; list taps are followed through the extras of the broadcast they send.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentMarketTest {

	private Context app;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		app = RuntimeEnvironment.getApplication();
		AppHelper.Logout(app);
		ComendTools.Logout(app);
		Activity welcome = AppDriver.launch();
		AppDriver.settle(3500);
		AppDriver.follow(welcome);
		AppDriver.settle(1000);
	}

	@After
	public void stop() {
		backend.Backend.stop();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
		AppDriver.settle(1000);
		return a;
	}

	private static AbsListView list(Activity a, int id) {
		return (AbsListView) a.findViewById(id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a list row and returns the broadcast the tap sent (its extras name the screen and the record). */
	private Intent tap(AbsListView l, int pos) {
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		List<Intent> sent = shadowOf((android.app.Application) app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	/** Taps the option with the given text in the drop-down the form has just shown. */
	private static void pick(int list, String option) {
		ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(list);
		for (int i = 0; i < options.getChildCount(); i++) {
			if (option.contentEquals(((TextView) options.getChildAt(i)).getText())) {
				options.getChildAt(i).performClick();
			}
		}
	}

	@Test
	public void browseNewestJobsAndResumesAndReadOneOfEach() {
		TalentMarketActivity market = open(TalentMarketActivity.class, new Intent());
		AbsListView jobs = list(market, R.id.publish_most_findnewresume_lv);
		assertEquals(1, jobs.getAdapter().getCount());
		Intent readJob = tap(jobs, 0);
		assertEquals(43, readJob.getIntExtra("witch", 0));
		RecruitDetail job = open(RecruitDetail.class, new Intent().putExtras(readJob));
		assertEquals("送餐员", text(job.getWindow().getDecorView(), R.id.recruitdetail_title));
		assertEquals("花都快餐店", text(job.getWindow().getDecorView(), R.id.recruitdetail_companyname));
		assertEquals("2026-03-04 09:00:00", text(job.getWindow().getDecorView(), R.id.recruitdetail_time));

		market.findViewById(R.id.maxnew_talentmsg).performClick();
		AppDriver.settle(1000);
		AbsListView people = list(market, R.id.publish_most_newresume_lv);
		assertEquals(1, people.getAdapter().getCount());
		Intent readResume = tap(people, 0);
		assertEquals(42, readResume.getIntExtra("witch", 0));
		ResumeDetail resume = open(ResumeDetail.class, new Intent().putExtras(readResume));
		assertEquals("求职收银员", text(resume.getWindow().getDecorView(), R.id.resumedetail_title));
		assertEquals("李四", text(resume.getWindow().getDecorView(), R.id.resumedetail_name));
		assertEquals("花都区秀全街", text(resume.getWindow().getDecorView(), R.id.resumedetail_nowposition));
	}

	@Test
	public void browseAllJobsAndSearchResumes() {
		FindJob jobs = open(FindJob.class, new Intent());
		AbsListView rows = list(jobs, R.id.catogry_list);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("送餐员", text(row, R.id.findjob_title_));
		assertEquals("公司:花都快餐店", text(row, R.id.findjob_experence_));
		assertEquals(43, tap(rows, 0).getIntExtra("witch", 0));

		FindAblePersonActivity people = open(FindAblePersonActivity.class, new Intent());
		((EditText) people.findViewById(R.id.EditText_screen)).setText("收银");
		people.findViewById(R.id.TextView_screen).performClick();
		AppDriver.settle(1000);
		rows = list(people, R.id.catogry_list);
		row = rows.getAdapter().getView(0, null, rows);
		assertEquals("求职收银员", text(row, R.id.TextView_title));
		assertEquals("李四", text(row, R.id.TextView_name));
		assertEquals("1", tap(rows, 0).getStringExtra("rId"));
	}

	@Test
	public void postAJob() {
		AppDriver.login("13800000002", "123456");
		PublishRecruitActivity form = open(PublishRecruitActivity.class, new Intent());
		((EditText) form.findViewById(R.id.position)).setText("理货员");
		((EditText) form.findViewById(R.id.salery)).setText("3800");
		((EditText) form.findViewById(R.id.workReq)).setText("能上夜班");
		((EditText) form.findViewById(R.id.manager)).setText("李四");
		((EditText) form.findViewById(R.id.managerPhone)).setText("13800000002");
		((EditText) form.findViewById(R.id.companyName)).setText("花都超市");
		((EditText) form.findViewById(R.id.companyPosition)).setText("花都区秀全街9号");
		((EditText) form.findViewById(R.id.companyIntroduction)).setText("社区超市");
		form.findViewById(R.id.publishRecruitComm).performClick();
		AppDriver.settle(1000);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		Recurit posted = new DataService(app).getMyRecuit("2").get(0);
		assertEquals("理货员|花都超市|花都区秀全街9号|能上夜班|3800|13800000002", posted.getWorkePosition() + "|" + posted.getCompanyName() + "|"
				+ posted.getWorkeAddress() + "|" + posted.getWorkeRequest() + "|" + posted.getTreatment() + "|" + posted.getTelephone());
	}

	@Test
	public void postAResume() {
		AppDriver.login("13800000001", "123456");
		PublishResumeActivity form = open(PublishResumeActivity.class, new Intent());
		((EditText) form.findViewById(R.id.publishResume_title)).setText("求职厨师");
		((EditText) form.findViewById(R.id.publishResume_realName)).setText("张三");
		((EditText) form.findViewById(R.id.publishResume_age)).setText("30");
		((EditText) form.findViewById(R.id.publishResume_phone)).setText("13800000001");
		((EditText) form.findViewById(R.id.publishResume_nowHome)).setText("花都区新华街");
		form.findViewById(R.id.publishResume_sexman).performClick();
		form.findViewById(R.id.publishResume_edcationdown).performClick();
		pick(R.id.edcation_ll, "中专");
		form.findViewById(R.id.workexpense).performClick();
		pick(R.id.exprenice_ll, "3-5年");
		form.findViewById(R.id.publishRecruitComm).performClick();
		AppDriver.settle(1000);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		Resume posted = new DataService(app).getMostNewResumes().get(0);
		assertEquals("求职厨师|张三|30|1|花都区新华街|中专|3-5年", posted.getTitle() + "|" + posted.getUser().getRealName() + "|" + posted.getUser().getAge() + "|"
				+ posted.getUser().getSex() + "|" + posted.getUser().getAddress1() + "|" + posted.getUser().getEdcationLevery() + "|" + posted.getExprence());
	}

	@Test
	public void postsWithAnEmptyRequiredFieldAreRefused() {
		AppDriver.login("13800000002", "123456");
		PublishRecruitActivity job = open(PublishRecruitActivity.class, new Intent());
		((EditText) job.findViewById(R.id.position)).setText("理货员");
		((EditText) job.findViewById(R.id.manager)).setText("李四");
		((EditText) job.findViewById(R.id.managerPhone)).setText("13800000002");
		job.findViewById(R.id.publishRecruitComm).performClick();
		AppDriver.settle(500);
		assertEquals("职位名称，联系人，联系电话，公司不可为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!job.isFinishing());

		PublishResumeActivity resume = open(PublishResumeActivity.class, new Intent());
		((EditText) resume.findViewById(R.id.publishResume_title)).setText("求职厨师");
		((EditText) resume.findViewById(R.id.publishResume_realName)).setText("李四");
		((EditText) resume.findViewById(R.id.publishResume_age)).setText("25");
		((EditText) resume.findViewById(R.id.publishResume_phone)).setText("13800000002");
		resume.findViewById(R.id.publishRecruitComm).performClick();
		AppDriver.settle(500);
		assertEquals("标题，姓名，年龄，性别，手机号码不可为空", ShadowToast.getTextOfLatestToast());
		DataService ds = new DataService(app);
		assertEquals(0, ds.getMyRecuit("2").size());
		assertEquals(1, ds.getMostNewResumes().size());
	}

	@Test
	public void myPostsAreListedAndDeleted() {
		AppDriver.login("13800000001", "123456");
		MyRecruitActivity mine = open(MyRecruitActivity.class, new Intent());
		AbsListView rows = list(mine, R.id.myrecuit_lv);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("送餐员", text(row, R.id.myrecurit_title));
		row.findViewById(R.id.myrecurit_detele).performClick();
		AppDriver.settle(1000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(0, new DataService(app).getMyRecuit("1").size());

		AppHelper.Logout(app);
		ComendTools.Logout(app);
		AppDriver.login("13800000002", "123456");
		MyResumeActivity resumes = open(MyResumeActivity.class, new Intent());
		rows = list(resumes, R.id.myresume_lv);
		row = rows.getAdapter().getView(0, null, rows);
		assertEquals("求职收银员", text(row, R.id.lmnmlv_title));
		row.findViewById(R.id.Button_delete).performClick();
		AppDriver.settle(1000);
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(0, new DataService(app).getMyResume("2").size());
	}
}
