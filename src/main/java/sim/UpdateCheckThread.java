package sim;

/**
 * The check started by hand from the about box. It is not silent: it runs whatever the stored time
 * of the last check, and shows "no update" or the error. When an update is available, the user
 * is offered the download over the about box.
 */
final class UpdateCheckThread extends UpdateChecker {
	private AboutDialog dialog;

	UpdateCheckThread(final AboutDialog d) {
		this.dialog = d;
		this.silent = false;
	}

	@Override
	public final void onUpdateChecked() {
		offerDownload(this.dialog);
	}
}
