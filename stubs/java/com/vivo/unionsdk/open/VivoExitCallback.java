/* Stand-in for vivo's SDK (not rebuilt here): the exit dialog's callback. */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
	void onExitConfirm();

	void onExitCancel();
}
