package sim;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.ui.FontLabel;

/**
 * The mode panel's content: the mode icon, the mode title and its details (HTML). A left click
 * anywhere on it fires the action listeners, which open the mode dialog.
 */
final class ModeInfoPanel extends JPanel {
	private JLabel iconLabel;
	private JLabel titleLabel;
	private JLabel detailsLabel;
	
	ModeInfoPanel() {
		super(new BorderLayout(8, 0));
		this.setOpaque(false);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.iconLabel = new JLabel();
		this.titleLabel = new FontLabel(Theme.smallFont);
		this.detailsLabel = new FontLabel(Theme.smallFont);
		this.detailsLabel.setVerticalAlignment(SwingConstants.TOP);
		this.detailsLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
		this.add(iconLabel, BorderLayout.WEST);
		this.add(titleLabel, BorderLayout.CENTER);
		this.add(detailsLabel, BorderLayout.EAST);
		this.addMouseListener(new ModeClickListener(this));
	}
	
	/** Both parts are HTML fragments; lines are split with &lt;br&gt;. */
	final void setInfo(CharSequence title, CharSequence details) {
		this.titleLabel.setText("<html>" + title + "</html>");
		this.detailsLabel.setText("<html>" + details + "</html>");
	}
	
	final void setIcon(Icon icon) {
		this.iconLabel.setIcon(icon);
	}
	
	final void addActionListener(ActionListener l) {
		this.listenerList.add(ActionListener.class, l);
	}
	
	/** Fires the action listeners as a click does (F3). */
	final void doClick() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "mode");
		for (ActionListener l : this.listenerList.getListeners(ActionListener.class))
			l.actionPerformed(e);
	}
}
