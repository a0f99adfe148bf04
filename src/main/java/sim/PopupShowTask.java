package sim;

final class PopupShowTask implements Runnable {
	private UpdatePopup owner;

	PopupShowTask(UpdatePopup popup) {
		this.owner = popup;
	}

	public final void run() {
		this.owner.showPopup();
	}
}
