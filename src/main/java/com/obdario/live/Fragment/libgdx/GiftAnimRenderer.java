/*
 * Plays a single run of a Spine gift animation inside a libGDX application. setGift must be called
 * before create. create loads the atlas and skeleton JSON, using bundled assets for gift id "1865"
 * and otherwise the gift's folder under the cache path. It then scales the skeleton to the screen
 * width, places it and starts the track. render advances and draws the skeleton each frame once
 * started, and the track's start and complete events are forwarded to the AnimCallback.
 */
package com.obdario.live.Fragment.libgdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.obdario.common.util.AppPaths;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveGift;

public class GiftAnimRenderer implements ApplicationListener {
	
	/**
	 * Bundled atlas; create loads it through assetManager whatever the gift is.
	 */
	private static final String ATLAS_PATH = "kh/lipstick.atlas";

	private AssetManager assetManager;
	private Skeleton skeleton;
	private SkeletonData skeletonData;
	private AnimationState animationState;
	private SkeletonRenderer skeletonRenderer;
	private PolygonSpriteBatch batch;
	/**
	 * Holds only an atlas built from cache files, so dispose can release it; the bundled atlas is
	 * owned by assetManager.
	 */
	private TextureAtlas cacheAtlas;

	/**
	 * Until startAnimation sets this, render only clears the screen.
	 */
	private boolean started = false;

	private LiveGift gift;

	private void bindAnimationListener() {
		animationState.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void end(AnimationState.TrackEntry entry) {
				super.end(entry);
				AppLogs.log("Sam_", "anim_end");
			}

			@Override
			public void dispose(AnimationState.TrackEntry entry) {
				super.dispose(entry);
				AppLogs.log("Sam_", "anim_dispose");
			}

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);

				// The track does not loop, so complete fires once and reports the end to the
				// callback if one is set.
				if(callback != null){
					callback.end();
				}
			}

			@Override
			public void interrupt(AnimationState.TrackEntry entry) {
				super.interrupt(entry);
				AppLogs.log("Sam_", "anim_interrupt");
			}

			@Override
			public void start(AnimationState.TrackEntry entry) {
				super.start(entry);
				if (callback != null) {
					callback.start();
				}
			}

			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				super.event(entry, event);
				AppLogs.log("Sam_", "anim_event");
			}
		});
	}

	@Override
	public void create() {
		assetManager = new AssetManager();
		assetManager.load(ATLAS_PATH, TextureAtlas.class);
		// Blocks until the atlas is loaded, so the assetManager.get call below can return it.
		assetManager.finishLoading();

		skeletonRenderer = new SkeletonRenderer();

		TextureAtlas ta = null;
		if(gift != null) {
			if ("1865".equals(gift.getId())) {
				ta = assetManager.get(ATLAS_PATH, TextureAtlas.class);
			}else{
				ta = cacheAtlas = new TextureAtlas(
						Gdx.files.absolute(AppPaths
								.CACHE_PATH + "anim_gift_"+gift.getId()+"/texiaoliwu.atlas"));
			}
		}

		SkeletonJson json = new SkeletonJson(ta);
		// For example, a screen width of 1080 gives a scale of 1080 / 750 = 1.44.
		json.setScale(ApplicationBase.screenWidth / 750f);

		if(gift != null){
			if ("1865".equals(gift.getId())) {
				skeletonData = json.readSkeletonData(Gdx.files.internal("kh/lipstick.json"));
			}else{
				skeletonData = json.readSkeletonData(Gdx.files.absolute(AppPaths
						.CACHE_PATH + "anim_gift_"+ gift.getId() + "/texiaoliwu.json"));
			}
		}

		AnimationStateData data = new AnimationStateData(skeletonData);
		animationState = new AnimationState(data);

		bindAnimationListener();

		skeleton = new Skeleton(skeletonData);
		batch = new PolygonSpriteBatch();

		// The skeleton is centred horizontally with its origin at y 0.
		skeleton.setPosition(ApplicationBase.screenWidth/2f, 0);

		// create starts the track itself, so drawing begins with the first render call.
		startAnimation();
	}

	@Override
	public void dispose() {
		// Disposing assetManager releases the bundled atlas; the cache atlas and batch are
		// released and nulled separately.
		if(assetManager != null){
			assetManager.dispose();
		}
		if(cacheAtlas != null){
			cacheAtlas.dispose();
			cacheAtlas = null;
		}
		if(batch != null){
			batch.dispose();
			batch = null;
		}
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (!started) {
			return;
		}
		// For example, after a 2 s stall the animation advances by about one frame's time instead
		// of jumping 2 s ahead.
		float delta = Gdx.graphics.getDeltaTime();
		if (delta > 0.5f) {
			// 时间间隔过大时按约一帧的时长更新
			animationState.update(0.016372766f);
		} else {
			animationState.update(delta);
		}
		// Bones must be posed by apply before updateWorldTransform computes world positions, and
		// both must happen before drawing.
		animationState.apply(skeleton);

		skeleton.updateWorldTransform();

		batch.begin();
		skeletonRenderer.draw(batch, skeleton);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {

	}

	public void setGift(LiveGift gift) {
		this.gift = gift;
	}

	public void startAnimation() {
		started = true;
		// Requires create to have run, since animationState is built there; calling this again
		// restarts the track from the beginning.
		animationState.setAnimation(0, "animation", false);
	}

	/**
	 * The listener reads this field only when an event fires, so it may also be set after create.
	 */
	private AnimFragment.AnimCallback callback;

	public void setCallback(AnimFragment.AnimCallback callback) {
		this.callback = callback;
	}
}
