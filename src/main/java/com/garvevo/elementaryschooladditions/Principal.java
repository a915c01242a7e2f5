/*
 * Entry class for the app. create makes the 480x800 camera and the SpriteBatch that every screen
 * borrows, records the HUD and game virtual sizes, starts both asset loads through Assets, and
 * opens LoadingScreen. Platform code passes in sharing_game and IabInterface implementations,
 * which screens reach as share_game and Iabc. resize computes the fitted HUD rectangle before the
 * current screen resizes. dispose lets the Game base hide the current screen first, then frees the
 * assets and the batch.
 */
package com.garvevo.elementaryschooladditions;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

public class Principal extends Game{
    public SpriteBatch batch;
      
    private int virtualWidthHUD,virtualHeightHUD;
    public static final int VIRTUAL_WIDTH_HUD  = 480;
    public static final int VIRTUAL_HEIGHT_HUD = 800;
    private int virtualWidthGAME,virtualHeightGAME;
    /**
     * 15x25 game units share the 0.6 aspect ratio of the 480x800 HUD.
     */
    public static final int VIRTUAL_WIDTH_GAME  = 15;
    public static final int VIRTUAL_HEIGHT_GAME = 25;
    private float aspectRatioHUD;
    private Rectangle viewportHUD;
    
    private float aspectRatioGAME;
                  
    public OrthographicCamera cam;
    
    Screen menuScreen ;    
    
	/**
	 * Set in create as 480/15 = 32; it is integer division, which is exact here.
	 */
	float pixelPerMeter;
	
	public static final int CWIDTH = 480;
	public static final int CHEIGHT = 800;

	public sharing_game sh_game_i;

	//Resolutions with which you work:
	private ResolutionFileResolver.Resolution[] resolutions = new ResolutionFileResolver.Resolution[] {
	        new ResolutionFileResolver.Resolution(CHEIGHT,CWIDTH, "480x800")};	
	public sharing_game share_game;			
	public IabInterface Iabc;

	/**
	 * Leaves share_game and Iabc null; MenuScreeN calls Iabc in its constructor, so that screen
	 * throws a NullPointerException when this constructor is used.
	 */
	public Principal() {}
	
	public Principal(sharing_game share_game,IabInterface ii) {
		this.share_game = share_game;
		this.Iabc = ii;
	}
	
	@Override
	public void create() {

        cam= new OrthographicCamera(CWIDTH,CHEIGHT);
        // y points up, with the origin at the bottom-left, so the camera centres on (240,400).
        cam.setToOrtho(false,CWIDTH,CHEIGHT);			
		batch = new SpriteBatch();
		
		//HUD
		setupHUDcam(VIRTUAL_WIDTH_HUD,VIRTUAL_HEIGHT_HUD);
		
		//GAME
		setupGAMEcam(VIRTUAL_WIDTH_GAME,VIRTUAL_HEIGHT_GAME);
		
		//GAME---HUD
		pixelPerMeter=virtualWidthHUD/virtualWidthGAME;			
					
		Assets.load();
		// LoadingScreen calls update on this queue every frame until it finishes.
		Assets.Carga_load();

    	Botones_generales.facil=true;
	
		// menuScreen holds the LoadingScreen instance created here.
		setScreen(menuScreen = new LoadingScreen(this));
		
		
	}
	
	public int getVirtualWidthHUD() {
		return virtualWidthHUD;
	}
	public int getVirtualHeightHUD() {
		return virtualHeightHUD;
	}
	
	public Rectangle getViewportHUD() {
		return viewportHUD;
	}
	
    public SpriteBatch getSpritebatch(){
    
    	return batch;
    }
	
    public OrthographicCamera getHUDCamera(){
    
    	return cam;
    }
    
	public void setupHUDcam(int virtualWidthHUD, int virtualHeightHUD)     {
		
		this.virtualWidthHUD = virtualWidthHUD;
		this.virtualHeightHUD = virtualHeightHUD;		       
		// 480/800 gives 0.6.
		aspectRatioHUD = (float)virtualWidthHUD/(float)virtualHeightHUD;                
	}

	public void setupGAMEcam(int virtualWidthGAME, int virtualHeightGAME)     {

		this.virtualWidthGAME = virtualWidthGAME;
		this.virtualHeightGAME = virtualHeightGAME;				
		aspectRatioGAME = (float)virtualWidthGAME/(float)virtualHeightGAME;                
	}
	
	@Override
	public void render() {
		super.render();

	}
	
	@Override 
	public void resize(int width, int height) {
		// The part of the window that FitViewport gives the 480x800 HUD; the screens resize their
		// stages once it is set.
		Vector2 size = Scaling.fit.apply(virtualWidthHUD, virtualHeightHUD, width, height);
		// For a 1080x1920 window, the fit scale is min(2.25, 2.4) = 2.25, giving 1080x1800 at
		// (0,60).
		viewportHUD = new Rectangle((width-size.x)/2, (height-size.y)/2, size.x, size.y);
		super.resize(width, height);
	}
	
	@Override 
	public void pause() {
	
	}
	@Override
	public void resume() {
	
	}
	
	@Override
	public void dispose() {
		// Game.dispose hides the current screen before the shared assets and batch are freed
		// below.
		super.dispose();

		Assets.load_dispose();

		Assets.Carga_dispose();
		batch.dispose();
	}


    /**
     * Returns the fixed virtual height, not the window height, whatever the window size.
     */
    public int getSCREENHEITH(){
    	
	return CHEIGHT;
    }
    
    public int getSCREENWIDTH(){
    	
    	return CWIDTH;
    }
    

}
