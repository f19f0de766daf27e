/*
 * A straight-segment obstacle, kept as its two end points and given to the base Obstacle at their
 * midpoint. It is drawn as a line with 4 px circles at both ends, and it pushes nearby boids away
 * with a force that grows as they get closer.
 */
package net.quarazo.flocking;

import processing.core.PApplet;

public class LineObstacle extends Obstacle {

	Vector location1;
	Vector location2;

	int c;

	public LineObstacle(Vector v1, Vector v2, FlockingState state) {
		super((v1.x + v2.x) / 2, (v1.y + v2.y) / 2, state);
		this.location1 = v1;
		this.location2 = v2;
		c = state.p.color(0, 100, 50);
	}

	public LineObstacle(float x1, float y1, float x2, float y2, FlockingState state) {
		this(new Vector(x1, y1), new Vector(x2, y2), state);
	}

	@Override
	void draw() {
		state.p.stroke(c);
		state.p.noFill();
		state.line(location2, location1);
		state.ellipse(location1, 4);
		state.ellipse(location2, 4);

	}

	// vector from the closest point on the segment to v
	Vector getVectorTo(Vector v) {

		Vector line = Vector.sub(location1, location2);

		float lineMag = line.magnitude();

		float ff = ((v.x - location1.x) * line.x + (v.y - location1.y) * line.y) / (lineMag * lineMag);

		ff = PApplet.constrain(ff, 0, 1);

		float intersecx = location1.x + (int) (ff * line.x);
		float intersecy = location1.y + (int) (ff * line.y);

		return new Vector(v.x - intersecx, v.y - intersecy);
	}

	@Override
	Vector getInfluenceFor(Boid b) {
		Vector influence = getVectorTo(b.location);
		// The push points along the returned vector and is scaled by obstacleSize / l * 100: with
		// obstacleSize 30, a boid 10 px away gets 300 and one 30 px away gets 100.
		float l = influence.magnitude();
		// A boid exactly on the line has no direction to be pushed in.
		if (l > state.obstacleSize || l == 0)
			influence.set(0, 0);
		else {
			influence.normalize();
			influence.scale(state.obstacleSize / l * 100);
		}
		return influence;
	}
}
