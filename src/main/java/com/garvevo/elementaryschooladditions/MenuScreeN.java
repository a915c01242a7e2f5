/*
 * Builds the main menu on a 480x800 stage: help and remove-ads buttons, a price label, a speed
 * slider, and a scrolling column of exercise buttons that each open a different sums screen. The
 * textures come from Assets.carga, which LoadingScreen has finished loading before it creates this
 * screen. Static values in Assets link the parts: the slider writes veloaux and velocidad, and
 * ADS_REMOVED decides at construction which purchase widgets show. render draws the stage, paints
 * the background, labels and a looping animation with the batch, and then draws the stage again on
 * top.
 */
package com.garvevo.elementaryschooladditions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.text.DecimalFormat;

public class MenuScreeN implements Screen {

	/**
	 * Sizes boton and bt_start and bounds the loops that make and lay out the exercise buttons,
	 * indexes 0 to 5.
	 */
	public static int MAX_B_COMPRAS=6;
	protected  SpriteBatch batch;
    protected OrthographicCamera Camera;
	private Rectangle viewportHUD;
	private BitmapFont mBitmapFont;
	private BitmapFont mBitmapFont_num;
	private BitmapFont price;
	private Stage stage;
	Button []boton;
	TextButton.TextButtonStyle []bt_start;
	/**
	 * Seconds accumulated in render, used to pick the current animation frame.
	 */
	float StateTime;
	
	Texture max1,max2,max3,max4;
	Animation<TextureRegion> animacion;
	
	Skin skin,skinl;		

	Texture fprincipal;
	Image hud;
	protected OrthographicCamera HUDCamera;

	Texture cuadro;
	public Label pricec;
	DecimalFormat df;
	public Label no_ads;
	Image play;
	/**
	 * Static, so it can be reached without a reference to this screen.
	 */
	public static Slider slider;
	Image publi,mano;
    protected Principal game;
	public MenuScreeN(Principal game) {
		boton= new Button[MAX_B_COMPRAS];
		StateTime=0f;
		bt_start=new TextButton.TextButtonStyle[MAX_B_COMPRAS];
		this.game=game;
		
		batch=game.batch;
		Camera=this.game.cam;

		// USE MANY FONTS		
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		
		// One generator serves all three fonts, at 20, 30 and 18 points, and is freed after the
		// last one.
		FileHandle fi=Gdx.files.internal("Qarmic.ttf");
		FreeTypeFontGenerator generator= new FreeTypeFontGenerator(fi);
		
		parameter.size = 20;
		mBitmapFont = generator.generateFont(parameter); 
		mBitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);        
		mBitmapFont.setColor(1, 1, 1, 1);				
		
