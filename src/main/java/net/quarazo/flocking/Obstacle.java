/*
 * Circular obstacle that draws itself and pushes boids within obstacleSize away from its centre.
 */
package net.quarazo.flocking;

public class Obstacle {

	public Vector location;
	int c;
	public FlockingState state;
	
	public Obstacle(Vector _location, FlockingState state) {
		this.state = state;
		location = _location;
		c = state.p.color(0,100.0f,state.p.random(100.0f));
	}

	public Obstacle(float x, float y, FlockingState state) {
		this(new Vector(x, y),
				state);
	};
	
	void draw() {
		state.p.stroke(c);
		state.p.noFill();
		state.ellipse(location, state.obstacleSize*2);
		state.p.noStroke();
		state.p.fill(c);
		state.ellipse(location, state.obstacleSize/4);
	}

	Vector getInfluenceFor(Boid b) {
		//Only boids within obstacleSize are pushed away.
		Vector influence = Vector.sub(location, b.location);
		// With obstacleSize 10 at the origin, a boid at (3,4) gets (3,4), but one at (9,12) has
		// magnitude 15 and gets zero.
		if(influence.magnitude() > (state.obstacleSize)) {
			influence.set(0,0);
		}
		return influence;
	}

}
