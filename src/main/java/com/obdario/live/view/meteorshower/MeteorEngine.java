package com.obdario.live.view.meteorshower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The meteors of a meteor shower surface: a shower spawns meteors at the top edge on slow ticks,
 * fast ticks move them down and to the left, and meteors that leave the surface are dropped. A tap
 * can hit a meteor.
 */
public class MeteorEngine {
    private static final int SHOWER_SPAWNS = 20;
    private static final float HIT_SLOP = 1.5f;

    /** One meteor: its head position, speed and size. */
    public static class Meteor {
        public float x;
        public float y;
        public float speedX;
        public float speedY;
        public float radius;
    }

    private final int width;
    private final int height;
    private final List<Meteor> meteors = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int spawnsLeft;

    private MeteorEngine(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static MeteorEngine create(int width, int height) {
        return new MeteorEngine(width, height);
    }

    /** Sets up the drawing; the density sizes the meteors. */
    public void init(Context context) {
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(3 * density);
    }

    /** Starts a shower: the next slow ticks spawn its meteors. */
    public synchronized void startShower() {
        spawnsLeft = SHOWER_SPAWNS;
    }

    /** Spawns a meteor while a shower runs. */
    public synchronized void onSlowTick() {
        if (spawnsLeft <= 0 || width <= 0) {
            return;
        }
        spawnsLeft--;
        Meteor meteor = new Meteor();
        meteor.x = width * (0.3f + 0.7f * random.nextFloat());
        meteor.y = 0;
        meteor.speedX = -(4 + random.nextInt(6));
        meteor.speedY = 6 + random.nextInt(8);
        meteor.radius = paint.getStrokeWidth() * (2 + random.nextInt(3));
        meteors.add(meteor);
    }

    /** Moves every meteor one step. */
    public synchronized void onFastTick() {
        for (Meteor meteor : meteors) {
            meteor.x += meteor.speedX;
            meteor.y += meteor.speedY;
        }
    }

    /** Drops the meteors that have left the surface. */
    public synchronized void update() {
        for (int i = meteors.size() - 1; i >= 0; i--) {
            Meteor meteor = meteors.get(i);
            if (meteor.y - meteor.radius > height || meteor.x + meteor.radius < 0) {
                meteors.remove(i);
            }
        }
    }

    /** Draws each meteor as a head with a tail behind it. */
    public synchronized void draw(Canvas canvas) {
        for (Meteor meteor : meteors) {
            canvas.drawLine(meteor.x, meteor.y, meteor.x - meteor.speedX * 6, meteor.y - meteor.speedY * 6, paint);
            canvas.drawCircle(meteor.x, meteor.y, meteor.radius / 2, paint);
        }
    }

    /** The meteor under the point, or null. */
    public synchronized Meteor findMeteorAt(float x, float y) {
        for (Meteor meteor : meteors) {
            float reach = meteor.radius * HIT_SLOP;
            if (Math.abs(meteor.x - x) <= reach && Math.abs(meteor.y - y) <= reach) {
                return meteor;
            }
        }
        return null;
    }

    public synchronized void release() {
        meteors.clear();
        spawnsLeft = 0;
    }
}
