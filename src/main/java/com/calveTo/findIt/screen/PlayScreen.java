/*
 * Runs one spot-the-difference level: the same picture is drawn twice, side by side, and each
 * level's difference images are laid over both copies, with sound, music and hint buttons
 * underneath. PlayMode owns the level data and rules, and this class is the GameUI it calls back
 * into. The constructor hands PlayMode the listener for difference images, initUI builds the
 * actors, and resize lays everything out in pixels from positions written for a 400-unit square.
 * When a level ends, showNextButton moves input to a second stage, and render then freezes the
 * main stage and draws a pulsing next button over it.
 */
package com.calveTo.findIt.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.calveTo.findIt.bean.DifferentArea;
import com.calveTo.findIt.logic.PlayMode;
import com.calveTo.findIt.sound.SoundManager;

/**
 * 这是我们选择游戏之后看到的界面，这个界面的展示是由PlayMode来控制的。
 *
 */
public class PlayScreen implements Screen, GameUI {
	/** 相机 */
	private OrthographicCamera camera;
	/** 形状绘制器，用来绘制已选中的不同点的矩形框 */
	private ShapeRenderer shapeRenderer;

	/** 主要的舞台 */
	private Stage stage = null;

	/** 原图的纹理对象，左右两侧共用 */
	private Texture texture = null;
	/** 左侧原作的图像 */
	private Image imageLeft = null;
	/** 右侧原作的图像 */
	private Image imageRight = null;
	/** 整体的缩放比例，添加的多有内容都是按照400px的长度来进行编写的，如果想要缩放，则乘以这个值 */
	private float scale = 1f;
	/** 原图显示的边长 */
	private float cell = 400f;
	/** 原点的位置，0为左侧，1为右侧 */
	private Vector2[] originPos = new Vector2[2];
	/** 背景图 */
	private Image imageBg = null;
	/** 背景图的纹理对象 */
	private Texture textureBg = null;

	/** 背景音乐开关按钮 */
	private ImageButton musicButton = null;
	/** 音效开关按钮 */
	private ImageButton effectButton = null;
	/** 提示按钮 */
	private ImageButton tipsButton = null;

	/** 完成本关后的下一步的舞台 */
	private Stage nextStage = null;
	/**
	 * While true, the main stage is still drawn but no longer acted, and nextStage is acted and
	 * drawn on top of it.
	 */
	private boolean showNextButton = false;

	/**
	 * Its origin is set to its centre in resize, so the looping rotate and scale animation turns
	 * around the middle of the button.
	 */
	private Image nextButton = null;
	
	/** 保存所有的纹理，以便退出时统一释放 */
	private Array<Texture> textureList = new Array<Texture>();

