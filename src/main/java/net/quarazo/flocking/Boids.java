package net.quarazo.flocking;

import java.util.ArrayList;

import processing.core.PApplet;

/**
 * The flock: every boid of the sketch, stepped and drawn together.
 */
public class Boids {
	ArrayList<Boid> boids;
	FlockingState state;

	public Boids(FlockingState state) {
		this.state = state;
		boids = new ArrayList<Boid>();
	}

	int size() {
		return boids.size();
	}

	// A new boid at a random place, moving in a random direction.
	void addBoid() {
		PApplet p = state.p;
		Vector v = Vector.randomUnitVector();
		Boid b = new Boid(p.random(p.width), p.random(p.height), v.x, v.y, this);
		b.setRandomSpeed();
		boids.add(b);
	}

	void addBoid(Vector v) {
		boids.add(new Boid(v, this));
	}

	void addBoid(Boid b) {
		boids.add(b);
	}

	/**
	 * All influences are worked out from where the boids stand before any of them moves.
	 */
	void step() {
		for (int i = 0; i < boids.size(); i++)
			boids.get(i).resetInfluences();
		for (int i = 0; i < boids.size(); i++) {
			Boid b = boids.get(i);
			for (int j = 0; j < boids.size(); j++) {
				if (j != i)
					b.calcBoidBoidInfluences(boids.get(j));
			}
			b.calcBoidEnvironmentInfluences();
		}
		for (int i = 0; i < boids.size(); i++) {
			Boid b = boids.get(i);
			b.applyInfluences();
			b.step();
		}
	}

	void draw() {
		for (int i = 0; i < boids.size(); i++) {
			Boid b = boids.get(i);
			// The trail is a line through the boid's recent locations.
			if (state.drawhistory) {
				state.p.stroke(b.c);
				for (int j = 1; j < b.history.size(); j++)
					state.line(b.history.get(j - 1), b.history.get(j));
			}
			b.draw();
		}
	}

	void removeOne() {
		if (boids.size() > 0)
			boids.remove(boids.size() - 1);
	}

	void removeAll() {
		boids.clear();
	}

	void setVelocity(Vector v) {
		for (int i = 0; i < boids.size(); i++)
			boids.get(i).velocity = v.copy();
	}

	void setRandomLocation() {
		for (int i = 0; i < boids.size(); i++)
			boids.get(i).location = new Vector(state.p.random(state.p.width), state.p.random(state.p.height));
	}

	// The push goes into the velocity, since each round rebuilds the influence.
	void addInfluence(Vector v) {
		for (int i = 0; i < boids.size(); i++)
			boids.get(i).velocity.add(v);
	}
}
