/*
 * Result wrapper for API calls: a status code, a message, an optional count and an untyped payload
 * that callers cast to the type they expect.
 */
package unnamed;

public class ApiResult2 {
	private int count;
	private Object contents;
	/**
	 * It starts at -1 and msg starts as a network-failure text, so a result that is never filled
	 * in reads as a failure.
	 */
	private int ret = -1;

	private String msg = "啊哦，网络连不上了，等会再试吧";

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}


	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getContents() {
		return contents;
	}

	public void setContents(Object object) {
		this.contents = object;
	}

}
