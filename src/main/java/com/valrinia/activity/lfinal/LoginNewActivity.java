/*
 * Drives a phone-number login screen that switches into registration mode when the server says a
 * number is unregistered, and also offers third-party sign-in through the Umeng social SDK. When
 * focus leaves the phone field, checkRegister runs, and its reply sets isRegistering and relabels
 * the main button. That button then routes to register or login, and from the sixth attempt on,
 * the typed captcha must match captchaCode before login is sent. Third-party sign-in chains
 * doPlatformAuth, fetchPlatformInfo (which fills the shared platformUser) and login_platform.
 * Every successful server reply ends in displayLogin, which stores the user, starts SocketServer
 * and closes the screen.
 */
package com.valrinia.activity.lfinal;

import com.shop.service.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrinia.R;
import com.valrinia.activity.RegistActivity1;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.valrinia.model.PlatformUser;
import com.shop.service.SocketServer;
import com.evderen.tools.CaptchaGenerator;
import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.d;
import com.umeng.socialize.sso.g;

import java.util.Map;

import org.json.JSONObject;

import unnamed.UserInfo;
import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.PageTracker;
import unnamed.SocializeException;
import unnamed.ViewInject;
import unnamed.WeixinHandler;
import unnamed.RequestParams;

public class LoginNewActivity extends SimpleTopActivity {

	String logTag = "Info";

	// 预设的QQ appKey
	final String qqAppId = "YOUR_QQ_APP_ID";
	final String qqAppKey = "YOUR_QQ_APP_KEY";
	/**
	 * One social service instance serves OAuth verification, platform info fetching and the SSO
	 * handler lookup in onActivityResult, so all three see the same configuration set up by
	 * initShareSdk.
	 */
	private UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	/**
	 * The annotation names btnClick as the click handler for all three platform buttons; btnClick
	 * tells them apart by view id.
	 */
	@ViewInject(click = "btnClick", id = R.id.qq)
	Button qqButton;
	@ViewInject(click = "btnClick", id = R.id.weixin)
	Button weixinButton;
	@ViewInject(click = "btnClick", id = R.id.sina)
	Button sinaButton;

	// 清除按钮（手机号码后的X图标）
	Button clearUsernameButton;
	// 清除按钮（密码后的X图标）
	Button clearPasswordButton;

	// 返回按钮
	Button backButton;
	// 登录按钮
	Button loginButton;
	// 密码显示切换
	Button passwordToggleButton;

	/**
	 * Filled from the "phone" intent extra in onCreate and copied into the phone field.
	 */
	String phone;
	String openId;
	// 用于登录的手机号
	@ViewInject(id = R.id.loginNameText, JsonTag = "username", noNull = true)
	EditText usernameEdit;
	// 密码
	@ViewInject(id = R.id.loginPwdText, JsonTag = "password", noNull = true)
	EditText passwordEdit;

	@ViewInject(id = R.id.TextView_wangjimima)
	TextView forgotPasswordText;

	@ViewInject(id = R.id.TextView_fuwuxieyi)
	TextView serviceAgreementText;

	@ViewInject(id = R.id.TextView_warming)
	TextView warningText;

