package unnamed;

/**
 * 操作结果：code 为结果码（0 成功，5 表示访问服务器失败），message 为提示文字，
 * result 为附加的结果文字（失败时为 "faile"）。
 */
public class ApiResult {
	private int code;
	private String message;
	private String result;

	public ApiResult() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
