package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On each action event, once startMillis is nonzero, recomputes characters per minute and
 * refreshes the speed graph.
 */
final class SpeedMeterActionListener implements ActionListener {
	private MainWindow mw;
	
	SpeedMeterActionListener(MainWindow mw) {
		this.mw = mw;
	}
	
	public final void actionPerformed(ActionEvent e) {
		// Compute speed value
		if(mw.startMillis != 0) {
			long elapsedMillis = System.currentTimeMillis() - mw.startMillis;
			// Under 100 ms the speed is not recomputed, so a tiny divisor cannot inflate it.
			if(elapsedMillis >= 100) {
				// For example, 150 typed characters after 30000 ms gives 150*60/30.0 = 300.
				mw.cpm = (int) Math.round((mw.typing.getTypedLength() * 60) / (elapsedMillis / 1000d));
				mw.updateSpeedLabel();
			}
			mw.speedGraph.refreshGraph();
		}
	}

}
