/*
 * Obstacle that Obstacles also lists as a sink, removing boids.
 */
package net.quarazo.flocking;

public class SinkObstacle extends Obstacle {
	public SinkObstacle(float x, float y, FlockingState state) {
		super(x,y,state);
	}
}
