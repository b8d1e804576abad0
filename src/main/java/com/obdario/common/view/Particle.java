/*
 * A dot that drifts inside a rectangle and bounces off its edges; each draw call first advances it
 * one step and then paints it as a circle. create picks a random heading, speed and radius, starts
 * the dot at the left bound halfway between minY and maxY, and sets the bounds. The heading is
 * measured from the vertical axis: the x step is speed times sin(angle) and the y step speed times
 * cos(angle), while two flags give the sign on each axis.
 */
package com.obdario.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class Particle {
    private static final float ANGLE_SCALE = 3.0F;
    private static final float ALPHA_STEP = 0.1F;
    private static final float DELTA_STEP = 0.05F;
    private static final float HALF_PI = 1.5707964F;
    private static final float SPEED_SCALE = 3.0F;
    private static final float MIN_SPEED = 1.0F;
    private static final float MIN_RADIUS = 10.0F;
    private static final float MAX_RADIUS = 25.0F;
    private static final float MAX_SIZE = 8.0F;
    private float angle;
    private final float speed;
    private final float radius;
    private final RandomHelper random;
    private final Paint paint;
    private final Point position;
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    private boolean movingRight = true;
    private boolean movingDown = true;
    /**
     * Unrounded coordinates carried between steps, so fractional movement adds up; position holds
     * only their truncation for drawing.
     */
    private double exactX;
    private double exactY;

    Particle(RandomHelper random, Point position, float angle, float speed, float radius, Paint paint) {
        this.random = random;
        this.position = position;
        this.exactX = (double)position.x;
        this.exactY = (double)position.y;
        this.angle = angle;
        this.speed = speed;
        this.radius = radius;
        this.paint = paint;
    }

    /**
     * gap becomes the left bound minX, and the start point is (gap, (minY + maxY) / 2), e.g. gap
     * 10, minY 0, maxY 100 gives (10, 50); speed falls in 1 to 3 and radius in 3 to 8.
     */
    public static Particle create(int gap, int minY, int maxX, int maxY, Paint paint) {
        RandomHelper random = new RandomHelper();
        Point position = new Point(gap, (minY + maxY) / 2);
        float angle = random.nextFloatBetween(0.31415927F, 1.2566371F);
        float speed = random.nextFloatBetween(1.0F, 3.0F);
        float radius = random.nextFloatBetween(3.0F, 8.0F);
        Particle particle = new Particle(random, position, angle, speed, radius, paint);
        particle.setBounds(gap, minY, maxX, maxY);
        return particle;
    }

    private void setBounds(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    /**
     * Direction flips only once a bound is reached or passed, so a particle can overshoot by up to
     * one step. Example: angle π/4 and speed 2 give about 1.41 on each axis; the fractional
     * position is kept, and the int cast only truncates the drawn point.
     */
    private void move() {
        if (this.position.x >= this.maxX) {
            this.movingRight = false;
        } else if (this.position.x <= this.minX) {
            // At the start x equals minX, so the first step moves right.
            this.movingRight = true;
        }

        if (this.position.y >= this.maxY) {
            this.movingDown = false;
        } else if (this.position.y <= this.minY) {
            this.movingDown = true;
        }

        double newXPosition = this.movingRight ? this.exactX + (double)this.speed * Math.sin((double)this.angle) : this.exactX - (double)this.speed * Math.sin((double)this.angle);
        double newYPosition = this.movingDown ? this.exactY + (double)this.speed * Math.cos((double)this.angle) : this.exactY - (double)this.speed * Math.cos((double)this.angle);
        this.exactX = newXPosition;
        this.exactY = newYPosition;
        // The cast truncates toward zero, e.g. 10.9 draws at 10 and -0.5 at 0.
        this.position.set((int)newXPosition, (int)newYPosition);

    }

    public void draw(Canvas canvas) {
        // Each call moves the particle exactly once, so its speed on screen depends on how often
        // draw is called.
        this.move();
        canvas.drawCircle((float)this.position.x, (float)this.position.y, this.radius, this.paint);
    }
}
