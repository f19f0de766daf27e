package net.quarazo.flocking;

import java.util.ArrayList;

import processing.core.PApplet;

public class Boid {
  // instance variables
  Vector location = new Vector(), velocity = new Vector(), influence = new Vector();
  ArrayList<Vector> history = new ArrayList<Vector> ();
  /**
   * These stay null until resetInfluences runs, and noise and obstacleInfluence are set only by
   * calcBoidEnvironmentInfluences, so both must run before calculateInfluence.
   */
  Vector avoid, center, align, noise, mouse, obstacleInfluence;
  float speed;
  Boids boids;
  int c;
  boolean highlight=false;
  PApplet p;

  // constructors
  public Boid (Vector v, Boids b) {
    boids = b;
    p = boids.state.p;
    c = p.color(255);
    location= v;
    setRandomSpeed();
  }

  public void setRandomSpeed() {
    // The offset lies in [0, maxSpeed-minSpeed), so speed lands in [minSpeed, maxSpeed).
    float r = p.random(boids.state.maxSpeed-boids.state.minSpeed);
    speed = boids.state.minSpeed+r;
    // With t = (speed-minSpeed)/(maxSpeed-minSpeed), red is 255*t, blue is 255*(1-t) and green
    // always works out to 255/4; t = 0 gives (0, 63.75, 255).
    c = p.color(255*(speed-boids.state.minSpeed)/(boids.state.maxSpeed-boids.state.minSpeed), (
    255*(speed-boids.state.minSpeed)/(boids.state.maxSpeed-boids.state.minSpeed)+255*(1-(
    speed-boids.state.minSpeed)/(boids.state.maxSpeed-boids.state.minSpeed)))/4, 255*(1-(
    speed-boids.state.minSpeed)/(boids.state.maxSpeed-boids.state.minSpeed)));
  }

  /**
   * This constructor leaves speed at 0 and the color white until setRandomSpeed is called.
   */
  public Boid (float x, float y, float vx, float vy, Boids b) {
    boids = b;
    p = boids.state.p;
    c = p.color(255);
    location= new Vector(x, y);
    velocity = new Vector(vx, vy);
  }

  // movement
  void step() {
    location.add(velocity);
    constrainToScreen();
    history.add(location.copy());
    // keep list size small
    while (history.size()>boids.state.historyLength)
      history.remove(0);
  }

  void constrainToScreen() {
    float ox = location.x, oy = location.y;
    // Clamping to [boidSize/2, width-boidSize/2] keeps the whole disc on screen.
    location.x = PApplet.constrain(location.x, boids.state.boidSize/2, p.width-boids.state.boidSize/2);
    location.y = PApplet.constrain(location.y, boids.state.boidSize/2, p.height-boids.state.boidSize/2);
    // A boid that hits a boundary loses its velocity on that axis and gets
    // a small random kick off the boundary.
    if (ox!=location.x) {
      velocity.x = 0;
      // The kick lies in [-0.5, 0.5), so it can leave the boid up to half a pixel past the clamp
      // until the next step.
      location.x += p.random(1)-.5f;
    }
    if (oy != location.y) {
      velocity.y = 0;
      location.y +=p.random(1)-.5f;
    }
  }

  // drawing
  void draw() {
    float boidSize = boids.state.boidSize;
    float maxSpeed = boids.state.maxSpeed;
    if (boids.state.showneighborhood) {
      p.noFill();
      p.stroke(100);
      p.ellipse(location.x, location.y, boids.state.avoidanceRadius*2, boids.state.avoidanceRadius*2);
      p.stroke(255, 0, 0);
      p.ellipse(location.x, location.y, boids.state.neighborhoodRadius*2, boids.state.neighborhoodRadius*2);
    }
    if (boids.state.showagent) {
      p.noStroke();
      if (highlight)
        // This highlighting is for illustrative purposes only. It indicates
        // neighbors whose centers lie within one body diameter.
        p.fill(boids.state.getHighlightColor());
      else
        p.fill(c);
      p.ellipse(location.x, location.y, boids.state.boidSize, boids.state.boidSize);
    }
    // Draw the velocity as a line from the agent's center, with an arrow head
    // when the agent is large enough.
    if (boids.state.showvelocity) {
      p.stroke(255, 255, 0);
      // Arrow heads need boidSize*maxSpeed above 10; size 4 at maxSpeed 3 gives 12 and draws them.
      if (boidSize*maxSpeed>10) {
        Vector perp = new Vector(-velocity.y, velocity.x);
        perp.normalize();
        // Draw the two arrow head strokes back from the tip of the velocity line.
        float endX = location.x+velocity.x*boidSize/2;
        float endY = location.y+velocity.y*boidSize/2;
        p.line(endX, endY, endX-velocity.x*boidSize/6-perp.x*boidSize/6, endY-velocity.y*boidSize/6-perp.y*boidSize/6);
        p.line(endX, endY, endX-velocity.x*boidSize/6+perp.x*boidSize/6, endY-velocity.y*boidSize/6+perp.y*boidSize/6);
      }
      p.line(location.x, location.y, location.x+velocity.x*boidSize/2, location.y+velocity.y*boidSize/2);
    }
    if (boids.state.showinfluence) {
      p.stroke(0, 255, 0);
      p.line(location.x, location.y, location.x+influence.x*boidSize*1.5f, location.y+influence.y*boidSize*1.5f);
    }
  }

