/*
 * Tests drive a FlockingState through its draw and keyPressed methods on a headless PApplet with
 * an 800 by 600 Java2D surface, then inspect the flock's boids. Before each test, setUp builds a
 * fresh applet and state. The tests set mouse fields and press keys before calling draw, so each
 * frame sees that input. The startWith helper stops the first frame from filling the flock, so a
 * test can place exactly the boids it needs.
 */
package net.quarazo.flocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PGraphicsJava2D;

public class FlockingStateTest {
	PApplet p;
	FlockingState state;

	@Before
	public void setUp() {
		p = new PApplet();
		// The drawing surface createGraphics makes, given to the sketch as its own.
		p.g = new PGraphicsJava2D();
		p.g.setParent(p);
		// The surface and the applet's own width and height are set separately, and Boids.addBoid
		// reads p.width and p.height for random places.
		p.g.setSize(800, 600);
		p.g.beginDraw();
		p.width = 800;
		p.height = 600;
		state = new FlockingState(p);
	}

	// An empty flock with the given boids in it, so the first frame adds none.
	void startWith(Vector... locations) {
		state.initialNumberOfBoids = 0;
		for (Vector v : locations)
			state.boids.addBoid(v);
	}

	@Test
	public void flockFillsAndMovesWithinTheWindow() {
		// The first frame fills the empty flock to 300 boids.
		state.draw();
		assertEquals(300, state.boids.size());
		List<Vector> before = new ArrayList<Vector>();
		// Copies are kept, so the snapshot stays as it was even if a location vector is changed in
		// place.
		for (Boid b : state.boids.boids)
			before.add(b.location.copy());
		state.draw();
		int moved = 0;
		for (int i = 0; i < before.size(); i++) {
			Vector v = state.boids.boids.get(i).location;
			if (Vector.distance(v, before.get(i)) > 0)
				moved++;
			assertTrue(v.x >= 0 && v.x <= p.width && v.y >= 0 && v.y <= p.height);
		}
		assertEquals(300, moved);
	}

	@Test
	public void closeNeighboursPushApartUnlessAvoidanceIsOff() {
		state.keyPressed('r', 0); // no noise
		startWith(new Vector(400, 300), new Vector(410, 300));
		state.draw();
		// Two boids start 10 pixels apart and end one frame farther apart.
		assertTrue(Vector.distance(state.boids.boids.get(0).location, state.boids.boids.get(1).location) > 10);

		// Calling setUp again gives a fresh applet and state for the second half.
		setUp();
		state.keyPressed('r', 0);
		state.keyPressed('2', 0);
		startWith(new Vector(400, 300), new Vector(410, 300));
		state.draw();
		// With avoidance off, the pair keeps its 10-pixel gap within 0.001.
		assertEquals(10, Vector.distance(state.boids.boids.get(0).location, state.boids.boids.get(1).location), 0.001);
	}

	@Test
	public void keysAndMouseAddAndRemoveBoids() {
		startWith();
		// The count goes 1 after 's', 2 after a frame with the mouse held, and 4 after two frames
		// with 'S' on; after 'S' again, 'k' takes it to 3, 'K' to 0, and 'k' on an empty flock
		// leaves 0.
		state.keyPressed('s', 0);
		assertEquals(1, state.boids.size());
		p.mousePressed = true;
		state.draw();
		assertEquals(2, state.boids.size());
		p.mousePressed = false;
		state.keyPressed('S', 0);
		state.draw();
		state.draw();
		assertEquals(4, state.boids.size());
		state.keyPressed('S', 0);
		state.keyPressed('k', 0);
		assertEquals(3, state.boids.size());
		state.keyPressed('K', 0);
		assertEquals(0, state.boids.size());
		state.keyPressed('k', 0);
		assertEquals(0, state.boids.size());
	}

