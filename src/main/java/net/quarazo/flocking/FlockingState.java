/*
 * Holds every setting and toggle of the flocking simulation, and runs each frame for the
 * Processing sketch that owns it. A draw call may first fire a random key in kiosk mode, and it
 * shows the help panel and halts the loop when that is asked for. Otherwise it clears the
 * background, adds a boid or obstacle under a held mouse, fills the flock up once, steps the
 * simulation unless paused, and draws boids, obstacles and the status message. Key presses go
 * through keyPressed to process, which flips the flags and weights kept here; Boids and Obstacles
 * are both handed this object when they are built.
 */
package net.quarazo.flocking;

import processing.core.PApplet;
import processing.core.PFont;

public class FlockingState {
	/**
	 * The sketch that every drawing call goes through; LineObstacle also reaches it as state.p.
	 */
	PApplet p;
	 Boids boids;
	/**
	 * Counts simulation steps actually taken, so it stands still while paused.
	 */
	long steps = 0;
	/**
	 * Target for the one-time fill in draw, which resets it to 0 after the first frame.
	 */
	int initialNumberOfBoids = 300;
	
	Obstacles obstacles;

	/**
	 * Shown at the bottom of the screen while showmessage is on; setMessage() rebuilds it from the
	 * rule weights.
	 */
	String message = "";

	int backgroundColor;
	boolean kioskmode = false;
	float boidSize = 5;
	int minBoidSize = 3, maxBoidSize = 100;
	/**
	 * Changed by '{' (never below 0) and '}' (no upper limit).
	 */
	int historyLength = 5;
	/**
	 * Derived from boidSize by updateNeighborhood, so changing boidSize without calling it leaves
	 * this radius and neighborhoodRadius stale.
	 */
	float avoidanceRadius;

	float neighborhoodRadius;
	float outsideAvoidanceZone = 20;
	int obstacleSize = 30;
	float avoidanceRadiusInBoidSize = 3;
	float neighborhoodRadiusInBoidSize = 15;
	float mouseRadius = 50;
	// Rule weightings
	float noiseWeight = 1;
	/**
	 * Saved rule weights: '1' restores all three, and '2' to '4' switch a rule back on to its
	 * saved value.
	 */
	float saveAvoidanceWeight = 1000, saveCenterWeight = 10, saveAlignWeight = 10;
	/**
	 * Active weights; a value of 0 means the rule is off, which is how setMessage and the '2' to
	 * '4' toggles read them.
	 */
	float avoidanceWeight = saveAvoidanceWeight;
	float centerWeight = saveCenterWeight;
	float alignWeight = saveAlignWeight;
	float mouseWeight = 1000;
	float obstacleWeight = 50000;
	float oldWeight = 0.75f;

	float minSpeed = 4.5f, maxSpeed = 5.51f;
	static float epsilon = 0.00001f;
	PFont font;

	InfoPanel helpScreen;
	boolean showhelppanel = false;
	boolean showmessage = true;

	public FlockingState(PApplet parent) {
		// p is assigned first because the boids, the colour, the font and the help panel all
		// depend on it.
		this.p = parent;
		this.boids = new Boids(this);
		backgroundColor = p.color(0);
		// With the starting boidSize of 5 this gives an avoidance radius of 15 and a neighborhood
		// radius of 75.
		updateNeighborhood();
		obstacles = new Obstacles(this);

		// This font is the one the bottom message is drawn in; InfoPanel creates its own font for
		// the help text.
		font = p.createFont("Chalkboard", 48);
		p.textFont(font);
		helpScreen = new InfoPanel("help.pde", p);

	}

