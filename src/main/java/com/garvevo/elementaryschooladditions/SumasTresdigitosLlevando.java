/*
 * Runs one addition game screen: four balls fall from the top, each labelled with a candidate
 * total, and the player drags a box showing a three-digit addition so that the finger on top of it
 * touches the ball holding the right sum. Inicializaygenera builds each round: it draws two
 * addends whose units always carry, computes four distinct candidates in shuffled ball order,
 * resets the balls and starts a three-second pause. Each render frame moves the box with the touch
 * and draws the scene. It then advances the fall and scores either a miss at the bottom or a
 * finger contact. ballY, pausa, showGood, showBad, the counters and each ball's user object are
 * the state passed between these steps.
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

public class SumasTresdigitosLlevando implements Screen {
    protected Principal game;
    protected SpriteBatch batch;
    protected OrthographicCamera Camera;
    private BitmapFont mBitmapFont,bitmapnum,marcador,frases_logo;
    private Stage stage;
    private Rectangle viewportHUD;

    //TEXTURAS
    Texture fondo,tbien,warning,tmal,paleta,tfinger,tbola1,tbola2,tbola3,tbola4;

    /**
     * Accumulates frame delta in render and serves as the clock for both looping animations; it is
     * never reset, so each animation picks up wherever its loop happens to be.
     */
    float StateTime=0;
    int anchobienmal;
    /**
     * ballSize 70 gives radio 35; the collision circles use this radius and are centred on the
     * ball images, so both the drawing and the hit area depend on ballSize.
     */
    int ballSize=70;
    int radio=ballSize/2;
    /**
     * The box is 110 by 176 and its y stays at poscajay; render only ever changes its x.
     */
    int wcaja=110,hcaja=176;
    int poscajay=110;

    //HUD
    protected OrthographicCamera HUDCamera;

    //SKIN
    Skin skin;

    //TEXTURAS BOLAS
    Image bola1,bola2,bola3,bola4;
    /**
     * Candidate totals for the four balls; each string is also stored as its ball's user object,
     * which DetectaColsion parses back into an int to compare with valorsuma.
     */
    int unidec1,unidec2,unidec3,unidec4;
    String numbola1,numbola2,numbola3,numbola4;
    Circle ball1Circle;
    Circle ball2Circle;
    Circle ball3Circle;
    Circle ball4Circle;

    //CAJA Y FINGER
    Image caja;
    /**
     * cajaRect and fingerRect are not actors; they must be moved in step with caja and finger,
     * because collision tests use fingerRect alone.
     */
    Rectangle cajaRect;
    Image finger;
    /**
     * x offset of the finger inside the box: 110/2 - 35/2 = 37.5, which centres the finger on the
     * box.
     */
    float posfinger;
    Rectangle fingerRect;

    //SUMANDOS
    int num1=0,num2=0,valorsuma;
    /**
     * Copies of the previous round's addends and sum, taken before a new round overwrites num1,
     * num2 and valorsuma, so a wrong answer can still show the sum that was missed.
     */
    int anum1,anum2,avalorsuma;
    String sumando;
    String snum1,snum2;

    //FONDO
    Image fondo1;
    Image bien,mal,marco;

    //Variables juego
    float ball1X,ball2X,ball3X,ball4X;
    /**
     * Shared y of all four balls; 662 is the start height restored at every round.
     */
    float ballY=662;
    /**
     * Fall speed in world units per second is velocidad * K_VELOCIDAD; with velocidad 1 the balls
     * drop 80 units per second.
     */
    public float K_VELOCIDAD = 80f;
    float velocidad=Assets.velocidad;
    boolean tocando;
    float dt;
    Vector3 vfinger,vcaja;
    /**
     * The box is clamped to x 5..475 of a 480-wide world.
     */
    int leftLimit=5,rightLimit=480-5;
    /**
     * True while the three-second timer started by Inicializaygenera is pending; the balls do not
     * fall until it clears.
     */
    boolean pausa;
    int goodCount=0,badCount=0;
    /**
     * Select which feedback render draws; the same timer clears both.
     */
    boolean showGood=false,showBad=false;

    //Sonidos
    Sound incorrecto,si,doblerebote,salidafichas;

    //Imagenes para animaciones
    Texture animBien1,animBien2,animBien3,animMal1,animMal2,animMal3,animMal4;
    /**
     * The good loop has 3 frames at 0.3 s (0.9 s per cycle); the bad loop has 4 frames at 0.2 s
     * (0.8 s), with its first frame repeated at the end.
     */
    Animation<TextureRegion> animacionbien,animacionmal;
    /**
     * Set when leaving for the menu, so a timer that is still pending skips its sound.
     */
    boolean salimos=false;

    //Variables publicitarias
    int cuenta=0;

    //CONSTRUCTOR
    public SumasTresdigitosLlevando(Principal p) {
        // Sounds, textures and the skin come from Assets; the constructor only looks them up by
        // file name.
        this.game = p;
        skin= Assets.skin_botones_generales;

        incorrecto= Assets.carga.get("incorrecto.mp3", Sound.class);
        doblerebote= Assets.carga.get("doblerebote.mp3", Sound.class);
        si= Assets.carga.get("yes.mp3", Sound.class);
        salidafichas= Assets.carga.get("salida.mp3", Sound.class);

        //CONFIGURACION CAMARA
        this.batch = this.game.batch;
        Camera = this.game.cam;

        //Fuentes TEXTOS
        FreeTypeFontGenerator mBitmapFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
        // Each of the three fonts is generated from the same TTF at its own size, and its
        // generator is disposed right after generateFont. Linear filtering keeps the glyphs smooth
        // when the FitViewport scales the stage.
        FreeTypeFontGenerator.FreeTypeFontParameter mBitmapFontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        mBitmapFontParameter.size = 35;
        mBitmapFont = mBitmapFontGenerator.generateFont(mBitmapFontParameter);
        mBitmapFontGenerator.dispose();
        mBitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        mBitmapFont.setColor(0.4f,0f,0.4f,1f);


        //Fuentes NUMEROS EN BOLAS
        FreeTypeFontGenerator bitmapnumGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter bitmapnumParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        bitmapnumParameter.size = 29;
        bitmapnum = bitmapnumGenerator.generateFont(bitmapnumParameter);
        bitmapnumGenerator.dispose();
        bitmapnum.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bitmapnum.setColor(1f, 1f, 1f, 1f);

        //Fuentes Marcador
        FreeTypeFontGenerator marcadorGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter marcadorParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        marcadorParameter.size = 80;
        marcador= marcadorGenerator.generateFont(marcadorParameter);
        marcadorGenerator.dispose();
        marcador.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        marcador.setColor(0.8f,0.6f,0.8f,1f);

        //ESCENARIO
        stage = new Stage(new FitViewport(game.getSCREENWIDTH(), game.getSCREENHEITH()), batch) {
            @Override
            public boolean keyDown(int keyCode) {
                if(keyCode == Input.Keys.BACK)
                {
                    salimos=true;
                    game.setScreen(new MenuScreeN(game));
                }
                return super.keyDown(keyCode);
            }
        };
        viewportHUD = game.getViewportHUD();
        // The stage becomes the input processor, so the box listener and the return button receive
        // touches; catching BACK lets the key reach keyDown instead of leaving the app.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);


        //Botones de salida
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = skin.getDrawable("return_up");
        style.down = skin.getDrawable("return_down");
        Button my_return = new Button(style);
        my_return.setWidth(104);
        my_return.setHeight(58);
        // Pins the button to the top-left corner: y = 800 - 58 - 8 = 734.
        my_return.setPosition( 10, 800-my_return.getHeight()-8);
        my_return.addListener( new ClickListener(){
            public void clicked (InputEvent event , float x, float y){
                salimos=true;
                Assets.playSound(Assets.botones_menu);
                game.setScreen(new MenuScreeN(game));
            }
        });
        stage.addActor(my_return);


        //ALMACENAMOS LAS TEXTURAS
        fondo=Assets.carga.get("fondo1.png", Texture.class);
        tbien=Assets.carga.get("bien.png", Texture.class);
        tmal=Assets.carga.get("mal.png", Texture.class);
        anchobienmal=tmal.getWidth();
        warning=Assets.carga.get("warning.png", Texture.class);

        paleta=Assets.carga.get("paleta2.png", Texture.class);
        caja=new Image(paleta);
        caja.setWidth(wcaja);
        caja.setHeight(hcaja);
        caja.setPosition((480 / 2) - (caja.getWidth() / 2), poscajay);
        // Starts centred: x = 240 - 55 = 185, the same as the image.
        cajaRect=new Rectangle((480/2)-(caja.getWidth()/2),poscajay,caja.getWidth(),caja.getHeight());
        // With width equal to wcaja this origin is (55, 88), the box centre.
        caja.setOrigin(caja.getWidth()-wcaja/2,caja.getHeight()-hcaja/2);
        stage.addActor(caja);

        tfinger=Assets.carga.get("finger.png", Texture.class);
        finger=new Image(tfinger);
        finger.setWidth(35);
        finger.setHeight(50);
        posfinger=(caja.getWidth()/2)-(finger.getWidth()/2);
        // Places the finger on the box's top edge: y = 110 + 176 = 286, centred at x 185 + 37.5 =
        // 222.5.
        finger.setPosition((caja.getX()+(caja.getWidth()/2)-(finger.getWidth()/2)),poscajay+caja.getHeight());
        fingerRect=new Rectangle((caja.getX()+(caja.getWidth()/2)-(finger.getWidth()/2)),poscajay+caja.getHeight(),finger.getWidth(),finger.getHeight());
        stage.addActor(finger);


        //Lee el TOUCH
        caja.addListener(new InputListener() {
            // Returning true makes the stage send the matching touchUp to this listener, so
            // tocando stays true exactly while the box is held; toFront raises the box above the
            // other actors.
            public boolean touchDown(InputEvent evt, float x, float y, int button, int pointer) {
                caja.setZIndex(1);
                caja.toFront();
                tocando = true;
                return true;
            }

            public void touchUp(InputEvent evt, float x, float y, int button, int pointer) {
                tocando = false;
            }

            public void touchDragged(InputEvent event, float x, float y, int pointer) {
            }
        });


        //BOLAS
        tbola1=Assets.carga.get("bola1.png", Texture.class);
        // Ball centres sit at x 60, 180, 300 and 420, 120 apart, so ball1X = 60 - 35 = 25. All
        // four balls use the same texture and differ only in the number drawn on them.
        bola1 = new Image(tbola1);
        bola1.setWidth(ballSize);
        bola1.setHeight(ballSize);
        ball1X = 60 - ( bola1.getWidth()/2 );
        bola1.setPosition(ball1X,ballY);
        ball1Circle = new Circle( (ball1X+(bola1.getWidth()/2)), (ballY+(bola1.getHeight()/2)),radio);
        bola1.setZIndex(1);
        bola1.toFront();
        stage.addActor(bola1);

        tbola2=Assets.carga.get("bola1.png", Texture.class);
        bola2 = new Image(tbola2);
        bola2.setWidth(ballSize);
        bola2.setHeight(ballSize);
        ball2X = 180 - ( bola2.getWidth()/2 );
        bola2.setPosition(ball2X,ballY);
        ball2Circle = new Circle( (ball2X+(bola2.getWidth()/2)), (ballY+(bola2.getHeight()/2)),radio);
        bola2.setZIndex(1);
        bola2.toFront();
        stage.addActor(bola2);


        tbola3=Assets.carga.get("bola1.png", Texture.class);
        bola3 = new Image(tbola3);
        bola3.setZIndex(0);
        bola3.toFront();
        bola3.setWidth(ballSize);
        bola3.setHeight(ballSize);
        ball3X = 300 - ( bola3.getWidth()/2 );
        bola3.setPosition(ball3X,ballY);
        ball3Circle = new Circle( (ball3X+(bola3.getWidth()/2)), (ballY+(bola3.getHeight()/2)),radio);
        stage.addActor(bola3);

        tbola4=Assets.carga.get("bola1.png", Texture.class);
        bola4 = new Image(tbola4);
        bola4.setWidth(ballSize);
        bola4.setHeight(ballSize);
        ball4X = 420 - ( bola4.getWidth()/2 );
        bola4.setPosition(ball4X,ballY);
        ball4Circle = new Circle( (ball4X+(bola4.getWidth()/2)), (ballY+(bola4.getHeight()/2)),radio);
        bola4.setZIndex(1);
        bola4.toFront();
        stage.addActor(bola4);

        //Animacion Muy bien
        animBien1=Assets.carga.get("anim1b.png",Texture.class);
        animBien2=Assets.carga.get("anim2b.png",Texture.class);
        animBien3=Assets.carga.get("anim3b.png",Texture.class);
        // Frame times are in seconds, and LOOP makes getKeyFrame wrap StateTime around the cycle.
        animacionbien=new Animation<TextureRegion>(0.3f,
                new TextureRegion(animBien1),new TextureRegion(animBien2),new TextureRegion(animBien3));
        animacionbien.setPlayMode(Animation.PlayMode.LOOP);

        //Animacion mal
        animMal1=Assets.carga.get("anim1m.png",Texture.class);
        animMal2=Assets.carga.get("anim2m.png",Texture.class);
        animMal3=Assets.carga.get("anim3m.png",Texture.class);


        animacionmal=new Animation<TextureRegion>(0.2f,
                new TextureRegion(animMal1),new TextureRegion(animMal2),new TextureRegion(animMal3),new TextureRegion(animMal1));
        animacionmal.setPlayMode(Animation.PlayMode.LOOP);

        // Must run last: it sets user objects and positions on the balls created above, fills
        // snum1, snum2 and the numbola strings that render reads, and starts the pause, so even
        // the first round waits three seconds.
        Inicializaygenera();
    }


    @Override
    public void show() {

    }

    /**
     * Per frame: clear, act, drag and clamp the box, draw the background, scores and actors, then
     * the texts and animations. After that it advances the fall and checks for a miss or a
     * contact, each of which ends the round.
     */
    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(Camera.combined);
        Camera.update();
        stage.act(delta);

        //delta es el tiempo transcurrido entre el actual y el anterior frame
        dt = Gdx.graphics.getDeltaTime();

        // While the box is held its x follows the touch: the screen x is shifted by half the box
        // width, unprojected into stage coordinates, then moved 20 further left. y stays poscajay,
        // and the finger and both rectangles follow.
        if(tocando)
        {
            if (caja.getX()>=0)
            {
                //Guardamos las coordenadas en nuestro caja Vector según la User Interface
                vcaja = new Vector3(Gdx.input.getX() - caja.getWidth() / 2, Gdx.input.getY(), 0);
                //convertimos las coordenadas UI a coordenadas del juego
                stage.getViewport().unproject(vcaja);
                System.out.println("X:" + vcaja.x + "Y="+vcaja.y);
                vcaja.x = vcaja.x - 20;
                caja.setPosition(vcaja.x, poscajay);
                cajaRect.setPosition(vcaja.x,poscajay);
                finger.setPosition(vcaja.x+posfinger,poscajay+caja.getHeight());
                fingerRect.setPosition(vcaja.x+posfinger,poscajay+caja.getHeight());
            }

            if (caja.getX()+caja.getWidth()<=480)
            {
                vcaja = new Vector3(Gdx.input.getX() - caja.getWidth() / 2, Gdx.input.getY(), 0);
                //convertimos las coordenadas UI a coordenadas del juego
                stage.getViewport().unproject(vcaja);
                System.out.println("X:" + vcaja.x + "Y="+vcaja.y);
                vcaja.x = vcaja.x - 20;
                caja.setPosition(vcaja.x, poscajay);
                cajaRect.setPosition(vcaja.x,poscajay);
                finger.setPosition(vcaja.x+posfinger,poscajay+caja.getHeight());
                fingerRect.setPosition(vcaja.x+posfinger,poscajay+caja.getHeight());
            }
        }

        //Para que no se salga de la pantalla por la izquierda
        if (caja.getX()<=leftLimit)
        {caja.setX(leftLimit);
            // Runs every frame after the drag, so a drag past the left edge snaps back: a box at x
            // 3 becomes 5, with the finger at 5 + 37.5 = 42.5.
            cajaRect.setX(leftLimit);
            finger.setX(leftLimit+posfinger);
            fingerRect.setX(leftLimit+posfinger);
        }

        //Para que no se salga de la pantalla por la derecha
        if (caja.getX()+caja.getWidth()>=rightLimit)
        {caja.setX(rightLimit-caja.getWidth());
            // The right edge caps the box at x 475 - 110 = 365, with the finger at 402.5.
            cajaRect.setX(rightLimit-caja.getWidth());
            finger.setX(rightLimit-caja.getWidth()+posfinger);
            fingerRect.setX(rightLimit-caja.getWidth()+posfinger);
        }

        // The batch is ended before stage.draw because the stage begins the same batch itself, and
        // calling begin twice throws.
        batch.begin();
        batch.draw(fondo,0,0);

        batch.draw(tbien,30,400);
        batch.draw(tmal,450-anchobienmal,400);

        //marcador
        marcador.draw(batch,Integer.toString(goodCount),100,525);
        // Scores are drawn from the counters every frame at fixed spots beside the two fixed
        // feedback images.
        marcador.draw(batch,Integer.toString(badCount),290,555);

        batch.end();
        stage.draw();

        //Colisiones dentro de las bolas
        bola1.setPosition(ball1X, ballY);
        // Copies the current ballY into each image and its circle.
        ball1Circle.setPosition((ball1X+(bola1.getWidth()/2)), (ballY+(bola1.getHeight()/2)));

        bola2.setPosition(ball2X, ballY);
        ball2Circle.setPosition((ball2X+(bola2.getWidth()/2)), (ballY+(bola2.getHeight()/2)));

        bola3.setPosition(ball3X, ballY);
        ball3Circle.setPosition((ball3X+(bola3.getWidth()/2)), (ballY+(bola3.getHeight()/2)));

        bola4.setPosition(ball4X, ballY);
        ball4Circle.setPosition((ball4X+(bola4.getWidth()/2)), (ballY+(bola4.getHeight()/2)));


        batch.begin();

        // Draws the addition as a column inside the box: "+" at the left, num1 on the upper row
        // and num2 below it. The x offset grows as digits drop (+23 for three digits, +43 for two,
        // +59 for one) so the numbers stay right-aligned.
        mBitmapFont.draw(batch,"+",caja.getX()+2,caja.getY()+135+15);
        switch (snum1.length())
        {case 1:
            mBitmapFont.draw(batch,snum1,caja.getX()+23+36,caja.getY()+122+6);
            break;
            case 2:
                mBitmapFont.draw(batch,snum1,caja.getX()+23+20,caja.getY()+152+12);
                break;
            case 3:
                mBitmapFont.draw(batch,snum1,caja.getX()+23,caja.getY()+152+12);
                break;
        }

        switch (snum2.length())
        {case 1:
            mBitmapFont.draw(batch,snum2,caja.getX()+23+36,caja.getY()+122+6);
            break;
            case 2:
                mBitmapFont.draw(batch,snum2,caja.getX()+23+20,caja.getY()+122+6);
                break;
            case 3:
                mBitmapFont.draw(batch,snum2,caja.getX()+23,caja.getY()+122+6);
                break;
        }

        // A candidate is centred on its ball: three characters start 25 units left of the centre
        // and four characters start 10 further left, with the text raised 19 units.
        switch (numbola1.length())
        {case 3:
            bitmapnum.draw(batch,numbola1,(bola1.getX()+(bola1.getWidth()/2)-25),(bola1.getY()+(bola1.getHeight()/2)+19));
            break;
            case 4:
                bitmapnum.draw(batch,numbola1,(bola1.getX()+(bola1.getWidth()/2)-25-10),(bola1.getY()+(bola1.getHeight()/2)+19));
                break;
        }



        switch (numbola2.length())
        {case 3:
            bitmapnum.draw(batch,numbola2,(bola2.getX()+(bola2.getWidth()/2)-25),(bola2.getY()+(bola2.getHeight()/2)+19));
            break;
            case 4:
                bitmapnum.draw(batch,numbola2,(bola2.getX()+(bola2.getWidth()/2)-25-10),(bola2.getY()+(bola2.getHeight()/2)+19));
                break;
        }

        switch (numbola3.length())
        {case 3:
            bitmapnum.draw(batch,numbola3,(bola3.getX()+(bola3.getWidth()/2)-25),(bola3.getY()+(bola3.getHeight()/2)+19));
            break;
            case 4:
                bitmapnum.draw(batch,numbola3,(bola3.getX()+(bola3.getWidth()/2)-25-10),(bola3.getY()+(bola3.getHeight()/2)+19));
                break;
        }

        switch (numbola4.length())
        {case 3:
            bitmapnum.draw(batch,numbola4,(bola4.getX()+(bola4.getWidth()/2)-25),(bola4.getY()+(bola4.getHeight()/2)+19));
            break;
            case 4:
                bitmapnum.draw(batch,numbola4,(bola4.getX()+(bola4.getWidth()/2)-25-10),(bola4.getY()+(bola4.getHeight()/2)+19));
                break;
        }


        batch.end();


        //ANIMACIONES
        batch.begin();

        // Only this line advances the animation clock.
        StateTime += delta;

        if (showGood)
            //Animaciones
            batch.draw(animacionbien.getKeyFrame(StateTime),caja.getX()+(caja.getWidth()/2)-70,
                    caja.getY()+(caja.getHeight()/2)+85,130,167);


        if (showBad)
        {
            // A wrong answer shows the previous round's sum at the top next to a warning icon; the
            // anum fields hold it because the round has already been regenerated.
            bitmapnum.draw(batch,Integer.toString(anum1)+"+"+Integer.toString(anum2)+"="+Integer.toString(avalorsuma),275,786);
            batch.draw(warning,220,734,50,50);
            batch.draw(animacionmal.getKeyFrame(StateTime),caja.getX()+(caja.getWidth()/2)-50,
                    caja.getY()+(caja.getHeight()/2)+80,120,154);
        }

        batch.end();


        //Caida de las bolas
        if (!pausa)
            ballY -= velocidad * K_VELOCIDAD * dt;

        //Deteccion del fallo
        if (ballY <= (caja.getY()+40)) {
            // A miss is scored when the balls' bottom reaches caja.getY() + 40 = 150. From 662
            // that is 512 units, 6.4 s at 80 units per second.
            Assets.playSound(incorrecto);
            badCount++;
            showBad=true;
            Inicializaygenera();
        }


        //Detecion de las colisiones
        //Si hay colision con dos bolas a la vez
        if ( ( intersect1(fingerRect,ball1Circle) && intersect1(fingerRect,ball2Circle) )
                || ( intersect1(fingerRect,ball1Circle) && intersect1(fingerRect,ball3Circle) )
                || ( intersect1(fingerRect,ball1Circle) && intersect1(fingerRect,ball4Circle) )
                || ( intersect1(fingerRect,ball2Circle) && intersect1(fingerRect,ball3Circle) )
                || ( intersect1(fingerRect,ball2Circle) && intersect1(fingerRect,ball4Circle) )
                || ( intersect1(fingerRect,ball3Circle) && intersect1(fingerRect,ball4Circle) ))
        {
            // Touching two balls at once counts as a wrong answer.
            System.out.println("DOBLE COLISIÓN - MALLLLL");
            Assets.playSound(doblerebote);
            showBad=true;
            badCount++;
            Inicializaygenera();
        }

        else
        {

            // Each single-contact check parses the ball's value and compares it with valorsuma.
            // Inicializaygenera puts every circle back at the top, so once one contact is scored
            // the later checks in this frame find none.
            if(intersect1(fingerRect,ball1Circle))
            {
                if ((DetectaColsion(1))==valorsuma)
                {showGood=true;
                    goodCount++;
                    Assets.playSound(si);}
                else
                {
                    showBad=true;
                    badCount++;
                    Assets.playSound(incorrecto);
                }
                Inicializaygenera();
            }


            if (intersect1(fingerRect,ball2Circle))
            {
                if ((DetectaColsion(2))==valorsuma)
                {showGood=true;
                    goodCount++;
                    Assets.playSound(si);}
                else
                {
                    showBad=true;
                    badCount++;
                    Assets.playSound(incorrecto);
                }
                Inicializaygenera();
            }

            if (intersect1(fingerRect,ball3Circle))
            {
                if ((DetectaColsion(3))==valorsuma)
                {showGood=true;
                    goodCount++;
                    Assets.playSound(si);}
                else
                {
                    showBad=true;
                    badCount++;
                    Assets.playSound(incorrecto);
                }
                Inicializaygenera();
            }

            if (intersect1(fingerRect,ball4Circle))
            {
                if ((DetectaColsion(4))==valorsuma)
                {showGood=true;
                    goodCount++;
                    Assets.playSound(si);}
                else
                {
                    showBad=true;
                    badCount++;
                    Assets.playSound(incorrecto);
                }
                Inicializaygenera();
            }

        }
    }

    //Determina el valor de la bola de la colision
    private int DetectaColsion(int bola) {
        // Returns the number stored on ball 1 to 4 by Inicializaygenera; any other index gives 0.
        int valorfinal=0;

        switch (bola)
        {
            case 1:
                System.out.println("INTERSECCION BOLA1");
                valorfinal=Integer.parseInt(bola1.getUserObject().toString());
                break;
            case 2:
                System.out.println("INTERSECCION BOLA2");
                valorfinal=Integer.parseInt(bola2.getUserObject().toString());
                break;
            case 3:
                System.out.println("INTERSECCION BOLA3");
                valorfinal=Integer.parseInt(bola3.getUserObject().toString());
                break;
            case 4:

                valorfinal=Integer.parseInt(bola4.getUserObject().toString());
                System.out.println("INTERSECCION BOLA4");
                break;
        }
        return valorfinal;
    }


    //Carga la numeracion, etc... en cada bola
    private void Inicializaygenera()
    {

        // Starts a round. It counts rounds, including the constructor's call, when ADS_REMOVED is
        // false, and calls game.Iabc.ver_intersitialX on every fifth and resets the count. It then
        // draws new addends and fills the balls.
        if (Assets.ADS_REMOVED==false)
        {
            cuenta++;

            if (cuenta==5)
            {
                cuenta=0;
                game.Iabc.ver_intersitialX();
            }
        }
        // Sends the balls back to the top; render and the hit tests read this value.
        ballY=662;

        // Saves the round being replaced; on the constructor's call these are still 0.
        anum1=num1;
        anum2=num2;
        avalorsuma=valorsuma;

        //Numeros aleatorios a sumar
        int e=(int)((Math.random()*8)+1);
        // Digits of num1: hundreds e in 1..8, tens f in 0..8, units g in 1..9; casting truncates,
        // so Math.random()*8 + 1 never reaches 9.
        int f=(int)((Math.random()*9)+0);
        int g=(int)((Math.random()*9)+1);

        String numero1=Integer.toString(e);
        numero1=numero1.concat(Integer.toString(f));
        numero1=numero1.concat(Integer.toString(g));

        double azarh=Math.random();
        // h is in 1..(9-e) and j in 0..(8-f), so hundreds and tens never carry, while k = 10 - g
        // makes the units always sum to 10. Example: e=3, f=4, g=7 gives 347; h=2, j=3 and k=3
        // give 233, and 347 + 233 = 580 with one carry.
        int h=(int)((azarh*((9-e)-1+1))+1);
        double azarj=Math.random();
        int  j=(int)((azarj*((8-f)-0+1))+0);
        int k=10-g;


        String numero2=Integer.toString(h);
        numero2=numero2.concat(Integer.toString(j));
        numero2=numero2.concat(Integer.toString(k));

        //Numero 1 y 2
        num1 = Integer.parseInt(numero1);
        // The sum is 100(e+h) + 10(f+j+1), always a multiple of 10 between 210 and 990.
        num2 = Integer.parseInt(numero2);

        //Suma de ambos
        valorsuma = num1 + num2;
        sumando=Integer.toString(num1)+"+"+Integer.toString(num2)+"=";

        //Numero 1 y 2 en forma de string
        snum1=Integer.toString(num1);
        snum2=Integer.toString(num2);

        // orden is a permutation of 1..4; ball i gets candidate kind orden[i], and kind 1 is the
        // correct sum, so the right answer lands on whichever ball drew 1.
        int orden[]=aleatorio();

        //Valores posibles de las bolas
        int[] aleatorio=new int[4];

        aleatorio[0]=devuelvevalorsuma(orden[0]);
        aleatorio[1]=devuelvevalorsuma(orden[1]);
        aleatorio[2]=devuelvevalorsuma(orden[2]);
        aleatorio[3]=devuelvevalorsuma(orden[3]);

        System.out.println("SOLUCIONES: "+aleatorio[0]+" "+aleatorio[1]+" "+aleatorio[2]+" "+aleatorio[3]);

        //Saber el valor más pequeño para normalizar
        int minimo=aleatorio[0];
        // The smallest candidate is the base for replacing four-digit values.
        for (int i=1;i<=3;i++)
        {
            if (aleatorio[i]<minimo)
            {
                minimo=aleatorio[i];
            }
        }


        //Normalizar para que no haya numeros de 4 cifras
        for (int i=0;i<=3;i++)
        {
            if (aleatorio[i]>=1000)
            {
                // Kinds 2 to 4 can exceed 999 (990 + 20 = 1010). Each such value becomes minimo -
                // 1 - i, which stays below every other candidate and differs per index, so the
                // four totals remain distinct. Example: [1000, 990, 1010, 991] with minimo 990
                // becomes [989, 990, 987, 991].
                aleatorio[i]=(minimo-1)-i;
            }
        }

        System.out.println("SOLUCIONES DESPUES: "+aleatorio[0]+" "+aleatorio[1]+" "+aleatorio[2]+" "+aleatorio[3]);



        //Valores posibles que se introducirán en las bolas
        unidec1=aleatorio[0];
        unidec2=aleatorio[1];
        unidec3=aleatorio[2];
        unidec4=aleatorio[3];

        //CARGAN LOS 4 VALORES EN LAS BOLAS
        numbola1=Integer.toString(unidec1);
        // The string is kept as the ball's user object so DetectaColsion can read the value back
        // from the ball itself.
        bola1.setUserObject(numbola1);

        numbola2=Integer.toString(unidec2);
        bola2.setUserObject(numbola2);

        numbola3=Integer.toString(unidec3);
        bola3.setUserObject(numbola3);

        numbola4=Integer.toString(unidec4);
        bola4.setUserObject(numbola4);


        // Moves images and circles together at once, so contact tests in the same frame already
        // see the reset.
        bola1.setPosition(ball1X,ballY);
        ball1Circle.setPosition((ball1X+(bola1.getWidth()/2)), (ballY+(bola1.getHeight()/2)));

        bola2.setPosition(ball2X,ballY);
        ball2Circle.setPosition((ball2X+(bola2.getWidth()/2)), (ballY+(bola2.getHeight()/2)));

        bola3.setPosition(ball3X,ballY);
        ball3Circle.setPosition((ball3X+(bola3.getWidth()/2)), (ballY+(bola3.getHeight()/2)));

        bola4.setPosition(ball4X,ballY);
        ball4Circle.setPosition((ball4X+(bola4.getWidth()/2)), (ballY+(bola4.getHeight()/2)));


        //Pausa para darle tiempo a hacer la animacion
        pausa=true;
        // Balls stay still for three seconds while the feedback animation plays. The task then
        // resumes the fall, hides the feedback and plays the release sound unless the screen was
        // left.
        final Timer.Task tarea = new Timer.Task() {
            @Override
            public void run() {
                pausa=false;

                showGood=false;
                showBad=false;
                if (!salimos)
                    Assets.playSound(salidafichas);
            }
        };
        // The delay is in seconds.
        Timer.schedule(tarea, 3);




    }
    //devuelve valor aleatorio en funcion del numero de caja
    public int devuelvevalorsuma(int numero)
    {   int resultado=0;
        // Builds one candidate from valorsuma by kind: 1 exact, 2 one away, 3 two below or twenty
        // above, 4 ten above; any other kind gives 0.
        switch (numero)
        {
            case 1:
                resultado=valorsuma;
                break;
            case 2:

                // Picks 0 or 1 with equal chance. 0 gives valorsuma - 1, or + 1 when the sum is 0
                // so the result stays non-negative; 1 gives valorsuma + 1.
                int valor2=(int)(Math.random()*2)+0;

                switch (valor2)
                {
                    case 0:
                        if (valorsuma==0)
                            resultado=valorsuma+1;
                        else
                            resultado=valorsuma-1;
                        break;
                    case 1:
                        resultado=valorsuma+1;
                        break;

                }
                break;


            case 3:
                // 0 gives valorsuma - 2, or + 4 when the sum is 0 or 1; 1 gives valorsuma + 20, or
                // + 4 when the sum is 0. With sum 580 this yields 578 or 600.
                int valor3=(int)(Math.random()*2)+0;

                switch (valor3)
                {
                    case 0:
                        if ((valorsuma==0) || (valorsuma==1))
                            resultado=valorsuma+4;
                        else
                            resultado=valorsuma-2;
                        break;
                    case 1:
                        if (valorsuma==0)
                            resultado=valorsuma+4;
                        else
                            resultado=valorsuma+20;
                        break;

                }
                break;

            case 4:
                // Kind 4 never collides with kinds 2 or 3, whose offsets are ±1, -2, +20 or +4.
                resultado=valorsuma+10;
                break;
        }
        return resultado;
    }

    @Override
    public void resize(int width, int height) {

        // Refreshes the stage viewport with camera centring only when the game returns a HUD
        // viewport, and stores that viewport.
        if ((viewportHUD = game.getViewportHUD()) != null) {
            stage.getViewport().update(width, height, true);
        }

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Releases the three fonts generated by this screen.
        mBitmapFont.dispose();
        bitmapnum.dispose();
        marcador.dispose();
    }

    @Override
    public void dispose() {
        // Releases the fonts and the stage and calls Assets.Carga_dispose.
        Assets.Carga_dispose();
        mBitmapFont.dispose();
        bitmapnum.dispose();
        marcador.dispose();
        stage.dispose();
    }

    public static boolean intersect1(Rectangle rectangle, Circle circle) {
        // Circle-versus-rectangle test on the distance from the circle centre to the rectangle
        // centre. It rejects when that distance exceeds half the side plus the radius on either
        // axis, and accepts when the centre lies within the rectangle's span on one axis.
        // Otherwise it compares the corner distance with the radius.
        if (Math.abs(circle.x - rectangle.x - rectangle.getWidth() / 2) > (rectangle.getWidth() / 2 + circle.radius))
            return false;
        if (Math.abs(circle.y - rectangle.y - rectangle.getHeight() / 2) > (rectangle.getHeight() / 2 + circle.radius))
            return false;
        // Reaching this line means both axis distances are within reach, so a centre inside the
        // rectangle's x span means the edges touch.
        if (Math.abs(circle.x - rectangle.x - rectangle.getWidth() / 2) <= (rectangle.getWidth() / 2))
            return true;
        if (Math.abs(circle.y - rectangle.y - rectangle.getHeight() / 2) <= (rectangle.getHeight() / 2))
            return true;
        // Distancia a la esquina del rectangulo
        float cornerX = Math.abs(circle.x - rectangle.x - rectangle.getWidth() / 2) - rectangle.getWidth() / 2;
        // Gap from the centre to the nearest corner on each axis. Example: a 35x50 rectangle at
        // the origin and a circle at (45, 60) with radius 35 give gaps 10 and 10; 200 <= 1225, so
        // they intersect.
        float cornerY = Math.abs(circle.y - rectangle.y - rectangle.getHeight() / 2) - rectangle.getHeight() / 2;
        float cornerDistance_sq = cornerX * cornerX + cornerY * cornerY;

        // Compares squared values, so no square root is needed.
        if (cornerDistance_sq <= circle.radius * circle.radius)
            return true;
        else
            return false;
    }

    /**
     * Returns the numbers 1 to 4 in random order, shuffled by Fisher-Yates from the last slot
     * down.
     */
    public int[] aleatorio()
    {Random rnd = new Random();

        int[] aleatorio=new int[4];
        int[] salida=new int[4];

        //RELLENAR LA SECUENCIA DEL 1 AL 4
        for (int x=0;x<=3;x++)
        { aleatorio[x]=x+1;

        }

        //MISTURAR ARRAY
        for ( int i =3; i >= 0; i--){
            // nextInt(i + 1) lets slot i keep its own value, so every order is equally likely.
            int j = rnd.nextInt(i+1);
            // Simple swap
            int a = aleatorio[j];
            aleatorio[j] = aleatorio[i];
            aleatorio[i] = a;
            // Slot i is never swapped again once its step is done, so salida ends up equal to the
            // final shuffled array.
            salida[i]=aleatorio[i];
            System.out.println(salida[i]);

        }
        return(salida);
    }



    /**
     * Blocks the calling thread for s milliseconds and prints the stack trace if it is
     * interrupted.
     */
    public void pausa (long s)
    {try{Thread.sleep(s);} catch (InterruptedException e) {
        e.printStackTrace();
    }
    }



    /**
     * Same sleep as pausa(long).
     */
    public void pausa1 (long s)
    {try{Thread.sleep(s);} catch (InterruptedException e) {
        e.printStackTrace();
    }
    }

}