	/** 触摸显示图片的监听器 */
	private ClickListener originListener = new ClickListener() {
		// The x and y values are in the clicked picture's own pixel space, so dividing by scale
		// turns them into 400-unit level coordinates. For example, with scale 1.2 a click at (240,
		// 120) reaches PlayMode as (200, 100).
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			gameMode.touchXY(x / scale, y / scale);
		}
	};
	/** 触摸不同点区域的监听器，交给PlayMode处理 */
	private ClickListener diffAreaListener = new ClickListener() {
		// The same listener is shared by every difference image, so the clicked area is found from
		// the actor the listener is attached to, not from the coordinates.
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			Image image = (Image) event.getListenerActor();
			gameMode.touchImage(image);
		}
	};

	/** 控制返回的监听器 */
	InputProcessor backProcessor = new InputAdapter() {
		// This processor sits after the stage in every multiplexer, so it only sees keys the stage
		// did not consume; any key other than Escape or Back returns false.
		@Override
		public boolean keyDown(int keycode) {
			boolean handled = false;
			if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
				gameMode.backToMenu();
				handled = true;
			}
			return handled;
		}
	};

	/** 这个部分都是由关卡来进行操作的 */
	private PlayMode gameMode;

	/**
	 * The level is set up before this screen registers as its UI, and the difference images
	 * already exist when initUI adds them to the stage.
	 */
	public PlayScreen(PlayMode gameMode) {
		this.gameMode = gameMode;
		gameMode.initLevel(diffAreaListener);
		gameMode.setGameUI(this);
	}

	/** ************************** 与游戏控制相关 ************************************** */

	/** 初始化UI部分的控件 */
	@Override
	public void initUI() {
		// Both origin vectors stay at zero until resize fills them in; render and refreshUI read
		// them.
		originPos[0] = new Vector2();
		originPos[1] = new Vector2();

		shapeRenderer = new ShapeRenderer();

		// 添加游戏舞台监听器，监听器也可以直接添加，不过如果要监听更多的东西如键盘，
		// 则使用InputAdapter即可
		stage = new Stage();
		// The stage comes first, so touches reach actors before the back-key handler sees any
		// input.
		InputMultiplexer multiplexer = new InputMultiplexer(stage,
				backProcessor);
		Gdx.input.setInputProcessor(multiplexer);

		// 游戏背景
		textureBg = new Texture(Gdx.files.internal("play_bg.jpg"));
		imageBg = new Image(textureBg);
		stage.addActor(imageBg);

		String originPath = gameMode.getOriginPath();
		texture = new Texture(Gdx.files.internal(originPath));
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Both picture copies share one texture, so it is freed only once, in clear or dispose.
		// Textures collected in textureList are freed separately.
		imageLeft = new Image(texture); // 左侧的矩阵
		stage.addActor(imageLeft);
		imageLeft.addListener(originListener);

		// 右侧矩阵
		imageRight = new Image(texture);
		stage.addActor(imageRight);
		imageRight.addListener(originListener);

		// 添加差异面积的图片
		for (DifferentArea da : gameMode.getLeftArea()) {
			// The difference images are added after the two full pictures, so they draw on top of
			// them and are hit first by touches.
			stage.addActor(da.getImage());
		}
		for (DifferentArea da : gameMode.getRightArea()) {
			stage.addActor(da.getImage());
		}

		// 音效开关按钮
		Texture effectUpTexture = new Texture(
				Gdx.files.internal("volumn_btn.png"));
		effectUpTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textureList.add(effectUpTexture);
		SpriteDrawable effectUpDrawable = new SpriteDrawable(new Sprite(
				effectUpTexture));
		Texture effectDownTexture = new Texture(
				Gdx.files.internal("volumndown_btn.png"));
		effectDownTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textureList.add(effectDownTexture);
		SpriteDrawable effectDownDrawable = new SpriteDrawable(new Sprite(
				effectDownTexture));
		Texture effectDisabledTexture = new Texture(
				Gdx.files.internal("volumndisable_btn.png"));
		effectDisabledTexture.setFilter(TextureFilter.Linear,
				TextureFilter.Linear);
		textureList.add(effectDisabledTexture);
		SpriteDrawable effectDisabledDrawable = new SpriteDrawable(new Sprite(
				effectDisabledTexture));

		effectButton = new ImageButton(effectUpDrawable, effectDownDrawable,
				effectDisabledDrawable);
		// Checked means the sound is off. The button's own click handling flips the checked state
		// before this listener runs, so the new enable value is the inverse of the new checked
		// state.
		effectButton.setChecked(!SoundManager.getInstance().isEffectEnable());
		effectButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				boolean enable = !effectButton.isChecked();
				SoundManager.getInstance().setEffectEnable(enable);
			}
		});
		stage.addActor(effectButton);

		// 添加背景声音按钮
		Texture musicUpTexture = new Texture(Gdx.files.internal("music_btn.png"));
		musicUpTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textureList.add(musicUpTexture);
		SpriteDrawable musicUpDrawable = new SpriteDrawable(new Sprite(
				musicUpTexture));
		Texture musicDownTexture = new Texture(
				Gdx.files.internal("musicdown_btn.png"));
		musicDownTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textureList.add(musicDownTexture);
		SpriteDrawable musicDownDrawable = new SpriteDrawable(new Sprite(
				musicDownTexture));
		Texture musicDisabledTexture = new Texture(
				Gdx.files.internal("musicdisable_btn.png"));
		musicDisabledTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textureList.add(musicDisabledTexture);
		SpriteDrawable musicDisabledDrawable = new SpriteDrawable(new Sprite(
				musicDisabledTexture));
		musicButton = new ImageButton(musicUpDrawable, musicDownDrawable, musicDisabledDrawable);
		musicButton.setChecked(!SoundManager.getInstance().isBackgroundEnable());
		musicButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				boolean enable = !musicButton.isChecked();
				SoundManager.getInstance().setBackgroundEnable(enable);
			}
		});
		stage.addActor(musicButton);

		// 添加提示按钮
		Texture tipsUpTexture = new Texture(Gdx.files.internal("tips_btn.png"));
		tipsUpTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textureList.add(tipsUpTexture);
		SpriteDrawable tipsUpDrawable = new SpriteDrawable(new Sprite(
				tipsUpTexture));
		Texture tipsDownTexture = new Texture(
				Gdx.files.internal("tipsdown_btn.png"));
		tipsDownTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textureList.add(tipsDownTexture);
		SpriteDrawable tipsDownDrawable = new SpriteDrawable(new Sprite(
				tipsDownTexture));

		// Unlike the sound buttons, this one has no checked image, because each press just asks
		// PlayMode for a hint.
		tipsButton = new ImageButton(tipsUpDrawable, tipsDownDrawable);
		tipsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				gameMode.tip();
			}
		});
		stage.addActor(tipsButton);

		// 添加下一个按钮
		nextStage = new Stage();
		Texture playButtonTexture = new Texture(
				Gdx.files.internal("play_btn.png"));
		playButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textureList.add(playButtonTexture);
		nextButton = new Image(playButtonTexture);
		// 下一关按钮的动作：不停地左右摆动，同时变大变小
		nextButton.addAction(Actions.forever(Actions.parallel(
				Actions.sequence(Actions.rotateBy(7.5f, 1f), Actions.rotateBy(-15f, 2f),
						Actions.rotateBy(7.5f, 1f)), Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 1f),
						Actions.scaleTo(1.1f, 1.1f, 2f), Actions.scaleTo(1f, 1f, 1f)))));
		// Each sequence lasts four seconds and nets to zero: +7.5°, −15°, +7.5°, and scale 0.9 →
		// 1.1 → 1. The endless parallel loop therefore stays in step and returns to rest each
		// cycle.
		nextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Input goes back to the main stage so the next level can be played, since
				// showNextButton had routed input only to nextStage.
				showNextButton = false;
				gameMode.nextLevel();
				InputMultiplexer multiplexer = new InputMultiplexer(stage,
						backProcessor);
				Gdx.input.setInputProcessor(multiplexer);
			}
		});
		nextStage.addActor(nextButton);
	}

	@Override
	public void render(float delta) {
		// The camera is only created in resize, so resize must have run at least once before the
		// first frame.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Skipping act while the next button shows freezes every main-stage action and animation,
		// while the finished level stays visible.
		if (!showNextButton) {
			stage.act(delta);
		}
		stage.draw();

		camera.update();
		// 绘制已选中的不同点的矩形框
		shapeRenderer.identity();
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(0, 1, 0, 1);
		Gdx.gl.glLineWidth(2);
		// A green outline is drawn at the same spot over both copies for each area PlayMode
		// reports as selected.
		for (DifferentArea da : gameMode.getSelectArea()) {
			Image diffImage = da.getImage();
			float imageWidth = diffImage.getWidth();
			float imageHeight = diffImage.getHeight();
			// Positions are relative to a picture's bottom-left corner, and level y values count
			// down from the top, so y is flipped. With cell 480, scale 1.2, area y 100 and an
			// image height of 60 (already scaled in resize), the result is 480 − 120 − 60 = 300.
			float ix = da.getX() * scale;
			float iy = cell - da.getY() * scale - imageHeight;
			Rectangle rect = new Rectangle(ix, iy, imageWidth, imageHeight);

			for (Vector2 vec : originPos) {
				shapeRenderer.rect(vec.x + rect.x, vec.y + rect.y, rect.width,
						rect.height);
				shapeRenderer.rect(vec.x + rect.x, vec.y + rect.y, rect.width,
						rect.height);

			}
		}
		shapeRenderer.flush();
		shapeRenderer.end();

		// The next stage is drawn last, so it covers both the pictures and the outlines.
		if (showNextButton) {
			nextStage.act(delta);
			nextStage.draw();
		}

	}

	@Override
	public void resize(int width, int height) {
		// Centring the camera on half the window makes one world unit equal one pixel, with (0, 0)
		// at the bottom-left, matching the stage coordinates used for the outlines.
		camera = new OrthographicCamera(width, height);
		camera.position.set(width / 2, height / 2, 0);
		// 两个舞台的视口都按照当前窗口大小设置
		stage.setViewport(width, height);
		nextStage.setViewport(width, height);

		// Width is an int here, so width / 5 and the other integer divisions below round down
		// before they become floats.
		nextButton.setSize(width / 5, width / 5);
		nextButton.setOrigin(nextButton.getWidth() / 2, nextButton.getHeight()
				/ 2);
		nextButton.setPosition((width - nextButton.getWidth()) / 2,
				(height - nextButton.getHeight()) / 2);

		imageBg.setBounds(0, 0, width, height);

		// 更新左侧点的位置，并且及其对应点的位置也全部都进行更新。
		cell = height * 0.8f;
		// Each picture is 80% of the height, but is capped so that two fit in 98% of the width. At
		// 800×600 this gives min(480, 392) = 392.
		cell = Math.min(cell, (width * 0.98f) / 2);
		imageLeft.setSize(cell, cell);
		imageRight.setSize(cell, cell);

		// Each picture is centred in its own half of the window. At 800 wide with cell 392, the
		// gap is (800 − 784) / 4 = 4, so the left picture starts at 4 and the right one at 400 +
		// 4.
		originPos[0].x = (width - 2 * cell) / 4;

		float buttonCell = height * 0.12f;
		float buttonPadding = height * 0.025f;
		// The three buttons spread evenly under the left picture, leaving four equal gaps. At
		// height 600 with cell 392, buttonCell is 72 and each gap is (392 − 216) / 4 = 44.
		float leftPadding = (cell - 3 * buttonCell) / 4;
		tipsButton.setPosition(originPos[0].x + leftPadding, buttonPadding);
		tipsButton.setSize(buttonCell, buttonCell);
		effectButton.setPosition(originPos[0].x + 2 * leftPadding + buttonCell,
				buttonPadding);
		effectButton.setSize(buttonCell, buttonCell);
		musicButton.setPosition(originPos[0].x + 3 * leftPadding + 2
				* buttonCell, buttonPadding);
		musicButton.setSize(buttonCell, buttonCell);

		// The button size must be set first, because it is read here. The pictures are centred in
		// the space above the button row: (600 − 72 − 392) / 2 + 72 = 140.
		originPos[0].y = (height - tipsButton.getHeight() - cell) / 2
				+ tipsButton.getHeight();
		originPos[1].x = width / 2 + originPos[0].x;
		originPos[1].y = originPos[0].y;
		imageLeft.setPosition(originPos[0].x, originPos[0].y);
		imageRight.setPosition(originPos[1].x, originPos[1].y);

		// 不同点区域左侧矩阵
		scale = cell / 400; // 缩放系数
		for (DifferentArea da : gameMode.getLeftArea()) {
			Image diffImage = da.getImage();
			float imageWidth = diffImage.getPrefWidth() * scale;
			float imageHeight = diffImage.getPrefHeight() * scale;
			float x = originPos[0].x + da.getX() * scale;
			// This uses the same top-down to bottom-up flip as the outlines in render, shifted by
			// the picture's origin so each image lands on its copy.
			float y = originPos[0].y + cell - da.getY() * scale - imageHeight;
			diffImage.setBounds(x, y, imageWidth, imageHeight);
		}

		// 不同点区域右侧矩阵
		for (DifferentArea da : gameMode.getRightArea()) {
			Image diffImage = da.getImage();
			float imageWidth = diffImage.getPrefWidth() * scale;
			float imageHeight = diffImage.getPrefHeight() * scale;
			float x = originPos[1].x + da.getX() * scale;
			float y = originPos[1].y + cell - da.getY() * scale - imageHeight;
			diffImage.setBounds(x, y, imageWidth, imageHeight);
		}
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {
		// Hiding the screen frees every resource it holds, so this instance cannot be shown again
		// afterwards.
		dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// 释放所有的资源
		texture.dispose();
		stage.dispose();
		nextStage.dispose();
		shapeRenderer.dispose();
		textureBg.dispose();
        gameMode.dispose();
        // These are the button and next-button textures; the shared picture texture and the
        // background were freed above.
        for (Texture t : textureList) {
            t.dispose();
        }
        textureList.clear();
	}

	/************************* 实现关卡与UI之间相互的关系 **************************************/

	/** 当进行跳关的时候，需要进行一次刷新UI处理 */
	@Override
	public void refreshUI() {
		// This rebuilds only the picture and difference actors for the new level. It reuses cell,
		// originPos and scale from the last resize instead of recomputing the layout, and clear is
		// expected to have removed the previous level's actors first.
		String originPath = gameMode.getOriginPath();
		texture = new Texture(Gdx.files.internal(originPath));
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		imageLeft = new Image(texture); // 左侧的矩阵
		stage.addActor(imageLeft);
		imageLeft.addListener(originListener);

		// 右侧矩阵
		imageRight = new Image(texture);
		stage.addActor(imageRight);
		imageRight.addListener(originListener);

		for (DifferentArea da : gameMode.getLeftArea()) {
			stage.addActor(da.getImage());
		}
		for (DifferentArea da : gameMode.getRightArea()) {
			stage.addActor(da.getImage());
		}
		imageLeft.setSize(cell, cell);
		imageRight.setSize(cell, cell);
		imageLeft.setPosition(originPos[0].x, originPos[0].y);
		imageRight.setPosition(originPos[1].x, originPos[1].y);
		// 不同点区域左侧矩阵
		for (DifferentArea da : gameMode.getLeftArea()) {
			Image diffImage = da.getImage();
			float imageWidth = diffImage.getPrefWidth() * scale;
			float imageHeight = diffImage.getPrefHeight() * scale;
			float x = originPos[0].x + da.getX() * scale;
			float y = originPos[0].y + cell - da.getY() * scale - imageHeight;
			diffImage.setBounds(x, y, imageWidth, imageHeight);
		}
		// 不同点区域右侧矩阵
		for (DifferentArea da : gameMode.getRightArea()) {
			Image diffImage = da.getImage();
			float imageWidth = diffImage.getPrefWidth() * scale;
			float imageHeight = diffImage.getPrefHeight() * scale;
			float x = originPos[1].x + da.getX() * scale;
			float y = originPos[1].y + cell - da.getY() * scale - imageHeight;
			diffImage.setBounds(x, y, imageWidth, imageHeight);
		}
	}

	/**
	 * 切换关卡时候，进行一些舞台的清除工作，主要是将原来的关卡全部都选择清除即可。
	 */
	@Override
	public void clear() {
		// This has to run while PlayMode still returns the finished level's areas, because it
		// removes exactly those images and frees that level's picture texture.
		for (DifferentArea da : gameMode.getRightArea()) {
			da.getImage().remove();
		}
		for (DifferentArea da : gameMode.getLeftArea()) {
			da.getImage().remove();
		}
		texture.dispose();
		imageLeft.remove();
		imageRight.remove();
	}

	/** 返回到菜单 */
	@Override
	public void backMenu() {
		gameMode.backToMenu();
	}

	/** 重新开始这一关 */
	@Override
	public void replayGame() {
		gameMode.replayLevel();
	}

	/** 获取到下一关 */
	@Override
	public void nextGame() {
		gameMode.nextLevel();
	}

	@Override
	public void showNextButton() {
		// From now on only the next stage and the back key get input, so touches on the frozen
		// pictures are ignored until the next button is pressed.
		showNextButton = true;
		
		InputMultiplexer multiplexer = new InputMultiplexer(nextStage,
				backProcessor);
		Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public float getScale() {
		return scale;
	}

}
