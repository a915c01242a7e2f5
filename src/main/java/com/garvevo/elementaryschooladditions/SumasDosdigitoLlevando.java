/*
 * Runs a two-digit addition-with-carry game screen. Each round builds a sum whose units add to ten
 * or more, labels four falling balls with the correct total and three different wrong ones, and
 * lets the player drag a box so the finger hit area on its top catches one ball. render drives
 * every frame: it moves and clamps the box, draws the scores, the problem and the labels, lowers
 * the balls while no pause is set, and then checks the ground line and finger collisions. Every
 * outcome (right ball, wrong ball, two balls at once, or a ball reaching the ground line) updates
 * pb or pm and calls Inicializaygenera. Inicializaygenera saves the old problem, builds the next
 * one, returns the balls to the top and starts a three-second Timer pause that shares ib1, pausa,
 * ok1 and fa1 with render.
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

public class SumasDosdigitoLlevando implements Screen {

    protected Principal game;

    protected OrthographicCamera Camera;
    protected OrthographicCamera HUDCamera;
    protected SpriteBatch batch;
    Skin skin;
    private Stage stage;
    private Rectangle viewportHUD;

    /**
     * Accumulated seconds fed to both animations; it is never reset, so LOOP mode picks each frame
     * from the total time spent on this screen.
     */
    float StateTime = 0;

    //todos los sonidos del juego
    Sound incorrecto;
    Sound doblerebote;
    Sound si;
    Sound salidafichas;

    //Imagenes varias
    Texture fondo;
    Image marco;
    Image fondo1;
    Texture tbien;
    Texture tmal;
    /**
     * Width of the miss image, used so that image's right edge sits at x 450.
     */
    int anchobienmal;
    Texture paleta;
    Texture warning;
    Image bien;
    Image mal;
    //CAJA//
    Image caja;
    Rectangle c1;
    /**
     * With the box 100 units wide, the clamps in render keep its left edge between 5 and 375 (D
     * minus the width).
     */
    int I = 5; //limite izquierdo desplazamiento
    int D = 475;  //limite derecho del desplazamiento
    int poscajay = 110;
    int wcaja = 100;
    int hcaja = 160;
    /**
     * Multiplies Assets.velocidad and the frame time to give the fall speed in world units per
     * second; for example, velocidad 1 gives 80 units per second, about 6.5 seconds to fall from
     * 667 to the ground line at 150.
     */
    public float K_VELOCIDAD = 80f;
    Vector3 vcaja;
    ////////////
    //FINGER//
    Texture tfinger;
    Image finger;
    float posfinger;
    Rectangle f1;
    Vector3 vfinger;

    //BOLITAS//
    int bt = 60;
    /**
     * Collision circles use half the drawn size, so each circle fits its 60x60 ball image.
     */
    int radio = bt / 2;
    //bola1
    Texture tbola1;
    Image bola1;
    /**
     * Shared bottom edge of all four balls, so they always fall together; each new round resets it
     * to 667.
     */
    float ib1 = 667f;
    float b1x;
    Circle b1c;
    //bola2
    Texture tbola2;
    Image bola2;
    float b2x;
    Circle b2c;
    //bola3
    Texture tbola3;
    Image bola3;
    float b3x;
    Circle b3c;
    //bola4
    Texture tbola4;
    Image bola4;
    float b4x;
    Circle b4c;

    private BitmapFont mBitmapFont;
    private BitmapFont bitmapnum;
    private BitmapFont marcador;
    private BitmapFont frases_logo;

    //CAMPOS NOMBRE BOLAS
    String numbola1;
    String numbola2;
    String numbola3;
    String numbola4;

    //bien mal
    Texture an1;
    Texture an2;
    Texture an3;
    Animation<TextureRegion> animacionbien;

    Texture an1m;
    Texture an2m;
    Texture an3m;
    Animation<TextureRegion> animacionmal;

    Texture an4m;

    //generacion numeros bolitas
    int unidec1;
    int unidec2;
    int unidec3;
    int unidec4;
    /**
     * Copied once when the screen is built, so later changes to Assets.velocidad do not affect
     * this screen.
     */
    float velocidad = Assets.velocidad;

    String sumando;
    int valorsuma;
    String snum1;
    String snum2;
    int num1;
    int num2;
    int anum1;
    int anum2;
    int avalorsuma;

    int pb = 0, pm = 0; //cuantas veces se acierta y se falla
    boolean ok1 = false; //si se ha acertado se pone a true y le toca mostrar la animación bien
    boolean fa1 = false; //si se ha fallado se pone a true y le toca mostrar la animación mal
    boolean pausa; //cuando comienza a caer las caídas, se pone a true para que no caiga la siguiente
    //hasta que no le toca
    boolean salimos = false;//Para saber si hemos salido de esta opción

    //Intersitial
    int cuenta = 0;

    /**
     * Frame time read from Gdx.graphics and used for the fall, while render's own deltaTime drives
     * the stage and the animations.
     */
    float dt;


    /**
     * Loads sounds and textures from Assets.carga, builds three fonts, the stage with BACK
     * handling and an exit button, the box with its finger and drag listener, the four balls and
     * two animations. It then calls Inicializaygenera so snum1, snum2 and the ball labels exist
     * before render first reads them.
     */
    public SumasDosdigitoLlevando(Principal juego) {

        game = juego;
        skin = Assets.skin_botones_generales;

        incorrecto = Assets.carga.get("incorrecto.mp3", Sound.class);
        doblerebote = Assets.carga.get("doblerebote.mp3", Sound.class);
        si = Assets.carga.get("yes.mp3", Sound.class);
        salidafichas = Assets.carga.get("salida.mp3", Sound.class);

        batch = game.batch;

        Camera = game.cam;

        //FUENTES VARIAS
        FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter1.size = 35;
        mBitmapFont = generator1.generateFont(parameter1);
        // The generator is only needed to rasterize the glyphs and is disposed at once; the
        // generated BitmapFont is disposed separately in hide and dispose.
        generator1.dispose();
        mBitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        mBitmapFont.setColor(0.4f, 0f, 0.4f, 1f);


        FreeTypeFontGenerator generator2 = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter2.size = 29;//Para números bolitas
        bitmapnum = generator2.generateFont(parameter2);
        generator2.dispose();
        bitmapnum.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bitmapnum.setColor(1f, 1f, 1f, 1f);

        //marcador
        FreeTypeFontGenerator generator3 = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter3 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter3.size = 80;
        marcador = generator3.generateFont(parameter3);
        generator3.dispose();
        marcador.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        marcador.setColor(.8f, .6f, .8f, 1f);


        // Stage subclass that catches the Android BACK key: it sets salimos before switching to a
        // new MenuScreeN, then lets the Stage handle the key as usual.
        stage = new Stage(new FitViewport(game.getSCREENWIDTH(), game.getSCREENHEITH()), batch){
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK){
                    salimos = true;
                    game.setScreen(new MenuScreeN(game));
                }
                return super.keyDown(keyCode);
            }
        };
        viewportHUD = game.getViewportHUD();
        Gdx.input.setInputProcessor(stage);
        // Without catching BACK the system would handle the key itself, and the keyDown override
        // above would not get the chance to switch screens.
        Gdx.input.setCatchBackKey(true);//Capturar back


        TextButton.TextButtonStyle estilo = new TextButton.TextButtonStyle();
        estilo.up = skin.getDrawable("return_up");
        estilo.down = skin.getDrawable("return_down");

        Button salir = new Button(estilo);

        salir.setWidth(104f);
        salir.setHeight(58f);

        // Keeps the button 8 units below the top of an 800-high world: y = 800 - 58 - 8 = 734.
        salir.setPosition(10f, 800f - salir.getHeight() - 8);

        salir.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                salimos = true;
                Assets.playSound(Assets.botones_menu);//SONIDO AL ASOCIAR BOTON
                game.setScreen(new MenuScreeN(game)); //cambia la pantalla
            }
        });
        stage.addActor(salir);//icono salir


        fondo = Assets.carga.get("fondo1.png", Texture.class);
        tbien = Assets.carga.get("bien.png", Texture.class);
        tmal = Assets.carga.get("mal.png", Texture.class);
        anchobienmal = tmal.getWidth();
        warning = Assets.carga.get("warning.png", Texture.class);

        paleta = Assets.carga.get("paleta.png", Texture.class);
        caja = new Image(paleta);
        caja.setWidth(wcaja);
        caja.setHeight(hcaja);
        // Centers the box on x 240 (left edge 240 - 50 = 190) at height 110. c1 mirrors this area
        // and is moved with caja everywhere.
        caja.setPosition(240f - caja.getWidth() / 2f, poscajay);
        c1 = new Rectangle(240f - caja.getWidth() / 2f, poscajay, caja.getWidth(), caja.getHeight());
        // Evaluates to (50, 80), the center of the 100x160 box.
        caja.setOrigin(caja.getWidth() - wcaja / 2, caja.getHeight() - hcaja / 2);
        stage.addActor(caja);


        tfinger = Assets.carga.get("finger.png", Texture.class);
        finger = new Image(tfinger);
        finger.setWidth(35f);
        finger.setHeight(50f);
        // Offset of the finger inside the box, 50 - 17.5 = 32.5, added to the box's x whenever the
        // box moves.
        posfinger = caja.getWidth() / 2f - finger.getWidth() / 2;
        finger.setPosition(caja.getX() + caja.getWidth() / 2f - finger.getWidth() / 2, poscajay + caja.getHeight());
        // f1 is the 35x50 area on the box's top (y 270) that is tested against the balls; only
        // this area, not the box, catches a ball.
        f1 = new Rectangle(caja.getX() + (caja.getWidth() / 2f - finger.getWidth() / 2), poscajay + caja.getHeight(), finger.getWidth(), finger.getHeight());
        stage.addActor(finger);


        //MOVIMIENTO CAJA TOCANDO
        caja.addListener(new InputListener() {

            // Returning true makes the stage send the later touchUp for this pointer to the box,
            // so tocando stays true only while the finger is held down.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Raises the box above the other actors while it is held.
                caja.setZIndex(1);
                caja.toFront();
                tocando = true;


                return true;
            }


            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                tocando = false;
            }

            // The drag is done in render by polling Gdx.input while tocando is set, so nothing is
            // needed here.
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {

            }
        });


        //IMAGENES BOLAS GORDAS
        tbola1 = Assets.carga.get("bola1.png", Texture.class);
        bola1 = new Image(tbola1);
        bola1.setWidth(bt);
        bola1.setHeight(bt);
        // Ball columns are centered on x 60, 180, 300 and 420; b1x = 60 - 30 = 30 is the image's
        // left edge, and the circle sits at the image center.
        b1x = 60f - bola1.getWidth() / 2f;
        bola1.setPosition(b1x, ib1);
        b1c = new Circle(b1x + bola1.getWidth() / 2f, ib1 + bola1.getHeight() / 2f, radio);
        bola1.setZIndex(1);
        bola1.toFront();
        stage.addActor(bola1);

        // All four balls share one texture; only the labels drawn on them differ.
        tbola2 = Assets.carga.get("bola1.png", Texture.class);
        bola2 = new Image(tbola2);
        bola2.setWidth(bt);
        bola2.setHeight(bt);
        b2x = 180f - bola2.getWidth() / 2f;
        bola2.setPosition(b2x, ib1);
        b2c = new Circle(b2x + bola2.getWidth() / 2f, ib1 + bola2.getHeight() / 2f, radio);
        bola2.setZIndex(1);
        bola2.toFront();
        stage.addActor(bola2);

        tbola3 = Assets.carga.get("bola1.png", Texture.class);
        bola3 = new Image(tbola3);
        bola3.setZIndex(0);
        bola3.toFront();
        bola3.setWidth(bt);
        bola3.setHeight(bt);
        b3x = 300f - bola3.getWidth() / 2f;
        bola3.setPosition(b3x, ib1);
        b3c = new Circle(b3x + bola3.getWidth() / 2f, ib1 + bola3.getHeight() / 2f, radio);
        stage.addActor(bola3);

        tbola4 = Assets.carga.get("bola1.png", Texture.class);
        bola4 = new Image(tbola4);
        bola4.setWidth(bt);
        bola4.setHeight(bt);
        b4x = 420f - bola4.getWidth() / 2f;
        bola4.setPosition(b4x, ib1);
        b4c = new Circle(b4x + bola4.getWidth() / 2f, ib1 + bola4.getHeight() / 2f, radio);
        bola4.setZIndex(1);
        bola4.toFront();
        stage.addActor(bola4);

        //ANIMACIONES
        an1 = Assets.carga.get("anim1b.png", Texture.class);
        an2 = Assets.carga.get("anim2b.png", Texture.class);
        an3 = Assets.carga.get("anim3b.png", Texture.class);
        // Three 0.3 s frames loop every 0.9 s; the miss animation below loops four 0.2 s frames,
        // with its first texture repeated at the end.
        animacionbien = new Animation<TextureRegion>(0.3f, new TextureRegion(an1), new TextureRegion(an2), new TextureRegion(an3));
        animacionbien.setPlayMode(Animation.PlayMode.LOOP);

        //ANIMACIONES
        an1m = Assets.carga.get("anim1m.png", Texture.class);
        an2m = Assets.carga.get("anim2m.png", Texture.class);
        an3m = Assets.carga.get("anim3m.png", Texture.class);
        animacionmal = new Animation<TextureRegion>(0.2f, new TextureRegion(an1m), new TextureRegion(an2m), new TextureRegion(an3m), new TextureRegion(an1m));
        animacionmal.setPlayMode(Animation.PlayMode.LOOP);

        //ESTO VALE EL PRIMER VALOR DE CADA BOLA
        Inicializaygenera();

    }

    @Override
    public void show() {

    }

    /**
     * Set by the box listener between touchDown and touchUp; render makes the box follow the
     * pointer only while it is true.
     */
    boolean tocando;

    /**
     * Step order matters. The box is moved and clamped before drawing. The ball actors are drawn
     * by stage.draw before their positions are refreshed. Collisions use circles placed at this
     * frame's ib1, before the fall step lowers it for the next frame.
     */
    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(Camera.combined);

        Camera.update();

        stage.act(deltaTime);

         dt = Gdx.graphics.getDeltaTime();
        //MOVIMIENTO CAJA PANTALLA CON EL DEDO
        if (tocando) {
            if (caja.getX() >= 0f) {
                // Half the box width is subtracted in screen pixels before unprojecting, and 20
                // world units after, to get the box's left edge; the unprojected y is ignored
                // because the box stays at poscajay.
                vcaja = new Vector3(Gdx.input.getX() - caja.getWidth() / 2, Gdx.input.getY(), 0);

                stage.getViewport().unproject(vcaja);
                System.out.println("X:" + vcaja.x + "Y=" + vcaja.y);

                vcaja.x = vcaja.x - 20f;
                caja.setPosition(vcaja.x, poscajay);


                // c1, finger and f1 must move together with caja, or the hit area would no longer
                // match the drawn box.
                c1.setPosition(vcaja.x, poscajay);

                finger.setPosition(vcaja.x + posfinger, poscajay + caja.getHeight());

                f1.setPosition(vcaja.x + (posfinger), poscajay + caja.getHeight());

            }

            // Runs the same placement when the right edge is still inside 480; if the pointer
            // pushes the box past either side, the clamps below pull it back.
            if (caja.getX() + caja.getWidth() <= 480f) {
                vcaja = new Vector3(Gdx.input.getX() - caja.getWidth() / 2, Gdx.input.getY(), 0);
                stage.getViewport().unproject(vcaja);
                System.out.println("X:" + vcaja.x + "Y=" + vcaja.y);

                vcaja.x = vcaja.x - 20f;
                caja.setPosition(vcaja.x, poscajay);


                c1.setPosition(vcaja.x, poscajay);

                finger.setPosition(vcaja.x + posfinger, poscajay + caja.getHeight());

                f1.setPosition(vcaja.x + (posfinger), poscajay + caja.getHeight());

            }
        }

        //Para no salirse de la pantalla
        if (caja.getX() <= I) {
            caja.setX(I);
            c1.setX(I);

            finger.setX(I + posfinger);

            f1.setX(I + posfinger);

        }

        if (caja.getX() + caja.getWidth() >= D) {
            caja.setX(D - caja.getWidth());
            c1.setX(D - caja.getWidth());

            finger.setX(D - caja.getWidth() + posfinger);

            f1.setX(D - caja.getWidth() + posfinger);

        }


        // Background, hit and miss images and the two counters are drawn before stage.draw, so the
        // actors appear on top; pb is drawn at (100, 525) and pm at (290, 555).
        batch.begin();
        batch.draw(fondo, 0, 0);
        batch.draw(tbien, 30, 400);
        batch.draw(tmal, 450 - anchobienmal, 400);

        marcador.draw(batch, Integer.toString(pb), 100, 525);
        marcador.draw(batch, Integer.toString(pm), 290, 555);

        batch.end();

        stage.draw();

        //Actualiza posicion bolas gordas//
        bola1.setPosition(b1x, ib1);
        b1c.setPosition(b1x + bola1.getWidth() / 2f, ib1 + bola1.getHeight() / 2f);
        bola2.setPosition(b2x, ib1);
        b2c.setPosition(b2x + bola2.getWidth() / 2f, ib1 + bola2.getHeight() / 2f);
        bola3.setPosition(b3x, ib1);
        b3c.setPosition(b3x + bola3.getWidth() / 2f, ib1 + bola3.getHeight() / 2f);
        bola4.setPosition(b4x, ib1);
        b4c.setPosition(b4x + bola4.getWidth() / 2f, ib1 + bola4.getHeight() / 2f);
        //FIN Actualiza posicion bolas gordas//

        //Sumando que hay que resolver//
        batch.begin();
        // num1 and num2 are parsed from two-digit strings, so a zero tens digit is lost ("07"
        // becomes 7); one-character strings get the zero back so both rows show two digits.
        switch (snum1.length()) {
            case 1:
                mBitmapFont.draw(batch, "0" + snum1, caja.getX() + 23, caja.getY() + 152);
                break;
            case 2:
                mBitmapFont.draw(batch, snum1, caja.getX() + 23, caja.getY() + 152);
                break;

        }
        switch (snum2.length()) {
            case 1:
                mBitmapFont.draw(batch, "0" + snum2, caja.getX() + 23, caja.getY() + 122);
                break;
            case 2:
                mBitmapFont.draw(batch, snum2, caja.getX() + 23, caja.getY() + 122);
                break;
        }

        mBitmapFont.draw(batch, "+", caja.getX() + 2, caja.getY() + 135);
        //FIN Sumando que hay que resolver//

        //Numeros de las bolas gordas//
        //Bola1//
        switch (numbola1.length()) {
            // Labels shift left by 9, 16 or 25 units for 1, 2 or 3 digits to sit near the ball's
            // center; three digits occur, for example 99 + 99 = 198, or 218 with the +20 wrong
            // answer.
            case 1:
                bitmapnum.draw(batch, numbola1, bola1.getX() + bola1.getWidth() / 2f - 9, bola1.getY() + bola1.getHeight() / 2f + 19);
                break;
            case 2:
                bitmapnum.draw(batch, numbola1, bola1.getX() + bola1.getWidth() / 2f - 16, bola1.getY() + bola1.getHeight() / 2f + 19);
                break;
            case 3:
                bitmapnum.draw(batch, numbola1, bola1.getX() + bola1.getWidth() / 2f - 25, bola1.getY() + bola1.getHeight() / 2f + 19);
                break;

        }
        //Bola2//
        switch (numbola2.length()) {
            case 1:
                bitmapnum.draw(batch, numbola2, bola2.getX() + bola2.getWidth() / 2f - 9, bola2.getY() + bola2.getHeight() / 2f + 19);
                break;
            case 2:
                bitmapnum.draw(batch, numbola2, bola2.getX() + bola2.getWidth() / 2f - 16, bola2.getY() + bola2.getHeight() / 2f + 19);
                break;
            case 3:
                bitmapnum.draw(batch, numbola2, bola2.getX() + bola2.getWidth() / 2f - 25, bola2.getY() + bola2.getHeight() / 2f + 19);
                break;
        }

        //Bola3//
        switch (numbola3.length()) {
            case 1:
                bitmapnum.draw(batch, numbola3, bola3.getX() + bola3.getWidth() / 2f - 9, bola3.getY() + bola3.getHeight() / 2f + 19);
                break;
            case 2:
                bitmapnum.draw(batch, numbola3, bola3.getX() + bola3.getWidth() / 2f - 16, bola3.getY() + bola3.getHeight() / 2f + 19);
                break;
            case 3:
                bitmapnum.draw(batch, numbola3, bola3.getX() + bola3.getWidth() / 2f - 25, bola3.getY() + bola3.getHeight() / 2f + 19);
                break;
        }

        //Bola4//
        switch (numbola4.length()) {
            case 1:
                bitmapnum.draw(batch, numbola4, bola4.getX() + bola4.getWidth() / 2f - 9, bola4.getY() + bola4.getHeight() / 2f + 19);
                break;
            case 2:
                bitmapnum.draw(batch, numbola4, bola4.getX() + bola4.getWidth() / 2f - 16, bola4.getY() + bola4.getHeight() / 2f + 19);
                break;
            case 3:
                bitmapnum.draw(batch, numbola4, bola4.getX() + bola4.getWidth() / 2f - 25, bola4.getY() + bola4.getHeight() / 2f + 19);
                break;
        }
        //FIN Numeros de las bolas gordas//

        batch.end();

        //render() BIEN O MAL
        batch.begin();
        StateTime += deltaTime; // Animation time

        // ok1 and fa1 stay true until the Timer task from Inicializaygenera clears them three
        // seconds later, so each animation plays above the box during the pause.
        if (ok1){
            //animacion bien
            batch.draw(animacionbien.getKeyFrame(StateTime), caja.getX() + (caja.getWidth() / 2)-70f, caja.getY() + caja.getHeight() / 2f + 76f, 130f, 167f);
        }
        if (fa1){
            //Muestro sumando
            bitmapnum.draw(batch, Integer.toString(anum1) + "+" + Integer.toString(anum2) + "=" + Integer.toString(avalorsuma), 300f, 786f);
            //mensaje warning
            batch.draw(warning, 240f, 739f, 50f, 50f);
            //animación mal
            batch.draw(animacionmal.getKeyFrame(StateTime), caja.getX() + (caja.getWidth() / 2)-50f, caja.getY() + caja.getHeight() / 2f + 72f, 120f, 154f);

        }
        batch.end();

        // While pausa is set the balls hang at 667; once the timer clears it, they drop by
        // velocidad * 80 * dt each frame.
        if (pausa == false)
            ib1 -= velocidad * K_VELOCIDAD * dt; ///ASI CAE LA BOLA GORDA

        // The ground line is 40 units above the box's bottom, y 150 with poscajay 110; a ball that
        // passes the finger and reaches it counts as a miss.
        if (ib1 <= (caja.getY() + 40f)) {
            //ASI DETECTAS SI
            //LAS BOLAS GORDAS TOCA EL SUELO = FAIL

            Assets.playSound(incorrecto);
            pm++;
            fa1 = true;
            // Inicializaygenera also moves the circles back to the top, so the finger checks below
            // find nothing in this same frame.
            Inicializaygenera();

        }

        //Mejor es hacer todas las detecciones de colisiones en un solo lugar
        //todos con todos y su opuesto

        //1-2 | 1-3 |1-4
        //2-3 |2-4
        //3-4

        if ((intersect1(f1, b1c) && intersect1(f1, b2c)) ||
                (intersect1(f1, b1c) && intersect1(f1, b3c)) ||
                (intersect1(f1, b1c) && intersect1(f1, b4c)) ||
                (intersect1(f1, b2c) && intersect1(f1, b3c)) ||
                (intersect1(f1, b2c) && intersect1(f1, b4c)) ||
                (intersect1(f1, b3c) && intersect1(f1, b4c))) {
            // Touching two balls at once is scored as a miss whatever their labels are; the six
            // pairs cover every combination of the four balls.
            System.out.println("DOBLE COLISIÓN - MALLLLL");
            Assets.playSound(doblerebote);

            fa1 = true;
            pm++;
            Inicializaygenera();

        } else {//Si no hay DOBLE COLISIÓN y por partes
            // Each single hit compares that ball's label with valorsuma. After the first hit,
            // Inicializaygenera moves every circle to the top, so the checks for the other balls
            // in this frame fail and a round scores only once.
            if (intersect1(f1, b1c)) {
                if (DetectaColsion(1) == valorsuma) {
                    ok1 = true;
                    pb++;
                    Assets.playSound(si);
                } else {
                    fa1 = true;
                    pm++;
                    Assets.playSound(incorrecto);
                }
                Inicializaygenera();
            }

            if (intersect1(f1, b2c)) {
                if (DetectaColsion(2) == valorsuma) {
                    ok1 = true;
                    pb++;
                    Assets.playSound(si);
                } else {
                    fa1 = true;
                    pm++;
                    Assets.playSound(incorrecto);
                }
                Inicializaygenera();
            }
            if (intersect1(f1, b3c)) {
                if (DetectaColsion(3) == valorsuma) {
                    ok1 = true;
                    pb++;
                    Assets.playSound(si);
                } else {
                    fa1 = true;
                    pm++;
                    Assets.playSound(incorrecto);
                }
                Inicializaygenera();
            }

            if (intersect1(f1, b4c)) {
                if (DetectaColsion(4) == valorsuma) {
                    ok1 = true;
                    pb++;
                    Assets.playSound(si);
                } else {
                    fa1 = true;
                    pm++;
                    Assets.playSound(incorrecto);
                }
                Inicializaygenera();
            }
        }
    }


    /**
     * Reads back the label stored as the ball's user object by Inicializaygenera and parses it to
     * an int; an index outside 1..4 returns 0.
     */
    private int DetectaColsion(int bola) {
        //Esto detecta la solución
        int solv = 0;
        switch (bola) {
            case 1:
                System.out.println("INTERSECCION BOLA1");
                solv = Integer.parseInt(((bola1.getUserObject()).toString()));
                break;
            case 2:
                System.out.println("INTERSECCION BOLA2");
                solv = Integer.parseInt((bola2.getUserObject().toString()));
                break;
            case 3:
                System.out.println("INTERSECCION BOLA3");
                solv = Integer.parseInt((bola3.getUserObject().toString()));
                break;
            case 4:
                solv = Integer.parseInt((bola4.getUserObject().toString()));
                System.out.println("INTERSECCION BOLA4");
                break;
        }
        return solv;
    }

    /**
     * Starts a new round. It needs bola1..bola4 to exist, because it sets their user objects and
     * positions. It is called from the constructor and from every outcome in render.
     */
    private void Inicializaygenera() {
        if (!Assets.ADS_REMOVED) {
            cuenta++;
            if (cuenta == 5) {
                cuenta = 0;
                game.Iabc.ver_intersitialX();
            }
        }

        // Puts every ball back at the top.
        ib1 = 667f;
        //Conformación de la suma


        anum1 = num1;
        anum2 = num2;
        avalorsuma = valorsuma;


        // First addend: tens digit 0-9, units digit 1-9.
        int a1 = (int) (Math.random() * 10 + 0);
        int a2 = (int) (Math.random() * 9 + 1);
        String b1 = Integer.toString(a1) + Integer.toString(a2);

        int c1 = (int) (Math.random() * 10 + 0);
        // The range size is 9 - (10 - a2) + 1 = a2, so c2 runs from 10 - a2 to 9 and the units
        // always sum to at least 10; for example, a2 = 3 gives c2 in 7..9.
        int c2 = (int) (Math.random() * (9 - (10 - a2) + 1) + (10 - a2));//Las unidades suman al menos 10 para que haya que llevar

        String d1 = Integer.toString(c1) + Integer.toString(c2);

        // Parsing drops a zero tens digit, so "05" gives 5; render adds the zero back when
        // drawing.
        num1 = Integer.parseInt(b1);
        num2 = Integer.parseInt(d1);
        valorsuma = num1 + num2;
        sumando = Integer.toString(num1) + "+" + Integer.toString(num2) + "=";
        snum1 = Integer.toString(num1);
        snum2 = Integer.toString(num2);

        //La suma está generada

        //Se generan las bolas bonitas//

        //Se aleatoriza los numeros de las bolas gordas
        int A[] = aleatorio();

        // A is a random permutation of 1..4, and res[i] turns code A[i] into a label, so the
        // correct sum (code 1) lands on a random ball; for example, A = {3,1,4,2} puts the answer
        // on bola2.
        int res[] = new int[4];

        for (int i = 0; i < 4; i++) {
            res[i] = devuelvevalorsuma(A[i]);
        }

        unidec1 = res[0];
        unidec2 = res[1];
        unidec3 = res[2];
        unidec4 = res[3];

        numbola1 = Integer.toString(unidec1);
        // Each label string is both drawn by render and stored as the user object that
        // DetectaColsion parses on a hit.
        bola1.setUserObject(numbola1);
        numbola2 = Integer.toString(res[1]);
        bola2.setUserObject(numbola2);
        numbola3 = Integer.toString(res[2]);
        bola3.setUserObject(numbola3);
        numbola4 = Integer.toString(res[3]);
        bola4.setUserObject(numbola4);
        //Se generan las bolas bonitas//

        //Actualiza posicion bolas gordas//
        bola1.setPosition(b1x, ib1);
        b1c.setPosition(b1x + bola1.getWidth() / 2f, ib1 + bola1.getHeight() / 2f);
        bola2.setPosition(b2x, ib1);
        b2c.setPosition(b2x + bola2.getWidth() / 2f, ib1 + bola2.getHeight() / 2f);
        bola3.setPosition(b3x, ib1);
        b3c.setPosition(b3x + bola3.getWidth() / 2f, ib1 + bola3.getHeight() / 2f);
        bola4.setPosition(b4x, ib1);
        b4c.setPosition(b4x + bola4.getWidth() / 2f, ib1 + bola4.getHeight() / 2f);
        //FIN Actualiza posicion bolas gordas//

        pausa = true;
        Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                pausa = false;
                ok1 = false;
                fa1 = false;

                //Solo suena si no hemos salido
                if (!salimos){
                    Assets.playSound(salidafichas);
                }
            }
        }, 3f);


    }


    //TRAS OBTENER LOS VALORES ALEATORIOS, DEVUELVE EL VALOR DE LA SUMA
    public int devuelvevalorsuma(int x) {
        int ref = 0;

        switch (x) {
            case 1:
                ref = valorsuma;
                break;
            case 2:
                //ab puede ser uno mayor o menor
                int ab = (int) (Math.random() * 2 + 0);
                switch (ab) {
                    case 0:
                        ref = valorsuma == 0 ? valorsuma + 1 : valorsuma - 1;
                        break;
                    case 1:
                        ref = valorsuma + 1;
                        break;
                }

                break;
            case 3:
                int bc = (int) (Math.random() * 2 + 0);
                switch (bc) {
                    case 0:
                        ref = valorsuma == 0 || valorsuma == 1 ? valorsuma + 4 : valorsuma - 2;
                        break;
                    case 1:
                        ref = valorsuma == 0 ? valorsuma + 4 : valorsuma + 20;
                        break;
                }
                break;
            case 4:
                ref = valorsuma + 10;
                break;
        }
        return ref;
    }

    @Override
    public void resize(int width, int height) {
        // Updates the stage viewport, centering its camera, only while the game reports a HUD
        // viewport; viewportHUD itself is just cached.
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
        // Runs when the game switches to another screen, such as through the exit button or BACK.
        mBitmapFont.dispose();
        bitmapnum.dispose();
        marcador.dispose();
    }

    @Override
    public void dispose() {
        Assets.Carga_dispose();
        mBitmapFont.dispose();
        bitmapnum.dispose();
        marcador.dispose();
        stage.dispose();
    }

    //Detección de la colisión//
    public static boolean intersect1(Rectangle r, Circle c) {

        // Rectangle-circle test using the distance from the rectangle's center to the circle's
        // center. It rejects if either axis is farther than the half-size plus the radius, accepts
        // if either axis is within the half-size, and otherwise compares the corner distance with
        // the radius. Example: f1 (17.5 by 25 half-sizes) with distX 40 and distY 40 gives dx 22.5
        // and dy 15; 506.25 + 225 = 731.25 is at most 900, so they touch.
        float distX = Math.abs(c.x - r.x - r.getWidth() / 2);
        float distY = Math.abs(c.y - r.y - r.getHeight() / 2);

        if (distX > (r.getWidth() / 2 + c.radius)) {
            return false;
        }
        if (distY > (r.getHeight() / 2 + c.radius)) {
            return false;
        }

        if (distX <= (r.getWidth() / 2)) {
            return true;
        }
        if (distY <= (r.getHeight() / 2)) {
            return true;
        }

        float dx = distX - r.getWidth() / 2;
        float dy = distY - r.getHeight() / 2;
        return (dx * dx + dy * dy <= (c.radius * c.radius));

    }



    //Se genera una matriz alatoria con los números -valores- de las bolas gordas///
    public int[] aleatorio() {
        // Fisher-Yates shuffle of {1,2,3,4}: a is filled with 1..4, then each step swaps a[i] with
        // a random slot at or below i. a[i] is final once its step ends, so b ends up as the same
        // permutation.
        Random rand = new Random();

        int[] a = new int[4];
        int[] b = new int[4];

        //genero array no aleatorio
        int a1 = 0;
        do {
            a1 = a1 + 1;
            a[(a1 - 1)] = a1;

        } while (a1 < 4);
        //lo mezclo

        for (int i = 3; i >= 0; i--) {
            int k = rand.nextInt(i + 1);
            int swap = a[i];
            a[i] = a[k];
            a[k] = swap;
            b[i] = a[i];
            System.out.println(a[i]);
        }

        return b;
    }

    /**
     * Blocks the calling thread for the given number of milliseconds; an interruption prints its
     * stack trace and returns early.
     */
    public void pausa(long tiempomili) {
        try {
            Thread.sleep(tiempomili);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same behavior as pausa(long).
     */
    public void pausa1(long tiempomili) {
        try {
            Thread.sleep(tiempomili);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
