package com.jaltarex.view.processbutton;

/** Drives a progress button; the listener hears when the progress is complete. */
public class ProgressGenerator {
	public interface OnCompleteListener {
		void onComplete();
	}

	private final OnCompleteListener listener;

	public ProgressGenerator(OnCompleteListener listener) {
		this.listener = listener;
	}
}
