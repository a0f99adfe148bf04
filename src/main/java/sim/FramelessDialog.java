package sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

import app.ui.CloseButton;
import app.ui.OpaquePanel;

/**
 * Undecorated JDialog that draws its own frame in a DialogFramePanel. With a title bar, a
 * close button sits on the east side. Escape, Alt+F4 and right click close the dialog unless
 * disabled.
 */
public class FramelessDialog extends JDialog {
	
	private boolean translucent;
	DialogFramePanel contentPanel;
	CloseButton closeButton;
	
	boolean hasTitleBar = true;
	private int borderSize = 5;
	
	boolean rightClickCloseEnabled = true;
	boolean escCloseEnabled = true;
	boolean altF4CloseEnabled = true;
	
	boolean disposeOnClose;
	
	int dragOffsetX;
	int dragOffsetY;
	
	/**
	 * Size changes are copied to contentPanel so the drawn frame matches the window.
	 */
	@Override
	public void setSize(Dimension size) {
		super.setSize(size);
		contentPanel.setSize(size);
	}
	
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		contentPanel.setSize(width, height);
	}
	
	@Override
	public void setPreferredSize(Dimension size) {
		super.setPreferredSize(size);
		contentPanel.setPreferredSize(size);
	}
	
	public final void setFrameInset(int inset) {
		contentPanel.setFrameInset(inset);
	}
	
	public final void setFrameRadius(int radius) {
		contentPanel.setFrameRadius(radius);
	}
	
	protected final int getFrameInset() {
		return contentPanel.getFrameInset();
	}
	
	protected final int getFrameRadius() {
		return contentPanel.getFrameRadius();
	}
	
	protected final int getFrameShadow() {
		return contentPanel.getFrameShadow();
	}
	
	protected final int getFrameMargin() {
		return contentPanel.getFrameMargin();
	}
	
	/**
	 * Constructs a new FramelessDialog with the borderless interface, without OS-specific title bar.
	 */
	public FramelessDialog(Window owner, boolean translucent, boolean modal, boolean shadowStrange,
		boolean fullTitleBar, Color background, Color gradientLightColor, Color gradientDarkColor) {
		
		super(owner);
		this.setUndecorated(true);
		this.setModal(modal);
		// A modal dialog is DOCUMENT_MODAL and blocks only windows that share its top level owner.
		this.setModalityType(modal ? Dialog.ModalityType.DOCUMENT_MODAL : Dialog.ModalityType.MODELESS);
		// Closing disposes by default. With disposeOnClose false, every close path only hides the
		// dialog.
		disposeOnClose = true;
		
		this.hasTitleBar = fullTitleBar;
		
		this.contentPanel = new DialogFramePanel(translucent, background, gradientLightColor, gradientDarkColor);
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		// DialogFramePanel decides whether translucency is actually used; only then is the window
		// made non-opaque.
		this.translucent = contentPanel.isTranslucent();
		if (this.translucent) {
			this.setBackground(new Color(0, 0, 0, 0));
		}
		
		if (!hasTitleBar) {
			
			this.setLayout(new BorderLayout(0, 0));
		} else {
			
			// A translucent frame gets a 15 pixel gap around the close button, otherwise 5.
			this.borderSize = (this.translucent ? 15 : 5);
			
			closeButton = new CloseButton();
			closeButton.setActive(true);
			addMouseListener(new TitleButtonHoverListener(this));
			closeButton.addActionListener(new CloseActionListener(this));
			
			this.setLayout(new BorderLayout(0, 0));
			
			final FlowLayout barLayout = new FlowLayout(FlowLayout.RIGHT, borderSize, borderSize);
			
			// The bar is one gap wider than the close button and as high as it.
			final Dimension preferredSize = new Dimension(closeButton.getPreferredSize().width + borderSize,
				closeButton.getPreferredSize().height);
			
			final OpaquePanel bar = new OpaquePanel(false, barLayout, preferredSize);
			bar.add(closeButton);
			
			if (this.translucent) {
				bar.setDoubleBuffered(false);
			}
			
			this.add(bar, BorderLayout.EAST);
		}
		
		if (this.hasTitleBar) {
			
			// With a title bar, the content sits WEST and the close bar EAST.
			this.add(this.contentPanel, BorderLayout.WEST);
		} else {
			
			this.add(this.contentPanel);
		}
		
		// ALT + F4 is caught
		addKeyListener(new DialogCloseKeyListener(this));
		// Drag/click
		addMouseListener(new DialogMouseListener(this));

		addMouseMotionListener(new DialogDragListener(this));
	}
	
	public final void setRightClickCloseEnabled(boolean newVal) {
		this.rightClickCloseEnabled = newVal;
	}
	
	public final void setEscapeCloseEnabled(boolean newVal) {
		this.escCloseEnabled = newVal;
	}
	
	public final void setAltF4CloseEnabled(boolean newVal) {
		this.altF4CloseEnabled = newVal;
	}
	
	public final boolean isTranslucent() {
		return translucent;
	}
	
	/**
	 * Adds the Component to the window content and turns on dragging by this component.
	 * When translucent, double buffering is turned off in its panels.
	 */
	public final Component addDraggableComponent(Component component) {
		contentPanel.add(component);
		addDragListeners(component);

		if (translucent) {
			disableDoubleBufferingRecursively(component);
		}
		
		return component;
	}
	
	/**
	 * Adds the Component to the window content with the given constraints and turns on dragging by
	 * this component. When translucent, double buffering is turned off in its panels.
	 */
	public final void addDraggableComponent(Component component, Object constraints) {
		
		contentPanel.add(component, constraints);
		addDragListeners(component);
		
		if (translucent) {
			disableDoubleBufferingRecursively(component);
		}
	}
	
	/**
	 * Adds drag handling to a component already placed elsewhere, without adding it to the
	 * content.
	 */
	public final void makeDraggable(Component child) {
		addDragListeners(child);
	}
	
	/**
	 * Only JPanel subtrees are walked, so panels inside a non-panel container keep double
	 * buffering.
	 */
	private void disableDoubleBufferingRecursively(Component component) {
		
		if (component instanceof JPanel) {
			final JPanel panel = (JPanel) component;
			
			panel.setDoubleBuffered(false);
			
			for (int i = 0; i < panel.getComponentCount(); ++i) {
				disableDoubleBufferingRecursively(panel.getComponent(i));
			}
		}
	}
	
	/**
	 * Child drag listeners also update closeButton, which exists only with a title bar, so without
	 * one the children never move the dialog.
	 */
	private void addDragListeners(Component component) {

		if (!hasTitleBar) {
			return;
		}
		
		component.addMouseListener(new ChildComponentDragListener(this, component));
		component.addMouseMotionListener(new ChildComponentMotionListener(this, component));
	}
	
	public final Dimension getContentPreferredSize() {
		return contentPanel.getPreferredSize();
	}
}
