/*
 * Runs on the UI thread to dismiss the owner's progress dialog if it is showing, then always
 * clears the owner's reference.
 */
package unnamed;

class DismissProgressTask implements Runnable {
	final ProgressHelper owner;
	DismissProgressTask(ProgressHelper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			if (owner.progressDialog != null
					&& owner.isProgressShowing()) {
				owner.progressDialog.dismiss();
			}
		} catch (Exception e) {
			return;
		} finally {
			owner.progressDialog = null;
		}
	}
}
