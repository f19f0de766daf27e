/*
 * Obstacle that Obstacles also lists as a source, releasing boids.
 */
package net.quarazo.flocking;

public class SourceObstacle extends Obstacle {
	public SourceObstacle(float x, float y, FlockingState state) {
		super(x,y, state);
	}
}
