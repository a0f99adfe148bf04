package sim;

import java.awt.Component;
import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import app.ui.MessageDialogs;

/**
 * Asks the update server in the background whether an update is available.
 * The check runs once the stored time of the last check has been reached, or always when it is not silent.
 * If an error occurs during the check, the time is not stored, and an error message
 * is shown to the user unless the check is silent.
 */
public abstract class UpdateChecker extends Thread {

  private boolean running = false;
  protected boolean silent = true;

  // Used to store important message about availability of new updates
  private StringBuffer message = null;
  
  public UpdateChecker() {
    this.setPriority(Thread.MIN_PRIORITY);
  }

  public void run() {

    this.running = true;

	long l = System.currentTimeMillis();
	
	// Check only once the stored time has been reached, or always when not silent
	if((l - MainWindow.settings.getLong("when")) >= 0 || !this.silent) {
		
      boolean error = false;
      URL url = null;
      BufferedReader input = null;
      message = new StringBuffer();

      try {
        // Get all the required information first
        url = new URL(
          "http://updates.example/checkUpdate.php?info=" + (
          "mySimula 2012.09.19" + "&lang=" + MainWindow.settings.getString("language")
          + "&layout=" + MainWindow.getKeyboardCode() + "." + MainWindow.getKeyboardVariant()
          + "&userNameOS=" + System.getProperties().get("user.name")
          + "&userNameMS=" + MainWindow.getUserName()
          + "&osName=" + System.getProperties().get("os.name")
          + "&javaVersion=" + System.getProperties().get("java.version")
          ).replaceAll(" ", "%20"));

        try {
          // Create a buffered reader on inputStream for fast reading
          input = new BufferedReader(new InputStreamReader(url.openStream(), "CP1251"));
          String updateAvailable = input.readLine();
          if(updateAvailable.equals("1")) {

            // If update is available, obtain the short description and the details
            String iniDesc = input.readLine();
            if(iniDesc == null) iniDesc = "";
            String details = "";
            String line;
            boolean detailsExist = false;
            while((line = input.readLine()) != null) {
              details += line;
              detailsExist = true;
            }

            // Build message to notify the user of the update
            message.append(MainWindow.translate("ld_1")).append(iniDesc.equals("") ? "!" : " – " + iniDesc + "!");

            // If version details exist, display them
            if(detailsExist) {
              message.append("<br /><br />" + MainWindow.translate("ld_2") + ":<br />").append(details).append("<br />" + MainWindow.translate("ld_3") + " <span style='color:blue;text-decoration:underline;'>").append("http://updates.example/?page=download").append("</span>)");
            }
			
      		// Call the user-defined abstract method
            onUpdateChecked();
          }

		  // If update is not available and the check is not silent,
		  // we show the message to the user
          if(updateAvailable.equals("0") && !this.silent)
            MessageDialogs.showMessage(null, MainWindow.translate("ld_4"), 0);

        } catch(Exception e) {
          error = true;
		  // If an error occurred and the check is not silent,
		  // we show the message to the user
          if(!this.silent)
            MessageDialogs.showMessage(null, MainWindow.translate("ld_5"), 1);
          MainWindow.logError(e);
        }
		
      } catch(MalformedURLException e) { error = true; MainWindow.logError(e); }
      finally {
        if(input != null)
		try {
			input.close();
		} catch (IOException e) {
			MainWindow.logError(e);
		}
      }

      // If no error occured with reading from server,
      // we remember the time of this check
      if(!error)
		MainWindow.settings.setLong("when", l);

    }
    this.interrupt();
    this.running = false;	
  }
  /**
   * Displays a yes-no dialog to the user informing about availability of new updates.
   * If the user decides to download the updates, a web browser with the download page is opened.
   */
  public final void offerDownload(Component owner) {
    int ret;
    if((ret = MessageDialogs.showYesNo(owner, message.toString(), 3, null, 500)) == 0) {
      try {
		Desktop.getDesktop().browse(new URI("http://updates.example/?page=download"));
	} catch (Exception e) {
		MainWindow.logError(e);
	}
    }
  }

  public abstract void onUpdateChecked();

  public final boolean isRunning() {
    return this.running;
  }
}
