/*
 * Builds the top row of menu controls on a given stage: rate, share, exit, more games and a sound
 * on/off toggle. Each button takes its up and down drawables from Assets.skin_botones_generales,
 * so Assets.load must have run first. Positions chain off the reviews button, which is centred on
 * x 240 of an 800-high layout, and every other control is placed a fixed gap to its left or right.
 * The sound toggle is two stacked images whose visibility mirrors Assets.sonido_activado.
 */
package com.garvevo.elementaryschooladditions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Botones_generales {
    Principal game;
    Button exit;
    public static boolean facil;
    Button reviews;
    Button moregames;
    Button b_ch1, b_ch2, b_ch3;
    Skin skin;
    Image s_ena;
    Image s_disa;
    public Stage stage;

    public Botones_generales(final Stage stage, Principal game) {
        this.game = game;
        this.stage = stage;
        skin = Assets.skin_botones_generales;
        final TextButton.TextButtonStyle reviewStyle = new TextButton.TextButtonStyle();
        reviewStyle.up = skin.getDrawable("review_up");
        reviewStyle.down = skin.getDrawable("review_down");
        reviews = new Button(reviewStyle);
        reviews.setWidth(90);
        reviews.setHeight(113);
        // x = 240 - 90 / 2 = 195 and y = 800 - 113 - 6 = 681, so the top edge sits 6 units below
        // the top of the layout.
        reviews.setPosition(240 - reviews.getWidth() / 2, 800 - reviews.getHeight() - 6);
        stage.addActor(reviews);
        reviews.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The sound and the store link run as a stage action, so they happen on the
                // stage's next act rather than inside the listener.
                stage.addAction(Actions.sequence(Actions.run(new Runnable() {
                    public void run() {
                        Assets.playSound(Assets.botones_menu);
                        // Opens this app's store page.
                        Gdx.net.openURI("market://details?id=com.garvevo.elementaryschooladditions.android");
                    }
                })));
            }
        });

        TextButton.TextButtonStyle shareStyle = new TextButton.TextButtonStyle();
        shareStyle.up = skin.getDrawable("share_up");
        shareStyle.down = skin.getDrawable("share_down");
        Button share = new Button(shareStyle);
        share.setWidth(90);
        share.setHeight(113);
        // x = 195 + 90 + 5 = 290, just right of reviews.
        share.setPosition(reviews.getX() + reviews.getWidth() + 5, 800 - share.getHeight() - 6);
        share.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.botones_menu);
                // Sharing is handed off to the game's share_game object.
                Botones_generales.this.game.share_game.Share();
            }
        });
        stage.addActor(share);

        TextButton.TextButtonStyle exStyle = new TextButton.TextButtonStyle();
        exStyle.up = skin.getDrawable("exit_up");
        exStyle.down = skin.getDrawable("exit_down");
        Button exit = new Button(exStyle);
        exit.setWidth(90);
        exit.setHeight(113);
        // x = 290 + 90 + 5 = 385, so the row ends at 475.
        exit.setPosition(share.getX() + share.getWidth() + 5, 800 - exit.getHeight() - 6);
        exit.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.botones_menu);
                // A modal confirmation dialog. Both listeners return false from touchDown and so
                // don't claim the touch, which leaves closing the dialog to Dialog's own button
                // handling.
                new CustomDialog("Confirm Exit")
                        .text("Do you want to quit ?\n\nQuieres terminar de jugar ?")
                        .button("Yes, Quit", new InputListener() {
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                // Quits the application as soon as "Yes, Quit" is touched.
                                Gdx.app.exit();
                                return false;
                            }
                        })
                        .button("No", new InputListener() {
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                return false;
                            }
                        })
                        .show(stage);
            }
        });
        stage.addActor(exit);

        TextButton.TextButtonStyle moregStyle = new TextButton.TextButtonStyle();
        moregStyle.up = skin.getDrawable("moreg_up");
        moregStyle.down = skin.getDrawable("moreg_down");
        moregames = new Button(moregStyle);
        moregames.setWidth(90);
        moregames.setHeight(113);
        // x = 195 - 90 - 5 = 100, just left of reviews.
        moregames.setPosition(reviews.getX() - moregames.getWidth() - 5, 800 - moregames.getHeight() - 6);
        moregames.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                stage.addAction(Actions.run(new Runnable() {
                    public void run() {
                        Assets.playSound(Assets.botones_menu);
                        Gdx.net.openURI("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
                    }
                }));
            }
        });
        stage.addActor(moregames);

        s_ena = new Image(Assets.s_ena);
        s_ena.setSize(90, 113);
        // x = 100 - 90 - 3 = 7, at the far left of the row.
        s_ena.setPosition(moregames.getX() - s_ena.getWidth() - 3, 800 - s_ena.getHeight() - 6);

        s_disa = new Image(Assets.s_disa);
        s_disa.setSize(90, 113);
        // Both images sit in the same spot. Only the visible one is drawn and tapped.
        s_disa.setPosition(moregames.getX() - s_ena.getWidth() - 3, 800 - s_ena.getHeight() - 6);

        // The starting state comes from the current setting, so a rebuilt menu shows what the
        // player last chose.
        if (Assets.sonido_activado) {
            s_ena.setVisible(true);
            s_disa.setVisible(false);
        } else {
            s_ena.setVisible(false);
            s_disa.setVisible(true);
        }

        s_ena.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The flag is cleared before playSound, so switching sound off makes no click.
                Assets.sonido_activado = false;
                Assets.playSound(Assets.botones_menu);
                s_ena.setVisible(false);
                s_disa.setVisible(true);

            }
        });

        s_disa.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The flag is set before playSound, so switching sound on plays the click.
                Assets.sonido_activado = true;
                Assets.playSound(Assets.botones_menu);
                s_ena.setVisible(true);
                s_disa.setVisible(false);

            }
        });
        stage.addActor(s_ena);
        stage.addActor(s_disa);
    }
}
