package com.garvevo.elementaryschooladditions.desktop;

import com.badlogic.gdx.Gdx;
import com.garvevo.elementaryschooladditions.sharing_game;

/**
 * Stand-in for the platform's share sheet, which is a platform service and not rebuilt here. It
 * only reports that sharing was asked for.
 */
public class DesktopSharing implements sharing_game {

    @Override
    public void Share() {
        Gdx.app.log("sharing_game", "Share: sharing was asked for");
    }
}
