/*
 * Starts the sketch through main and polls the open frames for up to 60 seconds until a
 * FlockingViewer's state has passed 10 steps. It then checks that the flock holds 300 boids and
 * that the step count keeps rising over half a second.
 */
package net.quarazo.flocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JFrame;

import org.junit.Test;

public class FlockingViewerTest {

	// The running sketch is the applet that PApplet.main puts in its frame.
	static FlockingViewer findViewer() {
		for (Frame f : Frame.getFrames())
			for (Component c : ((JFrame) f).getContentPane().getComponents())
				if (c instanceof FlockingViewer)
					return (FlockingViewer) c;
		return null;
	}

	@Test
	public void mainStartsTheSketchWhichFillsTheFlockAndSteps() throws Exception {
		FlockingViewer.main(new String[0]);
		FlockingViewer viewer = null;
		long deadline = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < deadline) {
			viewer = findViewer();
			if (viewer != null && viewer.state != null && viewer.state.steps > 10)
				break;
			Thread.sleep(100);
		}
		assertTrue("the sketch should be running", viewer != null && viewer.state != null);
		assertEquals(300, viewer.state.boids.size());
		long steps = viewer.state.steps;
		Thread.sleep(500);
		assertTrue(viewer.state.steps > steps);
	}
}
