/*
 * Shows a full-screen help image with a return button, and both the button and the back key lead
 * back to MenuScreeN. It shares the game's batch and camera. Its stage gets its own FitViewport
 * sized from the game's screen dimensions and becomes the input processor. The help texture is
 * read from Assets.carga, so the manager must have finished loading it before this screen is
 * built. Each frame clears the screen, advances the stage, draws the image and then draws the
 * stage over it.
 */
package com.garvevo.elementaryschooladditions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class Help implements Screen {

    protected Principal game;
    protected SpriteBatch batch;
    protected OrthographicCamera Camera, HUDCamera;
    private Rectangle viewportHUD;
    private BitmapFont frases_logo, frases_t, mBitmapFont;
    private Stage stage;
    Texture help;
    Skin skin;

    public Help(Principal game) {
        this.game = game;
        batch = game.batch;
        Camera = this.game.cam;
        stage = new Stage(new FitViewport(this.game.getSCREENWIDTH(), this.game.getSCREENHEITH()), batch) {

            @Override
            public boolean keyDown(int keycode) {
                // The back key is caught by setCatchBackKey below, so it returns to the menu
                // instead of leaving the app, and super still handles the key as usual.
                if (keycode == Keys.BACK) {
                    Assets.playSound(Assets.botones_menu);
                    Help.this.game.setScreen(new MenuScreeN(Help.this.game));
                }
                return super.keyDown(keycode);
            }
        };

        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);
        skin = Assets.skin_botones_generales;

        TextButton.TextButtonStyle exitStyle = new TextButton.TextButtonStyle();
        exitStyle.up = skin.getDrawable("return_up");
        exitStyle.down = skin.getDrawable("return_down");
        Button exit = new Button(exitStyle);
        exit.setWidth(104);
        exit.setHeight(58);
        // x = 10 and y = 800 - 58 - 8 = 734, which puts the button in the top-left corner.
        exit.setPosition(10, 800 - exit.getHeight() - 8);
        exit.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.botones_menu);
                Help.this.game.setScreen(new MenuScreeN(Help.this.game));
            }
        });
        stage.addActor(exit);

        help = Assets.carga.get("help.png", Texture.class);

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        Camera.update();
        batch.begin();
        // Drawn before stage.draw so the return button appears over the image.
        batch.draw(help, 0, 0, 480, 800);
        batch.end();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true keeps the camera centred, so the fitted area stays in the middle of the
        // window when the aspect ratio differs.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Disposes the whole shared AssetManager, not just help.png.
        Assets.Carga_dispose();
        stage.dispose();

    }
}
