// Stand-in for the Umeng social SDK's error type (the import's package was lost, so it lives in
// package unnamed): what a failed third-party sign-in reports.
package unnamed;

public class SocializeException extends RuntimeException {
	public SocializeException(String message) {
		super(message);
	}
}
