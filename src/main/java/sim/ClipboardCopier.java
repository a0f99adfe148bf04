/*
 * Puts a string on the system clipboard as plain text, with this object registered as its owner.
 * Losing ownership needs no action.
 */
package sim;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

public final class ClipboardCopier implements ClipboardOwner {
	public final void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	public final void copyToClipboard(String s) {
		StringSelection ss = new StringSelection(s);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(ss, this);
	}
}
