/*
Flocking: keys and mouse

space    pause or resume the flock
? or /   show this help
n        show or hide each boid's neighbourhood
v        show or hide the velocity lines
i        show or hide the influence lines
s        add a boid at the mouse
S        add a boid every frame, on or off
a        show or hide the boids
m        boids avoid the mouse, on or off
g        black or white background
b        clear the background each frame, on or off
w        boids walk: velocity damped instead of kept at speed
k        remove one boid
K        remove all boids
o        mouse button draws obstacle lines, on or off
u        add a source at the mouse (lost boids come back there)
U        add a sink at the mouse (it takes in boids)
e        end the obstacle line: the next point starts a new one
x        remove all obstacles, sources and sinks
< and >  smaller or larger boids
z        stop all boids
q        move every boid to a random place
j        kiosk mode: random keys, on or off
1        all rules on
2        avoidance on or off
3        centering on or off
4        alignment on or off
r        random noise on or off
{ and }  shorter or longer trails
l        show or hide trails
arrows   push the flock that way
mouse    adds a boid, or with o on a point of an obstacle line

Any key or a mouse click closes this panel.
*/
