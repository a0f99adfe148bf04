package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimerActionListener implements ActionListener {
	private MainWindow mw;
	
	TimerActionListener(MainWindow mw) {
		this.mw = mw;
	}
	
	public final void actionPerformed(ActionEvent e) {
		// Compute timer value
		if(mw.startTime != 0) {
			mw.timerElapsed = System.currentTimeMillis() - mw.startTime;
			mw.timerValue = MainWindow.computeTimerValue(mw);
			mw.statusPanel.showTime(mw.timerValue);
		}
	}

}
