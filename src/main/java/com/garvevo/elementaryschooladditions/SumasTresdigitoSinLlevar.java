/*
 * Runs one round-based addition game on a libGDX screen. Four balls, each labelled with a
 * candidate sum, fall together while the player drags a paddle that shows two three-digit addends.
 * Inicializaygenera builds each round: it makes the addends, gives one ball the true sum and three
 * balls near values in random slots, puts the balls back at the top and pauses for 3 seconds.
 * render moves the paddle and the finger on top of it, lowers the balls and draws everything. It
 * also checks the finger's rectangle against each ball's circle and updates the hit and miss
 * counters pb and pm. Every outcome calls Inicializaygenera again, so render and that method share
 * the round state: ib1, the ball values, the flags and pausa.
 */
package com.garvevo.elementaryschooladditions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.Random;

public class SumasTresdigitoSinLlevar implements Screen {

	
	///ASSETS

	Texture an4m;
	/**
	 * Textures come from the shared Assets.carga manager, so this screen reads them but does not
	 * dispose them one by one.
	 */
	Texture fondo,tbien,tmal,warning,paleta,tfinger,tbola1,tbola2,tbola3,tbola4,an1,an2,an3,an1m,an2m,an3m;
	Image bien,mal,fondo1;
	
	//FIXED CAMERA HUD
	protected OrthographicCamera HUDCamera;
	
	Skin skin;
	/**
	 * The three fonts are generated by this screen from Qarmic.ttf, so this screen must release
	 * them, which hide and dispose do.
	 */
	private BitmapFont mBitmapFont,bitmapnum,marcador;
	private BitmapFont frases_logo;

	//MARCO TAPA OPERACIONES
	Image marco;
	
	/**
	 * num1 and num2 are the current addends and valorsuma is their sum; a ball hit counts as
	 * correct only if its label parses to valorsuma.
	 */
	int num1;
	int num2;
	int valorsuma;
	/**
	 * These are the display strings for the paddle text and the four ball labels; render reads
	 * them every frame, so they must be set before the first frame.
	 */
	String sumando,numbola1,numbola2,numbola3,numbola4;
	String snum1,snum2;


	///MUSICA
	Sound incorrecto;
	Sound si;
	Sound salidafichas;
	Sound doblerebote;
	
	//CONFIGURACIONES GENERALES
	
	float StateTime = 0;
	/**
	 * bt is the ball side in stage units; radio is 65/2 in integer division, so each collision
	 * circle has radius 32.
	 */
	int bt=65;
	int radio=bt/2;
	/**
	 * The paddle's y never changes; dragging only moves it along x.
	 */
	int poscajay=110;
	/**
	 * The fall speed in stage units per second is Assets.velocidad times this factor, e.g. 80
	 * units per second when velocidad is 1.
	 */
	public float K_VELOCIDAD = 80.0f;
	int I=5;
	int D=475;
	float dt;
	/**
	 * All four balls share this one y value, so they fall in a row; 667 is both the start height
	 * and the reset height.
	 */
	float ib1=667; 
	/**
	 * This counts rounds so that every fifth one can trigger the interstitial call.
	 */
	int cuenta=0;
	
	int unidec1,unidec2,unidec3,unidec4;

	float velocidad=Assets.velocidad;
	protected Principal game;
	protected SpriteBatch batch;
	private Stage stage;
	protected OrthographicCamera Camera;
	private Rectangle viewportHUD;
	int anchobienmal;
	/**
	 * pb and pm are the hit and miss counters drawn on screen.
	 */
	int pb=0;
	int pm=0;
	/**
	 * ok1 shows the correct-answer animation and fa1 shows the wrong-answer feedback; both stay
	 * set through the 3-second pause and the timer clears them.
	 */
	boolean fa1=false;
	boolean ok1=false;
	/**
	 * While this is true the balls do not fall; Inicializaygenera sets it and the timer task
	 * clears it.
	 */
	boolean pausa;
	
	///PALETA

	Image caja; //paleta movil
	
	/**
	 * c1 is moved together with the paddle, but hits are tested only against the finger rectangle
	 * f1.
	 */
	Rectangle c1; //colision paleta
	int wcaja=110; 
	int hcaja=176;
	/**
	 * These hold the previous round's operation, so the wrong-answer feedback can show the sum
	 * that was just missed.
	 */
	int anum1,anum2,avalorsuma;
	
	
	//BOLAS
	
	Image bola1,bola2,bola3,bola4;

		
	//posicion de la paleta movil
	
	Vector3 vcaja;
	
	//FINGER
	Image finger;
	/**
	 * posfinger is the x offset that centres the finger on the paddle: 110/2-35/2 = 37.5.
	 */
	float posfinger;
	/**
	 * f1 is the only shape tested against the ball circles, so only the finger on top of the
	 * paddle can catch a ball.
	 */
	Rectangle f1; //colision dedo
	
