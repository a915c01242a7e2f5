package com.garvevo.elementaryschooladditions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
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

/**
 * Game screen for two-digit additions with no carrying. Four balls fall together, each labelled
 * with a number, and only one holds the sum. The player drags the box so the finger above it
 * touches that ball.
 */
public class SumasDosdigitoSinLlevar implements Screen{



    protected OrthographicCamera HUDCamera; //handles camera and screen dimensions
    float StateTime=0;  //Used for the animations

    Texture an4m;
    int anum1,anum2;
    int anchobienmal,avalorsuma;

    /**
     * Balls are bt×bt pixels (60). The hit circle uses half of that, 30, so the circle fits inside
     * the image.
     */
    int bt=60,radio=bt/2; //TAMAÑO DE LA FIGURA (TEXTURA)
    int poscajay=110;
    public float K_VELOCIDAD = 80;// velocidad de caida
    /**
     * With D, this keeps the box's x in [I, D - wcaja] = [5, 375].
     */
    int I=5; //limite izquierdo del movimiento de la caja
    int D=475; //limite derecho del movimiento de la caja. En este intervalo va a ser el movimiento.
    float  dt; //delta tiempo, pendiente del reloj del terminal

    /**
     * One shared y for all four balls. They always fall in a row, and a single floor check covers
     * all of them.
     */
    float ib1=667;//POSICION DE LA BOLA EN EL EJE Y
    int cuenta=0;

    float velocidad = Assets.velocidad;
    private BitmapFont frases_logo;
    private BitmapFont mBitmapFont;
    private BitmapFont bitmapnum;
    private BitmapFont marcador;
    boolean tocando;
    boolean pausa;
    int wcaja=100; //ancho de la caja
    int hcaja=160; // altura de la caja

    protected Principal game;
    Skin skin;
    protected SpriteBatch batch;    //Used to draw textures
    protected OrthographicCamera Camera; //Handles camera and screen dimensions

    //stage
    private Stage stage;
    //texturas
    Texture fondo;
    Texture tbien,tmal,warning;
    Texture paleta;
    Image caja;
    Rectangle c1;
    Vector3 vcaja3;
    Vector3 vfinger;

    //textura y objeto del dedo
    Texture tfinger;
    Image finger;
    float posfinger;            // Posicion del rectangulo en el dedo
    Rectangle r1;

    //textura y bola_cuadrada
    Texture tbola1;
    Image bola1;
    float b1x; // posicion inicial
    Circle b1c;


    //textura y bola_cuadrada
    Texture tbola2;
    Image bola2;
    float b2x;
    Circle b2c;

    //textura y bola_cuadrada
    Texture tbola3;
    Image bola3;
    float b3x;
    Circle b3c;

    //textura y bola_cuadrada
    Texture tbola4;
    Image bola4;
    float b4x;
    Circle b4c;

    //animacion


    Texture an1;
    Texture an2;
    Texture an3;
    Animation<TextureRegion> animacionbien;

    Texture an1m;
    Texture an2m;
    Texture an3m;
    Animation<TextureRegion> animacionmal;

    private Rectangle viewportHUD;

    Sound incorrecto;
    Sound doblerebote;
    Sound si;
    Sound salidafichas;
    String numbola1,numbola2,numbola3,numbola4;

    //numeros sorteados
    int num1,num2;
    int valorsuma;
    String sumando,snum1,snum2;

    //unidecenas
    int unidec1,unidec2,unidec3,unidec4;

    /**
     * Scores only ever go up. Nothing here resets them for the lifetime of the screen.
     */
    int pb=0; //puntos buenos
    int pm=0; //puntos malos

    boolean ok1=false;
    boolean fa1=false;
    boolean salimos=false;
    Image bien,mal,marco,fondo1;

