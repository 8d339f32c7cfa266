package com.jaltarex.application;

import android.app.Application;

/**
 * Holds the login state (session, mobile, member id, password), whether the user is an approved
 * guide, the application state of the guide, and the role the home screen shows.
 */
public class GuideTalkerApplication extends Application {

	public enum Status {
		Guide, Tourist
	}

	/** Whether the home banners are loaded in this run; reset when the user leaves the app. */
	public static boolean isHomeLoaded = false;

	private static GuideTalkerApplication application;

	private String sessionId;
	private String mobile;
	private String memberid;
	private String password;
	private boolean loggedIn;
	private boolean isGuide;
	private String guideState;
	private Status status = Status.Tourist;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}

	public static GuideTalkerApplication getApplication() {
		return application;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean isGuide() {
		return isGuide;
	}

	public void setIsGuide(boolean isGuide) {
		this.isGuide = isGuide;
	}

	public void setGuideState(String guideState) {
		this.guideState = guideState;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
