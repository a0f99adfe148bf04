package sim;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

import app.ui.FontLabel;
import app.ui.GradientButton2;
import app.ui.LineSeparator;
import app.ui.OpaquePanel;
import app.ui.Overview;

/**
 * Help browser window. Closing or Esc only hides it, so one instance keeps its history. Scroll
 * bars are off, and the sidebar shows the position instead.
 */
public final class HelpWindow extends JFrame
{
  private GradientButton2 homeButton /* home */;
          GradientButton2 backButton  /* back */,
                          forwardButton /* forward */;

          /**
           * URLs of help-folder pages loaded with history on. It is created in the constructor
           * before any page loads.
           */
          ArrayList history = null;

          JEditorPane helpPane;
  private OpaquePanel footerPanel;
  private JScrollPane scrollPane;

          /**
           * Entries from this index onward are dropped when a new page is recorded. Back is
           * enabled only when it is above zero.
           */
          int historyIndex = 0;

          Overview sidebar;

  /**
   * notFoundHtml is filled by refreshLabels, which the constructor calls before any page can be
   * loaded.
   */
  private String notFoundHtml = null,
                 homePage = "index.html"; // homepage filename
  private URL homeUrl = null;

  /**
   * A null docURLFilename opens the home page. Otherwise the named page is resolved, shown and
   * brought to front.
   */
  public HelpWindow(String docURLFilename)
  {
    super();

    // load window bounds
    loadSettings(false);

    this.setIconImage(ResourceLoader.loadIcon("help.icon.png").getImage());

    // closing is handled by the window listener, which hides the window
    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    // WINDOW LISTENER: when window is closing
    this.addWindowListener(new HelpWindowCloseListener(this));
    // KEY LISTENER #1: when certain keys are pressed (Esc and F5)
    this.addKeyListener(new HelpKeyListener(this));
    // COMPONENT LISTENER #1: when window is resized and moved bounds must be stored
    this.addComponentListener(new HelpBoundsListener(this));

    final Container hPanel = this.getContentPane();
          
          hPanel.setLayout(new BorderLayout());

          final OpaquePanel tPanel = new HelpToolbarPanel(this,
                                                            true, // is double buffered
                                                            new FlowLayout(FlowLayout.LEFT, 0, 4));

                            tPanel.setBackground(Color.WHITE);

                            hPanel.add(tPanel, BorderLayout.PAGE_START);

          // navigation button images
          final ImageIcon backIcon, forwardIcon, homeIcon, backRollIcon, forwardRollIcon, homeRollIcon;

                          // load navigation buttons' icons
                          backIcon = ResourceLoader.loadIcon("help.back.png");

                          forwardIcon = ResourceLoader.loadIcon("help.forward.png");
                          homeIcon = ResourceLoader.loadIcon("help.home.png");

                          backRollIcon = ResourceLoader.loadIcon("help.back.roll.png");

                          forwardRollIcon = ResourceLoader.loadIcon("help.forward.roll.png");
                          homeRollIcon = ResourceLoader.loadIcon("help.home.roll.png");

                          homeButton = new GradientButton2(homeIcon);
                          backButton = new GradientButton2(backIcon);
                          forwardButton = new GradientButton2(forwardIcon);

                          homeButton.setRolloverIcon(homeRollIcon);
                          backButton.setRolloverIcon(backRollIcon);
                          forwardButton.setRolloverIcon(forwardRollIcon);

                          // The offsets are mirrored, 10 and -10, for the two buttons on either
                          // side of the 1-pixel separator.
                          backButton.setEdgeOffset(10);
                          forwardButton.setEdgeOffset(10 * -1);
                          backButton.hideEdgeLine(false);
                          forwardButton.hideEdgeLine(false);

                          backButton.setAlignmentX(0.5f);
                          forwardButton.setAlignmentX(0.5f);

                          homeButton.setPreferredSize(new Dimension(27, 21));
                          backButton.setPreferredSize(new Dimension(27, 21));
                          forwardButton.setPreferredSize(new Dimension(27, 21));

                          BorderFactory.createEmptyBorder(2, 2, 2, 2);

                          final javax.swing.border.Border buttonBorder = BorderFactory.createEmptyBorder(0, 0, 0, 0);

                          homeButton.setBorder(buttonBorder);
                          backButton.setBorder(buttonBorder);
                          forwardButton.setBorder(buttonBorder);

                          tPanel.add(new LineSeparator(new Dimension(14, 21), null, false));

                          tPanel.add(backButton);
                          tPanel.add(new LineSeparator(new Dimension(1, 21), null, true));

                          tPanel.add(forwardButton);
                          tPanel.add(new LineSeparator(new Dimension(14, 21), null, false));
                          tPanel.add(homeButton);

                          // This must exist before loadUrl runs at the end of the constructor,
                          // which appends to it.
                          history = new ArrayList();

                          // Both start disabled because the history is still empty.
                          backButton.setEnabled(false);
                          forwardButton.setEnabled(false);

                          backButton.addActionListener(new HelpBackAction(this));
                          forwardButton.addActionListener(new HelpForwardAction(this));
                          homeButton.addActionListener(new HelpHomeAction(this));

                         helpPane = new JEditorPane();

                         // The HTML content type is set before any page loads so documents render
                         // as HTML.
                         helpPane.setContentType("text/html");
        
                         helpPane.setEditable(false);

            helpPane.setFont(Theme.defaultFont);

                         // set help editorpane's margins
            helpPane.setMargin(new Insets(3, 5, 10, 5));
                                         
                         // define whether w3c length units for component size should be used
                         helpPane.putClientProperty("JEditorPane.w3cLengthUnits", Boolean.TRUE);

                         helpPane.setBackground(Color.WHITE);

                         helpPane.addKeyListener(new HelpPaneKeyListener(this));

                         helpPane.addHyperlinkListener(new HelpLinkListener(this));

            scrollPane = new JScrollPane();

                         scrollPane.setViewportView(helpPane);

                         scrollPane.setFont(Theme.defaultFont);

                         scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

                         // no scroll bars, the sidebar shows the position instead
                         scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

                         scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                         scrollPane.getVerticalScrollBar().setBlockIncrement(11);

                         hPanel.add(scrollPane);

                         sidebar = new Overview(helpPane, scrollPane, 70);
          
                         hPanel.add(sidebar, BorderLayout.EAST);

                         // PROPERTY LISTENER: on page change (actions need to be done when page changes)
                         helpPane.addPropertyChangeListener("page", new HelpPageChangeListener(this));

                         // COMPONENT LISTENER #2: update sidebar after editorpane and scroll area resize
                         helpPane.addComponentListener(new HelpResizeListener(this));
                         // MOUSE WHEEL LISTENER: update sidebar after mouse wheel event
                         helpPane.addMouseWheelListener(new HelpWheelScrollListener(this));
                         // MOUSE MOTION LISTENER: update sidebar after help drag event
                         helpPane.addMouseMotionListener(new HelpDragListener(this));
                         // MOUSE LISTENER: update sidebar after mouse press event
                         helpPane.addMouseListener(new HelpPressListener(this));
                         // KEY LISTENER #2: update sidebar after keypress event (for scrolling) 
                         helpPane.addKeyListener(new HelpKeyRefreshListener(this));

                         // last panel for copyright info
                         footerPanel = new HelpFooterPanel(this, true, new FlowLayout(FlowLayout.CENTER, 0, 2));
            
                         footerPanel.setBackground(Color.WHITE);

                         hPanel.add(footerPanel, BorderLayout.PAGE_END);

                         // add copyright label
            final FontLabel copyrLabel = new FontLabel(Theme.defaultFont, Color.BLACK, MainWindow.copyright);
          
                         footerPanel.add(copyrLabel);
                    
        // This runs before any load so notFoundHtml is set if the home page is missing.
        refreshLabels();

    this.setVisible(true);

        // A null result means no home page. Every later home load then shows notFoundHtml instead.
        homeUrl = ResourceLoader.getUrl(homePage); // *.html

        // check if the home page is available
        if (homeUrl == null)
        {
            // home page doesn't exist, display error message
            helpPane.setText(notFoundHtml);
        }
        else
        {
            if (docURLFilename != null)
            {
                openPage(docURLFilename);
            }
            else
            {
                // load home page
                loadUrl((URL)null, true);
            }
        }
  }

