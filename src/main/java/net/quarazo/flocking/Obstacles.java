/*
 * Holds every obstacle plus separate source and sink lists; sources and sinks also sit in the main
 * list, so they draw and repel too. A boid's influence is the sum over all obstacles. doSourceSink
 * moves boids that reach a sink into a waiting queue and later releases them at sources, while
 * add(x,y) chains line obstacles through successive points until clear.
 */
package net.quarazo.flocking;

import java.util.ArrayList;

public class Obstacles {
	ArrayList<Obstacle> obstacles;
	ArrayList<SourceObstacle> sources;
	ArrayList<SinkObstacle> sinks;
	ArrayList<Boid> lostBoids;
	Vector lastLocation = null;
	FlockingState state;
	public Obstacles(FlockingState state) {
		this.state = state;
		obstacles = new ArrayList<Obstacle>();
		sources = new ArrayList<SourceObstacle>();
		sinks = new ArrayList<SinkObstacle>();
		lostBoids = new ArrayList<Boid>();
	}
	
	void add(Obstacle o) {
		obstacles.add(o);
	}

	void add(float x, float y) {
		Vector newLocation = new Vector(x, y);
		// The first point of a chain gets a zero-length line from the point to itself.
		if (lastLocation == null) {
			add(new LineObstacle(newLocation, newLocation, state));
		} else {
			add(new LineObstacle(lastLocation, newLocation, state));
		}
		lastLocation = newLocation;
	}	

	void addSource(float x, float y) {
		SourceObstacle o = new SourceObstacle(x,y, state);
		this.add(o);
		sources.add(o);
	}
	
	void addSink(float x, float y) {
		SinkObstacle o = new SinkObstacle(x,y,state);
		this.add(o);
		sinks.add(o);
	}
	
	void draw() {
		//Draw all 
		for(int i=0;i<obstacles.size();i++) {
			Obstacle o = obstacles.get(i);
			o.draw();
		}
	};

	Vector getInfluenceFor(Boid b) {
		Vector v = new Vector();
		for(int i=0; i< obstacles.size(); i++) {
			Obstacle o  = obstacles.get(i);
			v.add( o.getInfluenceFor(b) );
		}
		return v;
	}
	
	void doSourceSink() {
		//Gather all boids that have reached sinks.
		for(int i=0;i<sinks.size();i++) {
			SinkObstacle sink = sinks.get(i);
			for(int j=0;j<state.boids.boids.size();j++) {
				Boid b = state.boids.boids.get(j);
				Vector influence = Vector.sub(sink.location, b.location);
				if(influence.magnitude() <= state.obstacleSize) {
					lostBoids.add(b);
					state.boids.boids.remove(j);
					j--; //The list has shrunk by one, so decrement j.
				}
			}
		}
		//Add boids randomly back into sources.
		for(int i=0;i<sources.size();i++) {
			SourceObstacle source = sources.get(i);
			// Each source fires with chance 1/sources.size(), so with 4 sources about one boid is
			// released per call; the oldest lost boid leaves first.
			if(lostBoids.size() > 0 && state.p.random(sources.size()) < 1) {
				Boid b = lostBoids.get(0);
				// Copied so the boid does not share the source's location object.
				b.location = source.location.copy();
				state.boids.addBoid(b);
				lostBoids.remove(0);
			}
		}
	}
	
	void clear() {
		lastLocation = null;
		obstacles.clear();
		sources.clear();
		sinks.clear();
	}
}
