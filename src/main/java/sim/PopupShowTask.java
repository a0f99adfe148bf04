package sim;

final class PopupShowTask implements Runnable {
	private LoadMorePopup owner;

	PopupShowTask(LoadMorePopup popup) {
		this.owner = popup;
	}

	public final void run() {
		this.owner.showPopup();
	}
}