  // boid-boid interaction
  void calcBoidBoidInfluences(Boid boidJ) {
    float boidSize = boids.state.boidSize;
    float d = Vector.distance(location, boidJ.location);
    // This indicates neighbors whose centers lie within one body diameter
    if (d<boidSize)
      highlight = true;
    // Avoidance is tested first, so a neighbor inside avoidanceRadius adds only repulsion and
    // never counts toward alignment or cohesion. Both bounds are inclusive.
    if (d <= boids.state.avoidanceRadius)
      // Repulsion from close neighbors
      avoid.add(Vector.direction(boidJ.location, location));
    // Alignment and cohesion with neighbors
    else if (d <= boids.state.neighborhoodRadius) {
      center.add(Vector.sub(location, boidJ.location));
      align.add(boidJ.velocity.copy());
    }
  }

  // boid-environment interaction
  void calcBoidEnvironmentInfluences() {
    if (boids.state.avoidmouse) {
      Vector mouseLocation = new Vector(p.mouseX, p.mouseY);
      mouse = Vector.sub(mouseLocation, location);
      // we allow a critical avoidance radius
      float distance = mouse.magnitude();
      // When avoidmouse is off, mouse keeps the zero vector from resetInfluences.
      if (distance > boids.state.mouseRadius+boids.state.boidSize/2)
        mouse.set(0, 0);
    }
    // influence of the obstacles
    obstacleInfluence = boids.state.obstacles.getInfluenceFor(this);
    // add random noise
    noise = Vector.randomUnitVector();
  }

  /**
   * Each sub-influence is normalized before weighting, so its pull depends on its weight, not on
   * how many neighbors fed it. The result has length speed*(1-oldWeight); speed 2 and oldWeight
   * 0.25 give 1.5.
   */
  void calculateInfluence() {
    // assign weights to the individual influences
    noise.normalize().scale(boids.state.noiseWeight);
    avoid.normalize().scale(boids.state.avoidanceWeight);
    center.normalize().scale(boids.state.centerWeight);
    align.normalize().scale(boids.state.alignWeight);
    influence.add(noise).add(avoid).add(center).add(align);
    influence.add(mouse.normalize().scale(boids.state.mouseWeight));
    influence.add(obstacleInfluence.normalize().scale(boids.state.obstacleWeight));
    // Si de boid está cerca del borde, cambiar su velocidad
    // para evitar al borde
    if (location.x < boids.state.outsideAvoidanceZone) {
      influence.add(new Vector(100, 0));
    }
    if (location.y < boids.state.outsideAvoidanceZone) {
      influence.add(new Vector(0, 100));
    }
    if (location.x > p.width-boids.state.outsideAvoidanceZone) {
      influence.add(new Vector(-100, 0));
    }
    if (location.y > p.height-boids.state.outsideAvoidanceZone) {
      influence.add(new Vector(0, -100));
    }
    // add influence of old velocity
    influence.add(velocity.copy().normalize().scale(boids.state.oldWeight));
    // normalize and scale to the part of the speed not taken by the old velocity
    influence.normalize().scale(speed*(1-boids.state.oldWeight));
  }

  void applyInfluences() {
    calculateInfluence();
    // Unless boids walk, reset the velocity to the boid's own speed;
    // otherwise damp it by the old velocity weight.
    if (!boids.state.boidswalk)
      velocity.normalize().scale(speed);
    else
      velocity.scale(boids.state.oldWeight);
    // Without boidswalk this adds the influence to a velocity of length speed.
    velocity.add(influence);
  }

  void resetInfluences() {
    // create influence and sub-influence vectors
    influence = new Vector(0, 0);
    // Only calcBoidBoidInfluences sets highlight, so it is cleared here each round.
    highlight = false;
    avoid = new Vector();
    center = new Vector();
    align = new Vector();
    mouse = new Vector();
  }
}
