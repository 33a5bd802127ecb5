package unnamed;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 登录用户（账号）信息。由登录、注册、取用户接口返回的 result 对象构造，
 * 也可由本地保存的字段逐个设置。密码不在服务器返回中，登录后由界面设置。
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String name;
	private String password;
	private String phone;
	private String realName;
	private String sex;
	private String QQ;
	private String address1;
	private String address2;
	private String avatar;
	private String token;

	public UserInfo() {
	}

	/**
	 * Reads the user record keys: userId (or id), username (or tel) as the login name, tel as the
	 * phone, name as the real name, gender, qq, address, address2, avatar and token. Absent keys
	 * give empty strings.
	 */
	public UserInfo(JSONObject json) {
		userId = json.optString("userId", json.optString("id"));
		phone = json.optString("tel");
		name = json.optString("username", phone);
		realName = json.optString("name");
		sex = json.optString("gender");
		QQ = json.optString("qq");
		address1 = json.optString("address");
		address2 = json.optString("address2");
		avatar = json.optString("avatar");
		token = json.optString("token");
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String QQ) {
		this.QQ = QQ;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
