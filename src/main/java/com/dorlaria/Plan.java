/*
 * Holds one reading scheme as plain mutable values: a numeric id, a name, and background colour,
 * font colour, line colour and background resource strings. Each value stays null or zero until
 * its setter runs.
 */
package com.dorlaria;

/**
 * 阅读方案
 */
public final class Plan {
    /**
     * Set only through setPlanId; this class has no getter that reads it back.
     */
    private int planId;
    private String planName;
    private String backColor;
    private String fontColor;
    private String backRes;
    private String lineColor;
    
	public final String getBackRes() {
		return backRes;
	}
	
	public final void setPlanId(int id) {
		planId = id;
	}
	
	public final void setBackRes(String backRes) {
		this.backRes = backRes;
	}

	public final String getBackColor() {
		return backColor;
	}

	public final void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public final String getFontColor() {
		return fontColor;
	}

	public final void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public final String getLineColor() {
		return lineColor;
	}

	public final void setLineColor(String lineColor) {
		this.lineColor = lineColor;
	}

	public final String getPlanName() {
		return planName;
	}

	public final void setPlanName(String planName) {
		this.planName = planName;
	}
}