  /**
   * Rebuilds the title, tooltips and not-found message from the current MainWindow strings. It can
   * be called again to refresh them.
   */
  public final void refreshLabels()
  {
    setTitle(new StringBuffer("mySimula 2012.09.19").append(MainWindow.getSuffix()).append(" – ").append(MainWindow.translate("HELP")).toString());

    TooltipManager.setTooltip(homeButton, MainWindow.translate("h_MAIN_PAGE"), null, true, 250);
    TooltipManager.setTooltip(backButton, MainWindow.translate("h_BACK"), null, true, 250);
    TooltipManager.setTooltip(forwardButton, MainWindow.translate("h_FORWARD"), null, true,     250);

    notFoundHtml = new StringBuilder("<html>").
                                             append("<div style='color:#ff6600;font:normal 12px tahoma;text-align:center;margin-top:12px;'>").
                                             append(MainWindow.translate("h_NOT_FOUND_HELP")).
                                             toString();
  }
  
  /**
   * Loads the page and records it in history. A page that does not resolve falls back to home. It
   * then restores a hidden or iconified window and raises it only when focus is true.
   */
  public final void showPage(final String page, final boolean focus)
  {
      loadUrl(ResourceLoader.getUrl(page), true);

      if (!this.isVisible())
      {
          this.setVisible(true);
      }

      if (this.getExtendedState() == JFrame.ICONIFIED)
      {
          this.setExtendedState(JFrame.NORMAL);
      }

      if (focus)
      {
          this.toFront();
      }
  }
  
