/*
 * Runs a one-digit addition game screen: four balls labelled with candidate sums fall together
 * while the player drags a box showing two addends, and the finger sprite on top of the box must
 * touch the ball whose label equals their sum. The constructor builds fonts, the stage, the actors
 * and the animations, then calls Inicializaygenera for the first round. Each render call moves and
 * clamps the box, draws the scene, lowers the shared ball height ib1 and judges a hit, a double
 * touch or a miss. Each of those outcomes updates a score and calls Inicializaygenera again, which
 * deals new numbers, resets the balls and freezes their fall for three seconds.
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
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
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

public class SumasUndigito implements Screen
{
    protected Principal game;

    protected SpriteBatch batch;
    protected OrthographicCamera Camera;

    private BitmapFont mBitmapFont, bitmapnum, marcador;
    private BitmapFont frases_logo;
    private Stage stage;
    Skin skin;
    private Rectangle viewportHUD;
    Texture fondo; Image fondo1;
    Texture tbien, tmal; Image bien, mal;
    int anchobienmal;
    Texture warning; Image marco;

    Texture paleta; Image caja;
    /**
     * The box is 100 by 160 and its bottom edge stays fixed at y=110, so it only ever moves
     * sideways; the finger sits on its top edge at y=270.
     */
    int wcaja=100, hcaja=160; int poscajay=110;
    Rectangle rectcaja;
    /**
     * Holds the unprojected touch point used to place the box while it is being dragged.
     */
    Vector3 vcaja;
    Vector3 vfinger;
    Texture tfinger; Image finger; Rectangle rectfinger;
    float posfinger;
    /**
     * The fall speed in units per second is velocidad times this, so with velocidad 1 the balls
     * drop 80 units each second.
     */
    public float K_VELOCIDAD = 80.0f;
    /**
     * Counts calls to Inicializaygenera, including the constructor's call; at 5 it shows an
     * interstitial ad and restarts from 0.
     */
    int cuenta=0;
    float velocidad=Assets.velocidad;
    Vector3 Point=new Vector3();

    /**
     * Left and right limits for the box; render clamps its x so the box spans at most 5 to 475.
     */
    int I=5, D=475;

    Texture tbola1;
    Image bola1;
    /**
     * Ball size; radio is half of it (30), so each collision circle fits exactly inside its 60 by
     * 60 image.
     */
    int bt=60;
    int radio=bt/2;
    /**
     * Shared bottom y of all four balls; they always fall in one row, so a single value drives
     * every ball and circle.
     */
    float ib1 = 667;
    float b1x;
    Circle b1c;
    Texture tbola2;
    Image bola2;
    float b2x;
    Circle b2c;
    Texture tbola3;
    Image bola3;
    float b3x;
    Circle b3c;
    Texture tbola4;
    Image bola4;
    float b4x;
    Circle b4c;

    Texture an1,an2,an3; float StateTime=0;
    Animation<TextureRegion> animacionbien;
    Texture an1m,an2m,an3m,an4m; Animation<TextureRegion> animacionmal;
    public SumasUndigito(Principal gam)
    {
        game = gam;
        skin=Assets.skin_botones_generales;

        incorrecto=Assets.carga.get("incorrecto.mp3", Sound.class);
        doblerebote=Assets.carga.get("doblerebote.mp3", Sound.class);
        si=Assets.carga.get("yes.mp3", Sound.class);
        salidafichas=Assets.carga.get("salida.mp3", Sound.class);

        batch = game.getSpritebatch();
        Camera = game.getHUDCamera();

        // Three fonts are cut from the same TTF at sizes 35 (addends), 38 (ball labels) and 80
        // (scores); each generator is disposed right after use because only the generated
        // BitmapFont is kept.
        FreeTypeFontGenerator generator2 = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
        FreeTypeFontParameter parameter2 = new FreeTypeFontParameter();
        parameter2.size=35;
        mBitmapFont= generator2.generateFont(parameter2);
        generator2.dispose();
        // Linear filtering keeps glyph edges smooth when the viewport scales the font texture.
        mBitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        mBitmapFont.setColor(0.4f,0.0f,0.4f,1.0f);

        FreeTypeFontGenerator generator4 = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
        FreeTypeFontParameter parameter4 = new FreeTypeFontParameter();
        parameter4.size=38;
        bitmapnum= generator4.generateFont(parameter4);
        generator4.dispose();
        bitmapnum.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        bitmapnum.setColor(1f,1f,1f,1.0f);

        FreeTypeFontGenerator generator7 = new FreeTypeFontGenerator(Gdx.files.internal("Qarmic.ttf"));
        FreeTypeFontParameter parameter7 = new FreeTypeFontParameter();
        parameter7.size=80;
        marcador= generator7.generateFont(parameter7);
        generator7.dispose();
        marcador.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        marcador.setColor(0.8f, 0.6f, 0.8f, 1.0f);

        // The stage shares the game's SpriteBatch and fits the game's width and height to the
        // window, so actor coordinates and the batch draws below use the same units.
        stage = new Stage (new FitViewport(game.getSCREENWIDTH(), game.getSCREENHEITH()), batch)
        {
            @Override
            public boolean keyDown(int keyCode)
            {
                // Setting salimos before leaving stops the pending round timer from playing its
                // sound once this screen is gone.
                if (keyCode == Input.Keys.BACK)
                {
                    salimos=true;
                    game.setScreen(new MenuScreeN(game));
                }
                return super.keyDown(keyCode);
            }
        };
        viewportHUD=game.getViewportHUD();
        Gdx.input.setInputProcessor(stage);
        // Without catching the back key, Android would close the app instead of sending BACK to
        // the stage's keyDown.
        Gdx.input.setCatchBackKey(true);

        TextButton.TextButtonStyle estilo_retro= new TextButton.TextButtonStyle();
        estilo_retro.up=skin.getDrawable("return_up");
        estilo_retro.down=skin.getDrawable("return_down");

        // Placed 8 units below the top of an 800-high layout, at the left edge.
        Button retro= new Button(estilo_retro); retro.setWidth(104); retro.setHeight(58); retro.setPosition(10,800-retro.getHeight()-8);

        retro.addListener(new ClickListener()
        {
            @Override
            public void clicked (InputEvent event, float x, float y)
            {
                salimos=true;
                Assets.playSound(Assets.botones_menu);
                game.setScreen(new MenuScreeN(game));
            }
        });
        stage.addActor(retro);

        fondo = Assets.carga.get("fondo1.png",Texture.class);

        tbien=Assets.carga.get("bien.png", Texture.class);
        tmal=Assets.carga.get("mal.png", Texture.class); anchobienmal=tmal.getWidth();
        warning=Assets.carga.get("warning.png", Texture.class);
        paleta=Assets.carga.get("paleta.png", Texture.class);
        // Centred on x=240; the other layout numbers also assume a layout 480 wide.
        caja=new Image(paleta); caja.setWidth(wcaja); caja.setHeight(hcaja); caja.setPosition(240-(caja.getWidth()/2),poscajay);
        // rectcaja mirrors the box bounds and must be moved together with the image wherever the
        // box moves.
        rectcaja=new Rectangle(240-(caja.getWidth()/2),poscajay, caja.getWidth(), caja.getHeight());
        // With a 100 by 160 box this puts the origin at (50, 80), the centre of the box.
        caja.setOrigin(caja.getWidth()-(wcaja/2), caja.getHeight()-(hcaja/2));
        stage.addActor(caja);
        tfinger=Assets.carga.get("finger.png", Texture.class);
        finger=new Image(tfinger); finger.setWidth(35); finger.setHeight(50);
        // Offset of the finger inside the box: 50 - 17.5 = 32.5, which centres the 35-wide finger
        // over the box.
        posfinger=caja.getWidth()/2 - finger.getWidth()/2;
        finger.setPosition(caja.getX()+caja.getWidth()/2-finger.getWidth()/2, poscajay+caja.getHeight());
        // rectfinger is the only shape tested against the balls, so only the finger, not the box,
        // can pick an answer.
        rectfinger=new Rectangle(caja.getX()+caja.getWidth()/2-finger.getWidth()/2, poscajay+caja.getHeight(),finger.getWidth(),finger.getHeight());
        stage.addActor(finger);

        caja.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Returning true makes the stage keep sending this pointer's touchUp to the
                // listener, which clears tocando; render does the actual moving while tocando is
                // true.
                caja.setZIndex(1);
                caja.toFront();
                tocando=true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                tocando=false;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer)
            {}
        });

        tbola1=Assets.carga.get("bola1.png", Texture.class);
        // Ball centres are 60, 180, 300 and 420, 120 apart; for ball 1, b1x = 60 - 30 = 30 and its
        // circle is centred at (60, 697) with radius 30.
        bola1=new Image(tbola1); bola1.setWidth(bt); bola1.setHeight(bt); b1x=60-bola1.getWidth()/2;
        bola1.setPosition(b1x,ib1); b1c=new Circle(b1x+bola1.getWidth()/2,ib1+bola1.getHeight()/2,radio);
        bola1.setZIndex(1); bola1.toFront(); stage.addActor(bola1);
        tbola2=Assets.carga.get("bola1.png", Texture.class);
        bola2=new Image(tbola2); bola2.setWidth(bt); bola2.setHeight(bt); b2x=180 - bola2.getWidth()/2;
        bola2.setPosition(b2x,ib1); b2c=new Circle(b2x+bola2.getWidth()/2,ib1+bola2.getHeight()/2,radio);
        bola2.setZIndex(1); bola2.toFront(); stage.addActor(bola2);
        tbola3=Assets.carga.get("bola1.png", Texture.class);
        bola3=new Image(tbola3); bola3.setZIndex(0); bola3.toFront(); bola3.setWidth(bt); bola3.setHeight(bt);
        b3x=300 - bola3.getWidth()/2; bola3.setPosition(b3x, ib1); b3c=new Circle(b3x+bola3.getWidth()/2,ib1+bola3.getHeight()/2, radio);
        stage.addActor(bola3);
        tbola4=Assets.carga.get("bola1.png", Texture.class);
        bola4=new Image(tbola4); bola4.setWidth(bt); bola4.setHeight(bt); b4x=420 - bola4.getWidth()/2;
        bola4.setPosition(b4x,ib1); b4c=new Circle(b4x+bola4.getWidth()/2, ib1+bola4.getHeight()/2,radio);
        bola4.setZIndex(1); bola4.toFront(); stage.addActor(bola4);

        an1=Assets.carga.get("anim1b.png",Texture.class);
        an2=Assets.carga.get("anim2b.png",Texture.class);
        an3=Assets.carga.get("anim3b.png",Texture.class);
        // The success animation loops three frames at 0.3 s each; the failure one below loops four
        // frames at 0.2 s, returning to its first frame at the end.
        animacionbien=new Animation<TextureRegion>(0.3f,new TextureRegion(an1),new TextureRegion(an2),new TextureRegion(an3));
        animacionbien.setPlayMode(Animation.PlayMode.LOOP);

        an1m=Assets.carga.get("anim1m.png",Texture.class);
        an2m=Assets.carga.get("anim2m.png",Texture.class);
        an3m=Assets.carga.get("anim3m.png",Texture.class);
        animacionmal=new Animation<TextureRegion>(0.2f,new TextureRegion(an1m),new TextureRegion(an2m),new TextureRegion(an3m), new TextureRegion(an1m));
        animacionmal.setPlayMode(Animation.PlayMode.LOOP);

        // Must run last, because it sets the user objects of the balls that DetectaColsion later
        // parses.
        Inicializaygenera();
    }

    @Override
    public void show()
    {

    }

    /**
     * tocando is set by the box listener, dt is this frame's delta time, and salimos marks that
     * the screen is being left.
     */
    boolean tocando; float dt; boolean salimos=false;
    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(Camera.combined);
        Camera.update();
        stage.act(delta);
        dt=Gdx.graphics.getDeltaTime();

        if(tocando)
        {
            if(caja.getX()>=0)
            {
                // The box is placed so its centre follows the pointer, shifted a further 20 left
                // after unprojecting from screen pixels to stage units; y is ignored so the box
                // stays on its row.
                vcaja = new Vector3(Gdx.input.getX() - (caja.getWidth() / 2), Gdx.input.getY(), 0);
                stage.getViewport().unproject(vcaja);
                System.out.println("X:" + vcaja.x + "Y=" + vcaja.y);
                vcaja.x = vcaja.x - 20;
                caja.setPosition(vcaja.x, poscajay);
                rectcaja.setPosition(vcaja.x, poscajay);
                finger.setPosition(vcaja.x + posfinger, poscajay + caja.getHeight());
                rectfinger.setPosition(vcaja.x + posfinger, poscajay + caja.getHeight());
            }
            if(caja.getX()+caja.getWidth()<=480) {
                vcaja = new Vector3(Gdx.input.getX() - (caja.getWidth() / 2), Gdx.input.getY(), 0);
                stage.getViewport().unproject(vcaja);
                System.out.println("X:" + vcaja.x + "Y=" + vcaja.y);
                vcaja.x = vcaja.x - 20;
                caja.setPosition(vcaja.x, poscajay);
                rectcaja.setPosition(vcaja.x, poscajay);
                finger.setPosition(vcaja.x + posfinger, poscajay + caja.getHeight());
                rectfinger.setPosition(vcaja.x + posfinger, poscajay + caja.getHeight());
            }

        }

        // Clamping runs every frame after dragging, so the box can never rest beyond 5 to 475; for
        // example, a drag to x=420 is pulled back to 475 - 100 = 375 and the finger to 375 + 32.5.
        if(caja.getX()<=I){ caja.setX(I);rectcaja.setX(I); finger.setX(I+posfinger); rectfinger.setX(I+posfinger);}
        if((caja.getX()+caja.getWidth())>=D){caja.setX(D-caja.getWidth()); rectcaja.setX(D-caja.getWidth()); finger.setX(D-caja.getWidth()+posfinger); rectfinger.setX(D-caja.getWidth()+posfinger);}

        batch.begin();
        batch.draw(fondo,0,0);

        // Score badges and counters: pb counts correct answers and pm counts wrong answers and
        // misses.
        batch.draw(tbien,30,400);
        batch.draw(tmal,450-anchobienmal,400);
        marcador.draw(batch, Integer.toString(pb),100,525);
        marcador.draw(batch, Integer.toString(pm),290,555);
        batch.end();
        stage.draw();

        // Actors and collision circles are re-synced from ib1 each frame; the circle centre is
        // always the image centre.
        bola1.setPosition(b1x,ib1); b1c.setPosition(b1x+bola1.getWidth()/2,ib1+bola1.getHeight()/2);
        bola2.setPosition(b2x,ib1); b2c.setPosition(b2x+bola2.getWidth()/2,ib1+bola2.getHeight()/2);
        bola3.setPosition(b3x,ib1); b3c.setPosition(b3x+bola3.getWidth()/2,ib1+bola3.getHeight()/2);
        bola4.setPosition(b4x,ib1); b4c.setPosition(b4x+bola4.getWidth()/2,ib1+bola4.getHeight()/2);

        batch.begin();
        // The two addends are drawn over the box, stacked one above the other, with a plus sign to
        // their left.
        mBitmapFont.draw(batch, (snum1),caja.getX()+37, caja.getY()+152);
        mBitmapFont.draw(batch, (snum2),caja.getX()+37, caja.getY()+122);
        mBitmapFont.draw(batch,("+"),caja.getX()+12,caja.getY()+135);

        // Labels can reach 21 (18 + 3), so two-digit values get a wider left shift: 12 gives 12/10
        // = 1 and uses -25, while 7 uses -13.
        if((unidec1/10)>0)bitmapnum.draw(batch,(numbola1),bola1.getX()+bola1.getWidth()/2-25,bola1.getY()+bola1.getHeight()/2+23);
        else bitmapnum.draw(batch,(numbola1),bola1.getX()+bola1.getWidth()/2-13,bola1.getY()+bola1.getHeight()/2+23);
        if((unidec2/10)>0)bitmapnum.draw(batch,(numbola2),bola2.getX()+bola2.getWidth()/2-25,bola2.getY()+bola2.getHeight()/2+23);
        else bitmapnum.draw(batch,(numbola2),bola2.getX()+bola2.getWidth()/2-13,bola2.getY()+bola2.getHeight()/2+23);
        if((unidec3/10)>0)bitmapnum.draw(batch,(numbola3),bola3.getX()+bola3.getWidth()/2-25,bola3.getY()+bola3.getHeight()/2+23);
        else bitmapnum.draw(batch,(numbola3),bola3.getX()+bola3.getWidth()/2-13,bola3.getY()+bola3.getHeight()/2+23);
        if((unidec4/10)>0)bitmapnum.draw(batch,(numbola4),bola4.getX()+bola4.getWidth()/2-25,bola4.getY()+bola4.getHeight()/2+23);
        else bitmapnum.draw(batch,(numbola4),bola4.getX()+bola4.getWidth()/2-13,bola4.getY()+bola4.getHeight()/2+23);

        batch.end();
        batch.begin();
        // StateTime only grows, and the looping animations pick their frame from it.
        StateTime+=delta;
        if(ok1) batch.draw(animacionbien.getKeyFrame(StateTime),caja.getX()+(caja.getWidth()/2)-70,caja.getY()+(caja.getHeight()/2)+76,130,167);
        // fa1 shows the previous round's addition and its result, for example "3+4=7", taken from
        // anum1, anum2 and avalorsuma.
        if(fa1)
        {
            bitmapnum.draw(batch,Integer.toString(anum1)+"+"+Integer.toString(anum2)+"="+Integer.toString(avalorsuma),300,786);
            batch.draw(warning, 240,739,50,50);
            batch.draw(animacionmal.getKeyFrame(StateTime),caja.getX()+(caja.getWidth()/2)-50,caja.getY()+(caja.getHeight()/2)+72,120,154);
        }

        batch.end();

        // While pausa is true after a new round the balls hang at the top; otherwise ib1 drops by
        // velocidad*K_VELOCIDAD*dt.
        if(!pausa)ib1 = ib1 - velocidad*K_VELOCIDAD * dt;
        // Reaching y=150 (box bottom 110 + 40) without a finger hit counts as a miss; the balls
        // can only get this low if none touched the finger.
        if(ib1<=caja.getY()+40){Assets.playSound(incorrecto);  pm++; fa1=true; Inicializaygenera();}

        // Touching two balls at once counts as wrong whatever their labels are, so the player must
        // hit exactly one ball.
        if( (intersect1(rectfinger,b1c) && intersect1(rectfinger,b2c)) ||
            (intersect1(rectfinger,b1c) && intersect1(rectfinger,b3c)) ||
                (intersect1(rectfinger,b1c) && intersect1(rectfinger,b4c)) ||
            (intersect1(rectfinger,b2c) && intersect1(rectfinger,b3c)) ||
            (intersect1(rectfinger,b2c) && intersect1(rectfinger,b4c)) ||
            (intersect1(rectfinger,b3c) && intersect1(rectfinger,b4c))) {System.out.println("DOBLE COLISIÓN - MALLLLL"); Assets.playSound(doblerebote); fa1=true;pm++; Inicializaygenera();}

        else
        {
            // Inicializaygenera resets ib1 to 667 and moves every circle back to the top, so once
            // one ball is judged the later checks in this frame find no intersection and no second
            // round starts.
            if (intersect1(rectfinger, b1c)){ if(DetectaColsion(1)==valorsuma){ok1=true; pb++; Assets.playSound(si);} else{fa1=true;pm++; Assets.playSound(incorrecto);} Inicializaygenera();}
            if (intersect1(rectfinger, b2c)){ if(DetectaColsion(2)==valorsuma){ok1=true;pb++;Assets.playSound(si);} else{fa1=true;pm++; Assets.playSound(incorrecto);} Inicializaygenera();}
            if (intersect1(rectfinger, b3c)){ if(DetectaColsion(3)==valorsuma){ok1=true;pb++;Assets.playSound(si);} else{fa1=true; pm++;Assets.playSound(incorrecto);} Inicializaygenera();}
            if (intersect1(rectfinger, b4c)){ if(DetectaColsion(4)==valorsuma){ok1=true;pb++;Assets.playSound(si);} else{fa1=true; pm++;Assets.playSound(incorrecto);} Inicializaygenera();}

        }
    }
    Sound incorrecto, doblerebote, si, salidafichas;
    /**
     * ok1 and fa1 choose which feedback animation plays; the round timer clears both three seconds
     * after each new round.
     */
    int pb=0, pm=0;  boolean ok1=false, fa1=false;
    /**
     * Returns the number stored in the chosen ball's user object, which Inicializaygenera set as a
     * decimal string; q outside 1 to 4 returns 0.
     */
    private int DetectaColsion(int q){int totalvalornumbola=0;
        switch (q)
        {
            case 1:
                System.out.println("INTERSECCION BOLA1");
                totalvalornumbola=Integer.parseInt(bola1.getUserObject().toString());
                break;
            case 2:
                System.out.println("INTERSECCION BOLA2");
                totalvalornumbola=Integer.parseInt(bola2.getUserObject().toString());
                break;
            case 3:
                System.out.println("INTERSECCION BOLA3");
                totalvalornumbola=Integer.parseInt(bola3.getUserObject().toString());
                break;
            case 4:
                totalvalornumbola=Integer.parseInt(bola4.getUserObject().toString());
                System.out.println("INTERSECCION BOLA4");
                break;
        }
        return totalvalornumbola;
    }

    boolean pausa; int num1,num2, unidec1,unidec2,unidec3,unidec4; int valorsuma; String numbola1,numbola2,numbola3,numbola4;
    int anum1, anum2, avalorsuma; String sumando, snum1, snum2;
    /**
     * Also runs once from the constructor, so cuenta and the saved previous-round values start
     * counting from that first call.
     */
    private void Inicializaygenera(){
        if (!Assets.ADS_REMOVED) {
            cuenta++;
            if (cuenta == 5) {
                cuenta = 0;
                game.Iabc.ver_intersitialX();
            }
        }

        // The outgoing addends and sum are copied into anum1, anum2 and avalorsuma before being
        // replaced, so the failure banner can still show the round that was just missed.
        ib1 = 667; anum1=num1; anum2=num2; avalorsuma=valorsuma;
        // Each addend is uniform over 0 to 9, so valorsuma ranges from 0 to 18.
        num1=(int)(Math.random()*(10-0))+0;
        num2=(int)(Math.random()*(10-0))+0;
        valorsuma=num1 + num2; sumando=Integer.toString(num1)+"+"+Integer.toString(num2)+"=";
        snum1=Integer.toString(num1); snum2=Integer.toString(num2);
        // aleatorio gives the codes 1 to 4 in random order, and each code becomes one ball's
        // value, so the correct sum lands on a random ball.
        int[] vdsumas=aleatorio();
        int[] decenas=new int[4];
        for (int i = 0; i<4; i++) decenas[i] = devuelvevalorsuma(vdsumas[i]);
        unidec1 = decenas[0];
        unidec2 = decenas[1];
        unidec3 = decenas[2];
        unidec4 = decenas[3];

        numbola1 = Integer.toString(unidec1); bola1.setUserObject(numbola1);
        numbola2 = Integer.toString(decenas[1]); bola2.setUserObject(numbola2);
        numbola3 = Integer.toString(decenas[2]); bola3.setUserObject(numbola3);
        numbola4 = Integer.toString(decenas[3]); bola4.setUserObject(numbola4);
        bola1.setPosition(b1x,ib1); b1c.setPosition(b1x+bola1.getWidth()/2, ib1+bola1.getHeight()/2);
        bola2.setPosition(b2x,ib1); b2c.setPosition(b2x+bola2.getWidth()/2, ib1+bola2.getHeight()/2);
        bola3.setPosition(b3x,ib1); b3c.setPosition(b3x+bola3.getWidth()/2, ib1+bola3.getHeight()/2);
        bola4.setPosition(b4x,ib1); b4c.setPosition(b4x+bola4.getWidth()/2, ib1+bola4.getHeight()/2);

        // The fall is frozen for 3 seconds; the task then unfreezes it, clears the feedback flags
        // and plays the launch sound unless the player has left.
        pausa=true;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                pausa=false;
                ok1=false; fa1=false;
                if(!salimos)Assets.playSound(salidafichas);
            }
        }, 3);
    }

    /**
     * Code 1 gives the sum, 2 gives sum plus or minus 1, 3 gives sum+3 and 4 gives sum plus or
     * minus 2, with the edge cases raising the value so none goes negative. Checked for sums 0, 1
     * and 2 or more, the four codes always yield distinct values, so exactly one ball carries the
     * answer.
     */
    public int devuelvevalorsuma(int q)
    {int resultado=0;
        switch (q)
        {
            case 1:
                resultado=valorsuma;
                break;
            case 2:
                int i2= (int)(Math.random()*(2-0))+0;//Random entre 0 y 1 ambos incluidos
                switch (i2)
                {
                    case 0:
                        // With a sum of 0, subtracting would give -1, so 1 is used instead.
                        if(valorsuma!=0){resultado = valorsuma-1;}
                        else {resultado = valorsuma + 1;}
                        break;
                    case 1:
                        resultado= valorsuma + 1;
                        break;
                }
                break;
            case 3:
                resultado= valorsuma + 3;
                break;
            case 4:
                int i4=(int)(Math.random()*(2-0))+0;//Random entre 0 y 1 ambos incluidos
                switch (i4){
                    case 0:
                        // Sums 0 and 1 cannot lose 2 without going negative, so sum+4 is used: sum
                        // 1 gives 5, which is clear of code 3's 4.
                        if(valorsuma!=0&&valorsuma!=1){resultado = valorsuma-2;}
                        else {resultado = valorsuma + 4;}
                        break;
                    case 1:
                        // With a sum of 0, sum+2 would be 2; it becomes 4, and code 2 is then 1
                        // and code 3 is 3.
                        if(valorsuma!=0){resultado= valorsuma + 2;}
                        else {resultado = valorsuma + 4;}
                        break;
                }
                break;
        }
        return resultado;
    }

    @Override
    public void resize(int width, int height)
    {
        // The viewport is only read here as a guard; the stage keeps its own FitViewport.
        viewportHUD = game.getViewportHUD();
        // The stage viewport is fitted to the window size, and the camera is recentred.
        if(viewportHUD!=null)stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void hide()
    {
        // The three fonts were generated by this screen's constructor, so it owns them and
        // releases their textures when the screen is hidden.
        mBitmapFont.dispose();
        bitmapnum.dispose();
        marcador.dispose();
    }

    @Override
    public void dispose()
    {
        // Assets.Carga_dispose is called here as well as the screen's own fonts and stage.
        Assets.Carga_dispose();
        mBitmapFont.dispose();
        bitmapnum.dispose();
        marcador.dispose();
        stage.dispose();
    }

    /**
     * Measures the circle centre's distance from the rectangle centre on each axis. For the 35 by
     * 50 finger and a radius of 30, an x distance above 17.5 + 30 = 47.5 rules out contact, and a
     * distance within half the width or height means the circle overlaps an edge. Otherwise only a
     * corner can touch, and that case compares the squared corner distance with radius squared.
     */
    public static boolean intersect1(Rectangle r, Circle c) //Rectangle, Circle
    {
        float testX = Math.abs(c.x - r.x - r.getWidth() / 2);
        if (testX > (r.getWidth() / 2 + c.radius)) { return false; }

        float testY = Math.abs(c.y - r.y - r.getHeight() / 2);
        if (testY > (r.getHeight() / 2 + c.radius)) { return false; }

        if (testX <= (r.getWidth() / 2)) { return true; }
        if (testY <= (r.getHeight() / 2)) { return true; }

        float Xe = testX - r.getWidth() / 2;
        float Ye = testY - r.getHeight() / 2;

        return ( (Xe * Xe + Ye * Ye) <= (c.radius * c.radius));
    }

    /**
     * Fisher-Yates shuffle of 1 to 4. Each position i, counting down, takes its final value after
     * its swap, so ar4 ends up equal to the shuffled array, a permutation with every code exactly
     * once.
     */
    public int[] aleatorio()
    {int ar4[]=new int[4];
        int[] positions;
        int i, temp;
        Random random = new Random();
        positions = new int[4];

        for (i = 0; i < positions.length; i++)
            positions[i] = i+1;

        for (i = positions.length - 1; i >= 0; --i) {
            int idx = random.nextInt(i+1);

            temp = positions[i];
            positions[i] = positions[idx];
            positions[idx] = temp;
            ar4[i]=positions[i];
            System.out.println(ar4[i]) ;
        }
        return ar4;
    }

    /**
     * Both block the calling thread for q milliseconds and only print the stack trace if
     * interrupted; on the render thread this would stall drawing for that long.
     */
    public void pausa(long q){try {Thread.sleep(q);} catch (InterruptedException e) {e.printStackTrace();}}
    public void pausa1(long q){try {Thread.sleep(q);} catch (InterruptedException e) {e.printStackTrace();}}
}
