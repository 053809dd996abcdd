package com.weldarex.app.events;

/**
 * Event signalling that onboarding has finished.
 */
public class OnBoardingFinishEvent {

	/**
	 * Carries no data; receiving an instance is the entire signal.
	 */
	public OnBoardingFinishEvent() {}

}