  public final void openPage(final String page)
  {
      showPage(page, true);
  }

  final void loadUrl(URL url, final boolean addToHistory)
  {
      // display loading page cursor
            helpPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // use the home URL when no URL is given
            if (url == null)
            {
               // With no home page there is nothing to fall back to, so the message is shown and
               // nothing is recorded.
               if (homeUrl == null)
               {
                    // default home page not found in help folder
                    helpPane.setText(notFoundHtml);
                    helpPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    return;
               }
               else
               {
                   url = homeUrl;
               }
            }

            final String urlString = url.toString();

            // External site pages go to the system browser and leave history and the buttons
            // untouched.
            if ((urlString).startsWith("http://www.simulator-site.example/"))
            {
               // open site links in the default browser
               try {
                   Desktop.getDesktop().browse(url.toURI());
               } catch (IOException e) { MainWindow.logError(e); } catch (URISyntaxException e) { MainWindow.logError(e); }
            }
            // pages from the internal help folder
            else if (urlString.contains("/help/") && !urlString.contains("http://"))
            {
                if (addToHistory)
                {
                    // The new page goes right after the current one (the first page at index 0).
                    if (!history.isEmpty()) historyIndex++;

                    // A new page discards all forward pages, so forward can no longer be used.
                    forwardButton.setEnabled(false);
                    
                    // clear all forward history
                    for (int i = historyIndex; i < history.size(); i++)
                    {
                        // remove shifts later entries down, so i is stepped back to stay in place.
                        // For example, size 5 with index 2 removes slot 2 three times, leaving
                        // size 2.
                        history.remove(i--); // remove method indices shift
                    }
                    
                    // save current page into history
                    history.add(url);
                }
                
                // load the url
                try
                {
                    // The URL is already in history, so a failed load is reported but stays
                    // recorded.
                    helpPane.setPage(url);
                }
                catch (IOException e) { MainWindow.logError(e); }
                
                // enable back navigation when there is an earlier page
                if (history.size() > 1)
                {
                    // Back needs at least two recorded pages and a nonzero index.
                    if (historyIndex > 0)
                    {
                        backButton.setEnabled(true);
                    }
                }
            }

            // The cursor is reset after both the browser and help branches.
            helpPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Applies stored window state. With reload true (F5), settings are saved and re-read
   * first. If x and y are both -1, the window is centred. For example, a 1920x1080 screen and an
   * 800x600 window give (560, 240).
   */
  final void loadSettings(final boolean reload)
  {
    // reload settings
    if (reload)
    {
            // Saving comes first so values just written by the bounds listeners survive the
            // reload.
            MainWindow.settings.save(null);
            MainWindow.settings.reload();
    }

    // load full screen status
    if (MainWindow.settings.getBoolean("help.fullScreen")) this.setExtendedState(MAXIMIZED_BOTH);

    // set dimensions
    this.setSize(MainWindow.settings.getInteger("help.width").intValue(), MainWindow.settings.getInteger("help.height").intValue());

        // check if coordinates are default
        if ((MainWindow.settings.getInteger("help.x").intValue() == -1) && (MainWindow.settings.getInteger("help.y").intValue() == -1))
        {
            // center windows relatively to screen size
            this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (this.getWidth() / 2),
                                         (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (this.getHeight() / 2));
        }
        else this.setLocation(MainWindow.settings.getInteger("help.x").intValue(), MainWindow.settings.getInteger("help.y").intValue());
  }
}
