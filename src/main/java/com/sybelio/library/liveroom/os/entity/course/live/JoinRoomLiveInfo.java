/*
 * Join details for a live room: access passwords per role, course name and time span, provider
 * code and subject, all held in public fields.
 */
package com.sybelio.library.liveroom.os.entity.course.live;

public class JoinRoomLiveInfo {
	/**
	 * Codes for subjectType, which onDestory resets to SUBJECT_TYPE_OTHERS (0).
	 */
	public static final int SUBJECT_TYPE_OTHERS = 0;
	public static final int SUBJECT_TYPE_ENGLISH = 1;
	public static final int SUBJECT_TYPE_MATH = 2;
	public static final int SUBJECT_TYPE_CHINESE = 3;
	public static final int SUBJECT_TYPE_PHYSICS = 4;
	public static final int SUBJECT_TYPE_CHEMISTRY = 5;
	public static final int SUBJECT_TYPE_BIOLOGY = 6;
	public static final int SUBJECT_TYPE_PROGRAMMING = 7;

	public String studentPass;
	public String teacherPass;
	public String assistantPass;
	public String patrolPass;
	public String courseName;
	public String thirdId;
	public long beginTime;
	public long endTime;
	public int type;
	public int provider;
	public float userRatio;
	public boolean isActivity;
	public int subjectType;

	public boolean isAgora() {
		return provider == 1 ? true : false;
	}

	public boolean isZego() {
		return provider == 3 ? true : false;
	}

	/**
	 * Returns every field to its Java default; with provider back at 0, both provider checks
	 * report false.
	 */
	public void onDestory() {
		courseName = null;
		thirdId = null;
		teacherPass = null;
		studentPass = null;
		assistantPass = null;
		patrolPass = null;
		beginTime = 0;
		endTime = 0;
		type = 0;
		provider = 0;
		userRatio = 0f;
		isActivity = false;
		subjectType = 0;
	}
}