	@Test
	public void velocityLocationAndPushKeysReachEveryBoid() {
		state.draw();
		state.keyPressed('z', 0);
		state.keyPressed((char) PApplet.CODED, PApplet.RIGHT);
		List<Vector> before = new ArrayList<Vector>();
		for (Boid b : state.boids.boids) {
			// Every boid's velocity is exactly (0.5, 0) after these two keys.
			assertEquals(0.5f, b.velocity.x, 0);
			assertEquals(0, b.velocity.y, 0);
			before.add(b.location.copy());
		}
		state.keyPressed('q', 0);
		for (int i = 0; i < before.size(); i++)
			assertNotEquals(0, Vector.distance(before.get(i), state.boids.boids.get(i).location), 0);
	}

	@Test
	public void sinkTakesBoidAndSourceGivesItBack() {
		p.mouseX = 100;
		p.mouseY = 100;
		state.keyPressed('U', 0);
		p.mouseX = 500;
		p.mouseY = 400;
		state.keyPressed('u', 0);
		// The boid starts 5 pixels from the sink at (100, 100); after one paused frame it is still
		// the only boid and sits at the source (500, 400).
		startWith(new Vector(105, 100));
		Boid b = state.boids.boids.get(0);
		state.keyPressed(' ', 0); // paused, so the boid stays where the source put it
		state.draw();
		assertEquals(1, state.boids.size());
		assertEquals(500, b.location.x, 0);
		assertEquals(400, b.location.y, 0);
	}

	@Test
	public void lineObstaclePushesAlongItsLengthAndFromItsPoints() {
		startWith();
		state.keyPressed('o', 0);
		p.mousePressed = true;
		p.mouseX = 100;
		p.mouseY = 300;
		// Two frames with the mouse held, first at x 100 and then at x 700, draw a line along y
		// 300.
		state.draw();
		p.mouseX = 700;
		state.draw();
		p.mousePressed = false;
		state.boids.addBoid(new Vector(400, 310));
		Boid b = state.boids.boids.get(0);
		Vector push = state.obstacles.getInfluenceFor(b);
		assertEquals(0, push.x, 0);
		// A boid 10 pixels below the middle of the line is pushed straight down, with x 0 and y
		// positive.
		assertTrue(push.y > 0);

		// A source on the line's first point: the boid a sink sends there flies on.
		p.mouseX = 100;
		// The source goes at (100, 300), the line's first point, and the sink at (400, 310), on
		// the boid.
		state.keyPressed('u', 0);
		p.mouseX = 400;
		p.mouseY = 310;
		state.keyPressed('U', 0);
		state.draw();
		assertFalse(Float.isNaN(b.location.x));
		assertEquals(100, b.location.x, 10);
	}

	@Test
	public void trailsAreDrawnWithL() {
		startWith(new Vector(100, 100));
		state.keyPressed(' ', 0);
		state.keyPressed('a', 0);
		state.keyPressed('v', 0);
		state.keyPressed('i', 0);
		Boid b = state.boids.boids.get(0);
		b.history.add(new Vector(100, 100));
		b.history.add(new Vector(300, 100));
		state.draw();
		// The two history points are 200 pixels apart, so (200, 100) lies on the trail; it shows
		// the background until 'l' turns trails on, then it takes the boid's colour c.
		assertEquals(state.backgroundColor, p.g.get(200, 100));
		state.keyPressed('l', 0);
		state.draw();
		assertEquals(b.c, p.g.get(200, 100));
	}

	@Test
	public void helpPanelShowsTheFileAndAKeyClosesIt() throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/help.pde"), "UTF-8"));
		List<String> file = new ArrayList<String>();
		for (String line = in.readLine(); line != null; line = in.readLine())
			file.add(line);
		// The panel's lines are the file without its first and last line.
		assertEquals(file.subList(1, file.size() - 1), state.helpScreen.lines);

		state.draw();
		state.keyPressed('?', 0);
		assertTrue(state.showhelppanel);
		state.keyPressed('k', 0);
		assertFalse(state.showhelppanel);
		// While the panel is open, 'k' only closes it, and no boid is removed.
		assertEquals(300, state.boids.size());
	}
}