		parameter.size = 30;
		mBitmapFont_num = generator.generateFont(parameter); 
		mBitmapFont_num.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);        
		mBitmapFont_num.setColor(1, 1, 1, 1);	
		
		parameter.size = 18;
		price = generator.generateFont(parameter); 
		generator.dispose();
		price.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);        
		price.setColor(1, 1, 1, 1);			

		float sw=this.game.getSCREENWIDTH();
		float sh=this.game.getSCREENHEITH();
        // The BACK key opens a confirm dialog; "Yes, Quit" calls Gdx.app.exit and "No" takes no
        // action of its own. super.keyDown still runs for every key.
        stage = new Stage( new FitViewport(sw, sh), batch){
            @Override
            public boolean keyDown(int keyCode)
            {
            	if(keyCode == Input.Keys.BACK) {
                	new CustomDialog("Confirm Exit").text("Do you want to quit ?\n\nQuieres terminar de jugar ?")
                    .button("Yes, Quit",new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer,
								int button) {
							Gdx.app.exit();
							return false;
						}
                	})
					.button("No",new InputListener() {
						
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer,
								int button) {
							return false;
						}
                	})
                    .show(stage);               
                }
                return super.keyDown(keyCode);
            }
        };
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
		
		
		max1=Assets.carga.get("ai1.png", Texture.class);
		max2=Assets.carga.get("ai2.png", Texture.class);
		max3=Assets.carga.get("ai3.png", Texture.class);
		max4=Assets.carga.get("ai4.png", Texture.class);
		
		TextureRegion []tt=new TextureRegion[4];
		tt[0]=new TextureRegion(max1); 
		tt[1]=new TextureRegion(max2);
		tt[2]=new TextureRegion(max3);
		tt[3]=new TextureRegion(max4);
	        
		
		// Each frame lasts 0.4 s, so the looped cycle is 1.6 s; at StateTime 1.7, (int)(1.7/0.4)=4
		// and 4 % 4 gives frame 0.
		animacion=new Animation<TextureRegion>(0.4f, tt);
		animacion.setPlayMode( Animation.PlayMode.LOOP );
		
		skin=Assets.skin_botones_generales;
		skinl=Assets.skinl;
		
		fprincipal=Assets.carga.get("fondo_principal.png", Texture.class);
		
		cuadro=Assets.carga.get("cuadro.png", Texture.class);


		final TextButton.TextButtonStyle enter_style_home = new TextButton.TextButtonStyle();
		enter_style_home.up = skin.getDrawable("help_up");
		enter_style_home.down = skin.getDrawable("help_down");
		
		
		Button enter_home= new Button(enter_style_home);
		enter_home.setWidth(70);
		enter_home.setHeight(70);
		// The remove-ads button and the price label are placed relative to this button's centre, x
		// = 320+35 = 355.
		enter_home.setPosition(320,395);
		enter_home.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.botones_menu);
				game.setScreen(new Help(game));
			}
		});

		stage.addActor(enter_home);
		
		// HUD MEDALLAS
				Texture t_h=Assets.carga.get("hud.png", Texture.class);	
				hud=new Image(t_h);
				hud.setPosition(255, 305);
				hud.setSize(210,75);
				stage.addActor(hud);
			

				// REMOVE ADS
				final TextButton.TextButtonStyle enter_style = new TextButton.TextButtonStyle();
				enter_style.up = skin.getDrawable("ads_up");
				enter_style.down = skin.getDrawable("ads_down");
				enter_style.disabled=skin.getDrawable("ads_des");
				
			
				Button enter= new Button(enter_style);
				enter.setWidth(205);
				enter.setHeight(104);
				// Centres the 205-wide button under the help button: 355-102.5 gives x=252.5, at
				// y=480.
				enter.setPosition(enter_home.getX()+enter_home.getWidth()/2-enter.getWidth()/2, 480);
				enter.addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event, float x, float y) {
						Assets.playSound(Assets.botones_menu);
						// Purchase handling belongs to the platform's IabInterface; this screen
						// only starts it.
						game.Iabc.removeAds();												
					}
				});

				stage.addActor(enter);			
				// ADS_REMOVED is read once here, so a purchase made while the menu is open does
				// not change this button until a new MenuScreeN is built.
				if(Assets.ADS_REMOVED){
					enter.setDisabled(true);
					enter.setTouchable(Touchable.disabled);	
				}
				else{
					enter.setDisabled(false);
					enter.setTouchable(Touchable.enabled);	
				}
				
				Color c=new Color(1, 1, 1, 1);
				Label.LabelStyle s = new Label.LabelStyle(mBitmapFont, c);	
				Label.LabelStyle s1= new Label.LabelStyle(price, c);
				
				String precio=game.Iabc.get_price_RemoveAds();
				String moneda=game.Iabc.get_currency_figures();
						
				// A null or empty price or currency becomes "--", so with both missing the label
				// reads "----".
				if(precio==null || precio.equals("") ) precio="--";
				if(moneda==null || moneda.equals("")) moneda="--";
				
		     	pricec=new Label(precio + moneda, s1); 
				// 355+22-102.5+100 puts the price at x=374.5, y=490, over the right side of the
				// remove-ads button.
				pricec.setPosition(enter_home.getX()+enter_home.getWidth()/2+22-enter.getWidth()/2+100,490);
				stage.addActor(pricec);

			//Opcion games				
		     new Botones_generales(stage,this.game);

		     
				
		     	// Range 0 to 5 in 0.2 steps. velocidad is always value+0.4, so the speed runs from
		     	// 0.4 to 5.4, while veloaux keeps the raw value that a later MenuScreeN restores.
		     	slider=new Slider(0,5,0.2f,false, skinl);
		     	slider.setPosition(260, 300);
		    	slider.setSize(200, 50);
		    	slider.setAnimateDuration(0.4f);
		    	slider.setValue(Assets.veloaux);
		    	Assets.velocidad=slider.getValue()+0.4f;
		    	slider.addListener(new ChangeListener() {
		    		@Override
		    		public void changed(ChangeEvent event, Actor actor) {
		    			Gdx.app.log("UITest", "slider: " + slider.getValue());
		    			Assets.velocidad=slider.getValue()+0.4f;
		    			Assets.veloaux=slider.getValue();
		    		}
		    	});
		    	
		    	stage.addActor(slider);			
		     			     			
			// One optional decimal, so 2.4 shows "2.4" and 3.0 shows "3".
			df=new DecimalFormat("#.#");
			no_ads=new Label("NO ADS", s);
			no_ads.setPosition(200,20);
			
			// Only one of the price with its button, or the "NO ADS" label, is visible.
			if(Assets.ADS_REMOVED){
				pricec.setVisible(false);
				no_ads.setVisible(true);
				enter.setVisible(false);
			}
			else{
				pricec.setVisible(true);
				no_ads.setVisible(false);
				enter.setVisible(true);
			}
			
			stage.addActor(no_ads);			

		    ///     JOIN  PICTURE
			Texture t_=Assets.carga.get("play.png", Texture.class);
			play= new Image(t_);
			play.setPosition(12,120);
			play.setSize(227,462);
			stage.addActor(play);
			
			///     JOIN  PICTURE
			Texture t_mano=Assets.carga.get("mano.png", Texture.class);
			mano= new Image(t_mano);

			//NUEVOS BOTONES
			for(int i=0;i<MAX_B_COMPRAS;i++){
				bt_start[i]= new TextButton.TextButtonStyle();		
				// The skin must hold drawables "bu0" to "bu5" and "bd0" to "bd5", or getDrawable
				// fails.
				bt_start[i].up = skin.getDrawable("bu"+Integer.toString(i));
				bt_start[i].down = skin.getDrawable("bd"+Integer.toString(i));			
				boton[i]= new Button(bt_start[i]);	
				
			}	
			for(int i=0;i<MAX_B_COMPRAS;i++){
				
				// The index is stored as the user object, so every button gets the same listener
				// shape, and the switch maps the index back to its screen.
				boton[i].setUserObject(Integer.toString(i));
				boton[i].addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						int actor=Integer.parseInt(event.getTarget().getUserObject().toString());	
						Assets.playSound(Assets.botones_menu);
						switch(actor){

						case 0:		
							Assets.playSound(Assets.botones_menu);
							// Each case builds a new screen and hands it to Principal, which calls
							// hide here.
							game.setScreen(new SumasUndigito(game));							
							break;
							
						case 1:		
							Assets.playSound(Assets.botones_menu);
							game.setScreen(new SumasDosdigitoSinLlevar(game));
							break;
							
						case 2:		
							Assets.playSound(Assets.botones_menu);
							game.setScreen(new SumasDosdigitoLlevando(game));
							break;

						case 3:		
							Assets.playSound(Assets.botones_menu);
							game.setScreen(new SumasTresdigitoSinLlevar(game));
							break;

						case 4:		
							Assets.playSound(Assets.botones_menu);
							game.setScreen(new SumasTresdigitosLlevando(game));
							break;
							
						case 5:		
							Assets.playSound(Assets.botones_menu);
							game.setScreen(new SumasTresdigitosLlevandoTodo(game));
							break;
							
						case 6:
							Assets.playSound(Assets.botones_menu);
							Gdx.net.openURI("http://play.google.com/store/apps/details?id=com.example.elementaryschoolmultiply.android");		
							break;
							
						default:
							break;							
						}
					}
				});
			}

		    Table table1 = new Table();
		    Table table2 = new Table();
		    // table1 has a fixed 210x400 area at (20,120); table2 inside the ScrollPane holds the
		    // 58-high hand image and six 130-high buttons spaced 15 apart, about 913 pixels, so
		    // the column scrolls.
		    ScrollPane wrapper_z = new ScrollPane( table2, Assets.skin_dialo_panel_v);
		    table1.add(wrapper_z).width(210).height(400);
		    table1.setBounds(20, 120, 210, 400);
			table2.add(mano).width(160).height(58);
			table2.row(); 
			for (int i = 0; i < MAX_B_COMPRAS; i++) {
				if(i==6)
					table2.add(boton[i]).width(160).height(96);
				else
					table2.add(boton[i]).width(120).height(130);
				table2.row().spaceTop(15);
			}
			stage.addActor(table1);
									
	}

			
	
	@Override
	public void render(float delta) {
		
		//GAME LOGIC
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
        // Stage.draw sets the shared batch's projection to the stage camera, so the batch calls
        // below use the same 480x800 coordinates.
        stage.draw();
        
		//RENDER  LOGIC
		StateTime+=delta;
			
		batch.begin();		
		
		// The background is drawn after the first stage pass, and the second stage.draw below puts
		// the widgets back on top of it.
		batch.draw(fprincipal,0, 0);		
		//TEXTOS		
		mBitmapFont.draw(batch,"Easy",258, 370);
		mBitmapFont.draw(batch,"Hard",405, 370);
		// Shows the raw slider value, not velocidad, which is 0.4 higher.
		mBitmapFont_num.draw(batch,String.valueOf(df.format(Assets.veloaux)), 340, 380);
		// Picks the looping frame for StateTime and draws it at (290,100), 140x180.
		batch.draw(animacion.getKeyFrame(StateTime), 290, 100,140,180);
		
		batch.end();
		stage.draw();

			
	}

	@Override
	public void resize(int width, int height) {

		// Unlike LoadingScreen, this passes no centring flag, so the stage camera keeps its
		// current position.
		stage.getViewport().update( width, height );
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
		// Only the fonts are freed on hide; the textures belong to Assets.carga and are not freed
		// here.
		mBitmapFont.dispose();
		price.dispose();
		mBitmapFont_num.dispose();
		
		
	}
		
	@Override
	public void dispose() {
		
		// Principal.dispose also calls Assets.Carga_dispose.
		Assets.Carga_dispose();
		System.out.println("DISPOSEEEEEEEEEEEEEEEEE******************************************HIDEEEE ******+");
	    mBitmapFont.dispose();
	    price.dispose();
	    mBitmapFont_num.dispose();
        stage.dispose();

		
	}
		
	@Override
	public void pause() {
		
		
	}

	@Override
	public void resume() {
			
		
	}


		
}