    public SumasDosdigitoSinLlevar(Principal game) {
        this.game = game;
        skin = Assets.skin_botones_generales;
        incorrecto=Assets.carga.get("incorrecto.mp3",Sound.class);
        doblerebote=Assets.carga.get("doblerebote.mp3",Sound.class);
        si=Assets.carga.get("yes.mp3", Sound.class);
        salidafichas=Assets.carga.get("salida.mp3", Sound.class);
        batch = game.batch;
        Camera = game.cam;

        // carga la fuente
        FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));//tu fuente elegida
        FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameter1.size = 35;//tamaño de letra
        mBitmapFont = generator1.generateFont(parameter1);//crea el bitmap de la fuente
        generator1.dispose();
        mBitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        this.mBitmapFont.setColor(0.4f, 0f, 0.4f, 1f);

        //crea la segunda fuente
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));//tu fuente elegida
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameter.size =29 ;//tamaño de letra
        bitmapnum = generator.generateFont(parameter);//crea el bitmap de la fuente
        generator.dispose();
        bitmapnum.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        this.bitmapnum.setColor(1f, 1f, 1f, 1f);

        //crea la fuente del marcador
        FreeTypeFontGenerator generator11 = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));//tu fuente elegida
        FreeTypeFontGenerator.FreeTypeFontParameter parameter11 = new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameter11.size = 80;//tamaño de letra
        marcador = generator11.generateFont(parameter11);//crea el bitmap de la fuente
        generator11.dispose();
        marcador.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        this.marcador.setColor(0.8f, 0.6f, 0.8f, 1f);


        //STAGE PARA USAR BOTONES
        stage = new Stage(new FitViewport(game.getSCREENWIDTH(), game.getSCREENHEITH()),batch) {

            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {

                    // Set before leaving so the pending three-second timer task stops playing the
                    // release sound once this screen is gone.
                    salimos = true;

                    game.setScreen(new MenuScreeN(game));

                }

                return super.keyDown(keyCode);
            }
        };
        //necesita un viewport
        viewportHUD = game.getViewportHUD();
        Gdx.input.setInputProcessor(stage);
        // Without this, the Android back key would never reach the stage's keyDown.
        Gdx.input.setCatchBackKey(true);


        //boton para volver al menu
        TextButton.TextButtonStyle estilo1;
        estilo1 = new TextButton.TextButtonStyle(); //estilo del boton
        estilo1.up = skin.getDrawable("return_up");
        estilo1.down = skin.getDrawable("return_down");


        Button boton1 = new Button(estilo1);
        boton1.setWidth(104);
        boton1.setHeight(58);
        // 800 - 58 - 8 = 734, so the button's top edge sits 8 px below y = 800.
        boton1.setPosition(10, 800-boton1.getHeight()-8);
        boton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                salimos=true;
                Assets.playSound(Assets.botones_menu);
                game.setScreen(new MenuScreeN(game));

            }
        });
        stage.addActor(boton1);

        fondo=Assets.carga.get("fondo1.png",Texture.class); //coge el fondo
        tbien=Assets.carga.get("bien.png",Texture.class); //coge el mensaje bien
        tmal=Assets.carga.get("mal.png",Texture.class); //coge el mensaje mal
        anchobienmal=tmal.getWidth();
        warning=Assets.carga.get("warning.png",Texture.class);

        //realiza el objeto de la caja en la textura
        paleta= Assets.carga.get("paleta.png",Texture.class);

        //realiza el objeto de la caja en la imagen
        caja=new Image(paleta); //asigna la textura a la caja

        caja.setWidth(wcaja); //tamaño de la caja
        caja.setHeight(hcaja);

        caja.setPosition(240-(caja.getWidth()/2),poscajay); // posiciones de inicio
        c1= new Rectangle(240-(caja.getWidth()/2),poscajay,caja.getWidth(),caja.getHeight());
        // Sets the origin to (50, 80), the centre of the 100×160 box.
        caja.setOrigin(caja.getWidth()-(wcaja/2),caja.getHeight()-(hcaja/2));

        stage.addActor(caja);


        //realiza el objeto del dedo en la textura y su regtangulo de colisión
        tfinger= Assets.carga.get("finger.png",Texture.class);
        finger=new Image(tfinger); //Asigna a finger la textura del dedo
        finger.setWidth(35);
        finger.setHeight(50);
        // Offset that centres the finger over the box: 50 - 17.5 = 32.5. Every later move adds it
        // to the box's x, so the finger and r1 stay with the box.
        posfinger=(caja.getWidth()/2)-(finger.getWidth()/2);
        finger.setPosition((caja.getX()+caja.getWidth()/2)-(finger.getWidth()/2),poscajay+caja.getHeight());//Pos. dedo, x e y relativa a la caja
        r1=new Rectangle((caja.getX()+caja.getWidth()/2)-(finger.getWidth()/2),poscajay+caja.getHeight(),finger.getWidth(),finger.getHeight()); //SE CREA EL RECTANGULO A PARTIR DE LA POS. DEL DEDO




        stage.addActor(finger);

        //listener para mover la caja
        caja.addListener(new InputListener (){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                caja.setZIndex(1);
                caja.toFront();

                tocando=true;
                // Returning true makes this actor receive the touchUp that clears tocando.
                // Otherwise the box would keep following the pointer.
                return true; // tiene que ser true para que detecte los eventos de touchup, touchdown, touchdragged.
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                tocando=false;
            }
        });

        //realiza los cuatro objetos y rectangulos en las 4 texturas de las bolas
        tbola1=Assets.carga.get("bola1.png",Texture.class);
        bola1=new Image(tbola1); //CREAN LOS CUATRO OBJETOS IMAGEN

        bola1.setWidth(bt);
        bola1.setHeight(bt);
        // Ball centres are at x = 60, 180, 300 and 420, 120 px apart. Each b*x is the left edge,
        // 30 px before the centre.
        b1x=60- (bola1.getWidth()/2);
        bola1.setPosition(b1x,ib1);
        b1c=new Circle((b1x+(bola1.getWidth()/2)),ib1+(bola1.getHeight()/2),radio); // círculo en el centro de la bola
        bola1.setZIndex(1); //bola por delante
        bola1.toFront();
        stage.addActor(bola1); //ANADE LA BOLA CREADA AL STAGE


        tbola2=Assets.carga.get("bola1.png",Texture.class);
        bola2=new Image(tbola2);

        bola2.setWidth(bt);
        bola2.setHeight(bt);
        b2x=180-(bola2.getWidth()/2);
        bola2.setPosition(b2x,ib1);
        b2c=new Circle((b2x+(bola2.getWidth()/2)),ib1+(bola2.getHeight()/2),radio);
        bola2.setZIndex(1); //bola por delante
        bola2.toFront();
        stage.addActor(bola2); //ANADE LA BOLA AL STAGE


        tbola3=Assets.carga.get("bola1.png",Texture.class);
        bola3=new Image(tbola3);
        bola3.setZIndex(0);
        bola3.toFront();
        bola3.setWidth(bt);
        bola3.setHeight(bt);
        b3x=300-(bola3.getWidth()/2);
        bola3.setPosition(b3x,ib1);
        b3c=new Circle((b3x+(bola3.getWidth()/2)),ib1+(bola3.getHeight()/2),radio);

        stage.addActor(bola3); //ANADE LA BOLA AL STAGE


        tbola4=Assets.carga.get("bola1.png",Texture.class);
        bola4=new Image(tbola4);

        bola4.setWidth(bt);
        bola4.setHeight(bt);
        b4x=420-(bola4.getWidth()/2);
        bola4.setPosition(b4x,ib1);
        b4c=new Circle((b4x+(bola4.getWidth()/2)),ib1+(bola4.getHeight()/2),radio);
        bola4.setZIndex(1); //bola por delante
        bola4.toFront();
        stage.addActor(bola4); //ANADE LA BOLA AL STAGE

        //creación de la animación (3 imágenes)

        an1=Assets.carga.get("anim1b.png",Texture.class);
        an2=Assets.carga.get("anim2b.png",Texture.class);
        an3=Assets.carga.get("anim3b.png",Texture.class);


        //animacion de acierto con las 3 imagenes
        animacionbien =new Animation<TextureRegion>(0.3f,new TextureRegion(an1),new TextureRegion(an2),new TextureRegion(an3));
        animacionbien.setPlayMode(Animation.PlayMode.LOOP); //the animation will be repeated after its finished

        an1m=Assets.carga.get("anim1m.png",Texture.class);
        an2m=Assets.carga.get("anim2m.png",Texture.class);
        an3m=Assets.carga.get("anim3m.png",Texture.class);

        //animacion de fallo, la primera imagen se repite al final
        animacionmal =new Animation<TextureRegion>(0.2f,new TextureRegion(an1m),new TextureRegion(an2m),new TextureRegion(an3m),new TextureRegion(an1m));
        animacionmal.setPlayMode(Animation.PlayMode.LOOP); //the animation will be repeated after its finished

        // First round. It also counts toward the interstitial counter and starts the three-second
        // pause.
        Inicializaygenera();


    }

    @Override
    public void render(float delta) {

        //dibuja
        Gdx.gl.glClearColor(0, 0, 0, 1); //color de pantalla
        Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(Camera.combined);
        Camera.update();

        stage.act(delta);

        // Fall speed uses the graphics delta, while stage.act and StateTime use the delta passed
        // in.
        dt = Gdx.graphics.getDeltaTime(); //delta de tiempo del reloj

        // mueve caja con el dedo
        if (tocando) { //el dedo toca la caja
            if (caja.getX()>=0)
            {

                // Centres the box on the pointer before unprojecting from screen to world
                // coordinates. After this, 20 more px are taken off x.
                vcaja3=new Vector3(Gdx.input.getX()-(caja.getWidth()/2),Gdx.input.getY(),0 );//posicion 3d de la caja (vector 3d)
                stage.getViewport().unproject(vcaja3); //lee el vector con lacamara para que el ancho coincida con el de la caja

                System.out.println("X:" + vcaja3.x + "Y=" + vcaja3.y);

                vcaja3.x-=20; // desplazamiento a la izquierda de la caja 20px

                caja.setPosition(vcaja3.x,poscajay); //posicion de la caja, sólamente en el eje x
                c1.setPosition(vcaja3.x,poscajay);
                finger.setPosition(vcaja3.x+posfinger,poscajay+caja.getHeight());
                r1.setPosition(vcaja3.x+posfinger,poscajay+caja.getHeight());

            }

            if (caja.getX()+caja.getWidth()<=480)
            {

                vcaja3=new Vector3(Gdx.input.getX()-(caja.getWidth()/2),Gdx.input.getY(),0 );//posicion 3d de la caja (vector 3d)
                stage.getViewport().unproject(vcaja3); //lee el vector con lacamara para que el ancho coincida con el de la caja

                System.out.println("X:" + vcaja3.x + "Y=" + vcaja3.y);

                vcaja3.x-=20; // desplazamiento a la izquierda de la caja 20px

                caja.setPosition(vcaja3.x,poscajay); //posicion de la caja, sólamente en el eje x
                c1.setPosition(vcaja3.x,poscajay);
                finger.setPosition(vcaja3.x+posfinger,poscajay+caja.getHeight());
                r1.setPosition(vcaja3.x+posfinger,poscajay+caja.getHeight());

            }
        }
        // The clamps run every frame, even without a touch. They also move c1, the finger and r1
        // so these never drift from the box.
        if (caja.getX()<=I) {
            caja.setX(I);
            c1.setX(I);
            finger.setX(I+posfinger); //BORDE IZQUIERDO DE LA CAJA
            r1.setX(I+posfinger);
        }
        if (caja.getX()+caja.getWidth()>=D) {
            caja.setX(D-caja.getWidth());
            c1.setX(D-caja.getWidth());
            finger.setX(D-caja.getWidth()+posfinger); //BORDE DERECHO DE LA CAJA
            r1.setX(D-caja.getWidth()+posfinger);
        }

        batch.begin();

        batch.draw(fondo, 0, 0); //PINTA FONDO

        batch.draw(tbien, 30, 400); // dibuja la textura tbien.png
        batch.draw(tmal,450-anchobienmal, 400);
        marcador.draw(batch, Integer.toString(pb), 100f, 525);
        marcador.draw(batch, Integer.toString(pm), 290f, 555);


       batch.end(); // Antes del stage.draw se cierra el batch

        //"Dibuja" imagenes en el stage
        stage.draw(); //draw the stage



        //mueve las bolas
        bola1.setPosition(b1x,ib1);
        b1c.setPosition((b1x+(bola1.getWidth()/2)),ib1+(bola1.getHeight()/2)); //Circulo en su interior
        bola2.setPosition(b2x, ib1);
        b2c.setPosition((b2x+(bola2.getWidth()/2)),ib1+(bola2.getHeight()/2));
        bola3.setPosition(b3x,ib1);
        b3c.setPosition((b3x+(bola3.getWidth()/2)),ib1+(bola3.getHeight()/2));
        bola4.setPosition(b4x,ib1);
        b4c.setPosition((b4x+(bola4.getWidth()/2)),ib1+(bola4.getHeight()/2));

      batch.begin();

        //calcula la posicion del texto del sumando en función del tamaño de los elementos
       int longitudsumando=snum1.length();


        // A one-digit operand gets a leading zero, so both operands fill two columns and line up
        // under each other. An operand is always 1 or 2 digits (0..99).
        switch (longitudsumando)
       {
            case 1:
                String texto="0"+snum1;
                mBitmapFont.draw(batch, texto, caja.getX()+23,caja.getY() + 152); //sumando
                break;
            case 2:
                mBitmapFont.draw(batch,snum1,caja.getX()+23,caja.getY() + 152); //sumando
                break;
       }

        longitudsumando=snum2.length();
        switch (longitudsumando)
        {
            case 1:
                String texto="0"+snum2;
                mBitmapFont.draw(batch, texto, caja.getX()+23,caja.getY() + 122); //sumando
                break;
            case 2:
                mBitmapFont.draw(batch,snum2,caja.getX()+23,caja.getY() + 122); //sumando
                break;
        }

       mBitmapFont.draw(batch,"+",caja.getX()+2,caja.getY() + 135); //sumando

       longitudsumando=numbola1.length();

       // Ball values run 0..119, so labels have 1 to 3 digits. The offsets 9, 16 and 25 centre
       // each width on the ball.
       switch (longitudsumando) {
           case 1:
               bitmapnum.draw(batch, numbola1, bola1.getX() + bola1.getWidth() / 2 - 9, bola1.getY() + bola1.getHeight() / 2 + 19);
               break;

           case 2:
               bitmapnum.draw(batch, numbola1, bola1.getX() + bola1.getWidth() / 2 - 16, bola1.getY() + bola1.getHeight() / 2 + 19);
               break;
           case 3:
               bitmapnum.draw(batch, numbola1, bola1.getX() + bola1.getWidth() / 2 - 25, bola1.getY() + bola1.getHeight() / 2 + 19);
               break;

       }

       longitudsumando=numbola2.length();
       switch (longitudsumando) {
           case 1:
               bitmapnum.draw(batch, numbola2, bola2.getX() + bola2.getWidth() / 2 - 9, bola2.getY() + bola2.getHeight() / 2 + 19);
               break;

           case 2:
               bitmapnum.draw(batch, numbola2, bola2.getX() + bola2.getWidth() / 2 - 16, bola2.getY() + bola2.getHeight() / 2 + 19);
               break;
           case 3:
               bitmapnum.draw(batch, numbola2, bola2.getX() + bola2.getWidth() / 2 - 25, bola2.getY() + bola2.getHeight() / 2 + 19);
               break;

       }

       longitudsumando=numbola3.length();
       switch (longitudsumando) {
           case 1:
               bitmapnum.draw(batch, numbola3, bola3.getX() + bola3.getWidth() / 2 - 9, bola3.getY() + bola3.getHeight() / 2 + 19);
               break;

           case 2:
               bitmapnum.draw(batch, numbola3, bola3.getX() + bola3.getWidth() / 2 - 16, bola3.getY() + bola3.getHeight() / 2 + 19);
               break;
           case 3:
               bitmapnum.draw(batch, numbola3, bola3.getX() + bola3.getWidth() / 2 - 25, bola3.getY() + bola3.getHeight() / 2 + 19);
               break;

       }

       longitudsumando=numbola4.length();
       switch (longitudsumando) {
           case 1:
               bitmapnum.draw(batch, numbola4, bola4.getX() + bola4.getWidth() / 2 - 9, bola4.getY() + bola4.getHeight() / 2 + 19);
               break;

           case 2:
               bitmapnum.draw(batch, numbola4, bola4.getX() + bola4.getWidth() / 2 - 16, bola4.getY() + bola4.getHeight() / 2 + 19);
               break;
           case 3:
               bitmapnum.draw(batch, numbola4, bola4.getX() + bola4.getWidth() / 2 - 25, bola4.getY() + bola4.getHeight() / 2 + 19);
               break;

       }

        batch.end();





       // Animacion

        batch.begin();

        //Incremento el tiempo de la animacion
        StateTime +=delta;
        //Dibujo el frame correspondiente de la animacion de acierto o de fallo





        if (ok1) {
         batch.draw(animacionbien.getKeyFrame(StateTime), caja.getX()+(caja.getWidth()/2)-70, caja.getY()+(caja.getHeight()/2)+76, 130, 167);
        }

        // anum1, anum2 and avalorsuma hold the problem just failed. Inicializaygenera has already
        // replaced num1, num2 and valorsuma with the next one.
        if (fa1) {

            bitmapnum.draw(batch, Integer.toString(anum1)+"+"+Integer.toString(anum2)+"="+Integer.toString(avalorsuma), 300, 786);
            batch.draw(warning, 240, 739, 50, 50);

            batch.draw(animacionmal.getKeyFrame(StateTime), caja.getX()+(caja.getWidth()/2)-50, caja.getY()+(caja.getHeight()/2)+72, 120, 154);

        }


        batch.end();

        //Las bolas bajan, a la velocidad K_VELOCIDAD

            if (!pausa) {
                // Example: with K_VELOCIDAD 80 and dt = 1/60 s, balls drop 1.33 × velocidad px per
                // frame. While pausa is set, they stay at the top.
                ib1 -= velocidad * K_VELOCIDAD * dt;
            }

        // All balls share ib1. Reaching box y + 40 (150 with the box at 110) means none was
        // caught, and that counts as a miss.
        if (ib1 <= caja.getY()+40){ //Se comprueba el suelo de las bolas
            Assets.playSound(incorrecto);
            pm++;  // MAL
                fa1 = true;
                Inicializaygenera();
                // Inicializa y genera dibuja en los objetos na nueva posición.
        }

        // A finger touching two balls at once counts as wrong. This runs before the single-ball
        // checks, so straddling two balls can never score.
        if ((intersect1(r1, b1c)&&intersect1(r1, b2c)) ||(intersect1(r1, b1c)&&intersect1(r1, b3c))|| (intersect1(r1, b1c)&&intersect1(r1, b4c))|| (intersect1(r1, b2c)&&intersect1(r1, b3c))|| (intersect1(r1, b2c)&&intersect1(r1, b4c)) ||  (intersect1(r1, b3c)&&intersect1(r1, b4c))) { //se comprueba la colisión con dos bolas
            System.out.println ("DOBLE COLISIÓN - MALLLLL");

            Assets.playSound(doblerebote);   // doblerebote.mp3
            fa1 = true;
            pm++;  // MAL
            Inicializaygenera();

        }   else
        {

            // Each hit calls Inicializaygenera, which puts the balls and their circles back at y
            // 667. Later checks in this frame then no longer match.
            if ((intersect1(r1, b1c)))
            {
                if (DetectaColsion(1) == valorsuma)
                  {
                    ok1 = true;
                      pb++;//Sumo uno al marcador con los puntos buenos

                      Assets.playSound(si);   // yes.mp3
                } else {
                    fa1 = true;
                    pm++;
                    Assets.playSound(incorrecto);    //incorrecto.mp3
                }
                Inicializaygenera();
            }

            if ((intersect1(r1, b2c))) {
                if (DetectaColsion(2)==valorsuma) {
                    ok1 = true;
                    pb++;
                    Assets.playSound(si);   // yes.mp3
                } else {
                    fa1 = true;
                    pm++;
                    Assets.playSound(incorrecto); //incorrecto.mp3
                }
                Inicializaygenera();
            }

            if ((intersect1(r1, b3c))) {
                if (DetectaColsion(3)==valorsuma) {
                    ok1 = true;
                    pb++;
                    Assets.playSound(si);   // yes.mp3
                } else {
                    fa1 = true;
                    pm++;
                    Assets.playSound(incorrecto); //incorrecto.mp3
                }
                Inicializaygenera();
            }

            if ((intersect1(r1, b4c))) {
                if (DetectaColsion(4)==valorsuma) {
                    ok1 = true;
                    pb++;
                    Assets.playSound(si);   // yes.mp3
                } else {
                    fa1 = true;
                    pm++;
                    Assets.playSound(incorrecto); //incorrecto.mp3
                }
                Inicializaygenera();
            }
         }

    }



    /**
     * Returns the value stored as the ball's userObject by Inicializaygenera. A ball number other
     * than 1..4 returns 0.
     */
    private int DetectaColsion (int bola)
    {
        int resultado=0;

        switch(bola)
        {
            case 1: resultado=  Integer.parseInt(bola1.getUserObject().toString());
                System.out.println("INTERSECCION BOLA1");
                break;
            case 2: resultado= Integer.parseInt(bola2.getUserObject().toString());
                System.out.println("INTERSECCION BOLA2");
                break;
            case 3: System.out.println("INTERSECCION BOLA3");
                resultado= Integer.parseInt(bola3.getUserObject().toString());
                break;
            case 4: resultado= Integer.parseInt(bola4.getUserObject().toString());
                System.out.println("INTERSECCION BOLA4");
                break;
        }

        return resultado;

    }


    /**
     * Starts a round. It saves the current problem for the failure message, draws a new carry-free
     * sum, hands the four values to the balls in random order, puts them at the top and pauses for
     * 3 s.
     */
    private void Inicializaygenera()
    {
        // When ads are on, every fifth call shows an interstitial. The first call from the
        // constructor also counts.
        if (!Assets.ADS_REMOVED) {
            cuenta++;
            if (cuenta==5){
                cuenta=0;
                game.Iabc.ver_intersitialX();
            }
        }
        ib1=667; // vuelve a la posicion inicial
        // Must come before num1 is redrawn, or the failure message would show the new problem. On
        // the first call the copies are the field defaults, 0.
        anum1=num1;
        anum2=num2;
        avalorsuma= valorsuma;
        // Math.random() is in [0, 1), so num1 is an integer in 0..99.
        num1=(int)(Math.random()*(100 - 0)) + 0; //numero 1 entre 0 y 99

        //se generan aleatoriamente los digitos en el dígito de las decenas y de las unidades para el número 1
        String sprimero=Integer.toString(num1);
        String sprimero2;
        int primerdigito,segundodigito;

        System.out.println("NUMEERO AB="+sprimero);
        int longitudsprimero=sprimero.length();
        switch (longitudsprimero)
        {
            // One-digit num1 has no tens, so its tens digit is 0.
            case 1: segundodigito=num1;
                    primerdigito=0;

                break;
            case 2: sprimero2=sprimero.substring(0,1);
                    segundodigito=Integer.parseInt(sprimero.substring(1,2));
                    primerdigito=Integer.parseInt(sprimero2);
                    System.out.println("PRIMER DIGITO A="+Integer.toString(primerdigito));
                    System.out.println("PRIMER DIGITO B="+Integer.toString(segundodigito));

                break;
            default: primerdigito=0;
                     segundodigito=0;

        }

        // Example: num1 = 47 gives topu = 2 and topud = 5. num2 is then at most 52, and 47 + 52 =
        // 99, so no column carries. The sum never exceeds 99.
        int topu=9-segundodigito; //Se le resta al 9 (maximo posible) la unidad del número 1 para que la suma de las unidades no lleve
        int unidad1=(int)(Math.random()*(topu - 0 + 1)) + 0;
        int topud=9-primerdigito; //Se le resta al 9 (maximo posible) la decena del número 1 para que la suma de las decenas no lleve
        int decena1=(int)(Math.random()*(topud - 0 + 1)) + 0;
        num2=unidad1+(decena1*10);


        valorsuma = num1 + num2;


        sumando=Integer.toString(num1)+"+"+Integer.toString(num2)+"=";
        snum1=Integer.toString(num1);
        snum2=Integer.toString(num2);


        //reparte al azar los valores (el correcto y los falsos) entre las bolas
        int [] nbolas;
        // A random order of the codes 1..4. Code 1 is the correct sum and 2..4 are distractors, so
        // exactly one ball holds valorsuma.
        nbolas=aleatorio(); // algoritmo que asigna el valor al número

        int [] valores;

        valores=new int [4];


        for (int i=0;i<4;i++) {
            valores[i]=devuelvevalorsuma(nbolas[i]);
        }


        unidec1=valores[0];
        unidec2=valores[1];
        unidec3=valores[2];
        unidec4=valores[3];

        numbola1=Integer.toString(valores[0]);         //num bola 1
        bola1.setUserObject(numbola1); //le asocia el valor al objeto

        numbola2=Integer.toString(valores[1]);         //num bola 2
        bola2.setUserObject(numbola2); //le asocia el valor al objeto

        numbola3=Integer.toString(valores[2]);         //num bola 3
        bola3.setUserObject(numbola3); //le asocia el valor al objeto

        numbola4=Integer.toString(valores[3]);        //num bola 4
        bola4.setUserObject(numbola4); //le asocia el valor al objeto


        bola1.setPosition(b1x,ib1);

        b1c.setPosition((b1x+(bola1.getWidth()/2)),ib1+(bola1.getHeight()/2)); //Circulo en su interior
        bola2.setPosition(b2x, ib1);
        b2c.setPosition((b2x+(bola2.getWidth()/2)),ib1+(bola2.getHeight()/2));
        bola3.setPosition(b3x,ib1);
        b3c.setPosition((b3x+(bola3.getWidth()/2)),ib1+(bola3.getHeight()/2));
        bola4.setPosition(b4x,ib1);
        b4c.setPosition((b4x+(bola4.getWidth()/2)),ib1+(bola4.getHeight()/2));


        // Balls stay at the top for 3 s while the right/wrong animation shows. The task then
        // clears both flags and lets the balls fall again.
        pausa=true;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Runnable to be executed within the scheduled time
                pausa=false;
                ok1=false;
                fa1=false;

                if (salimos==false) { Assets.playSound(salidafichas);}
            }
        }, 3);   // time in seconds



    }


    /**
     * Maps a code to a ball value. 1 returns the sum. 2 returns sum ± 1 (+1 when the sum is 0). 3
     * returns sum - 2 (+4 when the sum is 0 or 1) or sum + 20 (+4 when the sum is 0). 4 returns
     * sum + 10. Example, sum 35: 34 or 36, 33 or 55, 45. No two codes can give the same value, and
     * none is negative. Any other code returns 0.
     */
    public int devuelvevalorsuma (int bola_cuadrada) {

        int atr=0;

        switch (bola_cuadrada) {
            case 1: atr=valorsuma;
                break;
            case 2:
                // (int)(Math.random() * 2) is 0 or 1 with equal chance.
                int opnumb2= (int)(Math.random()*(2 - 0)) + 0;
                switch (opnumb2)
                {
                    case 0:
                        if (valorsuma!=0)
                        { atr=valorsuma-1; }
                        else { atr=valorsuma+1;      }
                        break;
                    case 1: atr=valorsuma+1;
                        break;
                }
                break;
            case 3:
                int opnumb1=(int)(Math.random()*(2 - 0)) + 0;
                switch (opnumb1) {
                    case 0: if (valorsuma==0 || valorsuma==1)
                    { atr=valorsuma + 4; }
                    else {atr=valorsuma-2;}
                        break;
                    case 1: if (valorsuma!=0)
                    { atr=valorsuma + 20; }
                    else {atr=valorsuma+4;}
                        break;
                }
                break;
            case 4: atr=valorsuma+10;
                    break;
        }

        return atr;
    }

    // Resize method from Screen, overridden to resize the HUD
    @Override
    public void resize(int width, int height) {

        viewportHUD = game.getViewportHUD();
        if (viewportHUD != null) {
            stage.getViewport().update(width, height, true);
        }

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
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

        Assets.Carga_dispose();
        mBitmapFont.dispose();
        bitmapnum.dispose();
        marcador.dispose();
        stage.dispose();

    }



    /**
     * Overlap test between an axis-aligned rectangle and a circle, using the distance from the
     * rectangle's centre to the circle's centre on each axis.
     */
    public static boolean intersect1(Rectangle rectangle, Circle circle) {
        float distX = Math.abs(circle.x - rectangle.x - rectangle.getWidth() / 2);
        // Rejects when the centre lies beyond half the rectangle plus the radius on either axis.
        if (distX > (rectangle.getWidth() / 2 + circle.radius)) {
            return false;
        }

        float distY = Math.abs(circle.y - rectangle.y -rectangle.getHeight() / 2);
        if (distY > (rectangle.getHeight() / 2 + circle.radius)) {
            return false;
        }

        // Accepts when either axis distance is within half the rectangle's size on that axis.
        if (distX <= (rectangle.getWidth() / 2)) {
            return true;
        }
        if (distY <= (rectangle.getHeight() / 2)) {
            return true;
        }

        // Otherwise the circle can only reach a corner. It overlaps when the centre is within one
        // radius of that corner.
        float dx = distX - rectangle.getWidth() / 2;
        float dy = distY - rectangle.getHeight() / 2;
        return (dx * dx + dy * dy <= (circle.radius * circle.radius));
    }


    /**
     * Fisher–Yates shuffle of 1..4. The result is always a permutation, for example {3, 1, 4, 2}.
     */
    public int[] aleatorio(){

        Random rand = new Random();


        // Cree un conjunto de números ordenados (de 1 a 4)

        int[] numeros = new int[4];

        for (int i=0; i<4; i++){
            numeros[i] = i + 1;

        }

        // Mezcle los elementos de la matriz de números
        // genera una matriz aleatoriamente

        int[] aleatorios = new int[4];

        for (int i=3; i>=0; i--){
            int j = rand.nextInt(i+1);
            int tmp = numeros[i];
            numeros[i] = numeros[j];
            numeros[j] = tmp;

            // numeros[i] is final once swapped at step i, since later steps only swap among
            // indices below i.
            aleatorios[i] = numeros[i];
            System.out.println(aleatorios[i]);
            }
        return aleatorios;
    }


    //metodo de pausa
    public void pausa(long tiempo){
        // Blocks the calling thread for tiempo milliseconds. If called from render, it would
        // freeze the frame for that long.
        try {
            Thread.sleep(tiempo);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void pausa1(long tiempo){
        try {
           Thread.sleep(tiempo);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
