/*
 * Holds the game's shared assets and settings in static fields, so any screen can reach them
 * without passing references. load() builds the skins, the sound toggle images and the menu touch
 * sound at once, and load_dispose() frees those same objects. Carga_load() only queues textures
 * and sounds on an AssetManager, so they can be read through carga.get only after that manager has
 * finished loading. Carga_dispose and Carga_Clear release them again. playSound sends every sound
 * through the sonido_activado switch.
 */
package com.garvevo.elementaryschooladditions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Assets {
    public static boolean ADS_REMOVED = false;
    public static Sound botones_menu, si, fallo, salidafichas, rebote;
    static Skin skin_botones_generales;
    static TextureAtlas botones_generales;
    public static Skin skinl, skin_dialo, skin_dialo_panel, skin_dialo_panel_h, skin_dialo_panel_v, skin_dialo_panel_vi;
    public static AssetManager carga;
    /**
     * Read by playSound on every call and flipped by the sound toggle images in Botones_generales.
     */
    public static boolean sonido_activado = true;
    public static float dificil = 1.2f;
    public static float facil = 0.4f;
    public static float velocidad;
    public static float veloaux;
    public static Texture s_enabled, s_disabled;
    /**
     * Regions built in load() that cover the top-left 200 by 250 pixels of s_enabled and
     * s_disabled.
     */
    public static TextureRegion s_ena, s_disa;

    public static Texture loadTexture(String file) {
        return new Texture(Gdx.files.internal(file));
    }

    public static TextureAtlas loadTextureAtlas(String file) {
        return new TextureAtlas(Gdx.files.internal(file));
    }

    public static void load() {
        TextureAtlas uiAtlas = new TextureAtlas(Gdx.files.internal("uislider.pack"));
        // The JSON skin looks up its drawables in the atlas passed here, so the atlas must be
        // loaded first.
        skinl = new Skin(Gdx.files.internal("uiskin.json"), uiAtlas);

        TextureAtlas dialoAtlas = new TextureAtlas(Gdx.files.internal("dialog.pack"));
        skin_dialo = new Skin(Gdx.files.internal("dialoguiskin.json"), dialoAtlas);
        // Linear filtering on the default font's texture smooths the text when the viewport scales
        // it.
        skin_dialo.getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        botones_generales = Assets.loadTextureAtlas("botones_generales.pack");
        // A skin built from the atlas alone finds drawables by region name, such as "review_up" in
        // Botones_generales.
        skin_botones_generales = new Skin(botones_generales);

        s_enabled = new Texture(Gdx.files.internal("s_enabled.png"));
        s_enabled.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        s_ena = new TextureRegion(s_enabled, 0, 0, 200, 250);
        s_disabled = new Texture(Gdx.files.internal("s_disabled.png"));
        s_disabled.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        s_disa = new TextureRegion(s_disabled, 0, 0, 200, 250);
        // Loaded directly, apart from the touch.mp3 that Carga_load queues, so menu buttons can
        // play it before the manager has finished.
        botones_menu = Gdx.audio.newSound(Gdx.files.internal("touch.mp3"));

        TextureAtlas dialoAtlas_panel_v = new TextureAtlas(Gdx.files.internal("panel_vertical.pack"));
        skin_dialo_panel_v = new Skin(Gdx.files.internal("paneluiskin_v.json"), dialoAtlas_panel_v);
    }

    public static void Carga_load() {
        carga = new AssetManager();
        // One parameter object is shared by every queued texture, so all of them get linear min
        // and mag filtering.
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        // load only queues the file. Calling carga.get for it before the manager has finished
        // loading throws.
        carga.load("bola1.png", Texture.class, param);
        carga.load("fondo1.png", Texture.class, param);
        carga.load("paleta.png", Texture.class, param);
        carga.load("paleta2.png", Texture.class, param);
        carga.load("finger.png", Texture.class, param);
        carga.load("bien.png", Texture.class, param);
        carga.load("mal.png", Texture.class, param);
        carga.load("hud.png", Texture.class, param);
        carga.load("play.png", Texture.class, param);
        carga.load("mano.png", Texture.class, param);
        carga.load("anim1b.png", Texture.class, param);
        carga.load("anim2b.png", Texture.class, param);
        carga.load("anim3b.png", Texture.class, param);
        carga.load("ai1.png", Texture.class, param);
        carga.load("ai2.png", Texture.class, param);
        carga.load("ai3.png", Texture.class, param);
        carga.load("ai4.png", Texture.class, param);
        carga.load("warning.png", Texture.class, param);
        carga.load("anim1m.png", Texture.class, param);
        carga.load("anim2m.png", Texture.class, param);
        carga.load("anim3m.png", Texture.class, param);
        carga.load("fondo_principal.png", Texture.class, param);
        carga.load("help.png", Texture.class, param);
        carga.load("cuadro.png", Texture.class, param);
        //sonidos
        carga.load("incorrecto.mp3", Sound.class);
        carga.load("yes.mp3", Sound.class);
        carga.load("doblerebote.mp3", Sound.class);
        carga.load("salida.mp3", Sound.class);
        carga.load("touch.mp3", Sound.class);
    }

    public static void Carga_dispose() {
        // Unloads every managed asset. The manager can't be used after this, so Carga_load must be
        // called again to make a new one.
        carga.dispose();
    }

    public static void Carga_Clear() {
        // Unloads every queued and loaded asset but keeps the same manager usable.
        Assets.carga.clear();
    }

    public static void load_dispose() {
        // Needs load() to have run first, or these fields are still null.
        Assets.skinl.dispose();
        Assets.skin_dialo.dispose();
        Assets.skin_botones_generales.dispose();
        Assets.skin_dialo_panel_v.dispose();
        Assets.s_enabled.dispose();
        Assets.s_disabled.dispose();
        Assets.botones_menu.dispose();
    }

    public static void playSound(Sound s) {
        // Plays at full volume. When sound is switched off the call does nothing.
        if (sonido_activado)
            s.play(1);
    }
}
