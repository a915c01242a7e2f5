/*
 * Runs a libGDX screen for a three-digit addition game in which every generated problem carries in
 * both the units and the tens column. The constructor loads sounds and textures, builds three
 * fonts, and builds a stage holding a draggable box, a finger zone above it and four answer balls,
 * then generates the first problem. Each frame, render moves the box toward the pointer while it
 * is held, draws the scores, the addends and the ball labels, lowers the shared ball row and
 * scores a hit, a double hit or a miss. Every outcome calls Inicializaygenera, which makes a new
 * problem, puts the balls back at the top and stops their fall for three seconds. A timer task
 * then clears the ok1 and fa1 feedback flags.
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

public class SumasTresdigitosLlevandoTodo implements Screen {

	/**
	 * Accumulated render time, used as the key-frame clock for both looping feedback animations.
	 */
	float StateTime=0;

    /**
     * Side length of each square ball image; radio below is half of it, so each collision circle
     * (radius 35) fits the drawn 70x70 ball.
     */
    int bt=70;
    int radio = bt/2;
    /**
     * Fixed y of the box; dragging changes only its x.
     */
    int poscajay=110;

    /**
     * Scales Assets.velocidad into world units per second: the row falls velocidad*80*dt per
     * frame.
     */
    public float K_VELOCIDAD = 80;

    /**
     * Clamp bounds for the box's left and right edges: with a width of 110 the box x stays within
     * 5..365.
     */
    int leftLimit=5;
    int rightLimit=485-10;
    /**
     * Shared y of all four balls; it starts at 662, drops every unpaused frame and is reset by
     * Inicializaygenera.
     */
    float ib1=662;
    /**
     * Counts calls to Inicializaygenera so that an interstitial is requested on every fifth round.
     */
    int cuenta=0;
    float velocidad=Assets.velocidad;



    int wcaja=110;
    int hcaja=176;

    /**
     * pb counts correct answers and pm counts wrong or missed ones; both are drawn as the score.
     */
    int pb=0, pm=0;
    /**
     * ok1 and fa1 select the success or failure feedback drawn in render and stay set until the
     * three-second timer clears them. salimos is set when leaving the screen so that the timer
     * plays no sound afterwards.
     */
    boolean ok1=false, fa1=false,salimos=false;


	//para la geenración de numeros
    int num1, num2, valorsuma;
    /**
     * Copy of the previous problem, kept because the failure message is drawn after num1 and num2
     * already hold the next problem.
     */
    int anum1, anum2, avalorsuma;
    String sumando, snum1,snum2,numbola1,numbola2,numbola3,numbola4;
    int unidec1,unidec2,unidec3,unidec4;

    protected OrthographicCamera HUDCamera;
    protected Principal game;
    Skin skin;

	//para los sonidos
    Sound incorrecto,doblerebote,si,salidafichas;

	protected SpriteBatch batch;
	protected OrthographicCamera Camera;
	private BitmapFont mBitmapFont;
	private BitmapFont bitmapnum,marcador;
	private BitmapFont frases_logo;
	private Stage stage;
	private Rectangle viewportHUD;


	Texture fondo,tbien,tmal,warning,paleta;
	int anchobienmal;

	Image caja;
    Rectangle cajaRect;

	Texture tfinger;
	Image finger;
    /**
     * Frame time read from Gdx.graphics in render; it drives the fall instead of the deltaTime
     * parameter.
     */
    float dt;
    Rectangle fingerRect;
    /**
     * True between touchDown and touchUp on the box; while it is set, render makes the box follow
     * the pointer.
     */
    boolean tocando;
    Vector3 vcaja;
    /**
     * x offset of the finger inside the box: 110/2 - 35/2 = 37.5, which keeps the finger centred
     * over the box wherever it moves.
     */
    float posfinger;

	Texture tbola1,tbola2,tbola3,tbola4;
	Image bola1,bola2,bola3,bola4;
    /**
     * Fixed left x of each ball: the centres 60, 180, 300 and 420 minus half the ball width give
     * 25, 145, 265 and 385.
     */
    float b1x,b2x,b3x,b4x;
    /**
     * Collision circles for the balls; they do not follow the images and must be moved together
     * with them whenever ib1 or the positions change.
     */
    Circle b1c,b2c,b3c,b4c;
    Vector3 vfinger;
	/**
	 * Stops the ball row from falling while the feedback of a round is shown.
	 */
	boolean pausa=false;

	Image bien,mal,marco,fondo1;

	Texture an1,an2,an3;
	Animation<TextureRegion> animacionbien;
	Texture an4m,an1m, an2m, an3m;
	Animation<TextureRegion> animacionmal;


	public SumasTresdigitosLlevandoTodo(final Principal game) {
		this.game=game;
        skin=Assets.skin_botones_generales;


        // All assets come from the shared Assets.carga loader, so they must be loaded there before
        // this screen is built.
        incorrecto=	Assets.carga.get("incorrecto.mp3", Sound.class) ;
        doblerebote=Assets.carga.get("doblerebote.mp3",  Sound.class) ;
        si=Assets.carga.get("yes.mp3", Sound.class) ;
        salidafichas=Assets.carga.get("salida.mp3", Sound.class) ;

        batch = this.game.batch;
		Camera = this.game.cam;

		// Three fonts are generated from the same TTF at sizes 35 (addends), 29 (ball labels) and
		// 80 (scores). Each generator is disposed right after use because the generated font keeps
		// its own texture.
		FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter1.size = 35;
		mBitmapFont = generator1.generateFont(parameter1);
		generator1.dispose();
		mBitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mBitmapFont.setColor(0.4f, 0.0f, 0.4f, 1.0f);
		
		FreeTypeFontGenerator generator2 = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter2.size = 29;
		bitmapnum = generator2.generateFont(parameter2);
		generator2.dispose();
		bitmapnum.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		bitmapnum.setColor(1, 1, 1,1);
			
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 80;
		marcador = generator.generateFont(parameter);
		generator.dispose();
		marcador.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		marcador.setColor(0.8f,0.6f,0.8f, 1.0f);
			

		// The stage shares the game's batch and fits its virtual size into the window. Overriding
		// keyDown lets the BACK key flag the exit and return to the menu before normal key
		// handling continues.
		stage = new Stage(new FitViewport(this.game.getSCREENWIDTH(), this.game.getSCREENHEITH())  ,batch){
			@Override
			public boolean keyDown(int keyCode) {

				// salimos must be set before the screen changes so that a pending round timer
				// stays silent.
				if (keyCode == Input.Keys.BACK) {

					salimos = true;
					game.setScreen(new MenuScreeN(SumasTresdigitosLlevandoTodo.this.game));

				}

				return super.keyDown(keyCode);
			}

		};

		viewportHUD = this.game.getViewportHUD();
		// The stage becomes the input processor, so the return button and the box listener receive
		// touches.
		Gdx.input.setInputProcessor(stage);

		// Catching the back key routes the Android back button to the keyDown override above.
		Gdx.input.setCatchBackKey(true);

		//agregamos lo botones
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		// The return button is a plain Button given the return_up and return_down skin drawables
		// as its up and down states.
		style.up=skin.getDrawable("return_up");
		style.down=skin.getDrawable("return_down");
		Button exitgame = new Button(style);
		exitgame.setWidth(104);
		exitgame.setHeight(58);
		// Top-left corner of an 800-unit-tall screen: y = 800 - 58 - 8 = 734.
		exitgame.setPosition(10, 800-exitgame.getHeight()-8);
		exitgame.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				salimos=true;
				Assets.playSound(Assets.botones_menu);
				game.setScreen(new MenuScreeN(game));
			}
		});
		stage.addActor(exitgame);


		fondo=Assets.carga.get("fondo1.png", Texture.class )  ;

            tbien= Assets.carga.get("bien.png", Texture.class )  ;

            tmal=Assets.carga.get("mal.png", Texture.class )  ;
            anchobienmal=tmal.getWidth();

            warning=Assets.carga.get("warning.png", Texture.class )  ;


        paleta=Assets.carga.get("paleta2.png", Texture.class )  ;
        caja=new Image(paleta);
        caja.setWidth(wcaja);
        caja.setHeight(hcaja);
        // Centres the box on x = 240: 240 - 110/2 = 185.
        caja.setPosition(240-caja.getWidth()/2,poscajay );
        // cajaRect mirrors the box's bounds. Every later move of caja also sets this rectangle.
        cajaRect=new Rectangle(240-caja.getWidth()/2, poscajay, caja.getWidth(), caja.getHeight());
        // Sets the origin to (110 - 55, 176 - 88) = (55, 88), the centre of the box.
        caja.setOrigin(caja.getWidth()-wcaja/2,caja.getHeight()-hcaja/2);
        stage.addActor(caja);

            tfinger= Assets.carga.get("finger.png", Texture.class )  ;

        finger=new Image(tfinger);
        finger.setWidth(35);
        finger.setHeight(50);
        // The finger rectangle sits on top of the box at y = 110 + 176 = 286 and is the only area
        // tested against the balls.
        posfinger=caja.getWidth()/2-finger.getWidth()/2;
        finger.setPosition(caja.getX()+caja.getWidth()/2-finger.getWidth()/2, poscajay+caja.getHeight() );
        fingerRect=new Rectangle(caja.getX()+caja.getWidth()/2-finger.getWidth()/2, poscajay+caja.getHeight(),finger.getWidth(),finger.getHeight());
        stage.addActor(finger);

		// touchDown returns true so that this listener also receives the matching touchUp. The
		// dragging itself is done in render by polling Gdx.input while tocando is set.
		caja.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				caja.setZIndex(1);
				caja.toFront();
				tocando=true;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
                tocando=false;

			}
		});
		
				
        tbola1=Assets.carga.get("bola1.png", Texture.class );
        bola1=new Image(tbola1);
        bola1.setWidth(bt);
        bola1.setHeight(bt);
        // The four balls share one texture and the start height ib1, and differ only in x. Their
        // labels are drawn as text in render.
        b1x=60-bola1.getWidth()/2;
		bola1.setPosition(b1x, ib1);
		// The circle centre is the image centre: (25 + 35, 662 + 35) = (60, 697) for the first
		// ball.
		b1c=new Circle((b1x)+bola1.getWidth()/2,ib1+bola1.getHeight()/2,radio);
       bola1.setZIndex(1);
       bola1.toFront();
		stage.addActor(bola1);
		

		tbola2=Assets.carga.get("bola1.png", Texture.class );
		bola2=new Image(tbola2);
        bola2.setWidth(bt);
        bola2.setHeight(bt);
        b2x=180-bola2.getWidth()/2;
		bola2.setPosition(b2x, ib1);
		b2c=new Circle((b2x)+bola2.getWidth()/2,ib1+bola2.getHeight()/2,radio);
        bola2.setZIndex(1);
        bola2.toFront();
		stage.addActor(bola2);
		

        tbola3=Assets.carga.get("bola1.png", Texture.class );
		bola3=new Image(tbola3);
        bola3.setZIndex(0);
        bola3.toFront();
        bola3.setWidth(bt);
        bola3.setHeight(bt);
        b3x=300-bola3.getWidth()/2;
		bola3.setPosition(b3x, ib1);
		b3c=new Circle((b3x)+bola3.getWidth()/2,ib1+bola3.getHeight()/2,radio);
		stage.addActor(bola3);

        tbola4=Assets.carga.get("bola1.png", Texture.class );
        bola4=new Image(tbola4);
        bola4.setWidth(bt);
        bola4.setHeight(bt);
        b4x=420-bola4.getWidth()/2;
        bola4.setPosition(b4x, ib1);
        b4c=new Circle((b4x)+bola4.getWidth()/2,ib1+bola4.getHeight()/2,radio);
        bola4.setZIndex(1);
        bola4.toFront();
        stage.addActor(bola4);


            an1=Assets.carga.get("anim1b.png", Texture.class );
            an2=Assets.carga.get("anim2b.png", Texture.class );
            an3=Assets.carga.get("anim3b.png", Texture.class );

        // The success animation cycles three frames every 0.3 s. The failure animation below lists
        // its first frame again at the end, giving a four-step loop at 0.2 s each.
        animacionbien=new Animation <TextureRegion>(0.3f,
                new TextureRegion(an1),
                new TextureRegion(an2),
                new TextureRegion(an3)
        );

        //loop que hara que se repita la animacion
        animacionbien.setPlayMode(Animation.PlayMode.LOOP);


            an1m=Assets.carga.get("anim1m.png", Texture.class );
            an2m=Assets.carga.get("anim2m.png", Texture.class );
            an3m=Assets.carga.get("anim3m.png", Texture.class );

        animacionmal=new Animation <TextureRegion>(0.2f,
                new TextureRegion(an1m),
                new TextureRegion(an2m),
                new TextureRegion(an3m),
                new TextureRegion(an1m)
        );

        //loop que hara que se repita la animacion
        animacionmal.setPlayMode(Animation.PlayMode.LOOP);


        // Called last because it writes user objects and positions into the ball images created
        // above.
        Inicializaygenera();

	}
	
	

	/**
	 * Each frame handles, in order: dragging and clamping the box, drawing the scores, addends and
	 * labels, drawing the feedback, lowering the balls, and then checking for a miss, a double hit
	 * and a single hit.
	 */
	@Override
	public void render(float deltaTime) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.setProjectionMatrix(Camera.combined);
		Camera.update();

        stage.act(deltaTime);
        dt= Gdx.graphics.getDeltaTime();
        // Both guarded blocks convert the same pointer position. When the box is inside both
        // bounds, the second block writes the same result again.
        if (tocando) {
            if ((caja.getX()>=0)) {
                // Half the box width is subtracted in screen pixels before unproject flips y and
                // maps the point into stage units, and 20 more units are subtracted afterwards.
                // The box and the finger are then placed from that x.
                vcaja = new Vector3((Gdx.input.getX()-caja.getWidth()/2), Gdx.input.getY(), 0);
                stage.getViewport().unproject(vcaja);
                System.out.println("X:" + vcaja.x + "Y=" + vcaja.y);
                vcaja.x=vcaja.x-20;
                caja.setPosition(vcaja.x , poscajay );
                cajaRect.setPosition(vcaja.x , poscajay );
                finger.setPosition(vcaja.x +posfinger, poscajay +caja.getHeight() );
                fingerRect.setPosition(vcaja.x +posfinger, poscajay +caja.getHeight());
            }
            if (caja.getX()+caja.getWidth()<=480) {
                vcaja = new Vector3((Gdx.input.getX()-caja.getWidth()/2), Gdx.input.getY(), 0);
                stage.getViewport().unproject(vcaja);
                System.out.println("X:" + vcaja.x + "Y=" + vcaja.y);
                vcaja.x=vcaja.x-20;
                caja.setPosition(vcaja.x , poscajay );
                cajaRect.setPosition(vcaja.x , poscajay );
                finger.setPosition(vcaja.x +posfinger, poscajay +caja.getHeight() );
                fingerRect.setPosition(vcaja.x +posfinger, poscajay +caja.getHeight());


            }
        }

        // Clamping runs every frame, after any drag. On the left edge the finger goes to 5 + 37.5
        // = 42.5. On the right edge the box x becomes 475 - 110 = 365.
        if (caja.getX()<=leftLimit) {
            caja.setX(leftLimit);
            cajaRect.setX(leftLimit);
            finger.setX(leftLimit+posfinger);
            fingerRect.setX(leftLimit+posfinger);
        }
		if ((caja.getX()+caja.getWidth())>=rightLimit) {
				caja.setX(rightLimit - caja.getWidth());
            cajaRect.setX(rightLimit - caja.getWidth());
            finger.setX(rightLimit  - caja.getWidth()+posfinger);
            fingerRect.setX(rightLimit  - caja.getWidth()+posfinger);
		}


			// The background, the correct and wrong icons and the two counters are drawn with the
			// batch before the stage draws its actors over them.
			batch.begin();
		
		batch.draw(fondo, 0, 0);
			batch.draw(tbien, 30, 400);

			batch.draw(tmal,450-anchobienmal, 400);


            marcador.draw(batch, Integer.toString(pb),(100), 525);
            marcador.draw(batch, Integer.toString(pm),(290), 555);

            batch.end();
        stage.draw();

            // Images and circles are synced to the current ib1 after stage.draw has already run,
            // so the images drawn this frame come from the previous position. The text labels
            // below use b?x and ib1 directly.
            bola1.setPosition(b1x, ib1);
            b1c.setPosition((b1x)+bola1.getWidth()/2,ib1+bola1.getHeight()/2);
            bola2.setPosition(b2x, ib1);
            b2c.setPosition((b2x)+bola2.getWidth()/2,ib1+bola2.getHeight()/2);
            bola3.setPosition(b3x, ib1);
            b3c.setPosition((b3x)+bola3.getWidth()/2,ib1+bola3.getHeight()/2);
            bola4.setPosition(b4x, ib1);
            b4c.setPosition((b4x)+bola4.getWidth()/2,ib1+bola4.getHeight()/2);

        batch.begin();

        // The addends are laid out relative to the box so they move with it. A shorter string
        // shifts right by 16 or 20 units so that the digits stay right-aligned under the "+".
        mBitmapFont.draw(batch, "+",(caja.getX()+2),  caja.getY()+135+15);


		// snum1 is drawn higher (y + 164) than snum2 (y + 128), so the two numbers form a column
		// inside the box.
		switch (snum1.length()){
            case 1:
                mBitmapFont.draw(batch, snum1,(caja.getX()+23+20+16),  caja.getY()+122+6);
                break;
            case 2:
                mBitmapFont.draw(batch, snum1,(caja.getX()+23+20), caja.getY()+152+12);
                break;
            case 3:
                mBitmapFont.draw(batch, snum1,(caja.getX()+23), caja.getY()+152+12);
                break;
		}

        switch (snum2.length()){
            case 1:
                mBitmapFont.draw(batch, snum2,(caja.getX()+23+20+16),  caja.getY()+122+6);
                break;
            case 2:
                mBitmapFont.draw(batch, snum2,(caja.getX()+23+20), caja.getY()+122+6);
                break;
            case 3:
                mBitmapFont.draw(batch, snum2,(caja.getX()+23), caja.getY()+122+6);
                break;
        }


        // Labels are centred on each ball. A four-character value is moved 10 units further left
        // to compensate for the extra digit.
        switch (numbola1.length()){
            case 3:
                bitmapnum.draw(batch, numbola1,b1x+bola1.getWidth()/2-25, ib1+bola1.getHeight()/2+ 19);
                break;
            case 4:
                bitmapnum.draw(batch, numbola1,b1x+bola1.getWidth()/2-25-10, ib1+bola1.getHeight()/2+ 19);
                break;
        }


        switch (numbola2.length()){
            case 3:
                bitmapnum.draw(batch, numbola2,b2x+bola2.getWidth()/2-25, ib1+bola2.getHeight()/2+ 19);
                break;
            case 4:
                bitmapnum.draw(batch, numbola2,b2x+bola2.getWidth()/2-25-10, ib1+bola2.getHeight()/2+ 19);
                break;
        }

        switch (numbola3.length()){
            case 3:
                bitmapnum.draw(batch, numbola3,b3x+bola3.getWidth()/2-25, ib1+bola3.getHeight()/2+ 19);
                break;
            case 4:
                bitmapnum.draw(batch, numbola3,b3x+bola3.getWidth()/2-25-10, ib1+bola3.getHeight()/2+ 19);
                break;
        }

        switch (numbola4.length()){
            case 3:
                bitmapnum.draw(batch, numbola4,b4x+bola4.getWidth()/2-25, ib1+bola4.getHeight()/2+ 19);
                break;
            case 4:
                bitmapnum.draw(batch, numbola4,b4x+bola4.getWidth()/2-25-10, ib1+bola4.getHeight()/2+ 19);
                break;
        }


        batch.end();

        batch.begin();

		// StateTime grows even while nothing is shown, so an animation restarts at whatever loop
		// phase the clock has reached.
		StateTime +=deltaTime;
		
		
		// The success animation is drawn above the box for as long as ok1 stays set, which is
		// until the three-second timer task clears it.
		if (ok1){
			batch.draw(animacionbien.getKeyFrame(StateTime), (caja.getX()+caja.getWidth()/2-70), (caja.getY()+caja.getHeight()/2+45+40), 130, 167);
		}

		
		// On failure the previous problem and its correct total (anum1 + anum2 = avalorsuma) are
		// written at the top next to the warning icon, along with the failure animation over the
		// box.
		if (fa1){
			bitmapnum.draw(batch,  Integer.toString(anum1)+"+"+Integer.toString(anum2)+"="+Integer.toString(avalorsuma), 275, 786);
			batch.draw(warning, 220, 734, 50, 50);
			batch.draw(animacionmal.getKeyFrame(StateTime), (caja.getX()+caja.getWidth()/2-50), (caja.getY()+caja.getHeight()/2+40+40), 120, 154);
		
		}

	batch.end();

	
	
	if (pausa==false)
		ib1-=velocidad* K_VELOCIDAD*dt;
	
    // Miss: the row has fallen to 40 units above the box bottom (y 150) without a hit. At
    // velocidad 1 the drop from 662 takes 512 / 80 = 6.4 s.
    if (ib1 <=caja.getY()+40){
    	Assets.playSound(incorrecto);
    	pm++;
    	
    	fa1=true;
    	Inicializaygenera();
    }
    
    
    // Touching two balls at once counts as wrong for every one of the six pairs. Only when no pair
    // overlaps are the single hits below checked.
    if (intersect1(fingerRect, b1c) &&intersect1(fingerRect, b2c)){
    	System.out.println("DOBLE COLISIÓN - MALLLLL");
    	Assets.playSound(doblerebote);
    	fa1=true;
    	pm++;
    	Inicializaygenera();
    }else if (intersect1(fingerRect, b1c) &&intersect1(fingerRect, b3c)){
    	System.out.println("DOBLE COLISIÓN - MALLLLL");
    	Assets.playSound(doblerebote);
    	fa1=true;
    	pm++;
    	Inicializaygenera();
    }else if (intersect1(fingerRect, b1c) &&intersect1(fingerRect, b4c)){
        System.out.println("DOBLE COLISIÓN - MALLLLL");
        Assets.playSound(doblerebote);
        fa1=true;
        pm++;
        Inicializaygenera();

    }else if (intersect1(fingerRect, b2c) &&intersect1(fingerRect, b3c)){
        System.out.println("DOBLE COLISIÓN - MALLLLL");
        Assets.playSound(doblerebote);
        fa1=true;
        pm++;
        Inicializaygenera();

    }else if (intersect1(fingerRect, b2c) &&intersect1(fingerRect, b4c)){
        System.out.println("DOBLE COLISIÓN - MALLLLL");
        Assets.playSound(doblerebote);
        fa1=true;
        pm++;
        Inicializaygenera();

    }else if (intersect1(fingerRect, b3c) &&intersect1(fingerRect, b4c)){
        System.out.println("DOBLE COLISIÓN - MALLLLL");
        Assets.playSound(doblerebote);
        fa1=true;
        pm++;
        Inicializaygenera();

    }else {
    	// After a hit, Inicializaygenera moves the circles back to y 662, far above the finger at
    	// 286..336, so the remaining single-hit checks in the same frame find no overlap.
    	if(intersect1(fingerRect, b1c)){

    		// The value stored on the touched ball is compared with valorsuma, which still holds
    		// the current problem's sum because generation happens only after this check.
    		if (DetectaColsion(1)==valorsuma){
    			ok1=true;
    			pb++;
    			Assets.playSound(si);
    			
    		} else {
    			fa1=true;
    			pm++;
    			Assets.playSound(incorrecto);
    		}
    		Inicializaygenera();
    	}
    	if(intersect1(fingerRect, b2c)){

    		if (DetectaColsion(2)==valorsuma){
    			ok1=true;
    			pb++;
    			Assets.playSound(si);
    			
    		} else {
    			fa1=true;
    			pm++;
    			Assets.playSound(incorrecto);
    		}
    		Inicializaygenera();
    	}
    	if(intersect1(fingerRect, b3c)){

    		if (DetectaColsion(3)==valorsuma){
    			ok1=true;
    			pb++;
    			Assets.playSound(si);
    			
    		} else {
    			fa1=true;
    			pm++;
    			Assets.playSound(incorrecto);
    		}
    		Inicializaygenera();
    	}
    	if(intersect1(fingerRect, b4c)){

    		if (DetectaColsion(4)==valorsuma){
    			ok1=true;
    			pb++;
    			Assets.playSound(si);
    			
    		} else {
    			fa1=true;
    			pm++;
    			Assets.playSound(incorrecto);
    		}
    		Inicializaygenera();
    	}

    }
    

	}
	
	/**
	 * Maps a ball number 1..4 to the integer parsed from the label string that Inicializaygenera
	 * stored as that ball's user object. Any other number yields 0.
	 */
	private int DetectaColsion(int bola){
		switch (bola){
		case 1:
			System.out.println("INTERSECCION BOLA1");
			return Integer.parseInt(bola1.getUserObject().toString());
		case 2:
			System.out.println("INTERSECCION BOLA2");
			return Integer.parseInt(bola2.getUserObject().toString());
		case 3:
			System.out.println("INTERSECCION BOLA3");
			return Integer.parseInt(bola3.getUserObject().toString());
			
		case 4:
			System.out.println("INTERSECCION BOLA4");
			return Integer.parseInt(bola4.getUserObject().toString());
		default:
			return 0;
		}
		
		
	}

	/**
	 * Starts a round: it may request an interstitial, saves the finished problem, generates a new
	 * carrying problem and four labels, resets the balls and pauses them for three seconds.
	 */
	private void Inicializaygenera(){

        // The pre-increment makes the fifth, tenth and later calls request an interstitial. The
        // count includes the first call from the constructor.
        if (!Assets.ADS_REMOVED)
            if  ((++cuenta==5)){
                cuenta=0;
                game.Iabc.ver_intersitialX();
            }

    	// Returns the row to its start height. render syncs the images and circles to this value
    	// on the next frame, and the assignments below sync them now.
    	ib1=662;

	// On the first call these copy the default zeros, because no problem exists yet.
	anum1=num1;
    	anum2=num2;
    	avalorsuma=valorsuma;


    	// First addend: hundreds 1..7, tens 0..9, units 1..9.
    	int centenas1=(int) (Math.random()*7+1+0);
    	int decenas1=(int) (Math.random()*10+0+0);
    	int unidades1=(int) (Math.random()*9+1+0);
    	String cifras1=Integer.toString(centenas1)+Integer.toString(decenas1)+Integer.toString(unidades1);
    	
    	
    	
    	// The hundreds digit is chosen in 1..(8 - centenas1), so the two hundreds digits total at
    	// most 8. Adding the tens carry, the sum then stays at or below 999.
    	int centenas2=(int) ((Math.random()*(8-centenas1-1+1))+1);
    	// Tens digit in (9 - decenas1)..9. With decenas1 = 4 it lies in 5..9, so the tens column
    	// totals at least 9, and the carry from the units pushes it to 10 or more.
    	int decenas2=(int) ((Math.random()*(9-(9-decenas1)+1))+(9-decenas1));//0a 9
    	// Units digit in (10 - unidades1)..9, which forces a carry. Example: 347 with 458 gives 7
    	// + 8 = 15, then 4 + 5 + 1 = 10, then 3 + 4 + 1 = 8, so the sum is 805.
    	int unidades2=(int) ((Math.random()*(9-(10-unidades1)+1))+(10-unidades1));// 1 a9
    	String cifras2=Integer.toString(centenas2)+Integer.toString(decenas2)+Integer.toString(unidades2);
    	

    	// Both addends always have a nonzero hundreds digit, so they are three-digit numbers.
    	num1=Integer.parseInt(cifras1);
    	num2= Integer.parseInt(cifras2);
    	valorsuma=num1+num2;

        sumando=Integer.toString(num1)+"+"+Integer.toString(num2)+"=";
        snum1=Integer.toString(num1);
		snum2=Integer.toString(num2);
        
        
		//conseguimos el aleatorio
		int aleati[] = aleatorio();
		int sumas[] = new int[4];
		
		// aleatorio returns a shuffle of the codes 1..4, and code 1 yields the true sum, so the
		// correct answer lands on a random ball while the distractors fill the others.
		for (int h=0;h<4;h++)
			sumas[h]=devuelvevalorsuma(aleati[h]);
		
		 System.out.println("SOLUCIONES: "+sumas[0]+" "+sumas[1]+" "+sumas[2]+" "+sumas[3]);
		//BUSCAMOS el menor de los numeros de las bolas
		int menor = sumas[0];   

		// Because one code is always 1, the minimum found here is at most valorsuma.
		for (int i=1; i<sumas.length; i++) {  
		    if(sumas[i]<menor){  
		        menor = sumas[i];  
		        }  
		}
	//Las sumas de cuatro cifras se sustituyen por valores por debajo del menor
		for (int h=0;h<4;h++)
		if (sumas[h]>=1000){
		    	// A distractor of 1000 or more becomes menor - (h + 1). For sum 990 with codes {2,
		    	// 1, 3, 4} giving 989, 990, 1010 and 1000, the result is 989, 990, 986 and 985.
		    	// Replaced values fall below every other label and never equal the sum.
		    	sumas[h]=menor-(h+1);
		}
		 System.out.println("SOLUCIONES DESPUES: "+sumas[0]+" "+sumas[1]+" "+sumas[2]+" "+sumas[3]);
		//Asignamos el valor de las matrices a las variables "unidad" de acuerdo a su sitio (1 a 4)
		unidec1=sumas[0];
		// The labels are stored both as strings for drawing and as user objects for
		// DetectaColsion.
		unidec2=sumas[1];
		unidec3=sumas[2];
		unidec4=sumas[3];
		
		numbola1=Integer.toString(unidec1);
    	bola1.setUserObject(numbola1);
		numbola2=Integer.toString(unidec2);
    	bola2.setUserObject(numbola2);
		numbola3=Integer.toString(unidec3);
    	bola3.setUserObject(numbola3);
		numbola4=Integer.toString(unidec4);
    	bola4.setUserObject(numbola4);
    	
    	// Images and circles are moved back now, not on the next frame, so the collision tests
    	// that follow in the current render call see the reset position.
    	bola1.setPosition(b1x, ib1);//RESETEAMOS POSICIÓN TILE
      	b1c.setPosition((b1x)+bola1.getWidth()/2,ib1+bola1.getHeight()/2);
      	
    	bola2.setPosition(b2x, ib1);
        b2c.setPosition((b2x)+bola2.getWidth()/2,ib1+bola2.getHeight()/2);
    	bola3.setPosition(b3x, ib1);
        b3c.setPosition((b3x)+bola3.getWidth()/2,ib1+bola3.getHeight()/2);
    	bola4.setPosition(b4x, ib1);
        b4c.setPosition((b4x)+bola4.getWidth()/2,ib1+bola4.getHeight()/2);
    	
    	// pausa freezes the fall. After three seconds the task clears the feedback flags, resumes
    	// the fall and plays the release sound unless the player has left this screen.
    	pausa=true;
        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                pausa=false;
                ok1=false;
                fa1=false;
                if (salimos==false)
                    Assets.playSound(salidafichas);
            }
        },3);

	}

	/**
	 * Maps a code to a label: 1 gives the sum; 2 gives sum - 1 or sum + 1 at random; 3 gives sum -
	 * 2 or sum + 20, with +4 replacing them for very small sums; 4 gives sum + 10. For sum 805 the
	 * options are 804 or 806, 803 or 825, and 815.
	 */
	public int devuelvevalorsuma(int n){
		switch (n) {
		case 1:
			return valorsuma;
		case 2:
			// (int)(Math.random() * 2) yields 0 or 1 with equal chance, choosing between the two
			// branches.
			switch ((int) (Math.random() * 2+0)) {
			case 0:
				if (valorsuma==0)
				return valorsuma+1;
				else
					return valorsuma-1;
			
			case 1:
				return valorsuma+1;
			default:
					return 0;
			}
		case 3:
			// The guard for a sum of 0 or 1 replaces a result that would be negative with sum + 4.
			switch ((int) (Math.random() * 2+0)) {
					case 0:
						if ((valorsuma==0)||(valorsuma==1))
						return valorsuma+4;
						else
							return valorsuma-2;
				
			case 1:
				if (valorsuma==0)
					return valorsuma+4;
				else
					return valorsuma+20;
			default:
						return 0;
			}
		case 4:
			return valorsuma+10;
		
		default:
			return 0;
		}
		
		
	       
	}
	

	
	/**
	 * The stage viewport is refitted to the new window size only once the game's HUD viewport
	 * exists. Passing true re-centres the stage camera.
	 */
	@Override
	public void resize(int width, int height) {
		viewportHUD = game.getViewportHUD();
		if (viewportHUD != null){
			// Fits the stage to the window size passed in. Nothing is updated while viewportHUD
			// is null.
			stage.getViewport().update(width, height, true);
		}
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {
		// Frees the three fonts generated in the constructor.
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
		// Releases the shared loader through Assets, then this screen's fonts and stage.
		Assets.Carga_dispose();
        mBitmapFont.dispose();
        bitmapnum.dispose();
		marcador.dispose();
		stage.dispose();

	}
	
	
	/**
	 * Rectangle-circle overlap test. It measures the distance from the circle centre to the
	 * rectangle centre on each axis and rejects if either distance exceeds the half-extent plus
	 * the radius.
	 */
	public static boolean intersect1(Rectangle rectangle, Circle circle) {
	    float distX = Math.abs(circle.x - rectangle.x - rectangle.getWidth() / 2);
	    float distY = Math.abs(circle.y - rectangle.y - rectangle.getHeight() / 2);

	    if (distX > (rectangle.getWidth() / 2 + circle.radius)) {
	        return false;
	    }
	    if (distY > (rectangle.getHeight() / 2 + circle.radius)) {
	        return false;
	    }

	    // A centre within the half-width (or half-height) means the circle reaches an edge face,
	    // so the earlier bound already proves overlap.
	    if (distX <= (rectangle.getWidth() / 2)) {
	        return true;
	    }
	    if (distY <= (rectangle.getHeight() / 2)) {
	        return true;
	    }

	    // Otherwise only the nearest corner can touch. Example: with a 35x50 finger, distX 40 and
	    // distY 50 give dx 22.5 and dy 25, and 506.25 + 625 ≤ 1225, so the test returns true.
	    float dx = distX - rectangle.getWidth() / 2;
	    float dy = distY - rectangle.getHeight() / 2;
	    return (dx * dx + dy * dy <= (circle.radius * circle.radius));
	}
	
	
	/**
	 * Returns a uniformly shuffled array holding the codes 1 to 4, each exactly once.
	 */
	public int[] aleatorio(){
		// Creamos un objeto Random para generar números aleatorios
		Random r = new Random();
		
		// Creamos un array con 4 elementos
		int[] numeros1 = new int[4];

		// Colocamos los números de 1 a 4 en el array, en el orden en el que aparecen
		int i = 0;
		// Fills the array with the codes 1..4 in order before the shuffle.
		do {
		  numeros1[i] = i + 1;
		  i++;
		} while (i < 4);

		// Creamos un array para almacenar el orden aleatorio de los números
		int[] numeros2 = new int[4];

		// Barajamos los números en el array numeros1 y los colocamos en el array numeros2
		for (i = 3; i >= 0; i--) {
		  // Fisher–Yates: position i swaps with a random j in 0..i and is then final, so copying
		  // it into numeros2[i] right after the swap builds the same permutation.
		  int j = r.nextInt(i + 1); // Elegimos un número aleatorio entre 0 y i
		  // Intercambiamos los números en las posiciones i y j
		  int temp = numeros1[i];
		  numeros1[i] = numeros1[j];
		  numeros1[j] = temp;
		  // Colocamos el número aleatorio en la posición i en el array numeros2
		  numeros2[i] = numeros1[i];
		  
			  System.out.println(numeros2[i]);
		}
		
		
		
		return numeros2;
		
		
	
	}
	
	/**
	 * Blocks the calling thread for the given milliseconds; an interruption only prints the stack
	 * trace and returns early.
	 */
	public void pausa(long millis){
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
	}

    /**
     * Same behaviour as pausa(long): sleeps for millis and prints the trace if interrupted.
     */
    public void pausa1(long millis){
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

}
