package com.pritenia.dialog;

/**
 * <p>dialog dismiss listener</p>
 */
public interface OnDialogDismissListener {
	/**
	 * dialog dismiss callback method
	 */
	public void onDismiss();
}
