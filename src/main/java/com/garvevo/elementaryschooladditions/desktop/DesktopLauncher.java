/*
 * Builds an LWJGL3 window configuration whose windowed size comes from Principal's CWIDTH and
 * CHEIGHT. It then hands that configuration and a Principal wired to the desktop share and billing
 * classes to Lwjgl3Application, which runs the game loop.
 */
package com.garvevo.elementaryschooladditions.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.garvevo.elementaryschooladditions.Principal;

/**
 * Desktop start: opens a 480x800 window running Principal with the share and store stand-ins.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(Principal.CWIDTH, Principal.CHEIGHT);
        new Lwjgl3Application(new Principal(new DesktopSharing(), new DesktopIab()), config);
    }
}
