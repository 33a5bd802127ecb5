package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.shop.service.DataService;
import com.valrinia.AppDriver;
import com.valrinia.R;
import com.valrinia.activity.ChengShiDingWeiActivity;
import com.valrinia.activity.DizhiXiuGaiActivity;
import com.valrinia.activity.FindPasswordActivity;
import com.valrinia.activity.GeRenZhongXinActivity;
import com.valrinia.activity.MainActivity;
import com.valrinia.activity.MyAddressListActivity;
import com.valrinia.activity.SheZhiActivity;
import com.valrinia.activity.bowserActivity;
import com.valrinia.activity.lfinal.LoginNewActivity;
import com.valrinia.model.ShippingAddress;
import com.valrinia.util.AppHelper;

import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserInfo;

/** Account jobs: login/register/logout, forgot password, personal centre, settings, profile, addresses, city, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Activity main;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		System.setProperty("valrinia.location.lat", "23.40");
		System.setProperty("valrinia.location.lng", "113.22");
		Activity welcome = AppDriver.launch();
		AppHelper.Logout(welcome);
		AppHelper.SetSharedPreferences(welcome, "CityName", "");
		AppDriver.settle(3500);
		main = AppDriver.follow(welcome);
		AppDriver.settle(1500);
	}

	@After
	public void stop() {
		System.clearProperty("valrinia.location.lat");
		System.clearProperty("valrinia.location.lng");
		backend.Backend.stop();
	}

	private Activity tab(int button) {
		main.findViewById(button).performClick();
		AppDriver.settle(1500);
		return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the button with this text in the dialogs shown so far, the latest first. */
	private static void tapDialog(String label) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Button b = findButton(shown.get(i).getWindow().getDecorView(), label);
			if (b != null) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError("no dialog button " + label);
	}

	private static Button findButton(View v, String label) {
		if (v instanceof Button && label.equals(((Button) v).getText().toString()))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i), label);
				if (b != null)
					return b;
			}
		return null;
	}

	/** The six digits after this start in the latest SMS the server sent to the phone (as the user reads it), or null. */
	private static String sms(String tel, String start) {
		String digits = null;
		for (JSONObject m : backend.StoreRows.of("sms"))
			if (tel.equals(m.optString("tel")) && m.optString("text").startsWith(start))
				digits = m.optString("text").substring(start.length(), start.length() + 6);
		return digits;
	}

	private Activity meTabAs(String tel) {
		AppDriver.login(tel, "123456");
		Activity me = tab(R.id.main_tab_userInfo);
		assertTrue(me instanceof GeRenZhongXinActivity);
		return me;
	}

	private List<ShippingAddress> serverAddresses() {
		@SuppressWarnings("unchecked")
		List<ShippingAddress> l = (List<ShippingAddress>) new DataService(main).GetMyAddressNew(AppHelper.getUserID(main)).getContents();
		return l;
	}

	// 1. log in from the [Me] tab, register a new phone, log out from the settings
	@Test
	public void meTabLogsInRegistersAndLogsOut() {
		main.findViewById(R.id.main_tab_userInfo).performClick();
		Activity login = AppDriver.follow(main);
		assertTrue(login instanceof LoginNewActivity);
		type(login, R.id.loginNameText, "13800000002");
		type(login, R.id.loginPwdText, "123456");
		login.findViewById(R.id.login).performClick();
		AppDriver.settle(1500);
		assertEquals("登录成功", toast());
		assertTrue(login.isFinishing());
		assertEquals("2", AppHelper.getUserID(main));

		AppHelper.Logout(main);
		main.findViewById(R.id.main_tab_userInfo).performClick();
		login = AppDriver.follow(main);
		EditText name = (EditText) login.findViewById(R.id.loginNameText);
		name.setText("13900000009");
		name.getOnFocusChangeListener().onFocusChange(name, false);
		AppDriver.settle(1500);
		assertEquals("立即注册", text(login, R.id.login));
		type(login, R.id.loginPwdText, "abc123");
		login.findViewById(R.id.login).performClick();
		AppDriver.settle(1500);
		assertEquals("注册成功", toast());
		assertEquals("13900000009", AppHelper.GetUserInfo(main).getPhone());
		assertEquals(0, new DataService(main).Login("13900000009", "abc123", "").getRet());

		Activity me = tab(R.id.main_tab_userInfo);
		assertEquals("13900000009", text(me, R.id.TextView_name));
		me.findViewById(R.id.Button_shezhi).performClick();
		Activity settings = AppDriver.follow(me);
		settings.findViewById(R.id.Button_tuichu).performClick();
		tapDialog("确定");
		AppDriver.settle(1500);
		assertFalse(AppHelper.CheckLogin(main));
		assertTrue(settings.isFinishing());
		main.findViewById(R.id.main_tab_userInfo).performClick();
		assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// rule: a wrong password shows the server's message; an empty field disables the login button
	@Test
	public void loginRefusedForWrongPasswordAndEmptyField() {
		Activity login = AppDriver.login("13800000002", "999999");
		assertEquals("登录失败：用户名或密码错误", toast());
		assertFalse(login.isFinishing());
		assertFalse(AppHelper.CheckLogin(main));

		type(login, R.id.loginPwdText, "");
		assertFalse(login.findViewById(R.id.login).isEnabled());
	}

	// 2. forgot password (SMS check code, a wrong one refused, reset; the new password from the SMS logs in) and the user agreement, from the login screen
	@Test
	public void loginScreenOpensForgotPasswordAndAgreement() {
		main.findViewById(R.id.main_tab_userInfo).performClick();
		Activity login = AppDriver.follow(main);
		login.findViewById(R.id.TextView_wangjimima).performClick();
		Activity find = AppDriver.follow(AppDriver.follow(login));
		assertTrue(find instanceof FindPasswordActivity);
		type(find, R.id.EditText_phone, "13800000002");
		find.findViewById(R.id.Button_get_yanzhengma).performClick();
		AppDriver.settle(1000);
		assertEquals("验证码已发送，请注意查收短信", toast());
		String code = sms("13800000002", "验证码 ");
		type(find, R.id.EditText_yanzhengma, code.equals("000000") ? "111111" : "000000");
		find.findViewById(R.id.Button_find_pwd).performClick();
		AppDriver.settle(1000);
		assertEquals("重置密码失败：验证码错误", toast());
		assertFalse(find.isFinishing());
		assertNull(sms("13800000002", "您的新密码是 "));
		type(find, R.id.EditText_yanzhengma, code);
		find.findViewById(R.id.Button_find_pwd).performClick();
		AppDriver.settle(1000);
		assertTrue(find.isFinishing());
		AppDriver.login("13800000002", "123456");
		assertEquals("登录失败：用户名或密码错误", toast());
		assertFalse(AppHelper.CheckLogin(main));
		AppDriver.login("13800000002", sms("13800000002", "您的新密码是 "));
		assertEquals("登录成功", toast());
		assertEquals("2", AppHelper.getUserID(main));

		login.findViewById(R.id.TextView_fuwuxieyi).performClick();
		Activity page = AppDriver.follow(AppDriver.follow(login));
		assertTrue(page instanceof bowserActivity);
		assertEquals("用户协议", text(page, R.id.TextView_top));
	}

	// 3. personal centre: name, coins, order badges, daily sign-in
	@Test
	public void personalCentreShowsUserCoinsBadgesAndSignsIn() {
		Activity me = meTabAs("13800000002");
		assertEquals("李顾客", text(me, R.id.TextView_name));
		assertEquals("500个快购币,可抵用￥5.0", text(me, R.id.TextView_kgb_an));
		View unreviewed = (View) me.findViewById(R.id.Button_weipingjia).getParent();
		assertTrue(AppDriver.dump(unreviewed).contains("BadgeView \"1\""));

		me.findViewById(R.id.btn_qiandao).performClick();
		AppDriver.settle(1000);
		assertEquals("签到成功，+5个快购币", toast());
		assertEquals("505个快购币,可抵用￥5.05", text(me, R.id.TextView_kgb_an));
		me.findViewById(R.id.btn_qiandao).performClick();
		AppDriver.settle(1000);
		assertEquals("今天已签到", toast());
	}

	// 4. settings: about / help / agreement pages, update check, invite code
	@Test
	public void settingsOpenPagesCheckUpdateAndShowInviteCode() {
		Activity me = meTabAs("13800000002");
		me.findViewById(R.id.Button_shezhi).performClick();
		Activity settings = AppDriver.follow(me);
		String[] titles = { "关于快购", "帮助", "用户协议" };
		int[] buttons = { R.id.Button_guanyukuaigou, R.id.Button_bangzhu, R.id.Button_yonghuxieyi };
		for (int i = 0; i < 3; i++) {
			settings.findViewById(buttons[i]).performClick();
			Activity page = AppDriver.follow(settings);
			assertTrue(page instanceof bowserActivity);
			assertEquals(titles[i], text(page, R.id.TextView_top));
		}
		settings.findViewById(R.id.Button_jiancegengxin).performClick();
		AppDriver.settle(1000);
		assertEquals("您的软件是最新版本，不需要更新", toast());

		me.findViewById(R.id.RelativeLayout_touxiang).performClick();
		Activity mine = AppDriver.follow(me);
		AppDriver.settle(1000);
		assertTrue(mine instanceof SheZhiActivity);
		assertEquals("我的邀请码：KG0002", text(mine, R.id.TextView_invition));
	}

	// 5. edit profile, upload an avatar, change password
	@Test
	public void editProfileAvatarAndPassword() throws Exception {
		Activity me = meTabAs("13800000002");
		me.findViewById(R.id.RelativeLayout_touxiang).performClick();
		Activity mine = AppDriver.follow(me);
		mine.findViewById(R.id.Button_xiugaiziliao).performClick();
		Activity edit = AppDriver.follow(mine);
		assertEquals("李顾客", text(edit, R.id.EditText_name));
		type(edit, R.id.EditText_name, "李新名");
		edit.findViewById(R.id.Button_submit).performClick();
		AppDriver.settle(1000);
		assertEquals("修改成功", toast());
		UserInfo server = (UserInfo) new DataService(main).GetUserInfo("2").getContents();
		assertEquals("李新名", server.getRealName());

		me.findViewById(R.id.ImageView_touxiang).performClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		String path = AppHelper.GetSharedPreferences(me, "headfiletemp");
		FileOutputStream photo = new FileOutputStream(path);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		photo.close();
		org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the system hands the camera's answer to the tab's activity through its group
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchActivityResult",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "Info"),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, camera.requestCode),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, null),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.app.ComponentCaller.class, null),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		AppDriver.settle(1500);
		assertEquals("上传头像成功", toast());
		server = (UserInfo) new DataService(main).GetUserInfo("2").getContents();
		assertTrue(server.getAvatar().startsWith("upload/avatar/"));

		mine.findViewById(R.id.Button_xiugaimima).performClick();
		Activity pwd = AppDriver.follow(mine);
		type(pwd, R.id.oldpswNameText, "123456");
		type(pwd, R.id.newpswText, "654321");
		type(pwd, R.id.surePwdText, "654321");
		pwd.findViewById(R.id.pswcommit).performClick();
		AppDriver.settle(1000);
		assertEquals("修改成功", toast());
		assertEquals(0, new DataService(main).Login("13800000002", "654321", "").getRet());
		assertEquals(1, new DataService(main).Login("13800000002", "123456", "").getRet());
	}

	// 6. addresses: list, add with a nearby address, set default, delete
	@Test
	public void addressesListAddEditDefaultDelete() {
		Activity me = meTabAs("13800000002");
		me.findViewById(R.id.RelativeLayout_touxiang).performClick();
		Activity mine = AppDriver.follow(me);
		mine.findViewById(R.id.Button_shouhuodizhi).performClick();
		Activity list = AppDriver.follow(mine);
		AppDriver.settle(1000);
		AbsListView rows = (AbsListView) list.findViewById(R.id.catogry_list);
		assertEquals(1, rows.getAdapter().getCount());

		list.findViewById(R.id.Button_top_rigth).performClick();
		Activity add = AppDriver.follow(list);
		AppDriver.settle(500);
		add.findViewById(R.id.btn_dingwei).performClick();
		AppDriver.settle(1500);
		AbsListView nearby = (AbsListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.simple_listview);
		nearby.performItemClick(null, 1, 1);
		assertEquals("花都区仓库路6号", text(add, R.id.EditText_dizhi));
		type(add, R.id.EditText_name, "王二");
		type(add, R.id.EditText_shouji, "13700000000");
		add.findViewById(R.id.Button_baocun).performClick();
		AppDriver.settle(1000);
		assertEquals("操作成功", toast());
		List<ShippingAddress> saved = serverAddresses();
		assertEquals(2, saved.size());

		new android.app.Instrumentation().callActivityOnResume(list);
		AppDriver.settle(1000);
		rows = (AbsListView) list.findViewById(R.id.catogry_list);
		assertEquals(2, rows.getAdapter().getCount());
		rows.performItemClick(null, 1, 1);
		Activity edit = AppDriver.follow(list);
		assertEquals("王二", text(edit, R.id.EditText_name));
		((android.widget.CheckBox) edit.findViewById(R.id.CheckBox_moren)).setChecked(true);
		edit.findViewById(R.id.Button_baocun).performClick();
		AppDriver.settle(1000);
		saved = serverAddresses();
		assertEquals("王二", saved.get(0).getReceiveName());
		assertTrue(saved.get(0).isDef());

		rows.performItemClick(null, 0, 0);
		edit = AppDriver.follow(list);
		edit.findViewById(R.id.btn_delete).performClick();
		tapDialog("删除");
		AppDriver.settle(1000);
		assertEquals(1, serverAddresses().size());
	}

	// rule: an address the code's own checks reject never reaches the server
	@Test
	public void addressRejectedByTheFormChecks() {
		AppDriver.login("13800000002", "123456");
		Activity add = org.robolectric.Robolectric.buildActivity(DizhiXiuGaiActivity.class).setup().get();
		type(add, R.id.EditText_dizhi, "花都区新华路1号");
		type(add, R.id.EditText_name, "王二");
		type(add, R.id.EditText_shouji, "1370000");
		add.findViewById(R.id.Button_baocun).performClick();
		AppDriver.settle(500);
		assertEquals("请输入正确的电话号码", toast());
		type(add, R.id.EditText_name, "   ");
		type(add, R.id.EditText_shouji, "13700000000");
		add.findViewById(R.id.Button_baocun).performClick();
		AppDriver.settle(500);
		assertEquals("请输入正确名字", toast());
		type(add, R.id.EditText_dizhi, "");
		add.findViewById(R.id.Button_baocun).performClick();
		AppDriver.settle(500);
		assertEquals("请输入完整信息", toast());
		assertEquals(1, serverAddresses().size());
	}

	// 7. switch city from the home tab: list, search, choose; MainActivity restarts in that city
	@Test
	public void switchCityRestartsMainInTheChosenCity() {
		Activity home = tab(R.id.main_tab_home);
		home.findViewById(R.id.TextView_select_city).performClick();
		Activity city = AppDriver.follow(home);
		AppDriver.settle(1000);
		assertTrue(city instanceof ChengShiDingWeiActivity);
		AbsListView rows = (AbsListView) city.findViewById(R.id.catogry_list);
		assertEquals(2, rows.getAdapter().getCount());
		type(city, R.id.EditText_screen, "白云");
		city.findViewById(R.id.Button_chazao).performClick();
		AppDriver.settle(1000);
		rows = (AbsListView) city.findViewById(R.id.catogry_list);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("白云", ((TextView) row.findViewById(R.id.TextView_mingzi)).getText().toString());
		row.findViewById(R.id.TextView_mingzi).performClick();
		assertEquals("切换成功", toast());
		Activity restarted = AppDriver.follow(city);
		AppDriver.settle(1500);
		assertTrue(restarted instanceof MainActivity);
		Activity newHome = ((ActivityGroup) restarted).getLocalActivityManager().getCurrentActivity();
		assertEquals("白云", text(newHome, R.id.TextView_select_city));
	}

	// 8. feedback from the personal centre
	@Test
	public void feedbackIsSent() {
		Activity me = meTabAs("13800000002");
		me.findViewById(R.id.Button_yonghu_fankui).performClick();
		Activity fb = AppDriver.follow(me);
		fb.findViewById(R.id.submit).performClick();
		assertEquals("请写下您对星光商城的建议", toast());
		type(fb, R.id.qq_number, "10002");
		type(fb, R.id.content, "配送很快");
		fb.findViewById(R.id.submit).performClick();
		AppDriver.settle(1000);
		assertEquals("提交成功，感谢您宝贵的建议", toast());
		assertTrue(fb.isFinishing());
		boolean received = false;
		for (JSONObject row : backend.StoreRows.of("feedbacks"))
			received |= "配送很快".equals(row.optString("ideaContent"));
		assertTrue(received);
	}
}
