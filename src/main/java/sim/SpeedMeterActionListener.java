package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SpeedMeterActionListener implements ActionListener {
	private MainWindow mw;
	
	SpeedMeterActionListener(MainWindow mw) {
		this.mw = mw;
	}
	
	public final void actionPerformed(ActionEvent e) {
		// Compute speed value
		if(mw.startTime != 0) {
			mw.elapsedMillis = System.currentTimeMillis() - mw.startTime;
			if(mw.elapsedMillis >= 100) {
				mw.speed = (int) Math.round((mw.speedMeter.getTypedCount() * 60) / (mw.elapsedMillis / 1000d));
				mw.speedChanged();
			}
			mw.statusPanel.refreshSpeed();
		}
	}

}
