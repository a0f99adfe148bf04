package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On each action event, once startMillis is nonzero, stores the elapsed time, formats it with
 * MainWindow.formatElapsed and shows the text on the speed graph.
 */
final class TimerActionListener implements ActionListener {
	private MainWindow mw;
	
	TimerActionListener(MainWindow mw) {
		this.mw = mw;
	}
	
	public final void actionPerformed(ActionEvent e) {
		// Compute timer value
		if(mw.startMillis != 0) {
			mw.elapsedMillis = System.currentTimeMillis() - mw.startMillis;
			// elapsedMillis is assigned first because formatElapsed is passed the whole window.
			mw.timerText = MainWindow.formatElapsed(mw);
			mw.speedGraph.showTime(mw.timerText);
		}
	}

}
