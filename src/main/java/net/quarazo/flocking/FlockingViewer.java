/*
 * Processing entry point: it sizes the window to the display, switches to full screen through the
 * FullScreen library, and forwards drawing, key and mouse events to one FlockingState, which does
 * all the work.
 */
package net.quarazo.flocking;

import fullscreen.FullScreen;

import processing.core.PApplet;

public class FlockingViewer extends PApplet {
	private static final long serialVersionUID = 1L;
	FullScreen fs1;
	FlockingState state;

	@Override
	public void setup(){
		// Falls back to a 1024x768 window when the reported display width is 200 px or less.
		if (displayWidth > 200)
			size(displayWidth, displayHeight);
		else
			size(1024, 768);
		 state = new FlockingState(this);
		 fs1 = new FullScreen(this);
		 fs1.enter();
	}
	@Override
	public void draw() {
		state.draw();
	}

	@Override
	public void keyPressed() {
		state.keyPressed(key, keyCode);
	}

	@Override
	public void mousePressed() {
		state.mousePressed();
	}

	public static void main(String[] args) {
		PApplet.main(new String[] { "net.quarazo.flocking.FlockingViewer" });
	}
}
