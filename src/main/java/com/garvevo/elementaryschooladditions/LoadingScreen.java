/*
 * Shows a loading bar and percentage while Assets.carga loads, then switches to the menu. The
 * constructor builds a 26-point white font, two nine-patch bar images and a stage holding a logo.
 * Each render draws the bar from getProgress and then calls update once. On the first frame where
 * update returns true, it builds MenuScreeN and passes it to game.setScreen, which calls hide here
 * and frees this screen's font and textures. The batch and camera are borrowed from Principal and
 * are not freed here.
 */
package com.garvevo.elementaryschooladditions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class LoadingScreen implements Screen {
	Screen menuScreen; 
	private Rectangle viewportHUD;
	protected Principal game;
	protected  SpriteBatch batch;
    protected OrthographicCamera Camera;
	private Stage stage;
	private BitmapFont mBitmapFont;

	Texture emptyT,fullT;
	NinePatch empty,full;
	
    private Texture t_logo;
    private Image logo;
	
	public LoadingScreen(Principal game) {
		this.game=game;
		
		batch=game.batch;
		Camera=this.game.cam;
		
		// The stage uses the game's 480x800 virtual size and shares its batch; the keyDown
		// override only delegates.
		stage = new Stage( new FitViewport(this.game.getSCREENWIDTH(),this.game.getSCREENHEITH()), batch)
        {
            @Override
            public boolean keyDown(int keyCode)
            {
               return super.keyDown(keyCode);
            }
        };
        
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
				Gdx.files.internal("Qarmic.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = 
				new FreeTypeFontGenerator.FreeTypeFontParameter();
	   parameter.size = 26;		
		mBitmapFont = generator.generateFont(parameter); 
		// The generator can be freed at once because the finished font keeps its own glyph
		// texture.
		generator.dispose();
		// Linear filtering keeps the glyphs smooth when FitViewport scales the 480x800 view.
		mBitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);        
		mBitmapFont.setColor(1, 1, 1, 1);		
		
		emptyT = new Texture(Gdx.files.internal("empty.png"));
		fullT = new Texture(Gdx.files.internal("full.png"));
		emptyT.setFilter( Texture.TextureFilter.Linear , Texture.TextureFilter.Linear );
		fullT.setFilter( Texture.TextureFilter.Linear , Texture.TextureFilter.Linear );
		// Takes the top-left 24x24 pixels with 8-pixel borders, so corners stay 8x8 and only the
		// middle stretches, e.g. to 400x30 in render.
		empty = new NinePatch(new TextureRegion(emptyT,24,24),8,8,8,8);
		full = new NinePatch(new TextureRegion(fullT,24,24),8,8,8,8);	
		
		// The stage takes input, and the back key is caught so Android back does not leave the app
		// during loading.
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);

		//LOGO
		t_logo= new Texture(Gdx.files.internal("logo.png"));
		t_logo.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);		
		logo  = new Image(t_logo);
		logo.setSize(100, 100);
		// Centres the 100x100 logo on (240,400), the middle of 480x800, which puts its corner at
		// (190,350).
		logo.setPosition(240-logo.getWidth()/2, 400-logo.getHeight()/2);
		stage.addActor(logo);

	}

	@Override
	public void render(float delta) {
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch. begin();
		
		empty.draw(batch,40, 225,400,30);
		// The filled bar grows with progress over the same 400-pixel track, e.g. 0.5 gives 200
		// pixels.
		full.draw(batch,40, 225,400*Assets.carga.getProgress(),30);
		// With width 0 and Align.center, the text is centred on x=230; the int cast truncates, so
		// 0.374 shows "37% loaded".
		mBitmapFont.draw(batch, (int)(Assets.carga.getProgress()*100)+"% loaded", 230, 252,0,Align.center,false);
		batch.end();
		// Update AssetManager
		if(Assets.carga.update()){
			
			menuScreen  = new MenuScreeN(game);			
			game.setScreen( menuScreen );
			// hide() has disposed the logo, so this stage draws no more.
			return;
			
		}
			
		stage.act(delta);
        stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		
		// true re-centres the camera on the 480x800 world after each resize.
		stage.getViewport().update(width, height, true);
	
	}

	@Override
	public void show() {
	
	}

	@Override
	public void hide() {
		
		// dispose is empty, so this is the only place these resources are freed.
		mBitmapFont.dispose();
		emptyT.dispose();
		fullT.dispose();
		t_logo.dispose();
	
	}

	@Override
	public void dispose() {
	
		
	}

	@Override
	public void pause() {
	
		
	}

	@Override
	public void resume() {
		
		
	}


}