	public void draw() {
		p.colorMode(PApplet.RGB);

		// The chance is about 1 in 100 per frame (random(1000) below 10), and randomKey then acts
		// on only 25 of its 100 values.
		if (kioskmode && p.random(1000) < 10)
			randomKey();

		// Drawing stays stopped by noLoop until something calls p.loop(); mousePressed, keyPressed
		// and process all do.
		if (showhelppanel) {
			helpScreen.showInfo();
			p.noLoop();
			return;
		}

		// With drawbackground off, earlier frames are never cleared, so moving shapes leave
		// trails.
		if (drawbackground) {
			p.background(backgroundColor);
			p.fill(0);
			p.stroke(0);
		}

		if (avoidmouse) {
			p.noFill();
			p.stroke(0, 255, 0);
			// Marks the mouse zone: the outer circle has diameter 2 * mouseRadius (100 px at the
			// default 50), the inner one a quarter of that (25 px).
			p.ellipse(p.mouseX, p.mouseY, mouseRadius * 2, mouseRadius * 2);
			p.ellipse(p.mouseX, p.mouseY, mouseRadius / 2, mouseRadius / 2);
		}

		// This runs on every frame the button is held, so dragging adds one boid or obstacle per
		// frame.
		if (p.mousePressed) {
			if (dropobstacles)
				obstacles.add(p.mouseX, p.mouseY);
			else
				boids.addBoid(new Vector(p.mouseX, p.mouseY));
		}
		obstacles.doSourceSink();

		// One-time fill: a later setInitialNumberOfBoids call makes the next frame fill the flock
		// up again before the count is reset.
		while (boids.size() < initialNumberOfBoids)
			boids.addBoid();
		initialNumberOfBoids = 0; // fill up only once
		// With initialNumberOfBoids already 0 here, a boid is added only while addboid is on, one
		// per frame.
		if (boids.size() < initialNumberOfBoids || addboid) {
			boids.addBoid();
		}
		// While paused, boids are still drawn, so display toggles still take effect without the
		// flock moving.
		if (!pause)
		{
				boids.step();		
			steps++;
		}
		boids.draw();
		obstacles.draw();
		// Prints once every 100 steps; if the flock is paused on a multiple of 100, steps stays
		// put and it prints on every frame.
		if (steps % 100 == 0)
		  PApplet.println("Steps: " + steps + " frameRate: " + p.frameRate);
		if (isShowmessage()) {
			p.fill(getHighlightColor());

			// Centres the message horizontally, 50 px above the bottom edge.
			p.text(message, p.width / 2 - p.textWidth(message) / 2, p.height - 50);
		}
	}

	/**
	 * Gives white on the black background and black on any other, so the message stays readable
	 * after 'g'.
	 */
	int getHighlightColor() {
		if (backgroundColor == p.color(0))
			return p.color(255);
		else
			return p.color(0);
	}

	/**
	 * Both radii scale with boidSize: at size 10 they become 30 and 150.
	 */
	void updateNeighborhood() {
		avoidanceRadius = boidSize * avoidanceRadiusInBoidSize;
		neighborhoodRadius = boidSize * neighborhoodRadiusInBoidSize;
	}

	/**
	 * Any click closes the help panel and restarts the loop that draw halted; the return value is
	 * always false.
	 */
	public boolean mousePressed() {
		if (showhelppanel) {
			showhelppanel = false;
		}
		p.loop();
		return false;
	}

	boolean pause = false;
	boolean showneighborhood = false;
	boolean showvelocity = true;
	boolean showinfluence = true;
	boolean showagent = true;

	boolean avoidmouse = false;
	boolean drawbackground = true;
	boolean boidswalk = false;
	boolean addboid = false;
	boolean dropobstacles = false;
	boolean drawhistory = false;

	/**
	 * The message is empty when all three rules are on; otherwise it names the active rules, for
	 * example " Avoidance  Align " when only centering is off, or " no rules " when all are off.
	 */
	void setMessage() {
		message = "";
		if (avoidanceWeight > 0 && centerWeight > 0 && alignWeight > 0) {
			// all rules active: no message
		} else {
			if (avoidanceWeight > 0)
				message += " Avoidance ";
			if (centerWeight > 0)
				message += " Center ";
			if (alignWeight > 0)
				message += " Align ";
			if (message.equals(""))
				message = " no rules ";
		}
	}

	/**
	 * i is 0 to 99, and only 1 to 25 trigger a key, passed with keyCode 0 except for the arrow
	 * keys. 'j' is never chosen, so kiosk mode cannot turn itself off.
	 */
	void randomKey() {
		int i = (int) p.random(100);
		switch (i) {
		case 1:
			process('1', 0);
			break;
		case 2:
			process('2', 0);
			break;
		case 3:
			process('3', 0);
			break;
		case 4:
			process('4', 0);
			break;
		case 5:
			process('5', 0);
			break;
		case 6:
			process('n', 0);
			break;
		case 7:
			process('s', 0);
			break;
		case 8:
			process('i', 0);
			break;
		case 9:
			process('v', 0);
			break;
		case 10:
			process('b', 0);
			break;
		case 11:
			process('<', 0);
			break;
		case 12:
			process('>', 0);
			break;
		case 13:
			process('w', 0);
			break;
		case 14:
			process('r', 0);
			break;
		case 15:
			process('z', 0);
			break;
		case 16:
			process('q', 0);
			break;
		case 17:
			process((char) PApplet.CODED, PApplet.UP);
			break;
		case 18:
			process((char) PApplet.CODED, PApplet.DOWN);
			break;
		case 19:
			process((char) PApplet.CODED, PApplet.LEFT);
			break;
		case 20:
			process((char) PApplet.CODED, PApplet.RIGHT);
			break;
		case 21:
			process('k', 0);
			break;
		case 22:
			process('a', 0);
			break;
		case 23:
			process('l', 0);
			break;
		case 24:
			process('{', 0);
			break;
		case 25:
			process('}', 0);
			break;
		};
	}

