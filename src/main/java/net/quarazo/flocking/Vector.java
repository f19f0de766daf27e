/*
 * Mutable 2D float vector whose instance methods change this vector and return it for chaining,
 * while the static helpers build new vectors.
 */
package net.quarazo.flocking;

import processing.core.PApplet;

public class Vector {
	float x, y;

	public Vector() {
		this.x = 0;
		this.y = 0;
	}

	public Vector(float _nx, float _ny) {
		this.x = _nx;
		this.y = _ny;
	}

	public float magnitude() {
		return PApplet.sqrt(PApplet.sq(x) + PApplet.sq(y));
	}

	public Vector normalize() {
		float len = magnitude();
		// Near-zero vectors are returned unchanged instead of dividing by a tiny length.
		if (len < FlockingState.epsilon)
			return this;
		return scale(1.0f / len);
	}

	public Vector add(Vector v) {
		return set(x + v.x, y + v.y);
	}

	public Vector scale(float f) {
		return set(x * f, y * f);
	}

	public Vector set(float nx, float ny) {
		this.x = nx;
		this.y = ny;
		return this;
	}

	public Vector set(Vector v) {
		this.x = v.x;
		this.y = v.y;
		return this;
	}

	public Vector copy() {
		return new Vector(x, y);
	}

	public static Vector randomUnitVector() {
		// Angle uniform in [0, 2π), giving a point on the unit circle.
		float a = (float) Math.random() * 2 * (float) Math.PI;
		return new Vector(PApplet.cos(a), PApplet.sin(a));
	}

	// STATIC functions that return new Vector objects.
	public static Vector sub(Vector v1, Vector v2) {
		// The result is v2 minus v1, the vector from v1 to v2.
		return new Vector(v2.x - v1.x, v2.y - v1.y);
	}

	public static Vector direction(Vector v1, Vector v2) {
		Vector dir = sub(v1, v2);
		dir.normalize();
		return dir;
	}

	public static float distance(Vector v1, Vector v2) {
		return PApplet.sqrt(PApplet.sq(v1.x - v2.x)
				+ PApplet.sq(v1.y - v2.y));
	}
}