	// 注册模式 还是 登录模式
	boolean isRegistering;
	/**
	 * Read once in onCreate and sent as the "did" parameter by both login and login_platform.
	 */
	String deviceId;// 登录的设备ID
	LinearLayout verificationLayout;// 验证码块布局
	ImageView captchaImage;// 验证码显示
	EditText captchaEdit;// 验证码输入
	// 第三方平台用户（QQ，微信，新浪）
	PlatformUser platformUser = new PlatformUser();
	/**
	 * Hidden in onCreate when the app parameter THIRD_PART_REG equals "0".
	 */
	RelativeLayout thirdPartyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_new);
		super.onCreate(savedInstanceState);
		AppHelper.AddCurrentActivity(this);

		clearPasswordButton = (Button) findViewById(R.id.button_clear_password);
		clearUsernameButton = (Button) findViewById(R.id.button_clear_username);
		verificationLayout = (LinearLayout) findViewById(R.id.LinearLayout_verification);
		thirdPartyLayout = (RelativeLayout) findViewById(R.id.Third_party_landing);
		captchaImage = (ImageView) findViewById(R.id.Image_number);
		captchaEdit = (EditText) findViewById(R.id.EditText_number);
		// Each refresh site calls getBitmap and then getCode on the same generator, so captchaCode
		// is meant to hold the answer for the image just shown; the matching getCode call for this
		// first image comes later in onCreate.
		captchaImage.setImageBitmap(CaptchaGenerator.getInstance().getBitmap());

		// Must run after the clear buttons are looked up above. setButton later sets click
		// listeners on the same two buttons, replacing the ones set here.
		clearbtn();
		setTitle("登录");

		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telMgr.getDeviceId();
		// 从上个界面传递手机号码
		try {
			// If no extra is passed, getStringExtra yields null and the field is left empty; any
			// exception is swallowed so the screen still opens.
			phone = getIntent().getStringExtra("phone");
			usernameEdit.setText(phone);
		} catch (Exception e) {
		}

		// 返回按钮
		backButton = (Button) findViewById(R.id.Button_top_left);
		// The background is cleared first, then replaced with the return icon, with 20 px
		// horizontal and 10 px vertical padding.
		backButton.setBackgroundResource(0);
		backButton.setPadding(20, 10, 20, 10);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.return__icon);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginNewActivity.this.finish();
			}
		});
		// 去掉第三方登录布局
		if (AppHelper.appParameter.getTHIRD_PART_REG().equals("0")) {
			thirdPartyLayout.setVisibility(View.GONE);
		}

		// 默认隐藏密码
		passwordToggleButton = (Button) findViewById(R.id.Button_password);

		passwordToggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the visibility flag, then picks the matching icon and transformation
				// method: plain text when visible, masked when hidden.
				passwordVisible = !passwordVisible;
				passwordToggleButton
						.setBackgroundResource(passwordVisible ? R.drawable.password_show_icon
								: R.drawable.password_hide_icon);
				if (passwordVisible) {
					passwordEdit
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					passwordEdit
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
				// Swapping the transformation method can move the cursor, so it is put back at the
				// end of the password.
				passwordEdit.setSelection(passwordEdit.getText().length());
			}
		});

		// Initial expected captcha answer; it is replaced on every refresh, every failed login and
		// every wrong captcha entry.
		captchaCode = CaptchaGenerator.getInstance().getCode();
		// 点击验证码刷新
		captchaImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				captchaImage.setImageBitmap(CaptchaGenerator.getInstance()
						.getBitmap());
				captchaCode = CaptchaGenerator.getInstance().getCode();
			}
		});

		loginButton = (Button) findViewById(R.id.login);

		usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving the field with exactly 11 characters asks the server whether the number
				// is registered; a 10-character entry sends nothing. Regaining focus drops back to
				// login mode, so a stale registration prompt does not stay up while the number is
				// edited.
				if (!hasFocus) {
					String tel = usernameEdit.getText().toString();
					if (tel.length() == 11) {
						checkRegister(tel);
					}
				} else {
					resetToLoginMode();
				}
			}
		});

		// 监听登录，注册按钮
		setButton();

		// 服务协议
		serviceAgreementText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intenxieyit = new Intent(LoginNewActivity.this,
						RegistActivity1.class);
				// Opens the same screen as the forgot-password link; only the "type" extra
				// differs, "2" here and "1" there.
				intenxieyit.putExtra("type", "2");
				AppHelper.AddCurrentActivity(LoginNewActivity.this);
				startActivity(intenxieyit);
			}
		});
		// 忘记密码
		forgotPasswordText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginNewActivity.this,
						RegistActivity1.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});

		// Registers the QQ and WeChat SSO handlers that the third-party buttons depend on, so it
		// runs as the last step of onCreate, before any click can arrive.
		initShareSdk();
	}

	/**
	 * 检查注册情况
	 * 
	 * @param tel
	 *            手机号码
	 * 
	 * 
	 */
	public void checkRegister(String tel) {
		// Reply codes: 0 switches to registration mode, 2 restores login mode, 1 only shows the
		// bad-number warning; any other code leaves the screen unchanged.
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		HttpClient2.JsonObject_Get(AppConfig.getJavaApiUrl(this)
				+ "/user/isregister", params, new ResultListener() {

			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {
				if (resultModel.getRet() == 0) {
					isRegistering = true;
					warningText.setText("该手机号码尚未注册，请设置密码后注册");
					warningText.setVisibility(View.VISIBLE);
					passwordEdit.setHint("请设置初始密码");
					loginButton.setText("立即注册");
					// Both dialog listeners are null, so the dialog only informs and neither
					// button triggers anything here.
					showDialog("温馨提示", "您输入的手机号码尚未注册，请设置初始密码", "确定", "取消",
							null, null);
				} else if (resultModel.getRet() == 2) {
					resetToLoginMode();
				} else if (resultModel.getRet() == 1) {// 手机号码有误
					warningText.setText("您输入的手机号码有误");
					warningText.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 登录操作
	 * 
	 * @param tel
	 *            手机号码
	 * @param pwd
	 *            密码
	 * 
	 * 
	 */
	public void login(String tel, String pwd) {
		// The login keys are username and password, while register sends tel and pwd; dt is always
		// "1" and appver comes from AppConfig.
		RequestParams params = new RequestParams();
		// 参数
		params.put("username", tel);
		params.put("password", pwd);
		params.put("dt", "1");
		params.put("did", deviceId);
		params.put("appver", AppConfig.getAppVersionName());

		// 登录
		HttpClient2
				.JsonObject_Post(AppConfig.getJavaApiUrl(this) + "/auth/login",
						params, new ResultListener() {

							@Override
							public void onResult(ApiResult2 resultModel,
									String resultStr) {
								// The progress indicator is hidden on both outcomes. It is shown
								// only after the request call, at the end of this method.
								HidePress();
								if (resultModel.getRet() == 0) {
									JSONObject jsonObject = (JSONObject) resultModel
											.getContents();
									displayLogin(jsonObject);
								} else {
									MakeToast("登录失败："
											+ resultModel.getMsg());
									// A failed login always gets a fresh captcha, so an answer
									// read from the old image no longer matches.
									captchaImage.setImageBitmap(CaptchaGenerator
											.getInstance().getBitmap());
									captchaCode = CaptchaGenerator.getInstance()
											.getCode();
								}
							}
						});
		ShowPress("正在操作...");
	}

	/**
	 * 注册
	 * 
	 * @param tel
	 *            手机号码
	 * @param pwd
	 *            密码
	 * 
	 * 
	 */
	public void register(String tel, String pwd) {
		// Sends only the number and password. On success, displayLogin runs while isRegistering is
		// still true, so the toast reads as a registration.
		RequestParams params = new RequestParams();
		// 参数
		params.put("tel", tel);
		params.put("pwd", pwd);
		// 注册
		HttpClient2
				.JsonObject_Post(
						AppConfig.getJavaApiUrl(this) + "/user/add", params,
						new ResultListener() {
							@Override
							public void onResult(ApiResult2 resultModel,
									String resultStr) {
								HidePress();
								if (resultModel.getRet() == 0) {
									JSONObject jsonObject = (JSONObject) resultModel
											.getContents();
									displayLogin(jsonObject);
								} else {
									MakeToast("注册失败：" + resultModel.getMsg());
								}
							}
						});
		ShowPress("正在操作...");
	}

	/**
	 * 显示登陆信息
	 * 
	 * @param jsonObject
	 * 
	 */
	public void displayLogin(JSONObject jsonObject) {
		// 创建已登录用户对象，转换属性，保持登录状态
		UserInfo user = new UserInfo(jsonObject);
		// The stored password comes from the password field, not from the server reply. For
		// third-party logins this is whatever the field holds, possibly empty.
		user.setPassword(passwordEdit.getText().toString());
		// The user is registered in memory and written locally before SocketServer starts, so the
		// service starts only after the user is saved.
		AppHelper.AddUser(user);
		AppHelper.WriteLocalUser(user, this);
		MakeToast(isRegistering ? "注册成功" : "登录成功");

		startService(new Intent(this, SocketServer.class));
		finish();
	}

	/**
	 * 恢复登录模式
	 */
	private void resetToLoginMode() {
		// Undoes what checkRegister's ret 0 branch set: the flag, warning, hint and button label.
		isRegistering = false;
		warningText.setVisibility(View.GONE);
		passwordEdit.setHint("用户密码");
		loginButton.setText("马上登录");
	}

	@Override
	protected void onResume() {
		// Tracking calls are paired in onResume and onPause so each visible period is bracketed.
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		PageTracker.onPause(this);
		super.onPause();
	}

	/**
	 * 监听清除按钮
	 * 
	 */
	public void clearbtn() {
		// The username watcher is attached here to the clear button itself; the visibility of both
		// clear buttons is also driven by the field watchers added in setButton.
		clearUsernameButton.addTextChangedListener(usernameWatcher);
		clearUsernameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				usernameEdit.setText("");
			}

		});
		clearPasswordButton.addTextChangedListener(passwordWatcher);
		clearPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordEdit.setText("");
			}

		});

	}

	// 是否显示密码
	boolean passwordVisible = false;
	// 验证码
	String captchaCode = null;

	/**
	 * 监听登录，注册按钮
	 */
	public void setButton() {
		// Shows the password clear button only while the password field has text.
		TextWatcher mTextWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if ((passwordEdit.getText().toString() == null)
						|| (passwordEdit.getText().toString().equals(""))) {
					clearPasswordButton.setVisibility(View.GONE);
				} else
					clearPasswordButton.setVisibility(View.VISIBLE);
			}
		};
		passwordEdit.addTextChangedListener(mTextWatcher);
		clearPasswordButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				passwordEdit.setText("");
			}
		});

		// Same rule as the password watcher, applied to the phone field and its clear button.
		TextWatcher mTextWatcher1 = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if ((usernameEdit.getText().toString() == null)
						|| (usernameEdit.getText().toString().equals(""))) {
					clearUsernameButton.setVisibility(View.GONE);
				} else
					clearUsernameButton.setVisibility(View.VISIBLE);
			}
		};
		usernameEdit.addTextChangedListener(mTextWatcher1);
		clearUsernameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				usernameEdit.setText("");
			}
		});

		// One watcher is attached to both fields, so the button state is recomputed whichever
		// field changes.
		TextWatcher loginButtonWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Example: 11 phone characters and a 5-character password leave the button
				// disabled and grey (#666666); a sixth password character enables it with white
				// text; a 21st disables it again.
				boolean phoneComplete = usernameEdit.getText().toString().length() == 11;
				boolean passwordLongEnough = passwordEdit.getText().toString().length() >= 6;
				if (phoneComplete & passwordLongEnough
						&& passwordEdit.getText().toString().length() <= 20) {
					loginButton.setEnabled(true);
					loginButton.setTextColor(Color.parseColor("#ffffff"));
				} else {
					loginButton.setEnabled(false);
					loginButton.setTextColor(Color.parseColor("#666666"));
				}
			}
		};
		usernameEdit.addTextChangedListener(loginButtonWatcher);
		passwordEdit.addTextChangedListener(loginButtonWatcher);

		/**
		 * 登录注册按钮事件
		 */
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断手机号码和密码不为空
				if (checkNoNull()) {
					// Reached only when checkNoNull returns true.
					String tel = usernameEdit.getText().toString();
					String pwd = passwordEdit.getText().toString();

					// 注册
					if (isRegistering) {
						// 长度为 6 至 20位
						if (pwd.length() < 6 || pwd.length() > 20) {
							// Registration repeats the 6–20 length check, then rejects any
							// password containing "#", for example "abc#123".
							MakeToast("请输入6-20位密码");
						} else if (pwd.indexOf("#") != -1) {
							MakeToast("密码不可以包含 # ");
						} else {
							register(tel, pwd);
						}
					} else {
						// 登录
						if (loginAttempts < 5) {
							// Trace: clicks one to four send login and raise the count to 4. The
							// fifth click sends login, raises it to 5 and reveals the captcha
							// block. From the sixth click on, login is sent only when the typed
							// captcha matches.
							login(tel, pwd);
							loginAttempts++;
							// 如果已经超过五次显示验证码
							if (loginAttempts >= 5) {
								verificationLayout.setVisibility(View.VISIBLE);
							}
						} else {
							String inputedCaptcha = captchaEdit.getText()
									.toString();
							// Exact, case-sensitive comparison with captchaCode. Captcha-gated
							// attempts do not increment loginAttempts, so once it reaches 5 it
							// stays there.
							if (inputedCaptcha.equals(captchaCode)) {
								login(tel, pwd);
							} else {
								AppHelper.MakeToast(LoginNewActivity.this,
										"验证码不正确");
								captchaImage.setImageBitmap(CaptchaGenerator
										.getInstance().getBitmap());
								captchaCode = CaptchaGenerator.getInstance()
										.getCode();
							}
						}
					}
				}
			}
		});

	}

	/**
	 * Counts login requests sent from this activity instance; it starts at 0 whenever the activity
	 * is created.
	 */
	int loginAttempts = 0;

	/**
	 * 点击第三方登陆
	 * 
	 * 
	 */
	public void btnClick(View view) {
		// The second argument becomes platformUser's flag and selects the branch in
		// fetchPlatformInfo: 1 for WeChat, 2 for Sina, 3 for QQ. Other ids are ignored.
		switch (view.getId()) {
		case R.id.weixin:
			// 微信登录
			doPlatformAuth(SHARE_MEDIA.WEIXIN, 1);
			break;
		case R.id.qq:
			// QQ登录
			doPlatformAuth(SHARE_MEDIA.QQ, 3);
			break;
		case R.id.sina:
			// 新浪登录
			doPlatformAuth(SHARE_MEDIA.SINA, 2);
			break;
		}
	}

	/**
	 * 执行登陆操作
	 * 
	 * @param platform
	 * @param type
	 */
	private void doPlatformAuth(SHARE_MEDIA platform, final int type) {
		// Each callback only shows a toast, except onComplete, which continues to
		// fetchPlatformInfo when the bundle carries a non-empty uid.
		shareService.doOauthVerify(this, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(LoginNewActivity.this, "授权开始",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						Toast.makeText(LoginNewActivity.this, "授权失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// 获取uid
						if (value != null) {
							String uid = value.getString("uid");
							// For QQ, uniqueNo is taken from the auth bundle's openid, because the
							// QQ branch of fetchPlatformInfo does not set it.
							if (type == 3) {
								openId = value.getString("openid");
								platformUser.setUniqueNo(value
										.getString("openid"));
							}
							// Without a non-empty uid, no profile fetch happens and the user only
							// sees a failure toast.
							if (!TextUtils.isEmpty(uid)) {
								fetchPlatformInfo(platform, type);
							} else {
								Toast.makeText(LoginNewActivity.this, "授权失败...",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(LoginNewActivity.this, "授权失败...",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(LoginNewActivity.this, "授权取消",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取平台用户信息
	 * 
	 * @param platform
	 *            平台
	 * @param type
	 *            类型
	 */
	private void fetchPlatformInfo(SHARE_MEDIA platform, final int type) {
		shareService.getPlatformInfo(LoginNewActivity.this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// A null info map ends the flow with no message; otherwise login_platform
						// always follows.
						if (info != null) {
							// Every value below is read from info without a null check, so each
							// listed key must be present or toString throws.
							platformUser.setFlag(type);
							// WeChat reads gender from "sex" as an Integer, plus headimgurl,
							// nickname and openid.
							if (type == 1) {
								platformUser.setGender((Integer) info
										.get("sex"));
								platformUser.setHeadimgurl(info.get(
										"headimgurl").toString());
								platformUser.setNickname(info.get("nickname")
										.toString());
								platformUser.setUniqueNo(info.get("openid")
										.toString());
							} else if (type == 2) {
								// Sina reads "gender" as an Integer, plus profile_image_url,
								// screen_name and uid.
								platformUser.setGender((Integer) info
										.get("gender"));
								platformUser.setHeadimgurl(info.get(
										"profile_image_url").toString());
								platformUser.setNickname(info.get("screen_name")
										.toString());
								platformUser.setUniqueNo(info.get("uid")
										.toString());
							} else {
								openId = info.get("gender").toString();
								// The QQ branch maps the gender text "男" to 1, "女" to 0 and
								// anything else to 2.
								if (info.get("gender").toString().equals("男")) {
									platformUser.setGender(1);
								} else if (info.get("gender").toString()
										.equals("女")) {
									platformUser.setGender(0);
								} else {
									platformUser.setGender(2);
								}
								openId = info.get("profile_image_url")
										.toString();
								platformUser.setHeadimgurl(info.get(
										"profile_image_url").toString());
								openId = info.get("screen_name").toString();
								platformUser.setNickname(info.get("screen_name")
										.toString());
							}
							// Sends the shared platformUser, so fields set during OAuth (the QQ
							// openid) and here are sent together.
							login_platform(platformUser);
						}
					}
				});
	}

	/**
	 * 初始化分享SDK
	 */
	private void initShareSdk() {
		// Must be set before the QQ and WeChat handlers are added below.
		shareService.getConfig().setSsoHandler(new d());

		initQqSso();
		initWeixinSso();
	}

	/**
	 * 初始化腾讯QQ授权账号 便于获取用户信息
	 */
	private void initQqSso() {
		// Uses the qqAppId and qqAppKey fields declared at the top of the class.
		g qqSsoHandler = new g(this, qqAppId,
				qqAppKey);
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * 初始化微信账号 便于获取用户信息
	 */
	private void initWeixinSso() {
		// Unlike QQ, the WeChat id and key are local values, used only for this handler.
		String wx_appId = "YOUR_WX_APP_ID";
		String wx_appKey = "YOUR_WX_APP_KEY";
		WeixinHandler wxHandler = new WeixinHandler(this, wx_appId, wx_appKey);
		wxHandler.addToSocialSDK();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the activity result to the SDK handler registered for this request code, which
		// completes the OAuth flow started in doPlatformAuth. Codes with no handler are ignored.
		com.umeng.socialize.sso.h ssoHandler = shareService
				.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 平台登陆
	 * 
	 * 
	 */
	public void login_platform(PlatformUser model) {

		RequestParams params = new RequestParams();
		// Gender and flag are ints turned into strings by concatenation. dt, did and appver match
		// the password login request.
		params.put("uniqueNo", model.getUniqueNo());
		params.put("nickname", model.getNickname());
		params.put("gender", model.getGender() + "");
		params.put("headimgurl", model.getHeadimgurl());
		params.put("flag", model.getFlag() + "");
		params.put("dt", "1");
		params.put("did", deviceId);
		params.put("appver", AppConfig.getAppVersionName());
		HttpClient2.JsonObject_Get(AppConfig.getJavaApiUrl(this)
				+ "/auth/login/giant", params, new ResultListener() {

			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {
				if (resultModel.getRet() == 0) {
					JSONObject jsonObject = (JSONObject) resultModel
							.getContents();
					// Clears registration mode so displayLogin shows a login toast even if
					// checkRegister had switched to registration. Unlike login and register, no
					// progress indicator is shown or hidden here.
					isRegistering = false;
					displayLogin(jsonObject);
				} else {
					MakeToast("登录失败：" + resultModel.getMsg());
				}
			}
		});
	}

	TextWatcher usernameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the clear button only while the phone field holds text.
			if ((usernameEdit.getText().toString() == null)
					|| (usernameEdit.getText().toString().equals(""))) {
				clearUsernameButton.setVisibility(View.GONE);
			} else
				clearUsernameButton.setVisibility(View.VISIBLE);
		}
	};
	TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the clear button only while the password field holds text.
			if ((passwordEdit.getText().toString() == null)
					|| (passwordEdit.getText().toString().equals(""))) {
				clearPasswordButton.setVisibility(View.GONE);
			} else
				clearPasswordButton.setVisibility(View.VISIBLE);
		}
	};

}