	/**
	 * While the help panel is up, a key only closes it and counts as consumed; it is not otherwise
	 * handled.
	 */
	public boolean keyPressed(char key, int keyCode) {
		if (showhelppanel) {
			showhelppanel = false;
			p.loop();
			return true;
		}
		return process(key, keyCode);

	}

	/**
	 * Returns true for every handled key, including unknown coded keys; only an unknown ordinary
	 * key gives false. Case matters for s/S, k/K and u/U, which do different things.
	 */
	boolean process(char key, int keyCode) {
		boolean consume = true;
		switch (key) {
		case ' ':
			pause = !pause;
			break;
		case '/':
		case '?':
			showhelppanel = true;
			break;
		case 'n':
		case 'N':
			showneighborhood = !showneighborhood;
			break;
		case 'v':
		case 'V':
			showvelocity = !showvelocity;
			break;
		case 'i':
		case 'I':
			showinfluence = !showinfluence;
			break;
		case 's':
			boids.addBoid(new Vector(p.mouseX, p.mouseY));
			break;
		case 'a':
		case 'A':
			showagent = !showagent;
			break;
		case 'm':
		case 'M':
			avoidmouse = !avoidmouse;
			break;
		case 'g':
			if (backgroundColor == p.color(0))
				backgroundColor = p.color(255);
			else
				backgroundColor = p.color(0);
			break;
		case 'b':
		case 'B':
			drawbackground = !drawbackground;
			break;
		case 'w':
		case 'W':
			boidswalk = !boidswalk;
			break;
		case 'k':
			boids.removeOne();
			break;
		case 'K':
			boids.removeAll();
			break;
		case 'o':
		case 'O':
			dropobstacles = !dropobstacles;
			break;
		case 'u':
			obstacles.addSource(p.mouseX, p.mouseY);
			break;
		case 'U':
			obstacles.addSink(p.mouseX, p.mouseY);
			break;
		case 'e':
			obstacles.lastLocation = null;
			break;
		case 'x':
		case 'X':
			obstacles.clear();
			break;
		case '<':
			// Resizes in steps of 1 within minBoidSize..maxBoidSize: at 3, '<' gives 2, which is
			// clamped back to 3. Radii are then recomputed.
			boidSize--;
			boidSize = PApplet.constrain(boidSize, minBoidSize, maxBoidSize);
			updateNeighborhood();
			break;
		case '>':
			boidSize++;
			boidSize = PApplet.constrain(boidSize, minBoidSize, maxBoidSize);
			updateNeighborhood();
			break;
		case 'z':
		case 'Z':
			boids.setVelocity(new Vector(0, 0));
			break;
		case 'q':
		case 'Q':
			boids.setRandomLocation();
			break;
		case 'j':
			kioskmode = !kioskmode;
			break;
		case '1':
			avoidanceWeight = saveAvoidanceWeight;
			centerWeight = saveCenterWeight;
			alignWeight = saveAlignWeight;
			setMessage();
			break;
		case '2':
			// Each of '2' to '4' switches one rule between 0 and its saved weight, then refreshes
			// the message.
			if (avoidanceWeight > 0)
				avoidanceWeight = 0;
			else
				avoidanceWeight = saveAvoidanceWeight;
			setMessage();
			break;
		case '3':
			if (centerWeight > 0)
				centerWeight = 0;
			else
				centerWeight = saveCenterWeight;
			setMessage();
			break;
		case '4':
			if (alignWeight > 0)
				alignWeight = 0;
			else
				alignWeight = saveAlignWeight;
			setMessage();
			break;
		case 'r':
		case 'R':
			// Noise is either fully on (1) or off (0); any other value set through the setter
			// becomes 0 on the next press.
			noiseWeight = (noiseWeight > 0) ? 0 : 1;
			break;
		case '{':
			historyLength = PApplet.max(historyLength - 1, 0);
			break;
		case '}':
			historyLength++;
			break;
		case 'l':
			drawhistory = !drawhistory;
			break;
		case ('S'):
			addboid = !addboid;
			break;
		case (PApplet.CODED):

			switch (keyCode) {
			case (PApplet.UP):
				// Arrow keys add an influence of 0.5 per press; up uses negative y because screen
				// y grows downwards.
				boids.addInfluence(new Vector(0, -0.5f));

				break;
			case (PApplet.DOWN):
				boids.addInfluence(new Vector(0, 0.5f));
				break;
			case (PApplet.LEFT):
				boids.addInfluence(new Vector(-0.5f, 0));
				break;
			case (PApplet.RIGHT):
				boids.addInfluence(new Vector(0.5f, 0));
				break;
			default:
				// An unknown coded key is only logged, but consume stays true.
				PApplet.println("Coded key pressed: <" + keyCode + "> ");
			}
			break;
		default:
			PApplet.println("Key Pressed: <" + key + ">");
			// Only an unrecognised ordinary key is reported as not consumed.
			consume = false;
		}
		// Restarts drawing in case draw stopped it for the help panel; after '?' this lets the
		// next frame show the panel.
		p.loop();
		return consume;
	}

