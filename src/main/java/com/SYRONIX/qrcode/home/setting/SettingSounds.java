/*
 * Holds a list of per-sound checked flags; the setter swaps in the given list reference rather
 * than copying its entries.
 */
package com.SYRONIX.qrcode.home.setting;

import java.util.ArrayList;

public class SettingSounds {

	ArrayList<Boolean> checkedSounds = new ArrayList<Boolean>();
	
	public ArrayList<Boolean> getCheckedSounds() {
		return checkedSounds;
	}

	public void setCheckedSounds(ArrayList<Boolean> checkedSounds) {
		this.checkedSounds = checkedSounds;
	}

	
	
}
