/*
 * Stand-in for the fullscreen library for Processing, which no registry serves. It has only
 * what FlockingViewer calls: enter() puts the sketch's window full screen on the default screen.
 */
package fullscreen;

import java.awt.GraphicsEnvironment;

import processing.core.PApplet;

public class FullScreen {
	PApplet p;

	public FullScreen(PApplet parent) {
		p = parent;
	}

	public void enter() {
		GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(p.frame);
	}
}
