/*
 * Static factory that returns a new LightPlay, typed as ILightPlay, or a new GamePadInput on each
 * call.
 */
package com.draletro.core.api;

import com.draletro.play.api.LightPlay;
import com.draletro.play.gamepadcontroller.GamePadInput;

public class APIFactory {


	public static ILightPlay createLightPlay(){
		return new LightPlay();
	}

	public static GamePadInput createGamePadInput(){
		return new GamePadInput();
	}
}
