/*
 * A modal, non-movable Dialog in Assets.skin_dialo with a fixed preferred size of 350 by 240. Its
 * text and button methods return CustomDialog, so calls can be chained as Botones_generales does.
 */
package com.garvevo.elementaryschooladditions;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class CustomDialog extends Dialog {
    public Skin sc1;

    public CustomDialog(String title) {
        super(title, Assets.skin_dialo);
        initialize();
    }

    private void initialize() {
        padTop(40f);
        padBottom(20f);
        // Every button added later gets a default size of 120 by 60.
        getButtonTable().defaults().height(60);
        getButtonTable().defaults().width(120);
        setModal(true);
        setMovable(false);
    }

    @Override
    public CustomDialog text(String text) {
        // Wraps the string in a Label so it uses the dialog skin's default label style.
        super.text(new Label(text, Assets.skin_dialo));
        return this;
    }

    public CustomDialog button(String text, InputListener listener) {
        TextButton tButton = new TextButton(text, Assets.skin_dialo);
        tButton.addListener(listener);
        // The listener is added alongside the result handling that Dialog.button sets up.
        button(tButton);
        return this;
    }

    @Override
    public float getPrefHeight() {
        return 240f;
    }

    @Override
    public float getPrefWidth() {
        return 350f;
    }
}