	//BOLAS
		
	Circle b1c,b2c,b3c,b4c;
	/**
	 * These are the left edges of the balls: the centres 60, 180, 300 and 420 minus half of 65,
	 * e.g. 27.5 for the first ball.
	 */
	float b1x,b2x,b3x,b4x; //posicion bola inicial en x	
	
	Vector3 vfinger;
	/**
	 * Set while a touch that started on the paddle is held; render then makes the paddle follow
	 * the pointer.
	 */
	boolean tocando;
	/**
	 * Set when leaving for the menu, so the pending timer task does not play its sound afterwards.
	 */
	boolean salimos=false;
	
	
	
	/**
	 * Both animations loop and are sampled with StateTime; the wrong-answer animation repeats its
	 * first frame at the end.
	 */
	Animation<TextureRegion> animacionbien, animacionmal;
	/**
	 * Loads the sounds, fonts, stage, paddle, finger, balls and animations, then starts the first
	 * round.
	 */
	public SumasTresdigitoSinLlevar(Principal game) {
		this.game = game;
		this.skin=Assets.skin_botones_generales;		
		this.incorrecto=Assets.carga.get("incorrecto.mp3",Sound.class);
		this.doblerebote=Assets.carga.get("doblerebote.mp3",Sound.class);
		this.si=Assets.carga.get("yes.mp3",Sound.class);
		this.salidafichas=Assets.carga.get("salida.mp3",Sound.class);
		this.batch = this.game.batch;
		this.Camera=this.game.cam;			
		
		// Each font uses its own generator, which is disposed right after generateFont because the
		// generated BitmapFont no longer needs it.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 35;
		mBitmapFont = generator.generateFont(parameter);
		generator.dispose();
		// Linear filtering smooths the glyphs when the FitViewport scales the stage.
		mBitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mBitmapFont.setColor(0.4f, 0, 0.4f, 1.f);		
        		
		FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter1.size = 29;
		bitmapnum = generator1.generateFont(parameter1);
		generator1.dispose();
		bitmapnum.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		bitmapnum.setColor(1,1,1, 1);	
		
		FreeTypeFontGenerator generator2 = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter2.size = 80;
		marcador = generator2.generateFont(parameter2);
		generator2.dispose();
		marcador.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		marcador.setColor(0.8f, 0.6f, 0.8f, 1.f);	
		
		//creamos el stage que contendra todos los objetos de la pantalla
		stage = new Stage(new FitViewport(game.getSCREENWIDTH(), game.getSCREENHEITH()), batch){
            // Catches the device back key, which setCatchBackKey routes here, and returns to the
            // menu screen.
            @Override
            public boolean keyDown (int keycode) {

                // mobile device back key
                if(keycode==Input.Keys.BACK){
                	salimos=true;
        			game.setScreen(new MenuScreeN(game));		
                }

                return super.keyDown (keycode);
             }

        };
        viewportHUD=game.getViewportHUD();
        // The stage receives touch and key events from here on, which the paddle listener and the
        // back key handler both need.
        Gdx.input.setInputProcessor(stage); // el Stage ahora recibe los eventos
		Gdx.input.setCatchBackKey(true);//evento de la tecla BACK en movil

		final TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.up=skin.getDrawable("return_up");
		style.down=skin.getDrawable("return_down");
		final Button btmenup = new Button(style);
		btmenup.setWidth(104);
		btmenup.setHeight(58);
		// The return button is placed 8 units below the top: 800-58-8 = 734.
		btmenup.setPosition(10, 800-btmenup.getHeight()-8);		
		
		btmenup.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event,float x, float y) {
				salimos=true;
				Assets.playSound(Assets.botones_menu);
				game.setScreen(new MenuScreeN(game));		
			}
		});  
        stage.addActor(btmenup);
        
        //TEXTURAS
        fondo=Assets.carga.get("fondo1.png",Texture.class);
        tbien=Assets.carga.get("bien.png",Texture.class);
        tmal=Assets.carga.get("mal.png",Texture.class);
        anchobienmal=tmal.getWidth();
        
        warning=Assets.carga.get("warning.png",Texture.class);
        paleta=Assets.carga.get("paleta2.png",Texture.class);
        caja = new Image(paleta);
        caja.setWidth(wcaja);
        caja.setHeight(hcaja);
        caja.setPosition(240-(caja.getWidth()/2), poscajay);
        // The paddle starts centred on x 240: 240-110/2 = 185.
        c1 = new Rectangle(240-(caja.getWidth()/2), poscajay, caja.getWidth(), caja.getHeight());
		// The origin works out to the paddle's centre: 110-55 = 55 and 176-88 = 88.
		caja.setOrigin(caja.getWidth()-(wcaja/2),caja.getHeight()-(hcaja/2));
        stage.addActor(caja);
      
        //FINGER
        
        tfinger=Assets.carga.get("finger.png",Texture.class);
        finger = new Image(tfinger);
        finger.setWidth(35);
        finger.setHeight(50);
        posfinger=((caja.getWidth()/2)-(finger.getWidth()/2));
        finger.setPosition(caja.getX()+(caja.getWidth()/2)-(finger.getWidth()/2), poscajay+caja.getHeight());
        

        // The finger rectangle starts on top of the paddle at y 110+176 = 286 and uses the finger
        // image's size.
        f1 = new Rectangle(caja.getX()+(caja.getWidth()/2)-(finger.getWidth()/2), poscajay+caja.getHeight(), finger.getWidth(), finger.getHeight());
				
        stage.addActor(finger);
        
        //listener del protagonista
        caja.addListener(new InputListener(){

 			// Returning true makes the stage send the later touchUp for this pointer to this
 			// listener, which ends the drag.
 			@Override
 			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
 				caja.setZIndex(1);
 				caja.toFront();				
 				tocando=true;
 				return true;
 			}

 			@Override
 			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {				
 				tocando=false;
 			}

 			@Override
 			public void touchDragged(InputEvent event, float x, float y, int pointer) {
 			}

 		}
        );
        
        tbola1=Assets.carga.get("bola1.png",Texture.class);
        bola1 = new Image(tbola1);
        bola1.setWidth(bt);
        bola1.setHeight(bt);
        // Each ball gets its image position and a matching circle around its centre, e.g.
        // 27.5+32.5 = 60 for the first ball.
        b1x=60-(bola1.getWidth()/2);
        bola1.setPosition(b1x,ib1);
        b1c = new Circle(b1x+(bola1.getWidth()/2), ib1+(bola1.getHeight()/2), radio);
        bola1.setZIndex(1);
        bola1.toFront();
        stage.addActor(bola1);
        
        
        
        
        tbola2=Assets.carga.get("bola1.png",Texture.class);
        bola2 = new Image(tbola2);
        bola2.setWidth(bt);
        bola2.setHeight(bt);
        b2x=180-(bola2.getWidth()/2);
        bola2.setPosition(b2x,ib1);
        b2c = new Circle(b2x+(bola2.getWidth()/2), ib1+(bola2.getHeight()/2), radio);
        bola2.setZIndex(1);
        bola2.toFront();
        stage.addActor(bola2);
        
        tbola3=Assets.carga.get("bola1.png",Texture.class);
        bola3 = new Image(tbola3);
        bola3.setZIndex(0);
        bola3.toFront();
        bola3.setWidth(bt);
        bola3.setHeight(bt);
        b3x=300-(bola3.getWidth()/2);
        bola3.setPosition(b3x,ib1);
        b3c = new Circle(b3x+(bola3.getWidth()/2), ib1+(bola3.getHeight()/2), radio);
        stage.addActor(bola3);
        
        tbola4=Assets.carga.get("bola1.png",Texture.class);
        bola4 = new Image(tbola4);
        bola4.setWidth(bt);
        bola4.setHeight(bt);
        b4x=420-(bola4.getWidth()/2);
        bola4.setPosition(b4x,ib1);
        b4c = new Circle(b4x+(bola4.getWidth()/2), ib1+(bola4.getHeight()/2), radio);
        bola4.setZIndex(1);
        bola4.toFront();
        stage.addActor(bola4);
        
        //ANIMAICON
        an1=Assets.carga.get("anim1b.png",Texture.class);
        an2=Assets.carga.get("anim2b.png",Texture.class);
        an3=Assets.carga.get("anim3b.png",Texture.class);
        // Three frames of 0.3 s each loop over a 0.9 s cycle.
        animacionbien=new Animation<TextureRegion>(0.3f, new TextureRegion(an1), new TextureRegion(an2), new TextureRegion(an3));
		animacionbien.setPlayMode(Animation.PlayMode.LOOP);
        
        an1m=Assets.carga.get("anim1m.png",Texture.class);
        an2m=Assets.carga.get("anim2m.png",Texture.class);
        an3m=Assets.carga.get("anim3m.png",Texture.class);
        animacionmal=new Animation<TextureRegion>(0.2f, new TextureRegion(an1m), new TextureRegion(an2m), new TextureRegion(an3m), new TextureRegion(an1m));
		animacionmal.setPlayMode(Animation.PlayMode.LOOP);
	
		// This first call fills snum1, snum2 and numbola1..4, which render reads on its first
		// frame.
		Inicializaygenera();

	}

	/**
	 * Each frame runs these steps in order: drag and clamp the paddle, draw, place the balls, draw
	 * the labels and feedback, lower the balls, then test for a miss and for hits.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.setProjectionMatrix(Camera.combined);
		
		Camera.update();
		stage.act(delta);
		
		// dt scales the fall step further down.
		dt=Gdx.graphics.getDeltaTime();
		
		
		if(tocando==true){

			if(caja.getX()>=0)  
			{
				// The pointer is converted from screen to stage coordinates with unproject; then
				// 20 is taken off x and the paddle, finger and both rectangles are moved together.
				vcaja= new Vector3(Gdx.input.getX()-(caja.getWidth()/2), Gdx.input.getY(), 0);
				stage.getViewport().unproject(vcaja);
				System.out.println("X:"+vcaja.x+"Y="+vcaja.y);
				vcaja.x=vcaja.x-20;				
				caja.setPosition(vcaja.x,poscajay);
				c1.setPosition(vcaja.x,poscajay);
				finger.setPosition(vcaja.x+posfinger,poscajay+caja.getHeight());
				f1.setPosition(vcaja.x+posfinger,poscajay+caja.getHeight());
				
			}
			
			// This block repeats the same placement when the paddle's right edge is within 480.
			if((caja.getX()+caja.getWidth())<=480)
			{
				vcaja= new Vector3(Gdx.input.getX()-(caja.getWidth()/2), Gdx.input.getY(), 0);
				stage.getViewport().unproject(vcaja);
				System.out.println("X:"+vcaja.x+"Y="+vcaja.y);
				vcaja.x=vcaja.x-20;				
				caja.setPosition(vcaja.x,poscajay);
				c1.setPosition(vcaja.x,poscajay);
				finger.setPosition(vcaja.x+posfinger,poscajay+caja.getHeight());
				f1.setPosition(vcaja.x+posfinger,poscajay+caja.getHeight());				
			}
		}
		
		if(caja.getX()<=I)
		{
			caja.setX(I);
			c1.setX(I);
			finger.setX(I+posfinger);
			f1.setX(I+posfinger);
		}
		
		if(caja.getX()+caja.getWidth()>=D)
		{
			caja.setX(D-caja.getWidth());
			c1.setX(D-caja.getWidth());
			finger.setX(D-caja.getWidth()+posfinger);
			f1.setX(D-caja.getWidth()+posfinger);
		}
		
		
		
		
		// The background, the two feedback icons and the pb and pm scores are drawn before the
		// stage, so the stage's actors appear on top of them.
		batch.begin();
		batch.draw(fondo, 0, 0);
		
		batch.draw(tbien, 30, 400);
		batch.draw(tmal, 450-anchobienmal, 400);
		
		marcador.draw(batch, Integer.toString(pb), 100, 525);
 		marcador.draw(batch, Integer.toString(pm), 290, 555);
		batch.end();
		
		stage.draw();
		
		//DIBUJAMOS LAS BOLAS
		
        bola1.setPosition(b1x,ib1);
        // The balls and their circles follow ib1; ib1 drops further down this frame, so the
        // circles tested below are the ones placed here.
        b1c.setPosition(b1x+(bola1.getWidth()/2), ib1+(bola1.getHeight()/2));
        bola2.setPosition(b2x,ib1);
        b2c.setPosition(b2x+(bola2.getWidth()/2), ib1+(bola2.getHeight()/2));
        bola3.setPosition(b3x,ib1);
        b3c.setPosition(b3x+(bola3.getWidth()/2), ib1+(bola3.getHeight()/2));
        bola4.setPosition(b4x,ib1);
        b4c.setPosition(b4x+(bola4.getWidth()/2), ib1+(bola4.getHeight()/2));
        
       
        
        batch.begin();
        // The operation is drawn on the paddle in stage coordinates, so it moves with the paddle:
        // the "+" sign, then num1, then num2 below it.
        mBitmapFont.draw(batch, "+", caja.getX()+2, caja.getY()+135+15);	      
		mBitmapFont.draw(batch,snum1, caja.getX()+23, caja.getY()+152+12);		       			
	    
	    
	    
		// Shorter second addends are shifted right by 20 or 36 units so their last digit lines up
		// under num1.
		switch(snum2.length())
		{
		case 3:
			mBitmapFont.draw(batch,snum2, caja.getX()+23, caja.getY()+122+6); 
		break;
		
		case 2:
			mBitmapFont.draw(batch,snum2, caja.getX()+23+20, caja.getY()+122+6);		       
		break;
		
		case 1:
			mBitmapFont.draw(batch,snum2, caja.getX()+23+36, caja.getY()+122+6);		       
		break;
		}
	    
	    // Labels are shifted left by 25, 16 or 9 units for 3, 2 or 1 digits, so they sit near the
	    // ball's centre.
	    switch(numbola1.length())
		{
		case 3:
			bitmapnum.draw(batch,numbola1, bola1.getX()+(bola1.getWidth()/2)-25, bola1.getY()+(bola1.getHeight()/2)+19);		       
		break;
		
		case 2:
			bitmapnum.draw(batch,numbola1, bola1.getX()+(bola1.getWidth()/2)-16, bola1.getY()+(bola1.getHeight()/2)+19);		       
		break;
		
		case 1:
			bitmapnum.draw(batch,numbola1, bola1.getX()+(bola1.getWidth()/2)-9, bola1.getY()+(bola1.getHeight()/2)+19);		       
		break;
		}
	    
	    
	    switch(numbola2.length())
		{
		case 3:
			bitmapnum.draw(batch,numbola2, bola2.getX()+(bola2.getWidth()/2)-25, bola2.getY()+(bola2.getHeight()/2)+19);		       
		break;
		
		case 2:
			bitmapnum.draw(batch,numbola2, bola2.getX()+(bola2.getWidth()/2)-16, bola2.getY()+(bola2.getHeight()/2)+19);		       
		break;
		
		case 1:
			bitmapnum.draw(batch,numbola2, bola2.getX()+(bola2.getWidth()/2)-9, bola2.getY()+(bola2.getHeight()/2)+19);		       
		break;
		}
	    
	    
	    switch(numbola3.length())
		{
		case 3:
			bitmapnum.draw(batch,numbola3, bola3.getX()+(bola3.getWidth()/2)-25, bola3.getY()+(bola3.getHeight()/2)+19);		       
		break;
		
		case 2:
			bitmapnum.draw(batch,numbola3, bola3.getX()+(bola3.getWidth()/2)-16, bola3.getY()+(bola3.getHeight()/2)+19);		       
		break;
		
		case 1:
			bitmapnum.draw(batch,numbola3, bola3.getX()+(bola3.getWidth()/2)-9, bola3.getY()+(bola3.getHeight()/2)+19);		       
		break;
		}
	    
	    
	    switch(numbola4.length())
		{
		case 3:
			bitmapnum.draw(batch,numbola4, bola4.getX()+(bola4.getWidth()/2)-25, bola4.getY()+(bola4.getHeight()/2)+19);		       
		break;
		
		case 2:
			bitmapnum.draw(batch,numbola4, bola4.getX()+(bola4.getWidth()/2)-16, bola4.getY()+(bola4.getHeight()/2)+19);		       
		break;
		
		case 1:
			bitmapnum.draw(batch,numbola4, bola4.getX()+(bola4.getWidth()/2)-9, bola4.getY()+(bola4.getHeight()/2)+19);		       
		break;
		}
	    
        batch.end();
        
		
		
        batch.begin();

        // StateTime keeps growing from delta, and the looping animations wrap it into their frame
        // cycle.
        StateTime += delta; 
        
        if(ok1==true)
        {
        	batch.draw(animacionbien.getKeyFrame(StateTime),caja.getX()+(caja.getWidth()/2)-70, caja.getY()+(caja.getHeight()/2)+85,130,167);
        }
        if(fa1==true)
        {
        	// The missed operation comes from anum1, anum2 and avalorsuma, because a new round has
        	// already replaced num1, num2 and valorsuma.
        	bitmapnum.draw(batch,Integer.toString(anum1)+"+"+Integer.toString(anum2)+"="+Integer.toString(avalorsuma), 280, 786);        	
        	batch.draw(warning, 220, 739,50,50);
        	batch.draw(animacionmal.getKeyFrame(StateTime),caja.getX()+(caja.getWidth()/2)-50, caja.getY()+(caja.getHeight()/2)+80,120,154);
        }
        
        

        batch.end();
        
        // The balls fall only outside the 3-second pause; while paused they wait at the top.
        if(pausa==false){
        	
        
        ib1 -= (velocidad*K_VELOCIDAD *dt);
        }
        
        
        // A miss happens once the balls drop to 40 above the paddle's base, i.e. 150; from 667
        // that takes 517/80 ≈ 6.5 s when velocidad is 1.
        if(ib1<=caja.getY()+40)
        {
        	Assets.playSound(incorrecto);
        	pm=pm+1;
        	

    		fa1=true;
    		Inicializaygenera();
        	
        }
        
        
       

        // The finger touching two or more balls in the same frame counts as a miss, and this check
        // comes before the single-ball tests.
        if( (intersect1(f1,b1c) && intersect1(f1,b2c)) ||  (intersect1(f1,b1c) && intersect1(f1,b3c)) ||  (intersect1(f1,b1c) && intersect1(f1,b4c))  ||
        		(intersect1(f1,b2c) && intersect1(f1,b3c))	 ||  (intersect1(f1,b2c) && intersect1(f1,b4c)) || 
        		(intersect1(f1,b3c) && intersect1(f1,b4c))	 )
        {
        	System.out.println("DOBLE COLISIÓN - MALLLLL");
        	Assets.playSound(doblerebote);
        	fa1=true;
        	pm=pm+1;
        	Inicializaygenera();	
        }
        else
    	{
    	// Each single hit compares the ball's stored label with valorsuma.
    	if(intersect1(f1,b1c) )
        {        	
        	if(DetectaColsion(1)==valorsuma)
        	{
        		ok1=true;
        		pb=pb+1;
        		Assets.playSound(si);
        	}
        	else
        	{
        		fa1=true;
        		pm=pm+1;
        		Assets.playSound(incorrecto);
        	}
        	// Inicializaygenera moves every circle back to y 667, so the later ball checks in this
        	// same frame cannot fire too.
        	Inicializaygenera();
        	
       }
        if(intersect1(f1,b2c))
        {
        	if(DetectaColsion(2)==valorsuma)
        	{
        		ok1=true;
        		pb=pb+1;
        		Assets.playSound(si);
        	}
        	else{
        		fa1=true;
        		pm=pm+1;
        		Assets.playSound(incorrecto);
        	}
        	
        	Inicializaygenera();
        	
       }
        
        if(intersect1(f1,b3c))
        {
        	if(DetectaColsion(3)==valorsuma)
        	{
        		ok1=true;
        		pb=pb+1;
        		Assets.playSound(si);
        	}
        	else{
        		fa1=true;
        		pm=pm+1;
        		Assets.playSound(incorrecto);
        	}
        	Inicializaygenera();
        	
        }
       

        if(intersect1(f1,b4c))
        {	
        	
        	if(DetectaColsion(4)==valorsuma)
        	{
        		ok1=true;
        		pb=pb+1;
        		Assets.playSound(si);
        	}else{
        		fa1=true;
        		pm=pm+1;
        		Assets.playSound(incorrecto);
        	}
        	Inicializaygenera();

        	
       
        }
    	}
        
    
		
	}
	/**
	 * Reads the numeric label stored on ball 1 to 4 as its user object; any other number returns
	 * 0.
	 */
	private int DetectaColsion(int numbola) {
		int valor=0;
		switch(numbola)
		{
		case 1:
			System.out.println("INTERSECCION BOLA1");
			valor=Integer.parseInt(bola1.getUserObject().toString());
		break;
		case 2:		
		
			System.out.println("INTERSECCION BOLA2");
			valor=Integer.parseInt(bola2.getUserObject().toString());
		
		break;
		
		case 3:
			System.out.println("INTERSECCION BOLA3");

			valor=Integer.parseInt(bola3.getUserObject().toString());
		break;
				
		case 4:
			System.out.println("INTERSECCION BOLA4");
			valor=Integer.parseInt(bola4.getUserObject().toString());
		break;
		}
		return valor;
		
		
	}


	/**
	 * Starts a new round: counts it for ads, saves the old operation, makes new addends with no
	 * carry in any digit, gives each ball a value, resets positions and pauses for 3 seconds.
	 */
	private void Inicializaygenera() {
		
		// cuenta wraps at 5, so the interstitial call on game.Iabc runs on every fifth round,
		// counting the constructor's call.
		if(!Assets.ADS_REMOVED){
			cuenta = cuenta + 1;
			if(cuenta==5)
			{
				cuenta=0; //reseteamos el contador
				game.Iabc.ver_intersitialX();
			}
		}
		
		// The ball height is reset before the balls and circles are placed at the end of this
		// method.
		ib1=667;
		
		// The old operation is copied before it is overwritten; on the first call it copies the
		// fields' initial zeros.
		anum1=num1;
		anum2=num2;
		avalorsuma=valorsuma;
		
		
		// The hundreds digit is 1 to 8 and the other two digits are 0 to 9, so num1 is between 100
		// and 899.
		int cent = (int)(Math.random() * 8 + 1); //centenas
		int dec = (int)(Math.random() * 10 + 0);  //Decenas
		int uni = (int)(Math.random() * 10 + 0); //unidades
		
		String nums = Integer.toString(cent) + Integer.toString(dec) + Integer.toString(uni);
		num1=Integer.parseInt(nums);
		System.out.println("NUMERO ABC="+nums);
		
		String nums1 = nums.substring(0, 1);
		String nums2 = nums.substring(1, 2);
		String nums3 = nums.substring(2, 3);		
		
		System.out.println("NUMERO ABC-DESGLOSADO="+nums1+" "+nums2+" "+nums3);
		
		//GENERAMOS NÚMERO DOS

		int num2b=0;

		// Each digit of the second number is at most 9 minus the matching digit of num1, so no
		// column carries; e.g. for 357 the units digit is 0 to 2.
		int unib = (int) ((Math.random() * ((9 - uni + 1)) + 0)+ 0);
		int decb = (int) ((Math.random() * ((9 - dec + 1)) + 0)+ 0);
		// The hundreds digit is 1 to 9-cent, so num2 has three digits and the sum of the hundreds
		// digits is at most 9.
		int centb = (int) ((Math.random() * ((9 - cent - 1 + 1)) + 1)+ 0);


		num2b=unib+(decb*10)+(centb*100);
		


	System.out.println("NUMERO2= "+num2b);	
	num2 = num2b;
	// With no carries and both hundreds digits at least 1, valorsuma is between 200 and 999.
	valorsuma=num1+num2b;	
	
	sumando=Integer.toString(num1)+"+"+Integer.toString(num2)+"=";
	snum1=Integer.toString(num1);
	snum2=Integer.toString(num2);
     
     //ASIGNACION DE RESULTADOS A CADA BOLA
	int p[]=aleatorio();
	// p is a random ordering of 1..4, so slot i gets the value type p[i] from devuelvevalorsuma
	// and the true sum lands in a random ball.
	int devuelvesuma[]=new int[4];
	
	for(int i=0; i<devuelvesuma.length; i++)
	{
		devuelvesuma[i] = devuelvevalorsuma(p[i]);	
		
	}
	
	
	System.out.println("SOLUCIONES: "+devuelvesuma[0]+" "+devuelvesuma[1]+" "+devuelvesuma[2]+" "+devuelvesuma[3]);
	
	//BUSCAMOS EL MINIMO PARA SUSTITUIR LOS VALORES DE CUATRO CIFRAS
	// minim is taken before any replacement and is at least valorsuma-2, so it is at least 198.
	int minim=devuelvesuma[0];
	
	// The minimum covers all four values and so is at most valorsuma.
	for(int i=1; i<devuelvesuma.length; i++)
	{
		if(devuelvesuma[i]<minim)
		{
			minim=devuelvesuma[i];
		}
	}
	
	// Any value of 1000 or more becomes minim-1-i, which is below every other value and differs by
	// slot; e.g. for sum 999 with 1019 in slot 2 and minimum 997 it becomes 994.
	for(int i=0; i<devuelvesuma.length; i++)
	{
		if(devuelvesuma[i]>=1000) //si son números altos 
		{	
			devuelvesuma[i]=minim-1-i;
		}
		
	}
	
	System.out.println("SOLUCIONES DESPUES: "+devuelvesuma[0]+" "+devuelvesuma[1]+" "+devuelvesuma[2]+" "+devuelvesuma[3]);
	
	
	
	unidec1=devuelvesuma[0];
	unidec2=devuelvesuma[1];
	unidec3=devuelvesuma[2];
	unidec4=devuelvesuma[3];

	// Each label is stored on its ball as a user object, so DetectaColsion can read it back on a
	// hit.
	numbola1=Integer.toString(devuelvesuma[0]);
	bola1.setUserObject(numbola1);
	numbola2=Integer.toString(devuelvesuma[1]);
	bola2.setUserObject(numbola2);
	numbola3=Integer.toString(devuelvesuma[2]);
	bola3.setUserObject(numbola3);
	numbola4=Integer.toString(devuelvesuma[3]);
	bola4.setUserObject(numbola4);

    bola1.setPosition(b1x,ib1);
    b1c.setPosition(b1x+(bola1.getWidth()/2), ib1+(bola1.getHeight()/2));
    bola2.setPosition(b2x,ib1);
    b2c.setPosition(b2x+(bola2.getWidth()/2), ib1+(bola2.getHeight()/2));
    bola3.setPosition(b3x,ib1);
    b3c.setPosition(b3x+(bola3.getWidth()/2), ib1+(bola3.getHeight()/2));
    bola4.setPosition(b4x,ib1);
    b4c.setPosition(b4x+(bola4.getWidth()/2), ib1+(bola4.getHeight()/2));
    
	// The Timer task runs 3 seconds later on the render thread; it ends the pause, clears the
	// feedback flags and plays the release sound.
	pausa=true;
    Timer.schedule(new Timer.Task() {
  	  @Override
  	  public void run() {
  	    pausa=false;
  	    ok1=false;
  	    fa1=false;
  	    if(salimos==false)
  	    {
  	    	Assets.playSound(salidafichas);	
  	    }
  	    
        
  	  }
  	}, 3);
    
	}
	/**
	 * Makes the value for one ball by type: 1 gives valorsuma, 2 gives valorsuma±1 at random, 3
	 * gives valorsuma-2 or valorsuma+20, and 4 gives valorsuma+10. All four results differ, so one
	 * call for each type gives four distinct labels.
	 */
	public int devuelvevalorsuma(int numbola ){
		
		int devuelvesuma=0;
		
		switch(numbola)
		{
		case 1:
			devuelvesuma = valorsuma;
		break;
		case 2:

						// This gives 0 or 1 with equal odds.
						int azarbola=(int) ((Math.random() * ((1 - 0 + 1)) + 0)+ 0);

						switch(azarbola)
						{
						case 0: //la suma es menor						
							if(valorsuma!=0)
							{
							devuelvesuma=valorsuma-1;
							}
							else
							{
							    devuelvesuma=valorsuma+1;
							}
						break;
						
						case 1: //la suma es mayor							
							devuelvesuma=valorsuma+1;						
						break;
						}	
					break;

		case 3:

			// This also gives 0 or 1: the range is 2 and the result is truncated.
			azarbola=(int) ((Math.random() * ((2 - 0 + 0)) + 0)+ 0);

			switch(azarbola)
			{
			case 0: //la suma es menor							
					devuelvesuma=valorsuma-2;
					if(valorsuma==0||valorsuma==1)
					{
						devuelvesuma=valorsuma+4;
					}	
			break;
			
			case 1: //la suma es mayor							
					devuelvesuma=valorsuma;
					if(devuelvesuma!=0){
						devuelvesuma=devuelvesuma+20;
					}
					else
					{
						devuelvesuma=devuelvesuma+4;
					}
			break;
			}	
		break;
				
		case 4:
			// For example, with valorsuma 579 the four types give 579, 578 or 580, 577 or 599, and
			// 589.
			devuelvesuma=valorsuma+10;
		break;
				
		}
		
		return devuelvesuma;
		
	}

	/**
	 * The stage viewport is fitted to the width and height passed in, and the camera is
	 * recentred.
	 */
	@Override
	public void resize(int width, int height) {
		// viewportHUD is refreshed here, and the stage viewport is updated only when
		// game.getViewportHUD() returns non-null.
		if((viewportHUD=game.getViewportHUD())!=null)
			stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
		// The three fonts belong to this screen, so they are released when the screen is hidden.
		mBitmapFont.dispose();
		bitmapnum.dispose();
		marcador.dispose();
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		 // Besides the fonts and the stage, this calls Assets.Carga_dispose for the shared asset
		 // manager.
		 Assets.Carga_dispose();
		 mBitmapFont.dispose();
		 bitmapnum.dispose();
		 marcador.dispose();
		 stage.dispose();
	}

	
	/**
	 * Tests whether a circle touches an axis-aligned rectangle. It measures the circle centre's
	 * distance from the rectangle centre on each axis, rejects it when either distance is beyond
	 * the half-size plus the radius, and accepts it when either distance is within the half-size.
	 * Otherwise it compares the squared distance to the nearest corner with the squared radius.
	 */
	public static boolean intersect1(Rectangle rect, Circle circle) {
 
		   float circleDistancex = Math.abs(circle.x - rect.x - rect.getWidth()/2);
		   float circleDistancey = Math.abs(circle.y - rect.y - rect.getHeight()/2);
		 
		   if (circleDistancex > (rect.getWidth()/2 + circle.radius)) { return false; }
		   if (circleDistancey > (rect.getHeight()/2 + circle.radius)) { return false; }
		 
		   // Passing the first two tests while inside one half-size means the circle overlaps an
		   // edge directly.
		   if (circleDistancex <= (rect.getWidth()/2)) { return true; } 
		   if (circleDistancey <= (rect.getHeight()/2)) { return true; }
		 
		   // For example, a 35x50 rectangle at (0,0) and a circle of radius 32 at (40,70) give
		   // distances 22.5 and 45, so 5²+20² = 425 ≤ 1024 and the result is true.
		   float cornerDistance_sq = (circleDistancex - rect.getWidth()/2)*(circleDistancex - rect.getWidth()/2) +
		                         (circleDistancey - rect.getHeight()/2)*(circleDistancey - rect.getHeight()/2);
		 
		   return (cornerDistance_sq <= (circle.radius*circle.radius));
		}

	/**
	 * Returns a random ordering of 1..4 using a Fisher-Yates shuffle from the last index down.
	 */
	public int[] aleatorio()
	{
		
		
		int min=1;
	    Random rnd = new Random();
	    
	    int p[] = new int[4];
		for(int i=0; i<p.length; i++)
		{
			p[i]=min++;
		}
		int[] array1 = new int[4];
			// After the swap at index i only lower indices change later, so array1[i] is final;
			// e.g. with j = 1, 2, 0, 0 the result is [4,1,3,2].
			for (int i = 3; i >= 0; --i) {
				  final int j = rnd.nextInt(i+1);        
				  final int temp = p[i];
				  p[i] = p[j];
				  p[j] = temp;
				  array1[i] = p[i];
				  System.out.println(array1[i]);
			}
	    
		return array1;
		
	}

	/**
	 * Blocks the calling thread for t milliseconds; an interrupt is only printed, and the method
	 * returns early.
	 */
	public void pausa(long t)
	{
		try {
		    Thread.sleep(t);
		} catch(InterruptedException ex) {
		    ex.printStackTrace();
		}				
	}
	
	/**
	 * Works the same way as pausa(long).
	 */
	public void pausa1(long t)
	{
		try {
		    Thread.sleep(t);
		} catch(InterruptedException ex) {
		    ex.printStackTrace();
		}				
	}


}