	/**
	 * Draws a circle of the given diameter centred on the vector's x and y.
	 */
	void ellipse(Vector v, int diameter) {
		p.ellipse(v.x, v.y, diameter, diameter);
	}

	void line(Vector v1, Vector v2) {
		p.line(v1.x, v1.y, v2.x, v2.y);

	}

	public Boids getBoids() {
		return boids;
	}

	public void setBoids(Boids boids) {
		this.boids = boids;
	}

	public int getInitialNumberOfBoids() {
		return initialNumberOfBoids;
	}

	/**
	 * A value above the current flock size makes the next draw add boids up to it.
	 */
	public void setInitialNumberOfBoids(int initialNumberOfBoids) {
		this.initialNumberOfBoids = initialNumberOfBoids;
	}

	public Obstacles getObstacles() {
		return obstacles;
	}

	public void setObstacles(Obstacles obstacles) {
		this.obstacles = obstacles;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Stores the text as given; the no-argument setMessage() instead rebuilds it from the rule
	 * weights.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean isKioskmode() {
		return kioskmode;
	}

	public void setKioskmode(boolean kioskmode) {
		this.kioskmode = kioskmode;
	}

	public float getBoidSize() {
		return boidSize;
	}

	/**
	 * Neither clamps to minBoidSize..maxBoidSize nor recomputes the radii; call updateNeighborhood
	 * afterwards.
	 */
	public void setBoidSize(float boidSize) {
		this.boidSize = boidSize;
	}

	public int getMinBoidSize() {
		return minBoidSize;
	}

	public void setMinBoidSize(int minBoidSize) {
		this.minBoidSize = minBoidSize;
	}

	public int getMaxBoidSize() {
		return maxBoidSize;
	}

	public void setMaxBoidSize(int maxBoidSize) {
		this.maxBoidSize = maxBoidSize;
	}

	public int getHistoryLength() {
		return historyLength;
	}

	public void setHistoryLength(int historyLength) {
		this.historyLength = historyLength;
	}

	public float getAvoidanceRadius() {
		return avoidanceRadius;
	}

	public void setAvoidanceRadius(float avoidanceRadius) {
		this.avoidanceRadius = avoidanceRadius;
	}

	public float getNeighborhoodRadius() {
		return neighborhoodRadius;
	}

	public void setNeighborhoodRadius(float neighborhoodRadius) {
		this.neighborhoodRadius = neighborhoodRadius;
	}

	public float getOutsideAvoidanceZone() {
		return outsideAvoidanceZone;
	}

	public void setOutsideAvoidanceZone(float outsideAvoidanceZone) {
		this.outsideAvoidanceZone = outsideAvoidanceZone;
	}

	public int getObstacleSize() {
		return obstacleSize;
	}

	public void setObstacleSize(int obstacleSize) {
		this.obstacleSize = obstacleSize;
	}

	public float getAvoidanceRadiusInBoidSize() {
		return avoidanceRadiusInBoidSize;
	}

	public void setAvoidanceRadiusInBoidSize(float avoidanceRadiusInBoidSize) {
		this.avoidanceRadiusInBoidSize = avoidanceRadiusInBoidSize;
	}

	public float getNeighborhoodRadiusInBoidSize() {
		return neighborhoodRadiusInBoidSize;
	}

	public void setNeighborhoodRadiusInBoidSize(float neighborhoodRadiusInBoidSize) {
		this.neighborhoodRadiusInBoidSize = neighborhoodRadiusInBoidSize;
	}

	public float getMouseRadius() {
		return mouseRadius;
	}

	public void setMouseRadius(float mouseRadius) {
		this.mouseRadius = mouseRadius;
	}

	public float getNoiseWeight() {
		return noiseWeight;
	}

	public void setNoiseWeight(float noiseWeight) {
		this.noiseWeight = noiseWeight;
	}

	public float getSaveAvoidanceWeight() {
		return saveAvoidanceWeight;
	}

	public void setSaveAvoidanceWeight(float saveAvoidanceWeight) {
		this.saveAvoidanceWeight = saveAvoidanceWeight;
	}

	public float getSaveCenterWeight() {
		return saveCenterWeight;
	}

	public void setSaveCenterWeight(float saveCenterWeight) {
		this.saveCenterWeight = saveCenterWeight;
	}

	public float getSaveAlignWeight() {
		return saveAlignWeight;
	}

	public void setSaveAlignWeight(float saveAlignWeight) {
		this.saveAlignWeight = saveAlignWeight;
	}

	public float getAvoidanceWeight() {
		return avoidanceWeight;
	}

	/**
	 * Setting a weight to 0 switches the rule off, but message is not refreshed until setMessage()
	 * runs.
	 */
	public void setAvoidanceWeight(float avoidanceWeight) {
		this.avoidanceWeight = avoidanceWeight;
	}

	public float getCenterWeight() {
		return centerWeight;
	}

	public void setCenterWeight(float centerWeight) {
		this.centerWeight = centerWeight;
	}

	public float getAlignWeight() {
		return alignWeight;
	}

	public void setAlignWeight(float alignWeight) {
		this.alignWeight = alignWeight;
	}

	public float getMouseWeight() {
		return mouseWeight;
	}

	public void setMouseWeight(float mouseWeight) {
		this.mouseWeight = mouseWeight;
	}

	public float getObstacleWeight() {
		return obstacleWeight;
	}

	public void setObstacleWeight(float obstacleWeight) {
		this.obstacleWeight = obstacleWeight;
	}

	public float getOldWeight() {
		return oldWeight;
	}

	public void setOldWeight(float oldWeight) {
		this.oldWeight = oldWeight;
	}

	public float getMinSpeed() {
		return minSpeed;
	}

	public void setMinSpeed(float minSpeed) {
		this.minSpeed = minSpeed;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	

	public PFont getFont() {
		return font;
	}

	public void setFont(PFont font) {
		this.font = font;
	}

	public InfoPanel getHelpScreen() {
		return helpScreen;
	}

	public void setHelpScreen(InfoPanel helpScreen) {
		this.helpScreen = helpScreen;
	}

	public boolean isShowhelppanel() {
		return showhelppanel;
	}

	/**
	 * Setting this true makes the next draw show the panel and stop the loop until a key or click.
	 */
	public void setShowhelppanel(boolean showhelppanel) {
		this.showhelppanel = showhelppanel;
	}

	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public boolean isShowneighborhood() {
		return showneighborhood;
	}

	public void setShowneighborhood(boolean showneighborhood) {
		this.showneighborhood = showneighborhood;
	}

	public boolean isShowvelocity() {
		return showvelocity;
	}

	public void setShowvelocity(boolean showvelocity) {
		this.showvelocity = showvelocity;
	}

	public boolean isShowinfluence() {
		return showinfluence;
	}

	public void setShowinfluence(boolean showinfluence) {
		this.showinfluence = showinfluence;
	}

	public boolean isShowagent() {
		return showagent;
	}

	public void setShowagent(boolean showagent) {
		this.showagent = showagent;
	}

	public boolean isAvoidmouse() {
		return avoidmouse;
	}

	public void setAvoidmouse(boolean avoidmouse) {
		this.avoidmouse = avoidmouse;
	}

	public boolean isDrawbackground() {
		return drawbackground;
	}

	public void setDrawbackground(boolean drawbackground) {
		this.drawbackground = drawbackground;
	}

	public boolean isBoidswalk() {
		return boidswalk;
	}

	public void setBoidswalk(boolean boidswalk) {
		this.boidswalk = boidswalk;
	}

	public boolean isAddboid() {
		return addboid;
	}

	public void setAddboid(boolean addboid) {
		this.addboid = addboid;
	}

	public boolean isDropobstacles() {
		return dropobstacles;
	}

	public void setDropobstacles(boolean dropobstacles) {
		this.dropobstacles = dropobstacles;
	}

	public boolean isDrawhistory() {
		return drawhistory;
	}

	public void setDrawhistory(boolean drawhistory) {
		this.drawhistory = drawhistory;
	}

	public boolean isShowmessage() {
		return showmessage;
	}

	public void setShowmessage(boolean showmessage) {
		this.showmessage = showmessage;
	}

	
}
