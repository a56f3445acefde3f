/*
 * Holds one action entry: an int action code with display name, icon id and optional value, or,
 * when built as a shortcut, an intent string and shortcut name. Equality and hashing use only the
 * action code, so items sharing a code count as one in sets and maps whatever their other fields
 * hold. All fields are plain mutable state set through constructors or setters.
 */
package com.renrolin.datamodel;

/**
 * ActionItem 모델을 나타내는 클래스
 */
public class ActionItem {
	private int action;
	private boolean is_short_cut = false;
	private int value;
	private String actionName;
	private int iconID;
	private String packageName;
	private String intent_shortcut;
	private String short_cut_name;
	private String activity_info_short_cut;

	public static final int ACTION_TYPE_APP = 1000;
	/**
	 * Sets value to -1 so callers can tell that no value was supplied.
	 */
	public ActionItem(int action, String actionName, int iconID) {
		this.value = -1;
		this.action = action;
		this.actionName = actionName;
		this.iconID = iconID;
	}

	public ActionItem(int action, String actionName, int iconID, int value){
		this.action = action;
		this.actionName = actionName;
		this.iconID = iconID;
		this.value = value;
	}
	/**
	 * Shortcut form: actionName, iconID and value keep Java defaults (null, 0, 0), so value is 0
	 * here rather than the -1 of the first constructor.
	 */
	public ActionItem(int action, boolean is_short_cut, String intent,String short_cut_name ){
		this.action = action;
		this.is_short_cut = is_short_cut;
		this.intent_shortcut = intent;
		this.short_cut_name = short_cut_name;

	}

	/**
	 * Compares only the action code, matching hashCode below.
	 */
	public boolean equals(Object obj) {
		return action == ((ActionItem)obj).getAction();
	}

	public int getAction() {
		return action;
	}

	public int getIconID() {
		return iconID;
	}

	public String getName() {
		return actionName;
	}
	/**
	 * Reads the name as a decimal int; a null or non-numeric name makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getResouece(){
		return Integer.parseInt(this.actionName);
	}

	public String getPackageName() {
		return this.packageName;
	}
	public int getValue() {
		return this.value;
	}
	public boolean getIsShortCut() {return this.is_short_cut;}
	public String getShortCutIntent() { return this.intent_shortcut; }
	public String getActivityInfo() { return this.activity_info_short_cut; }
	public String getShortCutName() {return this.short_cut_name; }


	public int hashCode() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setIconID(int iconID) {
		this.iconID = iconID;
	}

	public void setName(String name) {
		this.actionName = name;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setValue(int value) {
		this.value = value;
	}
	public void setIsShortCut(boolean is_short_cut) {this.is_short_cut = is_short_cut;}
	public void setIntent(String intent) {this.intent_shortcut = intent;}
	public void setActivity_info_short_cut(String activity_info_short_cut) {this.activity_info_short_cut = activity_info_short_cut;}
	public void setShortCutName(String short_cut_name) {this.short_cut_name = short_cut_name;}
}
